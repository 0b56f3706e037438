package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Turns a request's plain text into the text ApiPayload carries, and a reply back into plain
 * text: decode(encode(s)) gives s.
 */
public class ReversibleCodec {
    public static String encode(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) throws UnsupportedEncodingException {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
    }
}
