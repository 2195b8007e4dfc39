/*
 * Base adapter for lists whose entries are TaggedValue objects held by a BaseListController. Each
 * entry's type becomes its list view type, and subclasses override getView to dispatch on it.
 * bindVideoView fills a HomeListItemVideo row from a DownloadTask entry. Count, items and types
 * read the controller's list on each call rather than keeping a copy. onStart and onStop are hooks
 * that do nothing by default.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ImageDisplayUtil;
import com.netease.bolo.android.view.HomeListItemVideo;

public abstract class VideoListAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final BaseListController feed;

    public VideoListAdapter(Context context, BaseListController feed) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.feed = feed;
    }

    /**
     * The entry at i must wrap a DownloadTask. A recycled view is cast without a check, which relies
     * on the list handing back only views of the same type.
     */
    public View bindVideoView(int i, View view, ViewGroup parent) {
        final HomeListItemVideo videoView;
        if (view == null) {
            videoView = (HomeListItemVideo)inflater.inflate(R.layout.home_list_item_channel_video, null);
        } else {
            videoView = (HomeListItemVideo)view;
        }

        TaggedValue entry = feed.getItems().get(i);
        DownloadTask video = (DownloadTask)entry.getValue();
        ImageDisplayUtil.showImage(videoView.getImg(), video.getCoverUrl());
        ImageDisplayUtil.showImage(video.getChecksum(), videoView.getAvatar(), 100);
        videoView.getAuthorName().setText(video.getUrl());
        videoView.getTimeLength().setText(DataParser.formatDuration(video.getTotalBytes()));
        videoView.getCreateTime().setText(DataParser.formatTimeAgo(context, video.getDownloadedBytes()));
        videoView.getTitle().setText(video.getThumbnailUrl());
        videoView.getWatchCount().setText(DataParser.formatPlayCount(video.getStatus()));
        videoView.getTagView().setTags(video.getFileName());
        // The id and title tags let code holding the row view identify the video it shows.
        videoView.setTag(R.id.tag_item_id, video.getId());
        videoView.setTag(R.id.tag_item_title, video.getTitle());
        return videoView;
    }

    public void onStart() {
        // Do nothing
    }

    public void onStop() {
        // Do nothing
    }

    @Override
    public int getCount() {
        // The controller's list must not be null, because it is not checked here.
        return feed.getItems().size();
    }

    @Override
    public Object getItem(int i) {
        return feed.getItems().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        TaggedValue entry = feed.getItems().get(position);
        // The entry's own type is used as is, so it must lie between 0 and 3 to stay below
        // getViewTypeCount, as Android's adapter contract requires.
        return entry.getType();
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover those used by the subclasses shown: 0, 1, 2 and 3.
        return 4;
    }

}
