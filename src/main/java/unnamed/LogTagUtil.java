package unnamed;

/**
 * Log tags of the offer wall's screens: the class name after a common prefix, cut to the 23
 * characters a log tag may have.
 */
public class LogTagUtil {
    private static final String PREFIX = "SDK_";

    public static String makeTag(String name) {
        String tag = PREFIX + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static String tag(String name) {
        return makeTag(name);
    }
}
