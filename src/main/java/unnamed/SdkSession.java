/*
 * Keeps process-wide SDK settings and opens the product wall. The API key, secret, affiliate id
 * and user id are public static fields, read through static getters when request URLs and
 * affiliate links are built. The singleton from getInstance holds the wall options and builds the
 * ProductParams handed to the wall fragment. The wall is added only when no fragment tagged
 * "product_wall_fragment" exists, so a later call with new parameters leaves an existing wall and
 * its original arguments in place.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.optimisepublishersdk.fragment.ProductWallFragment;
import com.optimisepublishersdk.model.ProductParams;

public class SdkSession {
    private int pageSize;
    private String merchantCode;
    private String keyword;

    public static String apiKey;
    public static String secret;
    public static int affiliateId;
    public static String userId;
    private boolean discountedOnly = true;//Set this true to get discounted products only

    private ProductWallFragment wallFragment;

    private static SdkSession instance;

    private SdkSession() {
    }

    /**
     * Created on first call. The static getters do not need the instance.
     */
    public static SdkSession getInstance() {
        if (instance == null) {
            instance = new SdkSession();
        }

        return instance;
    }

    /**
     * This method will display the coupon/product wall to user
     */
    public void showProductWall(int agencyId, String merchantId, int categoryId, int container, String searchTerm,
                                Context context) {
        // The keyword, merchant code and page size come from this instance's fields, and the
        // status is fixed at 1. The context must be a FragmentActivity, or the cast throws.
        ProductParams productParams = new ProductParams();
        productParams.setAgencyId(agencyId);
        productParams.setMerchantId(merchantId);
        productParams.setCategoryId(categoryId);
        productParams.setStatus(1);
        productParams.setKeyword(keyword);
        productParams.setMerchantCode(merchantCode);

        // Discounted-only is on exactly when the search term is empty.
        if (UrlUtil.isEmpty(searchTerm))
            discountedOnly = true;
        else
            discountedOnly = false;

        productParams.setDiscountedOnly(discountedOnly);
        productParams.setSearchTerm(searchTerm);
        productParams.setPageSize(pageSize);

        wallFragment = (ProductWallFragment)
                ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("product_wall_fragment");
        // The fragment goes into the given container with a replace, and the commit is not
        // executed immediately.
        if (wallFragment == null) {
            wallFragment = new ProductWallFragment();
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable("product_param", productParams);
            wallFragment.setArguments(bundle);
            transaction.replace(container, wallFragment, "product_wall_fragment");
            transaction.commit();
        }
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getSecret() {
        return secret;
    }

    public static int getAffiliateId() {
        return affiliateId;
    }

    public static String getUserId() {
        return userId;
    }

}
