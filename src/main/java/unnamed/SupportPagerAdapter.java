/*
 * Builds the support screen's tabbed pages, taking the tab count and titles from a string-array
 * resource and the tab positions from SupportActivity. The support tab's fragment is registered
 * with the activity when it is created and cleared when the pager destroys it. As a result, the
 * activity holds it only while it exists.
 */
package unnamed;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.privinex.sdk.ui.SupportActivity;
import com.privinex.sdk.ui.profile.FaqFragment;
import com.privinex.sdk.ui.profile.OfferHistoryFragment;
import com.privinex.sdk.ui.profile.SupportFragment;

public class SupportPagerAdapter extends FragmentStatePagerAdapter {
    private TypedArray tabTitles;
    private final SupportActivity activity;

    public SupportPagerAdapter(SupportActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        tabTitles = activity.getResources().obtainTypedArray(R.array.support_tabs);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // FragmentStatePagerAdapter destroys pages that move out of range, so the activity's
        // reference is dropped along with the fragment.
        if (position == SupportActivity.getSupportTabIndex(activity)) {
            SupportActivity.setSupportFragment(activity, null);
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if (position == SupportActivity.getFaqTabIndex(activity)) {
            fragment = FaqFragment.newInstance();
        } else if (position == SupportActivity.getHistoryTabIndex(activity)) {
            fragment = OfferHistoryFragment.newInstance();
        } else if (position == SupportActivity.getSupportTabIndex(activity)) {
            fragment = SupportFragment.newInstance();
            SupportActivity.setSupportFragment(activity, (SupportFragment) fragment);
        }

        // A position that matches none of the three tab indices yields null.
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.getString(position);
    }
}
