package com.netease.bolo.android.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.view.ChannelIntroItemHead;
import com.netease.bolo.android.view.HomeListItemVideo;

import java.util.BitSet;

/**
 * Type 0 is a single header bound to a VideoInfo, and type 1 is a video row.
 */
public class ChannelIntroAdapter extends VideoListAdapter {
    private ChannelIntroItemHead headerView;
    private BitSet loaded = new BitSet();

    public ChannelIntroAdapter(Context context, BaseListController feed) {
        super(context, feed);
    }

    /**
     * Once a header exists, video rows hide their avatar area. INVISIBLE keeps the row layout the
     * same.
     */
    @Override
    public View bindVideoView(int i, View view, ViewGroup parent){
        HomeListItemVideo v = (HomeListItemVideo)super.bindVideoView(i, view, parent);
        if (headerView != null && v.getAvatarLayout().getVisibility() == View.VISIBLE) {
            v.getAvatarLayout().setVisibility(View.INVISIBLE);
        }

        return v;
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    /**
     * The entry at i must wrap a VideoInfo. One header instance is reused for every type 0
     * position.
     */
    public View bindHeaderView(int i, View view, ViewGroup parent) {
        if (headerView == null) {
            headerView = (ChannelIntroItemHead)inflater.inflate(R.layout.channel_intro_item_header, null);
            loaded.set(0);
        }

        if (loaded.get(0)) {
            TaggedValue entry = feed.getItems().get(i);
            headerView.bind((VideoInfo)entry.getValue());
        }

        return headerView;
    }

    @Override
    public void onStop() {
        // Do nothing
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View result = null;

        int type = getItemViewType(i);
        switch (type){
            case 0:
                result = bindHeaderView(i, view, viewGroup);
                break;

            case 1:
                result = bindVideoView(i, view, viewGroup);
                break;
        }

        return result;
    }

    /**
     * Setting the flag before the base call makes the next header bind push the new VideoInfo.
     */
    @Override
    public void notifyDataSetChanged() {
        loaded.set(0);
        super.notifyDataSetChanged();
    }
}
