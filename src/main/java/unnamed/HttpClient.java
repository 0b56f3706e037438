/*
 * Opens an HttpURLConnection, writes the body as UTF-8 plain text and returns the reply decoded as
 * UTF-8. It throws IOException on any status but 200 or when the read yields null; send only
 * delegates to post.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts a request body to the server and returns the reply's body; blocks until it comes. */
public class HttpClient {
    public static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Waits at most 15 seconds to connect and 30 seconds for each read, so a stalled
            // server ends in an IOException rather than a hang.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            byte[] reply = StreamUtil.readFully(connection.getInputStream());
            if (reply == null) {
                throw new IOException("no reply from " + url);
            }
            return new String(reply, StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public static String send(String url, String body) throws IOException {
        return post(url, body);
    }
}
