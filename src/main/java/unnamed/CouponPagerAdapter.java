/*
 * Feeds a ViewPager carousel with one CarouselFragment per coupon, or per product when no coupon
 * list is set, and animates the visible pages while scrolling. Page 0 is built at scale 1.0 and
 * every other page at 0.8. During a scroll, the current, previous, next and second-next pages'
 * layouts are found through the fragment manager by the tag FragmentPagerAdapter gives them. They
 * are then faded, scaled and shifted by the square of the scroll offset. onPageSelected records
 * whether the newly selected index is at or after the previous one.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.optimisepublishersdk.carousel.CarouselFragment;
import com.optimisepublishersdk.carousel.CarouselLinearLayout;
import com.optimisepublishersdk.fragment.ProductWallFragment;
import com.optimisepublishersdk.model.CouponFeeds;
import com.optimisepublishersdk.model.GetProductsModel;

import java.util.List;

public class CouponPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private       boolean            movingForward   = false;
    /**
     * Alpha that side pages rest at. It is static, so every instance shares it.
     */
    private static float             sideScale       = 0.6f;
    private static float             centerScale     = 1f;
    /**
     * The setters reset this to the list size. With 10 coupons, selecting page 3 first gives 10 >
     * 3, so movingForward becomes false.
     */
    private        int                currentPosition = 5;
    private        CarouselLinearLayout   currentLayout   = null;
    private        CarouselLinearLayout   nextLayout      = null;
    private        CarouselLinearLayout   previousLayout  = null;
    private        CarouselLinearLayout   farLayout       = null;
    private FragmentManager fragmentManager;
    private float pageScale;
    private boolean sideItem;
    private List<CouponFeeds> coupons;
    private List<GetProductsModel> products;
    private        int                pageIndex       = 0;
    private Activity activity;
    private int viewMode;

    private ProductWallFragment productWallFragment;

    public CouponPagerAdapter(Activity activity, FragmentManager fm, ProductWallFragment productWallFragment,
                              int viewMode) {
        super(fm);
        fragmentManager = fm;
        this.activity = activity;
        this.productWallFragment = productWallFragment;
        this.viewMode = viewMode;
    }

    /**
     * Shift applied to pages other than the current one: -60 for the next and second-next pages,
     * +60 for the previous page.
     */
    public static float getOffset() {
        return 60f;
    }

    public static float getSideScale() {
        return sideScale;
    }

    /**
     * Only one list is used: getItem and getCount use coupons whenever it is non-null.
     */
    public void setProducts(List<GetProductsModel> inputSlots){
        products = inputSlots;
        currentPosition = products.size();
    }

    public void setCoupons(List<CouponFeeds> inputSlots){
        coupons = inputSlots;
        currentPosition = coupons.size();
    }

    /**
     * This position's fragment is not yet in the fragment manager when this runs, so currentLayout
     * is null until onPageScrolled looks the layouts up again.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment needFragment;

        if (position == 0) {
            pageScale = 1.0f;
            sideItem = false;
        } else {
            pageScale = 0.8f;
            sideItem = true;
        }

        if(coupons == null) {
            needFragment = CarouselFragment.newProductInstance(activity, position, pageScale, products.get(position),
                    sideItem, viewMode);
        } else {
            needFragment = CarouselFragment.newCouponInstance(activity, position, pageScale, coupons.get(position),
                    sideItem, viewMode);
        }

        currentLayout = getPageLayout(position);
        nextLayout = getPageLayout(position + 1);
        previousLayout = getPageLayout(position - 1);
        return needFragment ;
    }

    /**
     * Throws if neither list has been set.
     */
    @Override
    public int getCount() {
        return coupons == null ? products.size(): coupons.size();
    }

    /**
     * The bias is the offset squared. At offset 0.5 the bias is 0.25: the current page goes to
     * alpha 0.875 and scale 0.95 and moves to +15. The next page goes to alpha 0.725 and scale
     * 0.85 and moves from -60 to -45.
     */
    @Override
    public void onPageScrolled(int currentIndex, float posOffset, int positionOffsetPixels) {
        if (posOffset >= 0f && posOffset <= 1f) {
            float bias = posOffset * posOffset;

            currentLayout = getPageLayout(currentIndex);
            nextLayout = getPageLayout(currentIndex + 1);
            previousLayout = getPageLayout(currentIndex - 1);
            farLayout = getPageLayout(currentIndex + 2);

            ViewAnimator.setAlpha(currentLayout, (centerScale - 0.5f * bias));
            ViewAnimator.setAlpha(nextLayout, (sideScale + 0.5f * bias));
            ViewAnimator.setAlpha(previousLayout, (sideScale + 0.5f * bias));

            if (farLayout != null) {
                ViewAnimator.setAlpha(farLayout, sideScale);
                ViewAnimator.setTranslationX(farLayout, -getOffset());
            }

            if(currentLayout != null) {
                currentLayout.setScaleBoth(1f - 0.19999999f * bias);
                ViewAnimator.setTranslationX(currentLayout, 0);
            }


            if(nextLayout != null){
                nextLayout.setScaleBoth(0.8f + 0.19999999f * bias);
                ViewAnimator.setTranslationX(nextLayout, -getOffset());
            }

            if(previousLayout != null)
                ViewAnimator.setTranslationX(previousLayout, getOffset());


            if(movingForward) {
                if(nextLayout != null) ViewAnimator.setTranslationX(nextLayout, -getOffset() + getOffset() * bias);
                if(currentLayout != null) ViewAnimator.setTranslationX(currentLayout, 0 + getOffset() * bias);
            } else {
                if(nextLayout != null) ViewAnimator.setTranslationX(nextLayout, -getOffset() + getOffset() * bias);
                if(currentLayout != null) ViewAnimator.setTranslationX(currentLayout, 0 + getOffset() * bias);
            }
        }

        // An offset of exactly 1 runs both blocks, so the current page's alpha is finally forced
        // back to 1.
        if (posOffset >= 1) { //for switch between views
            ViewAnimator.setAlpha(currentLayout, centerScale);
        }
    }

    //--------------------------------
    //OnPageChangeListener
    //Handles whether movingForward or not
    //--------------------------------
    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * An equal index counts as moving forward.
     */
    @Override
    public void onPageSelected(int position) {
        if(currentPosition <= position) {
            movingForward = true;
        } else if(currentPosition > position) {
            movingForward = false;
        }
        currentPosition = position;
    }

    /**
     * A missing fragment, a fragment without a view, or an out-of-range position raises an
     * exception that is swallowed, so the method returns null.
     */
    private CarouselLinearLayout getPageLayout(int position) {
        CarouselLinearLayout carouselLinearLayout = null;
        try {
            carouselLinearLayout =
                    (CarouselLinearLayout) fragmentManager.findFragmentByTag(getPageTag(position))
                            .getView().findViewById(R.id.root);
            if (carouselLinearLayout == null)
                carouselLinearLayout = null;
        } catch (Exception e) {
        }

        return carouselLinearLayout;
    }

    /**
     * Matches FragmentPagerAdapter's tag format, whose item id defaults to the position.
     * Overriding getItemId would make these lookups miss.
     */
    private String getPageTag(int position) {
        return "android:switcher:" + productWallFragment.viewPager.getId() + ":" + position;
    }
}
