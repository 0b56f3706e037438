/*
 * Shows a loaded bitmap in the video activity's top image view and requests a new layout pass so
 * the view can resize to the image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.privinex.sdk.ui.RewardedVideoActivity;

public class TopImageLoadCallback implements BitmapListener {
    private final RewardedVideoActivity activity;

    public TopImageLoadCallback(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        RewardedVideoActivity.getTopImageView(activity).setImageBitmap(bitmap);
        RewardedVideoActivity.getTopImageView(activity).requestLayout();
    }
}
