package unnamed;

import android.content.Context;

/**
 * Display utility class for converting units for Display.
 */
public class DisplayUtil {

    /**
     * Converts value in pixels to dp.
     *
     * @param pxValue value in pixels.
     * @return Value in dp.
     */
    public static int pxToDp(int pxValue, Context c) {
        // The cast truncates, e.g. 100 px at density 3.0 gives 33 dp.
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }
}
