/*
 * Binds the product list given to the constructor to rows inflated from one horizontal-scroll
 * layout, keeping each row's looked-up views in a holder stored as the view's tag so recycled rows
 * skip the lookups. getView fills the title, price, merchant logo, product image, brand and
 * merchant names, then attaches share and purchase handlers that act on that row's product. Price
 * text and styling come from formatCurrency, formatAmount and applyPriceStyle in the base adapter,
 * and images load through a Volley ImageLoader backed by a BitmapLruCache owned by this adapter.
 * Any exception while binding is logged with the position, and the row is returned as far as it
 * got.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.optimisepublishersdk.model.GetProductsModel;

import java.util.List;

/**
 * The Class ProductMarqueeAdapter.
 */
public class ProductMarqueeAdapter extends BaseCouponAdapter {

	/** The image loader. */
	private com.android.volley.toolbox.ImageLoader imageLoader;

	/** The products. */
	private List<GetProductsModel> products;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The image url. */
	private String imageUrl;

	/** The context. */
	private Context context;

	/** The price style. */
	private int priceStyle;

	/** The layout mode. */
	private int layoutMode;

	/**
	 * Instantiates a new product marquee adapter.
	 *
	 * @param context
	 *            the context
	 * @param products
	 *            the products
	 * @param layoutMode
	 *            the layout mode
	 * @param priceStyle
	 *            the price style
	 */
	public ProductMarqueeAdapter(Activity context,
			List<GetProductsModel> products, int layoutMode, int priceStyle) {
		// The list reference is kept as given, so getCount and getView see whatever the caller's
		// list holds at call time, and getCount needs it to be non-null.
		this.products = products;
		this.priceStyle = priceStyle;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		this.layoutMode = layoutMode;

		BitmapLruCache cache = new BitmapLruCache();

		// Each adapter gets its own bitmap cache, while the request queue comes from VolleyHelper
		// for this context.
		imageLoader = new com.android.volley.toolbox.ImageLoader(VolleyHelper.getRequestQueue(context), cache);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return products.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// An out-of-range position, or any other failure in the lookup, yields null instead of an
		// exception.
		Object returnVal = null;
		try {
			returnVal = products.get(position);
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
		// The id is just the position, so it follows the row's place in the list, not the product.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ProductMarqueeViewHolder holder;

		try {

			// A new row is inflated and its views are looked up once; a recycled row reuses the
			// holder from its tag, so every view set below must be set in each branch of each
			// condition to avoid showing an earlier product's data.
			if (convertView == null) {
				holder = new ProductMarqueeViewHolder();
				convertView = inflater.inflate(
						R.layout.item_horizontal_scroll, null);

				convertView.setTag(holder);
				holder.productAmount = (TextView) convertView
						.findViewById(R.id.text_view_product_amount);
				holder.productTitle = (TextView) convertView
						.findViewById(R.id.text_view_product_title);
				holder.productImage = (NetworkImageView) convertView
						.findViewById(R.id.image_view_product);
				holder.discountAmount = (TextView) convertView
						.findViewById(R.id.text_view_product_discount_amount);
				holder.merchantLogo = (NetworkImageView) convertView
						.findViewById(R.id.image_view_merchant_logo
								);
				holder.shareLayout = (RelativeLayout) convertView
						.findViewById(R.id.layout_share);
				holder.purchaseButton = (Button) convertView
						.findViewById(R.id.button_purchase);
				holder.brandName = (TextView) convertView
						.findViewById(R.id.text_view_brand_name);
				holder.merchantName = (TextView) convertView
						.findViewById(R.id.text_view_merchant_name
								);

			} else {
				holder = (ProductMarqueeViewHolder) convertView.getTag();
			}

			final GetProductsModel product = products.get(position);

			holder.productTitle.setText(product.getProductName());

			// Only an exact 0.0 counts as no discount; for example price 20.0 with discount 15.0
			// shows 15.0 in the discount view and 20.0 styled by applyPriceStyle with priceStyle.
			if (product.getDiscountPrice() == 0.0) {
				holder.discountAmount.setVisibility(View.GONE);
				holder.productAmount.setText(formatCurrency(product
						.getCurrency())
						+ " " + formatAmount(product.getPrice()));
				// The strike-through flag is cleared so a recycled row keeps no styling from
				// applyPriceStyle.
				holder.productAmount.setPaintFlags(holder.productAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.discountAmount.setVisibility(View.VISIBLE);
				holder.discountAmount.setText(formatCurrency(product
						.getCurrency())
						+ " "
						+ formatAmount(product.getDiscountPrice()));
				applyPriceStyle(product, holder.productAmount,
						priceStyle);
			}


			// A null or empty logo URL shows the placeholder.
			imageUrl = product.getMerchantLogoUrl() == null ? ""
					: product.getMerchantLogoUrl().replaceFirst("^http://", "https://");

			// The https rewrite above changes only a scheme at the very start of the URL, so an
			// http address later in the string is left as it is.
			if (!UrlUtil.isEmpty(imageUrl)) {
				holder.merchantLogo.setImageUrl(imageUrl,
						imageLoader);
			} else {
				holder.merchantLogo.setImageResource(R.drawable.icon_placeholder
						);
			}

			// The thumbnail is tried first, then the derived thumbnail, then the full image;
			// trimming before the empty check makes a whitespace-only URL count as missing, while
			// the full image URL is passed on without a check.
			if(product.getThumbnailUrl() != null && !UrlUtil.isEmpty(product.getThumbnailUrl().trim())){
				holder.productImage.setImageUrl(product.getThumbnailUrl(),
						imageLoader);
			}
			
			else if(product.getDerivedThumbnailUrl() != null && !UrlUtil.isEmpty(product.getDerivedThumbnailUrl().trim())){
				holder.productImage.setImageUrl(product.getDerivedThumbnailUrl(),
						imageLoader);
			}else{
				holder.productImage.setImageUrl(product.getImageUrl(),
						imageLoader);
			}

			holder.brandName.setText(product.getBrandName());
			holder.merchantName.setText(product.getMerchantName());

			// Listeners are set on every bind so a recycled row's buttons act on its current
			// product, which each listener captures.
			holder.shareLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = product.getDeepLink();
					/**
					 * Add userId
					 */
					SdkSession session = SdkSession.getInstance();
					// The user id is appended with an ampersand, so it joins an existing query; a
					// deep link ending in ?id=1 with user id 42 becomes ?id=1&UID=42.
					if (url != null && !UrlUtil.isEmpty(session.getUserId())) {
						session = SdkSession.getInstance();
						url = url.concat("&UID=" + session.getUserId());
					}

					// With a null deep link the shared text ends with the word null, since string
					// concatenation prints it that way.
					share(v, product.getProductName() + "\n" + url);
				}
			});

			holder.purchaseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String url = product.getDeepLink();
						/**
						 * Add userId
						 */
						SdkSession session = SdkSession.getInstance();
						// There is no null check on the link here; a null link with a user id set
						// throws inside the try and is only printed.
						if (!UrlUtil.isEmpty(session.getUserId())) {
							session = SdkSession.getInstance();
							url = url.concat("&UID=" + session.getUserId());
						}

						// ACTION_VIEW lets the system choose the app that opens the link; if none
						// can, startActivity throws and the catch below prints it.
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						context.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			return convertView;

		} catch (Exception e) {
			Log.e("ProductMarqueeAdapter", "Exception in MarqueeAdapter for product at position "+position);
		}
		// If inflation itself failed, convertView may still be null here.
		return convertView;
	}

	/**
	 * The Class ProductMarqueeViewHolder.
	 */
	class ProductMarqueeViewHolder {

		/** The product image. */
		NetworkImageView productImage;

		/** The merchant logo. */
		NetworkImageView merchantLogo;

		/** The share layout. */
		RelativeLayout shareLayout;

		/** The product amount. */
		TextView productAmount;

		/** The discount amount. */
		TextView discountAmount;

		/** The product title. */
		TextView productTitle;

		/** The purchase button. */
		Button purchaseButton;

		/** The brand name. */
		TextView brandName;

		/** The merchant name. */
		TextView merchantName;
	}

}
