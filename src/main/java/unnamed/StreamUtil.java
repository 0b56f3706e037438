/*
 * Reads an InputStream to its end into a byte array, 1 KB at a time.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {
    public static byte[] readFully(InputStream is) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // On any read failure the stack trace is printed and null is returned, not partial bytes;
        // the stream is never closed here.
        try {
            int read;
            while ((read = is.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
