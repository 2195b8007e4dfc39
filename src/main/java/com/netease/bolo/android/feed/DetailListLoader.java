/*
 * Builds one header row holding detail (tag 0) followed by video rows (tag 1) for the targetId
 * given at construction. startLoading sends two requests: the profile under bit 2 and page 1 under
 * bit 1. Once both callbacks have cleared their bits, ListHandler rebuilds items through
 * loadItems. loadItems also tells the ToggleListener whether detail has a non-empty id. loadMore
 * then fetches further pages of 20 through DetailPageCallback.
 */
package com.netease.bolo.android.feed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.list.ChannelIntroAdapter;
import com.netease.bolo.android.list.VideoListAdapter;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ToggleListener;

import java.util.ArrayList;
import java.util.List;

public class DetailListLoader extends BaseListController {

    /**
     * Must stay sorted ascending, because ListHandler binary-searches it for message ids.
     */
    public static final int[] requestIds = new int[]{
            1
            ,2
    };
    VideoInfo detail;
    /**
     * True while a next-page request is pending. DetailPageCallback clears it on success and on
     * failure.
     */
    boolean loading;
    /**
     * Reset to 1 by each first-page load. Advanced by DetailPageCallback only when a later page
     * returns entries.
     */
    int page;
    private String targetId;
    private List videos;
    private ToggleListener callback;

    public DetailListLoader(Context context, String targetId, ToggleListener callback) {
        super(context);
        this.targetId = targetId;
        this.callback = callback;
    }

    private void addHeader(Object item) {
        TaggedValue tagged = new TaggedValue(0, item);
        items.add(tagged);
    }

    void setItems(List list) {
        videos = list;
        DataParser.setLoadMoreState(listView, list, 20);
    }

    /**
     * videos must already be set by a first-page load. Items already in videos are skipped there.
     */
    void addItems(List list) {
        if (list == null || list.isEmpty()) {
            DataParser.setLoadMoreState(listView, list, 20);
            return;
        }
        DataParser.setLoadMoreState(listView, list, 20);
        // Only the items new to videos are shown, so an overlapping page repeats no rows.
        List added = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (!videos.contains(item)) {
                videos.add(item);
                added.add(item);
            }
        }
        // The new rows are appended to items directly and the adapter is notified, without
        // reloadContent, so the existing rows stay as they are.
        addEachItem(added, true);
        adapter.notifyDataSetChanged();
    }

    private void addEachItem(List list, boolean makeTag) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addItem(list.get(i));
        }
    }

    private void loadDetailInfo() {
        if (!loadingFlags.get(2)) {
            // Bit 2 stays set until DetailInfoCallback clears it.
            loadingFlags.set(2);
            BoloApi.fetchPublicUserInfo(targetId, new DetailInfoCallback(this));
        }
    }

    private void loadPage() {
        if (!loadingFlags.get(1)) {
            page = 1;
            // Stamping the time here makes DetailPageCallback drop any next page that was
            // requested before this load.
            lastRefreshTime = SystemClock.elapsedRealtime();
            loadingFlags.set(1);
            BoloApi.fetchChannelVideos(targetId, page, 20, new DetailListCallback(this));
        }
    }

    @Override
    public void loadItems() {
        // The header row is added even when detail is still null, so after a rebuild items always
        // holds at least one row.
        addHeader(detail);
        addEachItem(videos, false);
        // hasState is false when detail is null or its id is empty.
        boolean hasState = detail != null && !TextUtils.isEmpty(detail.getId());
        callback.onToggled(hasState);
    }

    public void addItem(Object item) {
        TaggedValue tagged = new TaggedValue(1, item);
        items.add(tagged);
    }

    public VideoInfo getDetail() {
        return detail;
    }

    @Override
    protected int[] getRequestIds() {
        return requestIds;
    }

    @Override
    protected void startLoading() {
        loadDetailInfo();
        loadPage();
    }

    @Override
    protected void loadMore() {
        // Runs only when both first-load bits are clear and no next page is pending; otherwise the
        // list's load indicator is stopped.
        if (loadingFlags.isEmpty() && !loading) {
            loading = true;
            long requestTime = SystemClock.elapsedRealtime();
            // Example: with page 3 loaded, page 4 is requested. page itself changes only in
            // DetailPageCallback.
            int nextPage = page + 1;
            BoloApi.fetchChannelVideos(targetId, nextPage, 20, new DetailPageCallback(this, requestTime, nextPage));
        } else {
            listView.stopLoading();
        }
    }

    @Override
    protected VideoListAdapter createAdapter() {
        return new ChannelIntroAdapter(activity, this);
    }
}
