package unnamed;

import android.graphics.Bitmap;

/**
 * Receives a ready bitmap.
 */
public interface BitmapListener {
    void onBitmapReady(Bitmap bitmap);
}
