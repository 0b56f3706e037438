package unnamed;

/**
 * One key slot and one value slot shared by every request. A key setter chooses the key (the
 * request key before a request is posted, the response key when its reply comes back); an input
 * setter stores its argument transformed with that key; a getter returns the stored value.
 * The transform maps each Base64 character at position i to the one whose alphabet index is
 * (key[i] - index) mod 64, so applying it twice with the same key gives the text back: the
 * server applies it to read a request and to write its reply.
 */
public class ApiPayload {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static String key = "";
    private static String value;

    static String transform(String k, String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = ALPHABET.indexOf(c);
            if (index < 0 || k.isEmpty()) {
                out.append(c);
            } else {
                out.append(ALPHABET.charAt(Math.floorMod(k.charAt(i % k.length()) - index, 64)));
            }
        }
        return out.toString();
    }

    private static void useKey(String k) { key = k == null ? "" : k; }
    private static void store(String text) { value = transform(key, text); }

    public static void setKey(String k) { useKey(k); }
    public static void setUrl(String k) { useKey(k); }
    public static void setAction(String k) { useKey(k); }
    public static void setMode(String k) { useKey(k); }
    public static void setCipherKey(String k) { useKey(k); }
    public static void setTemplate(String k) { useKey(k); }
    public static void setEndpoint(String k) { useKey(k); }
    public static void setTag(String k) { useKey(k); }
    public static void setType(String k) { useKey(k); }
    public static void setConfig(String k) { useKey(k); }
    public static void prepare(String k) { useKey(k); }

    public static void setRequest(String text) { store(text); }
    public static void setPayload(String text) { store(text); }
    public static void setRequestData(String text) { store(text); }
    public static void setRequestBody(String text) { store(text); }
    public static void setPlainText(String text) { store(text); }
    public static void setBody(String text) { store(text); }
    public static void encode(String text) { store(text); }
    public static void setResponse(String text) { store(text); }
    public static void setResponseData(String text) { store(text); }
    public static void setResponseBody(String text) { store(text); }
    public static void setCipherText(String text) { store(text); }
    public static void setResult(String text) { store(text); }
    public static void decode(String text) { store(text); }

    public static String getResponse() { return value; }
    public static String getPayload() { return value; }
    public static String getRequest() { return value; }
    public static String getResponseData() { return value; }
    public static String getRequestBody() { return value; }
    public static String getRequestData() { return value; }
    public static String getResult() { return value; }
    public static String getKey() { return value; }
    public static String getEndpoint() { return value; }
    public static String getCipherText() { return value; }
    public static String getPlainText() { return value; }
    public static String getRequestPayload() { return value; }
    public static String getResponseBody() { return value; }
    public static String getResponsePayload() { return value; }
    public static String getUrl() { return value; }
    public static String getEncodedResponse() { return value; }
    public static String buildRequest() { return value; }
    public static String getBody() { return value; }
    public static String getEncoded() { return value; }
    public static String getDecoded() { return value; }
}
