/*
 * Pages over a fixed list of fragments supplied by the caller. Page count and the fragment for
 * each index are served straight from that list. The page-change callbacks it implements do
 * nothing, so page selection triggers no extra work.
 */
package com.tormevex.duoting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
    private List<Fragment> pages;

    public MainPagerAdapter(FragmentManager fragmentManager, List<Fragment> pages)
    {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int index) {
        // An index past the end returns null instead of throwing. A negative index still reaches
        // get and throws IndexOutOfBoundsException.
        if (index >= pages.size()) {
            return null;
        }

        return pages.get(index);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
    }
}
