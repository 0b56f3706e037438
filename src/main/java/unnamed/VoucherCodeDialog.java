/*
 * Shows a coupon's code beside a progress bar that fills over five seconds, then copies the code
 * to the clipboard, opens the coupon's deep link with the session user id appended, and dismisses
 * itself. setCoupon must be called before the dialog is shown, because onCreate reads the coupon.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.optimisepublishersdk.model.CouponFeeds;

/**
 * The Class VoucherCodeDialog.
 */
public class VoucherCodeDialog extends Dialog {

	/** The coupon. */
	private CouponFeeds coupon;

	/** The context. */
	private Context context;

	/**
	 * Sets the coupon.
	 *
	 * @param coupon
	 *            the new coupon
	 */
	public void setCoupon(CouponFeeds coupon) {
		this.coupon = coupon;
	}

	/**
	 * Instantiates a new voucher code dialog.
	 *
	 * @param context
	 *            the context
	 * @param theme
	 *            the theme
	 */
	public VoucherCodeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_voucher_code
				);

		ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar
				);
		// The bar animates from 0 to 500 over 5000 ms, slowing toward the end; how full 500 looks
		// depends on the bar's maximum in the layout.
		ObjectAnimator animator = ObjectAnimator.ofInt(progress, "progress",
				new int[] { 0, 500 });
		animator.setDuration(5000L);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();

		TextView codeTextView = (TextView) findViewById(R.id.tex_view_voucher_code
				);
		// A coupon that was never set makes this line throw.
		codeTextView.setText(coupon.getCode());

		// Only the end callback does work, so adding the listener after start still catches it.
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			/**
			 * Copies the voucher code to the clipboard and opens the deal link.
			 * */
			@Override
			public void onAnimationEnd(Animator arg0) {
				copyCodeToClipboard();

				String url = coupon.getDeepLink();
				/**
				 * Add userId
				 */
				SdkSession session = SdkSession.getInstance();
				// The same user id append as the adapters' link handlers, with no null check on
				// the link.
				if(!UrlUtil.isEmpty(session.getUserId())){
					session = SdkSession.getInstance();
					url = url.concat("&UID="+session.getUserId());
				}

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(i);
				// Dismissing after the launch closes the dialog once the browser or other handler
				// has been asked to open the link.
				dismiss();
			}
		});
	}

	/**
	 * Copies the voucher code to the clipboard.
	 */
	@SuppressLint("NewApi")
	private void copyCodeToClipboard() {
		// Below API 11 the older text clipboard service is used; later versions store a plain-text
		// ClipData with an empty label.
		if (Build.VERSION.SDK_INT < 11) {
			((ClipboardManager) context.getSystemService(
					Context.CLIPBOARD_SERVICE)).setText(coupon.getCode());
		} else {
			((android.content.ClipboardManager) context.getSystemService(
					Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData
							.newPlainText("", coupon.getCode()));
		}

		Toast.makeText(context,
				"Code copied to clipboard", Toast.LENGTH_LONG)
				.show();
	}
}
