package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend side of the app's request format: the body is the Base64 of a plain
 * "method=...&k=v" query, transformed with the request key; the reply is the Base64 of the
 * reply text, transformed with the response key. The transform is the same keyed involution
 * over the Base64 alphabet that the app's ApiPayload applies.
 */
public final class Protocol {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private Protocol() {
    }

    static String transform(String key, String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = ALPHABET.indexOf(c);
            out.append(index < 0 ? c : ALPHABET.charAt(Math.floorMod(key.charAt(i % key.length()) - index, 64)));
        }
        return out.toString();
    }

    static String readRequest(String key, String body) {
        return new String(Base64.getDecoder().decode(transform(key, body.trim())), StandardCharsets.UTF_8);
    }

    static String writeReply(String key, String reply) {
        return transform(key, Base64.getEncoder().encodeToString(reply.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Splits "k=v&k2=v2"; a value keeps any '=' it holds and stays as sent (the methods whose
     * screen URL-encodes its values decode them).
     */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        return params;
    }
}
