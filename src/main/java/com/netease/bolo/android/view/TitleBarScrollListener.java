/*
 * Fades the title bar in as the list's first row scrolls away. While row 0 is visible, opacity
 * grows once that row's visible height drops to two title bar heights or less. When a later row is
 * first, the bar is fully opaque.
 */
package com.netease.bolo.android.view;

import android.view.View;
import android.widget.AbsListView;

class TitleBarScrollListener implements AbsListView.OnScrollListener {

    final ColorGradientTitleBarView titleBar;

    TitleBarScrollListener(final ColorGradientTitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        if (firstVisibleItem == 0) {
            View firstVisibleChild = view.getChildAt(view.getFirstVisiblePosition());
            if (firstVisibleChild != null) {
                // scrollY is how far row 0 has moved above the list's top edge.
                int scrollY = -firstVisibleChild.getTop();
                float titlebarHeight = titleBar.getHeight();
                // e.g. a 600px row and a 100px bar: 400 scrolled gives 100, ratio 1, alpha 0; 450
                // gives 50, alpha 0.5; past 500 the ratio goes negative and clamps, so alpha is 1.
                float maxScroll = firstVisibleChild.getHeight() - scrollY - titlebarHeight;
                if (maxScroll <= titlebarHeight) {
                    float ratio = maxScroll / titlebarHeight;
                    float percent = 1F - (ratio < 0F ? 0F : ratio);
                    titleBar.setAlphaPercent(percent);
                } else {
                    titleBar.setAlphaPercent(0F);
                }
            }
        } else if (firstVisibleItem == 0) {
            titleBar.setAlphaPercent(0F);
        } else if (firstVisibleItem > 0) {
            // Row 0 is off screen here, so the bar is fully opaque.
            titleBar.setAlphaPercent(1F);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }
}
