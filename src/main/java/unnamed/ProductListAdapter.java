package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
 * The Class ProductListAdapter.
 */
public class ProductListAdapter extends BaseCouponAdapter {

	/** The image loader. */
	private com.android.volley.toolbox.ImageLoader imageLoader;

	/** The helper. */
	private ImageLoader helper;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The products. */
	private List<GetProductsModel> products;

	/** The image url. */
	private String imageUrl;

	/** The activity. */
	private Activity activity;

	/** The price style. */
	private int priceStyle;

	/** The display mode. */
	private int displayMode;

	/**
	 * Instantiates a new product list adapter.
	 *
	 * @param activity
	 *            the activity
	 * @param listDisplayMode
	 *            the list display mode
	 * @param priceStyle
	 *            the price style
	 */
	public ProductListAdapter(Activity activity, int listDisplayMode,
			int priceStyle) {
		this.activity = activity;
		this.displayMode = listDisplayMode;
		this.priceStyle = priceStyle;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Each adapter builds its own bitmap cache.
		BitmapLruCache cache = new BitmapLruCache();

		imageLoader = new com.android.volley.toolbox.ImageLoader(VolleyHelper.getRequestQueue(activity), cache);

		helper = new ImageLoader(activity);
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
		// setProducts must be called with a non-null list before use. getItem follows the same
		// rule and also throws for an out-of-range position.
		return products.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return products.get(position);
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
	public View getView(int position, View convertView,
			ViewGroup parent) {

		ProductListViewHolder holder = null;

		try {

			if (convertView == null) {
				holder = new ProductListViewHolder();
				// displayMode must be 0 or 1. Any other value leaves convertView null, and binding
				// ends in the catch below.
				switch (displayMode) {

				// Expanded layout
				case 1:
					convertView = inflater.inflate(R.layout.item_list_view_large, null);
					break;
				// Compact layout
				case 0:
					convertView = inflater.inflate(R.layout.item_list_view, null);
					break;
				default:
					break;
				}

				convertView.setTag(holder);
				holder.productAmount = (TextView) convertView
						.findViewById(R.id.text_view_product_amount);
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
				holder = (ProductListViewHolder) convertView.getTag();
			}

			final GetProductsModel product = products.get(position);

			String title = product.getProductName();
			holder.productTitle.setText(title);
			/*
			 * Handle cases where there is no drop in amount (No discount for
			 * this product)
			 */
			if (product.getDiscountPrice() == 0.0) {
				//INVISIBLE keeps the view's space in the layout
				holder.productAmount.setVisibility(View.INVISIBLE);

				// With no discount, the regular price goes in discountAmount, the slot that
				// otherwise shows the discounted price.
				holder.discountAmount.setText(formatCurrency(product.getCurrency()) + " "
						+ formatAmount(product.getPrice()));

				// The strike-through flag is cleared because a recycled row may carry styling from an
				// earlier discounted product.
				holder.discountAmount.setPaintFlags(holder.discountAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

				// Colour and size are set in both branches, since a recycled row keeps whatever
				// the other branch set.
				holder.discountAmount.setTextColor(activity.getResources().getColor(R.color.text_color_original_amount));
				// getDimension returns pixels. The value is converted before setTextSize, which
				// reads a plain number as sp.
				int sizeInDps = DisplayUtil.pxToDp((int)activity.getResources().getDimension(R.dimen.text_size_12sp), activity);
				holder.discountAmount.setTextSize(sizeInDps);
			}

			/*
			 * If there is a price difference, then format the
			 * holder.productAmount accordingly
			 */
			else {
				holder.productAmount.setVisibility(View.VISIBLE);//Set it visible just in case it was HIDDEN earlier
				holder.discountAmount.setVisibility(View.VISIBLE);
				// Black replaces the original-amount colour the other branch may have left on a
				// recycled row.
				holder.discountAmount.setTextColor(Color.BLACK);
				holder.discountAmount.setText(formatCurrency(product.getCurrency()) + " "
						+ formatAmount(product.getDiscountPrice()));//currency code + recalc amount

				applyPriceStyle(product, holder.productAmount,
						priceStyle);
				
				int sizeInDps = DisplayUtil.pxToDp((int)activity.getResources().getDimension(R.dimen.text_size_12sp), activity);
				int priceSizeInSp = DisplayUtil.pxToDp((int)activity.getResources().getDimension(R.dimen.text_size_10sp), activity);
				// productAmount is sized from the 10sp dimension and discountAmount from the 12sp
				// one.
				holder.productAmount.setTextSize(priceSizeInSp);
				holder.discountAmount.setTextSize(sizeInDps);
			}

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
			
			//We display the full image in case the display mode is 1;
			if(displayMode == 1){
				// Expanded mode replaces the thumbnail with the full image whenever a full image
				// URL exists.
				if(!UrlUtil.isEmpty(product.getImageUrl())){
					holder.productImage.setImageUrl(product.getImageUrl(), imageLoader);
				}
			}

			// A null merchant logo URL clears the logo.
			imageUrl = product.getMerchantLogoUrl() == null ? null
					: product.getMerchantLogoUrl().replace("http://", "https://");

			holder.merchantLogo.setImageUrl(imageUrl, imageLoader);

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
					SdkSession session = SdkSession.getInstance();
					if (url != null && !UrlUtil.isEmpty(session.getUserId())) {
						session = SdkSession.getInstance();
						// The deep link must already have a query string: "...?p=3" becomes
						// "...?p=3&UID=42" for user id 42.
						url = url.concat("&UID=" + session.getUserId());
					}
					share(v, product.getProductName() + "\n" + url);
				}
			});

			holder.purchaseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						String url = product.getDeepLink();
						/**
						 * Add userId
						 */
						SdkSession session = SdkSession.getInstance();
						if (!UrlUtil.isEmpty(session.getUserId())) {
							session = SdkSession.getInstance();
							url = url.concat("&UID=" + session.getUserId());
						}

						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						activity.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			Log.e("ProductListAdapter", "Exception in ProductListAdapter at position "+position);
		}

		return convertView;
	}

	/**
	 * The Class ProductListViewHolder.
	 */
	class ProductListViewHolder {

		/** The product image. */
		NetworkImageView productImage, merchantLogo;

		/** The share layout. */
		RelativeLayout shareLayout;

		/** The product amount. */
		TextView productAmount;

		/** The product title. */
		TextView productTitle;

		/** The discount amount. */
		TextView discountAmount;

		/** The purchase button. */
		Button purchaseButton;

		/** The brand name. */
		TextView brandName;

		/** The merchant name. */
		TextView merchantName;

		/** The share image. */
		ImageView shareImage;
	}
}
