/*
 * Runs one HTTP request on a background thread and passes the parsed JSON reply to a JsonCallback
 * on the UI thread. doInBackground takes the URL as params[0]. For POST it also takes a JSON
 * string as params[1] and sends its APP_ID, MEMBER_ID and DEVICE_ID values form-encoded as KEY,
 * MEMBER_ID and DEVICE_ID. The whole reply body is read and parsed as one JSONObject. Any
 * exception leaves the result null, so the callback must handle null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonTask extends AsyncTask<String, String, JSONObject> {
    private JsonCallback callback;
    private String method;
    Context context;

    public HttpJsonTask(String method, JsonCallback callback,Context context) {
        this.callback = callback;
        this.method = method;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String httpUrl = params[0];
        JSONObject response = null;
        JSONObject dataResponse = null;
        if (method.equalsIgnoreCase("POST")) {
            try {
                // If params[1] is not valid JSON, response stays null, the POST branch then throws
                // when it reads fields, and that is caught below so the result is null.
                response = new JSONObject(params[1]);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }


        }

        StringBuilder sb = new StringBuilder();
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(httpUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            // Both values are milliseconds, so reads time out after 100 s and connecting after 150
            // s.
            urlConnection.setReadTimeout(100000);
            urlConnection.setConnectTimeout(150000);

            // Only the exact string "GET" takes this branch; any other method string is sent as
            // POST.
            if (method.equals("GET")) {
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();
            } else {
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setAllowUserInteraction(false);
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("KEY", response.getString("APP_ID"))
                        .appendQueryParameter("MEMBER_ID", response.getString("MEMBER_ID"))
                        .appendQueryParameter("DEVICE_ID", response.getString("DEVICE_ID"));

                // Gives for example KEY=a&MEMBER_ID=b&DEVICE_ID=c, with each value
                // percent-encoded.
                String query = builder.build().getEncodedQuery();

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();

                // Getting the output stream already opened the connection, so this connect() adds
                // nothing.
                urlConnection.connect();
            }

            // The status code is not checked, but for error statuses getInputStream throws
            // IOException, which ends in a null result.
            urlConnection.getResponseCode();
            BufferedInputStream inputStream = new BufferedInputStream(
                    urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream ));
            String line = null;

            // readLine strips line terminators, so the body is joined into one string before it is
            // parsed.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            dataResponse = new JSONObject(sb.toString());


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }

        return dataResponse;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Called on the UI thread with the parsed object, or with null if anything failed.
        callback.onResponse(result);
    }
}
