/*
 * Binds coupons to the cells of a horizontally scrolling strip, with the same actions as the
 * coupon grid. A button either opens the affiliate link with the session user id appended or opens
 * a VoucherCodeDialog, and a share action and a description link are bound too. Views are recycled
 * through a holder kept as the view's tag, and each listener captures the coupon at its position.
 * Unlike the grid, getItem returns the coupon and item ids are positions, and a logo without a URL
 * gets no placeholder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.optimisepublishersdk.model.CouponFeeds;

import java.util.List;

public class MarqueeAdapter extends BaseCouponAdapter {
    private List<CouponFeeds> coupons;
    private String imageUrl;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each adapter builds its own loader and bitmap cache, on the request queue VolleyHelper
     * returns for the activity.
     */
    private com.android.volley.toolbox.ImageLoader imageLoader;

    public MarqueeAdapter(Activity a) {
        context = a;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new com.android.volley.toolbox.ImageLoader(VolleyHelper.getRequestQueue(a), new BitmapLruCache());
    }

    /**
     * Swaps the reference without notifying the view. getCount throws until a non-null list is
     * set.
     */
    public void setCoupons(List<CouponFeeds> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    /**
     * A null list or an index outside 0..size-1 gives null instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        CouponFeeds coupon = null;
        try {
            coupon = coupons.get(position);
        } catch (Exception ex) {

        }

        return coupon;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The cell is inflated and tagged before the coupon is fetched. A bad position still returns a
     * freshly inflated, unbound cell after the exception is logged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarqueeViewHolder holder = null;
        try {
            final CouponFeeds coupon;

            if (convertView == null) {
                holder = new MarqueeViewHolder();
                // A null parent means the item root's layout params are not applied by the
                // inflater.
                convertView = inflater.inflate(R.layout.item_voucher_horizontal_scroll, null);
                convertView.setTag(holder);
                holder.validFrom = (TextView) convertView.findViewById(R.id.text_view_valid_from);
                holder.title = (TextView) convertView.findViewById(R.id.text_view_voucher_product_title);
                holder.code = (TextView) convertView.findViewById(R.id.text_view_voucher_code);
                holder.expiresOn = (TextView) convertView.findViewById(R.id.text_view_product_expires_on);
                holder.logo = (NetworkImageView) convertView.findViewById(R.id.image_view_voucher_merchant_logo);
                holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.layout_voucher_share);
                holder.dealButton = (Button) convertView.findViewById(R.id.button_get_deal_coupons);
                holder.descriptionLink = (TextView) convertView.findViewById(R.id.text_view_desc_click);
                holder.codeLabel = (TextView) convertView.findViewById(R.id.text_view_voucher_code_label);
            } else {
                holder = (MarqueeViewHolder) convertView.getTag();
            }

            coupon = coupons.get(position);

            String productTitle = coupon.getTitle();
            holder.title.setText(productTitle);

            if (!UrlUtil.isEmpty(coupon.getValidFrom()))
                holder.validFrom.setText("Valid from: \n" + formatDate(coupon.getValidFrom()));
            else
                holder.validFrom.setText("");

            if (!UrlUtil.isEmpty(coupon.getExpiresOn()))
                holder.expiresOn.setText("Expires on: \n" + formatDate(coupon.getExpiresOn()));
            else
                holder.expiresOn.setText("");

            // The emptiness check runs first, so a null voucher code is treated as empty. An empty
            // code, or one containing "No Voucher", makes the button open the affiliate link.
            if (UrlUtil.isEmpty(coupon.getVoucherCode()) || coupon.getVoucherCode().contains("No Voucher")) {
                holder.code.setVisibility(View.GONE);
                holder.codeLabel.setVisibility(View.GONE);
                holder.dealButton.setText(context.getString(R.string.text_get_deal));

                holder.dealButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String afUrl = coupon.getAffiliateUrl();
                            // Makes sure the session singleton exists
                            SdkSession.getInstance();
                            // A non-empty user id adds "&UID=<id>". A null affiliate URL throws on
                            // concat, and the catch below prints it.
                            if (!UrlUtil.isEmpty(SdkSession.getUserId())) {
                                SdkSession.getInstance();
                                afUrl = afUrl.concat("&UID=" + SdkSession.getUserId());
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(afUrl));
                            // The context is the Activity from the constructor, so starting an
                            // activity from it needs no new-task flag.
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A real voucher code gets a button that opens a dialog. The code and its label
                // stay hidden in this branch as well.
                holder.dealButton.setText(context.getString(R.string.text_use_coupon));
                holder.codeLabel.setVisibility(View.GONE);
                holder.code.setVisibility(View.GONE);
                holder.dealButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // setCancelable(false) stops the back key from dismissing the dialog.
                            VoucherCodeDialog voucherCodeDialog = new VoucherCodeDialog(context, R.style.Theme_SDK_Dialog);
                            voucherCodeDialog.setCoupon(coupon);
                            voucherCodeDialog.setCancelable(false);
                            voucherCodeDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Spaces are encoded as %20. Unlike the grid, there is no placeholder, so a null or
            // empty URL goes straight to the loader as an empty one.
            imageUrl = coupon.getLogoUrl() == null ? "" : coupon.getLogoUrl().replaceFirst("^http://", "https://").replace(" ", "%20");
            holder.logo.setImageUrl(imageUrl, imageLoader);

            holder.descriptionLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDescription(coupon.getDescription(), context);
                }
            });

            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String afUrl = coupon.getAffiliateUrl();
                    SdkSession.getInstance();
                    // A null link skips the UID step and is concatenated as the text "null".
                    if (afUrl != null && !UrlUtil.isEmpty(SdkSession.getUserId())) {
                        SdkSession.getInstance();
                        afUrl = afUrl.concat("&UID=" + SdkSession.getUserId());
                    }
                    shareText(v, coupon.getTitle() + "\n" + afUrl);
                }
            });
        } catch (Exception e) {
            Log.e("MarqueeAdapter", "Exception in MarqueeAdapter at position " + position, e);
        }

        return convertView;
    }

    /**
     * Caches each cell's child views so recycled cells skip findViewById.
     */
    class MarqueeViewHolder {
        TextView title, validFrom, code, codeLabel;
        NetworkImageView logo;
        TextView expiresOn;
        Button dealButton;
        TextView descriptionLink;
        RelativeLayout shareLayout;
    }

}
