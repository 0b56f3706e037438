/*
 * Turns raw JSON response bodies into lists of product or coupon models. Each parse method decodes
 * the ApiResponse body bytes as a String, reads one named top-level array and builds one model per
 * element. Any exception is logged and stops parsing, whether it comes from malformed JSON or a
 * missing required field; the list collected so far is returned. parseCoupons also stores the
 * publisher and affiliate ids in static fields shared by all callers.
 */
package unnamed;

import android.util.Log;

import com.optimisepublishersdk.model.CouponFeeds;
import com.optimisepublishersdk.model.GetProductsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the JSON feed responses
 *
 */
public class FeedParser {

    /**
     * Hold the values from the latest parseCoupons call; as statics they are shared by every
     * caller and thread and are overwritten on each call.
     */
    private static String publisherId;
    private static String affiliateId;

    public static List<GetProductsModel> parseProducts(ApiResponse apiResponse) {
        GetProductsModel productsFeeds = null;
        List<GetProductsModel> feedsList = new ArrayList<GetProductsModel>();
        try {

            // A null body throws NullPointerException here; the catch below handles it, so the
            // result is an empty list.
            String jsonString = new String(apiResponse.getBody());
            JSONObject obj = new JSONObject(jsonString);

            // A missing or JSON-null result key yields an empty list rather than an error.
            if (!obj.isNull("GetProductsFeedsResult")) {
                JSONArray feedArray = obj.getJSONArray("GetProductsFeedsResult");
                int size = feedArray.length();
                for (int i = 0; i < size; i++) {

                    // getJSONObject throws if an element is not an object, which ends the loop and
                    // keeps only the earlier elements.
                    JSONObject productFeedObject = feedArray.getJSONObject(i);
                    productsFeeds = new GetProductsModel();


                    // Image fields may hold several URLs joined by ';' and only the first is kept,
                    // so "a.jpg;b.jpg" gives "a.jpg". A missing or null field becomes an empty
                    // string.
                    if (!productFeedObject.isNull("ProductLargeImageURL")) {
                        String[] productUrl = productFeedObject.getString("ProductLargeImageURL").split(";");
                        productsFeeds.setProductLargeImageUrl(productUrl[0]);
                    } else {
                        productsFeeds.setProductLargeImageUrl("");
                    }

                    if (!productFeedObject.isNull("ProductMediumImageURL")) {
                        String[] productUrl = productFeedObject.getString("ProductMediumImageURL").split(";");
                        productsFeeds.setProductMediumImageUrl(productUrl[0]);
                    } else {
                        productsFeeds.setProductMediumImageUrl("");
                    }

                    if (!productFeedObject.isNull("ProductSmallImageURL")) {
                        String[] productUrl = productFeedObject.getString("ProductSmallImageURL").split(";");
                        productsFeeds.setProductSmallImageUrl(productUrl[0]);
                    } else {
                        productsFeeds.setProductSmallImageUrl("");
                    }
                    // These getString and getDouble calls throw JSONException when a key is
                    // absent, which drops this element and all later ones. ProductURL fills both
                    // productUrl and productLink.
                    productsFeeds.setProductUrl(productFeedObject.getString("ProductURL"));
                    productsFeeds.setProductName(productFeedObject.getString("ProductName"));
                    productsFeeds.setProductPrice(productFeedObject.getDouble("ProductPrice"));
                    productsFeeds.setWasPrice(productFeedObject.getDouble("WasPrice"));
                    productsFeeds.setDiscountedPrice(productFeedObject.getDouble("DiscountedPrice"));
                    productsFeeds.setMerchantLogoUrl(productFeedObject.getString("MerchantLogoURL"));
                    productsFeeds.setProductLink(productFeedObject.getString("ProductURL"));
                    productsFeeds.setMerchantDomain(productFeedObject.getString("MerchantDomain"));
                    productsFeeds.setProductPriceCurrency(productFeedObject.getString("ProductPriceCurrency"));

                    // A missing or null brand is stored as "NA" instead of aborting the element.
                    if (productFeedObject.isNull("Brand")) {
                        productsFeeds.setBrand("NA");
                    } else {
                        productsFeeds.setBrand(productFeedObject.getString("Brand"));
                    }

                    // Added only after every field is read, so a half-filled model never reaches
                    // the list.
                    feedsList.add(productsFeeds);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("json exception", e.toString());
        }
        return feedsList;
    }


    public static List<CouponFeeds> parseCoupons(
            ApiResponse apiResponse, String publisher, String affiliate) {

        // Stored before parsing starts, so they change even when the body turns out to be invalid.
        affiliateId = affiliate;
        publisherId = publisher;

        CouponFeeds couponFeeds = null;
        List<CouponFeeds> feedsList = new ArrayList<CouponFeeds>();
        try {

            String jsonString = new String(apiResponse.getBody());
            JSONObject obj = new JSONObject(jsonString);
            if (!obj.isNull("GetVoucherCodesForAffiliateResult")) {
                JSONArray feedArray = obj.getJSONArray("GetVoucherCodesForAffiliateResult");
                int size = feedArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject couponFeedObject = feedArray.getJSONObject(i);

                    couponFeeds = new CouponFeeds();
                    // optString returns an empty string for an absent key rather than throwing, so
                    // coupon elements do not abort on missing text fields.
                    couponFeeds.setActivationDate(couponFeedObject.optString("ActivationDate"));
                    couponFeeds.setAddedOn(couponFeedObject.optString("Addedon"));
                    couponFeeds.setCategoryName(couponFeedObject.optString("CategoryName"));
                    couponFeeds.setCode(couponFeedObject.optString("Code"));
                    couponFeeds.setDescription(couponFeedObject.optString("Description"));
                    couponFeeds.setDiscount(couponFeedObject.optString("Discount"));
                    couponFeeds.setExpiryDate(couponFeedObject.optString("ExpiryDate"));
                    couponFeeds.setMerchant(couponFeedObject.optString("Merchant"));
                    couponFeeds.setProduct(couponFeedObject.optString("Product"));
                    couponFeeds.setStatus(couponFeedObject.optString("Status"));
                    couponFeeds.setTitle(couponFeedObject.optString("Title"));
                    couponFeeds.setTrackingUrl(couponFeedObject.optString("TrackingURL"));
                    couponFeeds.setType(couponFeedObject.optString("Type"));
                    couponFeeds.setVoucherCodeId(couponFeedObject.optString("VoucherCodeId"));
                    couponFeeds.setMerchantLogoUrl(couponFeedObject.optString("MerchantLogoURL"));
                    // optInt returns 0 when MID or PID is missing or not a number.
                    couponFeeds.setMid(couponFeedObject.optInt("MID"));
                    couponFeeds.setPid(couponFeedObject.optInt("PID"));
                    feedsList.add(couponFeeds);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("json exception", e.toString());
        }
        return feedsList;
    }

}
