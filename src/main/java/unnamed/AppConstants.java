/*
 * Holds a count and a token in static fields shared by the whole process.
 */
package unnamed;

public class AppConstants {

    public static int cachedCount;

    public static String cachedToken;
}
