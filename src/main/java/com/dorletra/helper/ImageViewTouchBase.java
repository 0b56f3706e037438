package com.dorletra.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * ImageView drawn only through its matrix: the shown transform is baseMatrix followed by
 * suppMatrix, so zoom and pan touch only suppMatrix.
 */
abstract class ImageViewTouchBase extends ImageView {

    // This is the base transformation which is used to show the image initially.
    // The current transformation or the change to the "base" is given by:
    //   getImageMatrix() = suppMatrix * baseMatrix
    protected Matrix baseMatrix = new Matrix();

    // The supplementary transformation (zoom and pan), concatenated with the base
    // transformation to show the image.
    protected Matrix suppMatrix = new Matrix();

    // Width and height of this View.
    int thisWidth = -1;
    /**
     * -1 until the first layout pass sets the real size.
     */
    int thisHeight = -1;
    // This is the max scale as a multiplier of the initial scale.
    float maxZoom;
    // Run once after the next layout pass.
    private Runnable onLayoutRunnable;
    protected Handler handler = new Handler();
    /**
     * Reused by every getImageViewMatrix call; a caller must not keep the result across another
     * call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Shared scratch buffer for getValue, so reads are only valid on one thread.
     */
    private final float[] matrixValues = new float[9];
    private Bitmap displayedBitmap;
    // Receives bitmaps that are replaced by a new one.
    private BitmapRecycler recycler;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        // Cleared before running so it runs once, and the runnable may set a new one for the next
        // layout.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (displayedBitmap != null) {
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Tracking starts only on the first Back press (repeat count 0), so onKeyUp sees
        // isTracking for one full press.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)) {
            event.startTracking();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // If back key was pressed and the press wasn't canceled
        // and we're zoomed in, pressing Back jumps out to show the entire
        // image, otherwise the key is handled normally.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.isTracking() && !event.isCanceled() && getScale() > 1F) {
            // getScale reads only suppMatrix, so 1 means no extra zoom over the base fit.
            zoomTo(1F);
            return true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap, 0);
    }

    private void setBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        Bitmap old = displayedBitmap;
        displayedBitmap = bitmap;

        // The old bitmap is handed on only if it differs from the new one and a recycler is set;
        // setting the same bitmap again keeps it.
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }


    protected void center(boolean horizontal, boolean vertical) {
        if (displayedBitmap == null) {
            return;
        }

        // m is the shared displayMatrix, read before translate changes suppMatrix.
        Matrix m = getImageViewMatrix();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            // Get the height of the image.  Note that this depends on
            // the current zoom.  If we didn't consider the current zoom,
            // then we would get a constant height.
            RectF bm = new RectF(0, 0, displayedBitmap.getWidth(), displayedBitmap.getHeight());
            m.mapRect(bm);

            float height = bm.height();
            int viewHeight = getHeight();
            if (height < viewHeight) {
                // An image shorter than the view is centered. Example: view 800, image 400 with
                // top 100 gives deltaY = (800-400)/2 - 100 = 100, so top moves to 200.
                deltaY = (viewHeight - height) / 2F - bm.top;
            } else if (bm.top > 0) {
                // Taller images are pulled up or down only far enough to leave no gap at the top
                // or bottom edge.
                deltaY = -bm.top;
            } else if (bm.bottom < viewHeight) {
                deltaY = getHeight() - bm.bottom;
            }
        }

        if (horizontal) {
            RectF bm = new RectF(0, 0, displayedBitmap.getWidth(), displayedBitmap.getHeight());
            m.mapRect(bm);

            float width = bm.width();
            int viewWidth = getWidth();

            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2F - bm.left;
            } else if (bm.left > 0) {
                deltaX = -bm.left;
            } else if (bm.right < viewWidth) {
                deltaX = viewWidth - bm.right;
            }
        }

        translate(deltaX, deltaY);
        // translate changes only suppMatrix, so the combined matrix is rebuilt and applied.
        setImageMatrix(getImageViewMatrix());
    }


    // Center as much as possible in one or both axis.  Centering is
    // defined as follows:  if the image is scaled down below the
    // view's dimensions then center it (literally).  If the image
    // is scaled larger than the view and is translated out of view
    // then translate it back into view (i.e. eliminate black bars).


    private void init() {
        // MATRIX scale type is needed for setImageMatrix to control drawing.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected float getValue(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    // Get the scale factor out of the matrix.
    protected float getScale() {
        // Reads only the X scale, which matches Y because zoomTo always scales both axes by the
        // same factor.
        return getValue(suppMatrix);
    }

    // Combine the base matrix and the supp matrix to make the final matrix.
    protected Matrix getImageViewMatrix() {
        // The final matrix is computed as the concatentation of the base matrix
        // and the supplementary matrix.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Clamped above only; no lower limit is applied here.
        if (scale > maxZoom) {
            scale = maxZoom;
        }

        float oldScale = getScale();
        // Relative factor for postScale. Example: from scale 2 to 3 gives 1.5.
        float deltaScale = scale / oldScale;

        // Scaling about (centerX, centerY) keeps that point fixed on screen before center()
        // removes any gaps.
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    protected void zoomTo(float scale) {
        // With no focus point given, zoom is about the view's middle.
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        zoomTo(scale, cx, cy);
    }

    protected void translate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    public interface BitmapRecycler {
        void recycle(Bitmap bitmap);
    }
}
