/*
 * Checks for blank URLs and adds a missing scheme.
 */
package unnamed;

public abstract class UrlUtil {
    public static boolean isEmpty(String url) {
        boolean is = false;
        // The literal text "null" and whitespace-only strings count as empty too.
        if (url == null || url.trim().length() == 0 || url.equals("null")) {
            is = true;
        }
        return is;
    }

    public static String normalizeUrl(String url) {
        if ((url.indexOf("http://") != 0) && (url.indexOf("https://") != 0)) {
            if (url.indexOf("://") == 0)
                url = "http" + url;
            else if (url.indexOf("//") == 0)
                url = "http:" + url;
            else
                url = "http://" + url;
        }
        return url;
    }
}
