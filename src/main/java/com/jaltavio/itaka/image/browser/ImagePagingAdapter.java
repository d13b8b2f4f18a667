/*
 * Serves a fixed list of ready-made fragments to a ViewPager: getItem hands back the fragment at
 * the page position and getCount is the list size, so pages appear in list order.
 */
package com.jaltavio.itaka.image.browser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pager adapter holding one page per photo, in the order given. */
public class ImagePagingAdapter extends FragmentPagerAdapter {

    private List<Fragment> m_Pages;

    public ImagePagingAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        m_Pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return m_Pages.get(position);
    }

    @Override
    public int getCount() {
        return m_Pages.size();
    }
}
