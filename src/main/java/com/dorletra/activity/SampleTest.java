/*
 * Hosts a ViewPager of ten identical FirstFragment pages, each inflating viewpager_row, with
 * neighbouring pages showing at the sides and shrinking and fading as they leave the centre.
 * onCreate sets the transformer, side padding and negative margin, then installs the
 * SamplePagerAdapter.
 */
package com.dorletra.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cash.champ.R;

public class SampleTest extends AppCompatActivity {

    ViewPager viewPager;

    SamplePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_test);

        viewPager = (ViewPager) findViewById(R.id.viewpager_test);
        viewPager.setPageTransformer(true, new ZoomPageTransformer());

        viewPager.setClipToPadding(false);
        // With clipToPadding off, the 70-pixel side padding leaves room where neighbouring pages
        // show, and the -80 margin pulls those pages 80 pixels closer.
        viewPager.setPadding(70, 0, 70, 0);
        viewPager.setPageMargin(-80);

        pagerAdapter = new SamplePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    public class ZoomPageTransformer implements ViewPager.PageTransformer {

        public void transformPage(View view, float position) {

            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                // At position 0.5 the scale is max(0.85, 0.5) = 0.85; the floor is reached once a
                // page is 0.15 of a width off centre.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // The shift pulls the shrunk page back toward the centre; for a 1000 by 2000
                    // page at scale 0.85, horzMargin is 75 and vertMargin 150, so the shift is 75
                    // - 75 = 0.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between 0.85 and 1)
                view.setScaleX(scaleFactor);
                // Alpha then maps scale 0.85..1 onto 0.5..1, so a page at the 0.85 floor is half
                // transparent.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    public static class FirstFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.viewpager_row, container, false);
            return view;
        }
    }

    public class SamplePagerAdapter extends FragmentPagerAdapter {

        private int pageCount = 10;

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for positions it has not created yet, so
            // each position gets one new FirstFragment.
            return new FirstFragment();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }
}
