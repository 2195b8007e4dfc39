/*
 * Pager listener that passes each newly selected page to the banner's indicator; scroll progress
 * and scroll-state changes are ignored.
 */
package com.netease.bolo.android.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Keeps the banner's indicator dots in step with the pager: the dot of the selected page is
 * highlighted.
 */
class BannerIndicatorListener implements OnPageChangeListener {

    final HomeListItemBanner banner;

    BannerIndicatorListener(final HomeListItemBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(final int position) {
        // The page index is used unchanged as the dot index, so pages and dots correspond one to
        // one.
        banner.indicator.setSelected(position);
    }
}
