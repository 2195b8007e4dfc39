/*
 * Drives the banner's timed page rotation: each message 100 moves the banner's ViewPager one page
 * forward, wrapping to the first page, then queues message 100 again on banner.handler five
 * seconds later.
 */
package com.netease.bolo.android.view;

import android.os.Handler;
import android.os.Message;

class BannerAutoScrollHandler extends Handler {

    final HomeListItemBanner banner;

    BannerAutoScrollHandler(final HomeListItemBanner banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // auto scroll to the next banner page
            case 100:
                int next = banner.viewPager.getCurrentItem() + 1;
                // Going past the last page wraps to 0; e.g. with 3 items on page 2, next is 3 and
                // becomes 0.
                next = next >= banner.items.size() ? 0 : next;
                if (next == 0) {
                    // The jump back to page 0 is made without animation so the pager doesn't
                    // visibly scroll back across every page.
                    banner.viewPager.setCurrentItem(next, false);
                } else {
                    banner.viewPager.setCurrentItem(next, true);
                }
                // Removing pending 100s first keeps one timer queued, so rotation never speeds up.
                banner.handler.removeMessages(100);
                banner.handler.sendEmptyMessageDelayed(100, 5000L);
                break;
            default:
                break;
        }
    }
}
