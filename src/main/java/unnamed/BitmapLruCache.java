/*
 * Memory cache of bitmaps keyed by URL for Volley's image loader, bounded by the total size of its
 * entries in kilobytes rather than by their count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(getDefaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Takes bytes per row times height, divided by 1024 and rounded down: 100 rows of 4000 bytes
     * is 400000 bytes, or 390 KB. A bitmap under 1 KB counts as 0.
     */
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    /**
     * Returns a cache size of one eighth of the maximum heap, in kilobytes.
     */
    public static int getDefaultCacheSize() {
        // A 64 MB max heap is 65536 KB, and one eighth of that gives 8192 KB.
        final int sizeInKiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        return sizeInKiloBytes;
    }
}
