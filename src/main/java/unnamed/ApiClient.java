package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The server's two ways in: send() posts an encoded request body like HttpClient, and
 * createService() builds a Retrofit service whose form requests travel in the same request
 * format (the form's fields become the method= query, encoded with the request key) and whose
 * replies are decoded with the response key before the converters read them.
 */
public class ApiClient {
    /** The service URL's last path segment; Retrofit's base URL is the rest of it. */
    static final String SERVICE_PATH = "service.aspx";
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    public static String send(String url, String body) throws IOException {
        return HttpClient.send(url, body);
    }

    public static <S> S createService(Class<S> serviceClass) {
        String url = ApiConfig.getServiceUrl();
        final Handler main = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url.substring(0, url.lastIndexOf('/') + 1))
                .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return exchange(chain);
                    }
                }).build())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    private static Response exchange(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        FormBody form = (FormBody) request.body();
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            query.append(i == 0 ? "" : "&").append(form.name(i)).append('=').append(form.value(i));
        }
        String body = ApiPayload.transform(ApiConfig.getRequestKey(), ReversibleCodec.encode(query.toString()));
        Response response = chain.proceed(request.newBuilder().post(RequestBody.create(TEXT, body)).build());
        if (!response.isSuccessful()) {
            return response;
        }
        String reply = ReversibleCodec.decode(ApiPayload.transform(ApiConfig.getResponseKey(), response.body().string().trim()));
        return response.newBuilder().body(ResponseBody.create(TEXT, reply)).build();
    }
}
