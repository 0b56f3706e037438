/*
 * Binds a list of coupons to grid cells showing the title, validity dates, merchant logo and an
 * action button. Cells are recycled through a holder kept as the view's tag, and every click
 * listener captures the coupon for its position. The button opens the coupon's affiliate link in a
 * browser intent (with the session user id appended) when there is no usable voucher code, and
 * otherwise opens a VoucherCodeDialog. A share action and a description link are also bound.
 * setCoupons must be called before the grid asks for a count.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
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

public class CouponGridAdapter extends BaseCouponAdapter {
    private List<CouponFeeds> coupons;
    private String imageUrl;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Each adapter builds its own loader with its own LRU bitmap cache, on the request queue
     * VolleyHelper returns for the activity.
     */
    private com.android.volley.toolbox.ImageLoader imageLoader;

    public CouponGridAdapter(Activity a){
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new com.android.volley.toolbox.ImageLoader(VolleyHelper.getRequestQueue(activity), new BitmapLruCache());
    }

    /**
     * Only swaps the reference; the grid is not notified. A null list makes getCount throw.
     */
    public void setCoupons(List<CouponFeeds> couponFeeds) {
        this.coupons = couponFeeds;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Any exception while binding is logged with the position, and the view is returned as far as
     * binding got. A bad position fails before inflation, so the returned view is whatever was
     * passed in, possibly null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        final CouponFeeds coupon;

		try {

		coupon = coupons.get(position);

        if (convertView == null) {
            holder = new CouponViewHolder();
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // item's root element.
            convertView = inflater.inflate(R.layout.item_voucher_grid_view, null);
            // Recycled cells read this holder back instead of searching the view tree again.
            convertView.setTag(holder);

            holder.validFrom = (TextView) convertView.findViewById(R.id.text_view_valid_from);
                holder.title = (TextView) convertView.findViewById(R.id.text_view_voucher_product_title);
                holder.expiresOn = (TextView) convertView.findViewById(R.id.text_view_product_expires_on);
                holder.dealButton = (Button) convertView.findViewById(R.id.button_get_deal);
            holder.code = (TextView) convertView.findViewById(R.id.text_view_voucher_code);
            holder.logo = (NetworkImageView)convertView.findViewById(R.id.image_view_merchant_logo);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.image_view_share);
            holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.layout_voucher_share);
            holder.descriptionLink = (TextView) convertView.findViewById(R.id.text_view_product_desc_click);
            holder.codeLabel = (TextView)convertView.findViewById(R.id.text_view_voucher_code_label);

        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

            String productTitle = coupon.getTitle();
        holder.title.setText(productTitle);

        // Empty dates clear the text, so a recycled cell never keeps the previous coupon's date.
        if (!UrlUtil.isEmpty(coupon.getValidFrom()))
                holder.validFrom.setText("Valid from: \n" + formatDate(coupon.getValidFrom()));
        else
            holder.validFrom.setText("");

        if (!UrlUtil.isEmpty(coupon.getExpiresOn()))
                holder.expiresOn.setText("Expires on: \n" + formatDate(coupon.getExpiresOn()));
        else
            holder.expiresOn.setText("");

            // The emptiness check comes first, so a null code counts as empty. The code and its
            // label are hidden in both branches; only the button's text and action differ.
            if (UrlUtil.isEmpty(coupon.getVoucherCode()) || coupon.getVoucherCode().contains("No Voucher")) {
            holder.code.setVisibility(View.GONE);
            holder.codeLabel.setVisibility(View.GONE);
                holder.dealButton.setText(activity.getString(R.string.text_get_deal));
            holder.dealButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String afUrl = coupon.getAffiliateUrl();
                        // Makes sure the session singleton exists
                        SdkSession.getInstance();
                        // With a user id, "&UID=<id>" is appended; for example, link "p?a=1" with
                        // id "u7" becomes "p?a=1&UID=u7". A null affiliate URL throws on concat,
                        // and the exception is caught and printed.
                        if (!UrlUtil.isEmpty(SdkSession.getUserId())) {
                            SdkSession.getInstance();
                            afUrl = afUrl.concat("&UID=" + SdkSession.getUserId());
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(afUrl));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Listeners are replaced on every bind, so a recycled button always acts on the coupon
            // at its current position.
            holder.dealButton.setText(activity.getString(R.string.text_use_coupon));
            holder.codeLabel.setVisibility(View.GONE);
            holder.code.setVisibility(View.GONE);
            holder.dealButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        VoucherCodeDialog voucherCodeDialog = new VoucherCodeDialog(activity, R.style.Theme_SDK_Dialog);
                        voucherCodeDialog.setCoupon(coupon);
                        voucherCodeDialog.setCancelable(false);
                        voucherCodeDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

            // Spaces are encoded as %20 for the image loader. A null or empty URL falls back to the
            // placeholder.
            imageUrl = coupon.getLogoUrl() == null ? "" : coupon.getLogoUrl().replace("http://", "https://").replace(" ", "%20");
            // Only a non-empty URL is given to the loader; otherwise the placeholder drawable is
            // set.
            if(!UrlUtil.isEmpty(imageUrl)) {
                holder.logo.setTag(imageUrl);
                holder.logo.setImageUrl(imageUrl, imageLoader);
            } else {
                holder.logo.setImageResource(R.drawable.icon_placeholder);
            }
        // A null link skips the UID step and is concatenated as the text "null". The shared text
        // is the title, a newline, then the link.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String afUrl = coupon.getAffiliateUrl();
                SdkSession.getInstance();
                if (afUrl != null && !UrlUtil.isEmpty(SdkSession.getUserId())) {
                    SdkSession.getInstance();
                    afUrl = afUrl.concat("&UID=" + SdkSession.getUserId());
                }
                shareText(v, coupon.getTitle() + "\n" + afUrl);
            }
        });

        // The description and the activity are passed to showDescription, which the base adapter
        // provides.
        holder.descriptionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showDescription(coupon.getDescription(),activity);

            }
        });
		} catch(Exception e) {
			Log.e("CouponGridAdapter","Error in showing coupons grid view at position "+position, e);
		}

        return convertView;
    }

    /**
     * Caches each cell's child views so recycled cells skip findViewById.
     */
    class CouponViewHolder {
            TextView title, validFrom,code,codeLabel;
        NetworkImageView logo;
            ImageView shareIcon;
            TextView expiresOn;
            Button dealButton;
            TextView descriptionLink;
            RelativeLayout shareLayout;
    }

}
