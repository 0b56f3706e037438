/*
 * Binds the coupon list set through setVouchers to voucher rows, reusing a view holder stored as
 * each row's tag. Each bind sets the title, the validity dates and the merchant logo, and wires a
 * description link, a deal button and a share area to that row's coupon. A coupon with a usable
 * code opens VoucherCodeDialog, which shows the code before opening the deal; other coupons open
 * the deep link at once. Unlike the product adapters, getView has no surrounding catch, so an
 * exception while binding reaches the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.optimisepublishersdk.model.CouponFeeds;

import java.util.List;

/**
 * The Class VoucherListAdapter.
 */
public class VoucherListAdapter extends BaseCouponAdapter{

	/** The vouchers. */
	private List<CouponFeeds> vouchers;

	/** The image loader. */
	private com.android.volley.toolbox.ImageLoader imageLoader;

	/** The image url. */
	private String imageUrl = "";

	/** The activity. */
	private Activity activity;

	/** The inflater. */
	private LayoutInflater inflater;

	/**
	 * Instantiates a new voucher list adapter.
	 *
	 * @param activity
	 *            the activity
	 */
	public VoucherListAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		BitmapLruCache cache = new BitmapLruCache();

		// The adapter owns its bitmap cache; the request queue comes from VolleyHelper for this
		// activity.
		imageLoader = new com.android.volley.toolbox.ImageLoader(VolleyHelper.getRequestQueue(activity), cache);
	}

	/**
	 * Sets the vouchers.
	 *
	 * @param vouchers
	 *            the new vouchers
	 */
	public void setVouchers(List<CouponFeeds> vouchers) {
		this.vouchers = vouchers;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A list not yet set counts as zero rows, so the adapter can be attached before
		// setVouchers is called.
		return vouchers == null ? 0 : vouchers.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		Object returnVal = null;
		try {
			// An out-of-range position or a missing list gives null instead of an exception.
			returnVal = vouchers.get(position);
		} catch (Exception e) {
			// Do nothing
		}
		return returnVal;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final VoucherViewHolder holder;
		// The coupon is read before the holder is prepared, so this relies on the list being set
		// for any position asked for.
		final CouponFeeds coupon = vouchers.get(position);

		if (convertView == null) {

			holder = new VoucherViewHolder();

			convertView = inflater.inflate(R.layout.item_list_view_voucher, null);
			convertView.setTag(holder);

			holder.validFrom = (TextView) convertView
					.findViewById(R.id.text_view_valid_from
							);
			holder.productTitle = (TextView) convertView
					.findViewById(R.id.text_view_product_title
							);
			holder.expiresOn = (TextView) convertView
					.findViewById(R.id.text_view_product_expires_on
							);
			holder.voucherCode = (TextView) convertView
					.findViewById(R.id.text_view_voucher_code
							);
			holder.getDealButton = (Button) convertView
					.findViewById(R.id.button_get_deal);
			holder.merchantLogo = (NetworkImageView) convertView
					.findViewById(R.id.image_view_merchant_logo
							);

			holder.shareImage = (ImageView)convertView.findViewById(R.id.image_view_share);
			holder.shareLayout = (RelativeLayout)convertView.findViewById(R.id.layout_share);
			holder.productDescClick = (TextView) convertView.findViewById(R.id.text_view_product_desc_click);
			holder.voucherCodeLabel = (TextView)convertView.findViewById(R.id.text_view_voucher_code_label);

		} else {
			holder = (VoucherViewHolder) convertView.getTag();
		}

		// Set on every bind so a recycled row shows the description of its current coupon.
		holder.productDescClick.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDescription(coupon.getDescription(), activity);
			}
		});

		//Set values to views
		String title = coupon.getTitle();
		holder.productTitle.setText(title);
		// The colour is reset on each bind so a recycled row carries no colour from earlier use.
		holder.expiresOn.setTextColor(Color.BLACK);

		// The empty check runs first, so a null code counts as empty. A code containing "No
		// Voucher" or an empty code makes the button open the deal link directly. Otherwise it
		// opens the code dialog.
		if(UrlUtil.isEmpty(coupon.getCode()) || coupon.getCode().contains("No Voucher")){
			holder.voucherCode.setVisibility(View.GONE);
			holder.voucherCodeLabel.setVisibility(View.GONE);
			holder.getDealButton.setText(activity.getString(R.string.text_get_deal));
			holder.getDealButton
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						String url = coupon.getDeepLink();
						/**
						 * Add userId
						 */
						SdkSession session = SdkSession.getInstance();
						if(!UrlUtil.isEmpty(session.getUserId())){
							session = SdkSession.getInstance();
							url = url.concat("&UID="+session.getUserId());
						}

						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						activity.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			// The code text and its label are hidden in both branches, so the code is shown only
			// inside the dialog.
			holder.getDealButton.setText(activity.getString(R.string.text_use_coupon));
			holder.voucherCodeLabel.setVisibility(View.GONE);
			holder.voucherCode.setVisibility(View.GONE);

			holder.getDealButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						VoucherCodeDialog dialog = new VoucherCodeDialog(activity, R.style.Theme_SDK_Dialog);
						dialog.setCoupon(coupon);
						// Not cancelable, so the dialog closes only through its own dismiss after
						// the animation ends.
						dialog.setCancelable(false);
						dialog.show();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}


		// Empty dates clear the text, so a recycled row keeps no date from an earlier coupon.
		if (!UrlUtil.isEmpty(coupon.getStartDate())) {
			holder.validFrom.setText("Valid from: \n"
					+ DateUtil.formatJsonDate(coupon.getStartDate()));
		} else
			holder.validFrom.setText("");
		if (!UrlUtil.isEmpty(coupon.getExpiryDate())) {
			holder.expiresOn
			.setText("Expires on: \n"
					+ DateUtil.formatJsonDate(coupon
							.getExpiryDate()));
		}

		else
			holder.expiresOn.setText("");

		try {
			// Every http: becomes https: and every space becomes %20, so a logo file name with a
			// space loads; a null logo URL throws here and the catch shows the placeholder.
			imageUrl = coupon.getMerchantLogoUrl()
					.replace("http:", "https:")
					.replace(" ", "%20");
			if (!UrlUtil.isEmpty(imageUrl)) {
				holder.merchantLogo.setImageUrl(imageUrl,
						imageLoader);
			} else {
				// Passing null first drops the view's earlier URL, so a logo still loading for a
				// recycled row does not replace the placeholder.
				holder.merchantLogo.setImageUrl(null, imageLoader);
				holder.merchantLogo.setImageResource(R.drawable.icon_placeholder);
			}
		} catch (Exception e) {
			holder.merchantLogo.setImageResource(R.drawable.icon_placeholder
					);
		}

		holder.shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = coupon.getDeepLink();
				/**
				 * Add userId
				 */
				SdkSession session = SdkSession.getInstance();
				// The null check keeps the append from failing; a null link is then shared as the
				// word null.
				if(url != null && !UrlUtil.isEmpty(session.getUserId())){
					session = SdkSession.getInstance();
					url = url.concat("&UID="+session.getUserId());
				}

				share(v, coupon.getTitle() + "\n" + url);
			}
		});

		// Returned directly, since no exception is caught in this method.
		return convertView;
	}

	/**
	 * The Class VoucherViewHolder.
	 */
	class VoucherViewHolder {

		/** The valid from. */
		TextView validFrom;

		/** The product title. */
		TextView productTitle;

		/** The expires on. */
		TextView expiresOn;

		/** The voucher code. */
		TextView voucherCode;

		/** The get deal button. */
		Button getDealButton;

		/** The merchant logo. */
		NetworkImageView merchantLogo;

		/** The share layout. */
		RelativeLayout shareLayout;

		/** The product desc click. */
		TextView productDescClick;

		/** The voucher code label. */
		TextView voucherCodeLabel;

		/** The share image. */
		ImageView shareImage;

	}
}
