/*
 * Builds signed GET URLs for either a product feed (request type 0) or voucher codes (request type
 * 1), dispatches them, and later parses the returned body into lists on the response. The
 * response's status code picks the parser. The fields carry state between the two phases: signing
 * stores the timestamp that is then sent as SigData, and building a coupon request records the
 * date range and merchant filter that parseCoupons applies. A coupon request therefore has to be
 * built before its response is parsed.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.optimisepublishersdk.model.CouponFeeds;
import com.optimisepublishersdk.model.GetProductsModel;
import com.optimisepublishersdk.model.ProductParams;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CouponController extends ControllerBase {
    public final String logTag = "LibController";
    /**
     * Other code fetches this listener through getHelper, and ControllerBase hands it every
     * response on the UI thread.
     */
    private ItemSelectionListener listener;
    /**
     * Written by currentTimestamp during sign(), then appended as SigData, so the hashed timestamp
     * and the one sent are the same string.
     */
    private String timestamp;
    /**
     * Set while a coupon URL is built and passed to the coupon parser later, so parsing uses the
     * range of the most recent coupon request.
     */
    private String startDate, endDate;
    /**
     * Merchant id from the last coupon request. Zero keeps every parsed coupon; any other value
     * keeps only coupons with that merchant id.
     */
    private int merchantFilter;
    private Activity activity;

    public CouponController(Activity activity, ItemSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The request type also becomes the request priority. A type other than 0 or 1 leaves the URL
     * empty, and that request is still dispatched.
     */
    @Override
    public ApiRequest newRequest(Object request, int requestType) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setType((byte) 0);
        apiRequest.setCallback(this);
        apiRequest.setPriority(requestType);
        ProductParams productParams = (ProductParams) request;

        // Stays empty if building throws before the first assignment to url.
        String url = "";

        switch (requestType) {
            case 0: //for products
                try {
                    // Uri.encode escapes everything except letters, digits and the listed
                    // characters, so a keyword "red shoes" becomes "red%20shoes".
                    StringBuilder builder = new StringBuilder().append("https://api.affiliates.example/network/NetworkApi.svc/v1.2/ProductFeeds/GetProducts?AgencyID=")
                            .append(productParams.getAgencyId())
                            .append("&AID=")
                            .append(SdkSession.getAffiliateId())
                            .append("&MID=")
                            .append(productParams.getMerchantId())
                            .append("&Keyword=")
                            .append(Uri.encode(productParams.getKeyword(),"@#&=*+-_.,:!?()/~'%"));

                    // A zero price sends the parameter with no value, "&MinPrice=", rather than
                    // "0.0". A price of 12.5 sends "&MinPrice=12.5".
                    if(productParams.getMinPrice() == 0.0f){
                        builder.append("&MinPrice=");
                    } else {
                        builder.append("&MinPrice=").append(productParams.getMinPrice());
                    }

                    if(productParams.getMaxPrice() == 0.0f){
                        builder.append("&MaxPrice=");
                    } else{
                        builder.append("&MaxPrice=").append(productParams.getMaxPrice());
                    }

                    // Keeps the partial url if signing below fails
                    url = builder.toString();

                    // sign() runs while this chain is evaluated and sets the timestamp field as a
                    // side effect, so the SigData appended next carries the timestamp that was
                    // hashed. The hex digest is trimmed and then URL-encoded.
                    builder.append("&Currency=")
                            .append(productParams.getCurrency())
                            .append("&DiscountedOnly=")
                            .append(productParams.getDiscountedOnly())
                            .append("&ProductSKU=")
                            .append(productParams.getProductSku())
                            .append("&Key=")
                            .append(SdkSession.getApiKey())
                            .append("&NumberOfRecords=")
                            .append(productParams.getNumberOfRecords())
                            .append("&Sig=")
                            .append(URLEncoder.encode(sign(SdkSession.getSecret()).trim(),"UTF-8"))
                            .append("&SigData=");

                    // The timestamp has the form yyyy-MM-dd HH:mm:ss.SSS. Its space becomes %20,
                    // while the dashes, colons and period stay literal.
                    builder.append(Uri.encode(timestamp,"@#&=*+-_.,:!?()/~'%"));

                    url = builder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 1: //for coupons
                try {

                    // Stored for parseCoupons rather than sent, because this URL has no merchant
                    // parameter.
                    merchantFilter = productParams.getMerchantId();

                    // Missing dates default to a window from about three months ago to today.
                    if (!UrlUtil.isEmpty(productParams.getStartDate())) {
                        startDate = productParams.getStartDate();
                    } else {
                        startDate = threeMonthsAgoDate();
                    }

                    if (!UrlUtil.isEmpty(productParams.getEndDate())) {
                        endDate = productParams.getEndDate();
                    } else {
                        endDate = todayDate();
                    }

                    StringBuilder urlBuilder = new StringBuilder().append("https://api.affiliates.example/network/NetworkApi" +
                            ".svc/v1.2/Affiliate/GetVoucherCodes?AgencyID=")
                            .append(productParams.getAgencyId())
                            .append("&AID=")
                            .append(SdkSession.getAffiliateId())
                            .append("&Status=")
                            .append(productParams.getStatus())
                            .append("&StartDate=")
                            .append(startDate)
                            .append("&EndDate=")
                            .append(endDate)
                            .append("&Key=")
                            .append(SdkSession.getApiKey())
                            .append("&Sig=")
                            .append(URLEncoder.encode(sign(SdkSession.getSecret()).trim(), "UTF-8"))
                            .append("&")
                            .append("SigData=");
                    urlBuilder.append(Uri.encode(timestamp, "@#&=*+-_.,:!?()/~'%"));
                    url = urlBuilder.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        apiRequest.setUrl(url);
        // The query holds the API key and signature, so only the endpoint is logged
        String loggedUrl = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        Log.i(logTag, "url generated " + loggedUrl);
        Log.e("My Url", loggedUrl);
        apiRequest.setRetryCount(0);
        RequestDispatcher requestDispatcher = new RequestDispatcher();
        // The request is already dispatched by the time it is returned.
        requestDispatcher.dispatch(apiRequest);

        return apiRequest;
    }

    /**
     * Status code 0 parses products and 1 parses coupons; any other code leaves the response
     * untouched. Exceptions thrown here reach ControllerBase.onError, which marks the response as
     * failed.
     */
    @Override
    public void onResponse(ApiResponse response) {
        switch (response.getStatusCode()) {
            case 0: //parse product
                parseProducts(response);
                break;
            case 1: //parse coupons
                parseCoupons(response);
                break;
        }
    }

    /**
     * Success only means the parser returned at least one coupon, even if the merchant filter then
     * removes them all. The data is set to the filtered list, and the result to the distinct
     * merchant codes in that list; for example, three coupons with codes A, A and B give {A, B}.
     */
    private void parseCoupons(ApiResponse response) {
        // Decoded with the default charset and used only for logging.
        String couponResponse = new String(response.getBody());
        Log.i(logTag, couponResponse);
        List<CouponFeeds> couponFeedses = FeedParser.parseCoupons(response, startDate, endDate);
        boolean success = false;
        List<CouponFeeds> couponFeedsList = new ArrayList<>();
        if (couponFeedses != null && couponFeedses.size() > 0) {
            success = true;
            int size = couponFeedses.size();
            if (merchantFilter != 0) {
                for (int i = 0; i < size; i++) {
                    if (merchantFilter == couponFeedses.get(i).getMerchantId()) {
                        couponFeedsList.add(couponFeedses.get(i));
                    }
                }
            } else {
                // Without a filter, the parser's own list is stored rather than a copy.
                couponFeedsList = couponFeedses;
            }

            response.setData(couponFeedsList);
            int listSize = couponFeedsList.size();
            Set merchantCodes = new HashSet<>();
            for (int i = 0; i < listSize; i++) {
                merchantCodes.add(couponFeedsList.get(i).getMerchantCode());
            }
            response.setResult(merchantCodes);
        }

        response.setSuccess(success);
    }

    /**
     * Success requires at least one parsed product; otherwise the data is left unset and the
     * response is marked failed.
     */
    private void parseProducts(ApiResponse response) {
        String productResponse = new String(response.getBody());
        Log.i(logTag, productResponse);
        List<GetProductsModel> models = FeedParser.parseProducts(response);
        boolean success = false;
        if (models != null && models.size() > 0) {
            success = true;
            response.setData(models);
        }

        response.setSuccess(success);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ItemSelectionListener getHelper() {
        return listener;
    }

    /**
     * MD5 hex digest of the secret followed by a new timestamp; for example, secret "s" and
     * timestamp T hash "sT". A null secret throws here, and newRequest catches it, leaving the URL
     * empty or partial.
     */
    private String sign(String secretKey) {
        secretKey = secretKey.concat(currentTimestamp());
        return HashUtil.md5Hex(secretKey);
    }

    private String currentTimestamp() {
        Calendar date = Calendar.getInstance();
        // Uses the device's default time zone, with milliseconds, so two quick calls still usually
        // give different strings.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        timestamp = dateFormatter.format(date.getTime());
        return timestamp;
    }

    /**
     * Moves back three months, then forward one day, and formats the result as day/month/year
     * without zero padding. For example, the 15th of the seventh month gives "16/4/" followed by
     * the year.
     */
    private String threeMonthsAgoDate() {
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.MONTH, -3);

        calender.add(Calendar.DATE, 1);
        // Calendar months are zero-based
        int month = calender.get(Calendar.MONTH) + 1;
        return calender.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + calender.get(Calendar.YEAR);
    }

    /**
     * Zero-padded, for example "05/03/", unlike the unpadded start date from threeMonthsAgoDate.
     */
    private String todayDate() {
        Calendar c = Calendar.getInstance();
        String date = DateUtil.formatCalendar(c, "dd/MM/yyyy");
        return date;
    }
}
