/*
 * Ties the banner's refresh switch to the ViewPager's scroll state: refresh is on only while the
 * pager is idle and off during dragging or settling; scroll offsets and page selection are
 * ignored.
 */
package com.netease.bolo.android.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class BannerPageChangeListener implements OnPageChangeListener {

    final HomeListItemBanner banner;

    BannerPageChangeListener(final HomeListItemBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        banner.setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(final int position) {
        // do nothing
    }
}
