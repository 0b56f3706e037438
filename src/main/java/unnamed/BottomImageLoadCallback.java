/*
 * Puts a downloaded bitmap into the video activity's bottom image view once the image loader
 * reports it ready.
 */
package unnamed;

import android.graphics.Bitmap;

import com.privinex.sdk.ui.RewardedVideoActivity;

public class BottomImageLoadCallback implements BitmapListener {
    private final RewardedVideoActivity activity;

    public BottomImageLoadCallback(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        RewardedVideoActivity.getBottomImageView(activity).setImageBitmap(bitmap);
    }
}
