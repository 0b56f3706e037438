package unnamed;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server methods called through Retrofit (ApiClient.createService): each is a form posted to
 * the service URL, whose fields are the request's method= query.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST(ApiClient.SERVICE_PATH)
    Call<AchievementReport> getAchievements(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ApiClient.SERVICE_PATH)
    Call<String> sendDeviceMessage(@FieldMap HashMap<String, String> params);
}
