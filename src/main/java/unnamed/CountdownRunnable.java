/*
 * Updates the on-screen count of seconds left in the video. It reschedules itself on the
 * activity's handler every 200 ms until less than one second remains.
 */
package unnamed;

import com.privinex.sdk.ui.RewardedVideoActivity;

import java.util.concurrent.TimeUnit;

public class CountdownRunnable implements Runnable {
    private final RewardedVideoActivity activity;

    public CountdownRunnable(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RewardedVideoActivity.setCurrentPosition(activity, RewardedVideoActivity.getVideoView(activity).getCurrentPosition());

        // Remaining time is in milliseconds. A 30000 ms video at 28500 ms leaves 1500, which shows
        // as "1" because toSeconds truncates. At 29100 ms, 900 ms are left, which shows "0" and
        // ends the loop.
        double timeLeft = RewardedVideoActivity.getDuration(activity) - RewardedVideoActivity.getCurrentPosition(activity);

        // The text is left alone while the activity is finishing, though the position is still
        // recorded.
        if (!activity.isFinishing()) {
            RewardedVideoActivity.getCountdownView(activity).setText(String.format("%d", TimeUnit.MILLISECONDS.toSeconds((long) timeLeft)));
        }

        // Keep ticking while at least one second remains
        if (timeLeft >= 1000)
            RewardedVideoActivity.getHandler(activity).postDelayed(this, 200);
    }
}
