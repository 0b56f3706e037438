package unnamed;

import android.app.Activity;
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
import com.optimisepublishersdk.model.GetProductsModel;

import java.util.List;

/**
 * The Class ProductGridAdapter.
 */
public class ProductGridAdapter extends BaseCouponAdapter {

	/** The products. */
	private List<GetProductsModel> products;

	/** The image loader. */
	private com.android.volley.toolbox.ImageLoader imageLoader;

	/** The image url. */
	private String imageUrl;

	/** The activity. */
	private Activity activity;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The discount style. */
	private int discountStyle;

	/** The columns. */
	private int columns;

	/**
	 * Instantiates a new product grid adapter.
	 *
	 * @param activity
	 *            the activity
	 * @param columnNumber
	 *            the column number
	 * @param discountStyle
	 *            the discount style
	 */
	public ProductGridAdapter(Activity activity, int columnNumber,
			int discountStyle) {
		this.activity = activity;
		this.columns = columnNumber;
		this.discountStyle = discountStyle;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Each adapter builds its own bitmap cache, so images are not shared between adapters.
		BitmapLruCache cache = new BitmapLruCache();

		imageLoader = new com.android.volley.toolbox.ImageLoader(VolleyHelper.getRequestQueue(activity), cache);
	}

	/**
	 * Sets the products.
	 *
	 * @param products
	 *            the new products
	 */
	public void setProducts(List<GetProductsModel> products) {
		this.products = products;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// setProducts must be called with a non-null list before the adapter is attached.
		return products.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ProductGridViewHolder holder = null;

		// Any exception while binding is logged with its position, and the row is returned as far
		// as it was bound.
		try {

			if (convertView == null) {
				holder = new ProductGridViewHolder();
				convertView = inflater.inflate(R.layout.item_grid_view,
						null);
				convertView.setTag(holder);

				holder.productAmount = (TextView) convertView
						.findViewById(R.id.text_view_product_amount);
				holder.defaultAmountPaintFlags = holder.productAmount
						.getPaintFlags();
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.text_view_product_title);
				holder.discountAmount = (TextView) convertView
						.findViewById(R.id.text_view_product_discount_amount);
				holder.productImage = (NetworkImageView) convertView
						.findViewById(R.id.image_view_product);
				holder.purchaseButton = (Button) convertView
						.findViewById(R.id.button_purchase);
				holder.merchantLogo = (NetworkImageView) convertView
						.findViewById(R.id.image_view_merchant_logo
								);
				holder.shareImage = (ImageView) convertView.findViewById(R.id.image_view_share
						);
				holder.shareLayout = (RelativeLayout) convertView
						.findViewById(R.id.layout_share);
				holder.brandName = (TextView) convertView
						.findViewById(R.id.text_view_brand_name);
				holder.merchantName = (TextView) convertView
						.findViewById(R.id.text_view_merchant_name
								);
			} else {
				holder = (ProductGridViewHolder) convertView.getTag();
			}

			final GetProductsModel product = products.get(position);


			String title = product.getProductName();

			holder.productTitle.setText(title);
			// A discount price of exactly 0.0 means no discount. Only the regular price is shown,
			// as the currency, a space, then the amount.
			if (product.getDiscountPrice() == 0.0) {
				holder.discountAmount.setVisibility(View.GONE);
				holder.productAmount.setText(formatCurrency(product
						.getCurrency())
						+ " " + formatAmount(product.getPrice()));
				// Paint flags are reset to the view's defaults so a recycled row keeps no styling from
				// applyPriceStyle.
				holder.productAmount.setPaintFlags(holder.defaultAmountPaintFlags);
			} else {
				holder.discountAmount.setVisibility(View.VISIBLE);
				holder.discountAmount.setText(formatCurrency(product
						.getCurrency())
						+ " "
						+ formatAmount(product.getDiscountPrice()));
				// The discounted price goes in discountAmount, and productAmount gets the style
				// chosen by discountStyle.
				applyPriceStyle(product, holder.productAmount,
						discountStyle);
			}

			//For the grid views, we wish to load the thumbnail if any.
			if(product.getThumbnailUrl() != null && !UrlUtil.isEmpty(product.getThumbnailUrl().trim())){
				// The thumbnail is tried first, then the derived thumbnail, then the full image. A
				// null thumbnail or derived thumbnail URL is skipped.
				holder.productImage.setImageUrl(product.getThumbnailUrl(),
						imageLoader);
				
			}
			
			//We then attempt to load the image thumbnail we stripped from the full images
			else if(product.getDerivedThumbnailUrl() != null && !UrlUtil.isEmpty(product.getDerivedThumbnailUrl().trim())){
				holder.productImage.setImageUrl(product.getDerivedThumbnailUrl(),
						imageLoader);
				
			}else{
				holder.productImage.setImageUrl(product.getImageUrl(),
						imageLoader);
			}

			//We display the full image in case the grid mode is 1;
			if(columns == 1){
				// With one column, the full image replaces the thumbnail requested above whenever
				// a full image URL exists.
				if(!UrlUtil.isEmpty(product.getImageUrl())){
					holder.productImage.setImageUrl(product.getImageUrl(), imageLoader);
				}
			}

			// A null merchant logo URL shows the placeholder.
			imageUrl = product.getMerchantLogoUrl();
			if (imageUrl != null) {
				imageUrl = imageUrl.replaceFirst("^http:", "https:");
			}

			if (!UrlUtil.isEmpty(imageUrl)) {
				holder.merchantLogo.setTag(imageUrl);
				holder.merchantLogo.setImageUrl(imageUrl,
						imageLoader);
			} else {
				holder.merchantLogo.setImageResource(R.drawable.icon_placeholder
						);
			}
			holder.brandName.setText(product.getBrandName());

			holder.merchantName.setText(product.getMerchantName());

			// Both listeners are rebound on every call so that a recycled row acts on this
			// product.
			holder.shareLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = product.getDeepLink();
					/**
					 * Add userId
					 */
					SdkSession session = SdkSession
							.getInstance();
					if (url != null && !UrlUtil.isEmpty(session
							.getUserId())) {
						session = SdkSession
								.getInstance();
						// The deep link must already have a query string: "...?p=3" becomes
						// "...?p=3&UID=42" for user id 42.
						url = url.concat("&UID="
								+ session.getUserId());
					}
					share(v, product.getProductName()
							+ "\n" + url);
				}
			});

			holder.purchaseButton
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						String url = product.getDeepLink();
						/**
						 * Add userId
						 */
						SdkSession session = SdkSession
								.getInstance();
						if (!UrlUtil.isEmpty(session
								.getUserId())) {
							session = SdkSession
									.getInstance();
							url = url.concat("&UID="
									+ session.getUserId());
						}

						Intent i = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(url));
						activity.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			Log.e("ProductGridAdapter", "Exception in product grid adapter at position "+position);
		}

		return convertView;
	}

	/**
	 * The Class ProductGridViewHolder.
	 */
	class ProductGridViewHolder {

		/** The product image. */
		NetworkImageView productImage, merchantLogo;

		/** The share layout. */
		RelativeLayout shareLayout;

		/** The product amount. */
		TextView productAmount, productTitle, discountAmount, merchantName,
		brandName;

		/** The purchase button. */
		Button purchaseButton;

		/** The share image. */
		ImageView shareImage;

		/** The default paint flags of the product amount. */
		int defaultAmountPaintFlags;
	}
}
