package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A canned request for getting an image at a given URL and calling
 * back with a decoded Bitmap.
 */
public class BitmapRequest extends Request<Bitmap> {

    /**
     * Set once in the constructor and called from deliverResponse(Bitmap) with each decoded result.
     */
    private final Response.Listener<Bitmap> listener;
    private final Bitmap.Config config;
    private final int maxWidth;
    private final int maxHeight;

    /** Decoding lock so that we don't decode more than one image at a time (to avoid OOM's) */
    private static final Object DECODE_LOCK = new Object();

    /**
     *
     * @param url URL of the image
     * @param listener Listener to receive the decoded bitmap
     * @param maxWidth Maximum width to decode this bitmap to, or zero for none
     * @param maxHeight Maximum height to decode this bitmap to, or zero for
     *                  none
     * @param decodeConfig Format to decode the bitmap to
     * @param errorListener Error listener
     */
    public BitmapRequest(String url, Response.Listener<Bitmap> listener,
                                           int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
                                           Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0f));

        this.listener = listener;
        this.config = decodeConfig;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.LOW;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     *
     * @param maxPrimary Maximum size of the primary dimension (i.e. width for
     *        max width), or zero to maintain aspect ratio with secondary
     *        dimension
     * @param maxSecondary Maximum size of the secondary dimension, or zero to
     *        maintain aspect ratio with primary dimension
     * @param actualPrimary Actual size of the primary dimension
     * @param actualSecondary Actual size of the secondary dimension
     */
    private static int computeScaledDimension(int maxPrimary, int maxSecondary, int actualPrimary,
                                       int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            // Neither bound is set, so the natural size is kept; for example, 800 stays 800.
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // Only the secondary side is bounded. For example, max secondary 200 with actual
            // 400x800 gives ratio 0.25, so this returns 100.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        // If secondary is unspecified, keep the primary maximum.
        if (maxSecondary == 0) {
            // Returns the maximum even when the image is already smaller, so the desired size can
            // be larger than the actual size. decodeBitmap never scales up, because it rescales
            // only when the decoded bitmap is larger.
            return maxPrimary;
        }

        // Both bounds are set, so the image is fitted inside the box keeping its aspect ratio. For
        // a 100x100 box and a 400x200 image, the width call gives 100 and the height call gives
        // 100 / 2.0 = 50.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;

        // If the resized secondary is larger than the max then recompute the primary.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }

        return resized;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage.
        synchronized (DECODE_LOCK) {
            try {
                // Runs under DECODE_LOCK, so at most one decode holds image memory at any moment.
                return decodeBitmap(response);
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError is logged with the byte count and returned as a result built
                // from the error instead of being thrown.
                VolleyLog.e("Caught OOM for %d byte image, url=%s",
                        response.data.length, getUrl());
                return Response.error(new ParseError(e));
            }
        }
    }

    /**
     * Decodes the response data, scaling it down to the maximum size if one is set.
     */
    private Response<Bitmap> decodeBitmap(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = null;

        // With no bounds, the image is decoded once at full size in the requested config.
        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = computeScaledDimension(maxWidth, maxHeight, actualWidth, actualHeight);
            int desiredHeight = computeScaledDimension(maxHeight, maxWidth, actualHeight, actualWidth);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            // The sample size never exceeds the shrink needed on either side, so the decoded
            // bitmap is at least the desired size on both sides.
            decodeOptions.inSampleSize =
                    calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap =
                    BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth ||
                    tempBitmap.getHeight() > desiredHeight)) {
                // Reached only when the bitmap is larger than desired, so the scaled copy is a new
                // bitmap and the intermediate can be recycled.
                bitmap = Bitmap.createScaledBitmap(tempBitmap,
                        desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        // A null bitmap means the bytes could not be decoded.
        if (bitmap == null) {
            return Response.error(new ParseError(response));
        } else {
            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }

    /**
     * Returns the largest power-of-two divisor for use in downscaling a bitmap
     * that will not result in the scaling past the desired dimensions.
     *
     * @param actualWidth Actual width of the bitmap
     * @param actualHeight Actual height of the bitmap
     * @param desiredWidth Desired width of the bitmap
     * @param desiredHeight Desired height of the bitmap
     */
    static int calculateInSampleSize(int actualWidth, int actualHeight,
            int desiredWidth, int desiredHeight) {
        // Figure out how much scaling we need.
        double widthScale = (double) actualWidth / desiredWidth;
        // Example: 1000x800 decoded into 300x240 gives a scale of about 3.33 on both sides. The
        // loop stops at 2 because 4 > 3.33, so decoding yields 500x400, which is then scaled to
        // 300x240.
        double heightScale = (double) actualHeight / desiredHeight;
        double scale = Math.min(widthScale, heightScale);

        // Retrieve the nearest power of 2 that will not result in scaling past the desired dimensions.
        float inSampleSize = 1;
        while ((2 * inSampleSize) <= scale) {
            inSampleSize = 2 * inSampleSize;
        }

        return (int) inSampleSize;
    }

}
