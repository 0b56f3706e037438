/*
 * Performs a blocking HTTP GET with a 15 s connect and 30 s read timeout and returns the body
 * decoded as UTF-8; any status other than 200 becomes an IOException naming the status and the
 * URL.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Fetches a URL with a plain HTTP GET and returns the reply's body; blocks until it comes. */
public class UrlFetcher {
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            // The connection is disconnected in the finally block whether the body is read or an
            // exception is thrown.
            try (InputStream in = connection.getInputStream()) {
                byte[] reply = StreamUtil.readFully(in);
                if (reply == null) {
                    throw new IOException("no reply from " + url);
                }
                return new String(reply, StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
