/*
 * Builds a two-page swipe view, with Install_Offer under the "Challenge" tab and ShopingPanel
 * under the "Shopping" tab. onCreateView inflates the layout and fills the ViewPager through
 * setupViewPager. It then links the TabLayout to the pager on a posted Runnable, so the tab labels
 * come from the adapter's page titles.
 */
package com.dorletra.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cash.champ.R;
import com.dorletra.activity.ShopingPanel;
import com.dorletra.appchallenge.Install_Offer;

import java.util.ArrayList;
import java.util.List;

public class Challange_Tabs_frag extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_frag, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // The adapter is set before the tabs are linked, so setupWithViewPager finds the pages and
        // their titles already in place.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        // Posting queues the linking on the UI thread, so it runs after this method has returned
        // the view.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return v;
    }


    /**
     * Keeps two parallel lists that addFragment appends to together. Index i in fragments
     * therefore always matches index i in titles, and getItem and getPageTitle read the same
     * position.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter{

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public TabsPagerAdapter( FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment. Pages keep their add order: position 0 is Challenge and position 1 is
        // Shopping.
        TabsPagerAdapter adapter=new TabsPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new Install_Offer(),"Challenge");
        adapter.addFragment(new ShopingPanel(),"Shopping");
        viewPager.setAdapter(adapter);

    }
}
