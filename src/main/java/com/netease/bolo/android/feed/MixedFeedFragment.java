/*
 * Builds a home feed from three groups fetched in parallel by startLoading. Group 1 is banners,
 * group 2 is hot channels and group 3 is the first page of 20 hot videos. Each group's callback
 * stores its list through applyGroupData, clears its bit in loadingFlags and signals the handler
 * with the same number. loadItems lays out one banner row, one row per video, and one channel row
 * placed among the first videos. loadMore fetches further pages through FeedPageCallback. Those
 * pages are appended unless a refresh started after the page was requested.
 */
package com.netease.bolo.android.feed;

import android.content.Context;
import android.os.SystemClock;

import java.util.List;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.list.HomeListAdapter;
import com.netease.bolo.android.list.VideoListAdapter;
import com.netease.bolo.android.model.AccountInfo;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.util.DataParser;

public class MixedFeedFragment extends BaseListController {

    /**
     * Each id is both a group's loadingFlags bit and its handler message number.
     */
    public static final int[] TYPES = new int[]{1, 2, 3};
    private List<AccountInfo> firstGroup;
    private List<ItemGroup> secondGroup;
    private List<DownloadTask> thirdGroup;
    /**
     * The last page whose videos were applied. It is reset to 1 by a refresh and advanced by
     * FeedPageCallback only for a non-empty page.
     */
    int currentPage;
    /**
     * True while a load-more request is in flight. FeedPageCallback clears it on both success and
     * failure.
     */
    boolean loading;

    public MixedFeedFragment(Context activity) {
        super(activity);
    }

    /**
     * The whole banner list becomes one type 0 row.
     */
    private void addFirstGroup(List<AccountInfo> banners) {
        if (null != banners && !banners.isEmpty()) {
            TaggedValue value = new TaggedValue(0, banners);
            this.items.add(value);
        }
    }

    private void addSecondGroup(List<ItemGroup> channels) {
        if (null != channels && !channels.isEmpty()) {
            TaggedValue value = new TaggedValue(2, channels);
            if (this.items.isEmpty()) {
                this.items.add(value);
            } else {
                // Inserted at the index from secondGroupIndex so the channel group follows the banner
                // and the first videos.
                this.items.add(secondGroupIndex(), value);
            }
        }
    }

    /**
     * setLoadMoreState is called with page size 20 on both branches, so a null or empty page still
     * updates the list's load-more state. thirdGroup gains only the tasks it does not already
     * contain, while a row is added for each video in the page.
     */
    private void addThirdGroupItems(List<DownloadTask> videos) {
        if (null == videos || videos.isEmpty()) {
            DataParser.setLoadMoreState(this.listView, videos, 20);
            return;
        }
        DataParser.setLoadMoreState(this.listView, videos, 20);
        int i = 0;
        while (i < videos.size()) {
            DownloadTask task = videos.get(i);
            if (!this.thirdGroup.contains(task)) {
                this.thirdGroup.add(task);
            }
            i++;
        }
        addItems(videos, true);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Each video becomes its own type 1 row.
     */
    private void addItem(DownloadTask item) {
        TaggedValue value = new TaggedValue(1, item);
        this.items.add(value);
    }

    // Let the response callbacks reach the private setters.
    static void applyGroupData(MixedFeedFragment fragment, int type, List list) {
        fragment.setGroupData(type, list);
    }

    static void appendThirdGroupItems(MixedFeedFragment fragment, List list) {
        fragment.addThirdGroupItems(list);
    }

    /**
     * includeType is not read. A null or empty list adds nothing.
     */
    private void addItems(List<DownloadTask> datas, boolean includeType) {
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                addItem(datas.get(i));
            }
        }
    }

    /**
     * Only group 3 also updates load-more state. Unknown types are ignored.
     */
    private void setGroupData(int type, List<?> data) {
        switch (type) {
            case 1:
                this.firstGroup = (List) data;
                return;
            case 2:
                this.secondGroup = (List) data;
                return;
            case 3:
                this.thirdGroup = (List) data;
                DataParser.setLoadMoreState(this.listView, data, 20);
                return;
            default:
                return;
        }
    }

    private void loadFirstGroup() {
        // Each loader is guarded by its own bit, so calling startLoading again while a request is
        // pending does not send it twice.
        if (!this.loadingFlags.get(1)) {
            this.loadingFlags.set(1);
            BoloApi.fetchHeadPics(new FirstGroupCallback(this));
        }
    }

    private void loadSecondGroup() {
        if (!this.loadingFlags.get(2)) {
            this.loadingFlags.set(2);
            BoloApi.fetchHotChannels(new SecondGroupCallback(this));
        }
    }

    private void loadThirdGroup() {
        if (!this.loadingFlags.get(3)) {
            // A refresh restarts paging at page 1. Stamping lastRefreshTime here makes
            // FeedPageCallback drop any page requested before this point.
            this.currentPage = 1;
            this.lastRefreshTime = SystemClock.elapsedRealtime();
            this.loadingFlags.set(3);
            BoloApi.fetchHotVideos(this.currentPage, 20, new ThirdGroupCallback(this));
        }
    }

    // Position at which the second group is inserted into the item list.
    private int secondGroupIndex() {
        // Counts the banner row plus two video rows, minus whatever is missing. Banners with 20
        // videos give 3, no banners with 20 videos give 2, banners with one video give 2, banners
        // with no videos give 1, and no banners with no videos give 0.
        int index = 3;
        if (null == this.firstGroup || this.firstGroup.isEmpty()) {
            index = 2;
        }
        if (null == this.thirdGroup || this.thirdGroup.isEmpty()) {
            return index - 2;
        }
        if (this.thirdGroup.size() == 1) {
            return index - 1;
        }
        return index;
    }

    @Override
    public void loadItems() {
        // Order matters: secondGroupIndex expects the banner and video items to be in items already
        // when the channel group is inserted.
        addFirstGroup(this.firstGroup);
        addItems(this.thirdGroup, false);
        addSecondGroup(this.secondGroup);
    }

    @Override
    protected int[] getRequestIds() {
        return TYPES;
    }

    @Override
    protected void startLoading() {
        loadFirstGroup();
        loadSecondGroup();
        loadThirdGroup();
    }

    @Override
    protected void loadMore() {
        // A page is requested only when no group fetch is pending and no other page is in flight.
        // From currentPage 1, the request is for page 2. Otherwise the loading indicator is
        // stopped at once.
        if (this.loadingFlags.isEmpty() && !this.loading) {
            this.loading = true;
            long startTime = SystemClock.elapsedRealtime();
            int page = this.currentPage + 1;
            BoloApi.fetchHotVideos(page, 20, new FeedPageCallback(this, startTime, page));
            return;
        }
        this.listView.stopLoading();
    }

    @Override
    protected VideoListAdapter createAdapter() {
        // The adapter is given the list view as its refresh layout.
        HomeListAdapter adapter = new HomeListAdapter(this.activity, this);
        adapter.setRefreshLayout(this.listView);
        return adapter;
    }
}
