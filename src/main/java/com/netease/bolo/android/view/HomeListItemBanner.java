/*
 * Shows a list of AccountInfo entries as a paging banner with a page indicator and timed
 * auto-scroll. setItems installs the data, indicator listener and adapter, then schedules an
 * auto-scroll message on BannerAutoScrollHandler; stopAutoScroll cancels it. Clicks on banner
 * pages open either a special page or a video, chosen by the entry's level.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.ScreenUtils;
import com.netease.bolo.android.model.AccountInfo;
import com.netease.bolo.android.util.ActivityNavigator;

import java.util.List;

public class HomeListItemBanner extends RelativeLayout implements View.OnClickListener {

    ViewPager viewPager;

    IndicatorView indicator;

    List<AccountInfo> items;

    LayoutInflater inflater;

    Handler handler = new BannerAutoScrollHandler(this);

    /**
     * Shared by all banners and computed from ScreenUtils.screenWidth while it is still 0. A 720
     * px screen gives a height of 720 * 510 / 1080 = 340.
     */
    private static int screenWidth;

    private static int bannerHeight;

    private SwipeRefreshLayout refreshLayout;

    public HomeListItemBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.screenWidth;
            bannerHeight = screenWidth * 510 / 1080;
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does nothing until setSwipeRefreshLayout has supplied a layout.
     */
    final void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Removing message 100 first leaves at most one pending auto-scroll; with one item or none,
     * nothing is scheduled. setItems must have run, since items is dereferenced.
     */
    public void startAutoScroll() {
        handler.removeMessages(100);
        if (items.size() > 1) {
            handler.sendEmptyMessageDelayed(100, 5000);
        }
    }

    public void stopAutoScroll() {
        handler.removeMessages(100);
    }


    public void onClick(View view) {
        if (view instanceof HomeListItemBannerItem) {
            AccountInfo card = (AccountInfo) view.getTag();
            // Level 0 opens the special page with the account and avatar URL; any other level
            // opens a video by the signature.
            if (card.getLevel() == 0) {
                ActivityNavigator.startSpecial(getContext(), card.getAccount(), card.getAvatarUrl());
            } else {
                ActivityNavigator.startVideo(getContext(), card.getSignature());
            }
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout lay) {
        refreshLayout = lay;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.banner_area);
        indicator = (IndicatorView) findViewById(R.id.indicator);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = bannerHeight;
        viewPager.setLayoutParams(params);
        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
    }

    public void setItems(List<AccountInfo> items) {
        this.items = items;
        indicator.setCount(items.size());
        // The indicator listener of an earlier call is replaced, so one page change updates it once.
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(new BannerIndicatorListener(this));
        viewPager.setAdapter(new BannerPagerAdapter(this));
        // With one item or none, the indicator gets no selection.
        if (items.size() > 1) {
            indicator.setSelected(0);
        }
        startAutoScroll();
    }
}
