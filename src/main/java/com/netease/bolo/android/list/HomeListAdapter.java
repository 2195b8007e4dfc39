/*
 * Builds the home feed list from three entry types: a single banner (type 0), video rows (type 1)
 * and a single channel strip (type 2). The banner and channel views are each inflated once and
 * reused. A BitSet keeps bits 0 and 2 as "push data" flags, set on first inflate and on every
 * notifyDataSetChanged, and checked before the entry's list is handed to the view. onStart and
 * onStop start and stop the banner's auto-scroll.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.view.HomeListItemBanner;
import com.netease.bolo.android.view.HomeListItemChannel;
import com.netease.bolo.android.view.HomeListItemVideo;

import java.util.BitSet;
import java.util.List;

public class HomeListAdapter extends VideoListAdapter {
    private HomeListItemBanner bannerView;
    private HomeListItemChannel channelView;
    // Bits 0 and 2 mark the banner and channel rows whose items need to be set again
    private BitSet loadedFlags = new BitSet();
    private SwipeRefreshLayout refreshLayout;

    public HomeListAdapter(Context context, BaseListController feed) {
        super(context, feed);
    }

    @Override
    public View bindVideoView(int i, View view, ViewGroup parent) {
        HomeListItemVideo v = (HomeListItemVideo)super.bindVideoView(i, view, parent);
        // Video rows here hide the creation time; INVISIBLE keeps its space in the layout, unlike
        // GONE.
        if (v.getCreateTime().getVisibility() == View.VISIBLE) {
            v.getCreateTime().setVisibility(View.INVISIBLE);
        }

        return v;
    }

    @Override
    public void onStart() {
        // Does nothing until the banner has been bound at least once.
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public View bindBannerView(int i, View view, ViewGroup parent) {
        if (bannerView == null) {
            bannerView = (HomeListItemBanner)inflater.inflate(R.layout.home_list_item_banner, null);
            loadedFlags.set(0);
            // The refresh layout is read only at this first inflate, so setRefreshLayout must be
            // called before the banner row is first shown to reach the banner.
            bannerView.setSwipeRefreshLayout(this.refreshLayout);
        }

        if (loadedFlags.get(0)) {
            TaggedValue entry = feed.getItems().get(i);
            // The entry value is cast to a raw List and passed to the banner as is.
            bannerView.setItems((List)entry.getValue());
        }

        return bannerView;
    }

    @Override
    public void onStop() {
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    public View bindChannelView(int i, View view, ViewGroup parent) {
        if (channelView == null) {
            channelView = (HomeListItemChannel)inflater.inflate(R.layout.home_list_item_channel, null);
            loadedFlags.set(2);
        }

        if (loadedFlags.get(2)) {
            // As with the banner, the entry value is passed on as a raw List.
            TaggedValue entry = feed.getItems().get(i);
            channelView.setItems((List)entry.getValue());
        }

        return channelView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View result = null;

        int type = getItemViewType(i);
        // Types other than 0, 1 and 2 fall through, and the method returns null for them.
        switch (type){
            case 0:
                result = bindBannerView(i, view, viewGroup);
                break;

            case 1:
                result = bindVideoView(i, view, viewGroup);
                break;

            case 2:
                result = bindChannelView(i, view, viewGroup);
                break;
        }

        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        // Both flags are raised before the base notify, so the rebinds it triggers push the new
        // lists into the reused banner and channel views.
        loadedFlags.set(0);
        loadedFlags.set(2);
        super.notifyDataSetChanged();
    }
}
