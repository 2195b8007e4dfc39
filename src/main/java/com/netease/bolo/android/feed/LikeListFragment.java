/*
 * Lists recommended channels that the user can select, and reports to a ToggleListener whether any
 * are shown. startLoading fetches the channels once through LikeCallback, which stores them in
 * channels. If a channel is already selected, it runs the finish task instead of fetching.
 * loadItems builds the rows: a header row at position 0, then one row per channel. Before adding
 * the rows, it applies the titles queued by addLikeId and addUnlikeId. joinItemIds turns the
 * channel titles into one comma-separated string.
 */
package com.netease.bolo.android.feed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.list.ChannelListAdapter;
import com.netease.bolo.android.list.VideoListAdapter;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ToggleListener;

/**
 * Selectable channel list. likeIds and unlikeIds hold titles whose selection is forced the next
 * time channels is applied.
 */
public class LikeListFragment extends BaseListController {

    /**
     * The only request id, 1, is also the loadingFlags bit used by startLoading and LikeCallback.
     */
    public static final int[] TYPES = new int[]{1};
    private ToggleListener callback;
    private List channels;
    /**
     * Run by startLoading instead of a fetch whenever a channel is already selected.
     */
    private Runnable finishTask;
    /**
     * Queued titles, compared against ItemGroup.getTitle(). Each is removed once it matches a
     * channel, so titles with no match stay queued for a later apply. Both sets are created on
     * first use.
     */
    private HashSet<String> likeIds;
    private HashSet<String> unlikeIds;

    public LikeListFragment(Context context, ToggleListener callback, Runnable finishJob) {
        super(context);
        this.callback = callback;
        this.finishTask = finishJob;
    }

    // Lets the response callback reach the private setter.
    static void applyItems(LikeListFragment fragment, List list) {
        fragment.setItems(list);
    }

    private void setItems(List items) {
        this.channels = items;
    }

    /**
     * includeType is not read. A null or empty list adds nothing.
     */
    private void addItems(List datas, boolean includeType) {
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                addItem(datas.get(i));
            }
        }
    }

    protected List parseItems(JSONArray rsp) {
        return DataParser.parseUserList(rsp, true);
    }

    /**
     * The like pass runs before the unlike pass, so a title queued in both ends deselected.
     * Example: likeIds {"A","B"} against channels titled A and C selects A and leaves {"B"}.
     * Because a title is removed at its first match, a second channel with the same title is left
     * unchanged.
     */
    private void applyPendingFlags() {
        List items = this.channels;
        if (null != items && !items.isEmpty()) {
            int i;
            if (null != this.likeIds && !this.likeIds.isEmpty()) {
                for (i = 0; i < items.size(); i++) {
                    ItemGroup info = (ItemGroup) items.get(i);
                    if (this.likeIds.contains(info.getTitle())) {
                        this.likeIds.remove(info.getTitle());
                        info.setSelected(true);
                    }
                }
            }
            if (null != this.unlikeIds && !this.unlikeIds.isEmpty()) {
                for (i = 0; i < items.size(); i++) {
                    ItemGroup info = (ItemGroup) items.get(i);
                    if (this.unlikeIds.contains(info.getTitle())) {
                        this.unlikeIds.remove(info.getTitle());
                        info.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public void loadItems() {
        // The header row (type 0, no payload) goes in first at position 0, ahead of all channel
        // rows.
        TaggedValue value = new TaggedValue(0, null);
        this.items.add(0, value);
        applyPendingFlags();
        addItems(this.channels, false);
        // With only the header present, size is 1 and false is reported. One channel row makes it
        // true.
        this.callback.onToggled(this.items.size() > 1);
    }

    public void addItem(Object item) {
        TaggedValue value = new TaggedValue(3, item);
        this.items.add(value);
    }

    /**
     * Null or empty ids are ignored. A queued id is applied only the next time loadItems runs.
     */
    public void addUnlikeId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (null == this.unlikeIds) {
                this.unlikeIds = new HashSet();
            }
            this.unlikeIds.add(id);
            this.handler.sendEmptyMessage(1);
        }
    }

    public void addLikeId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (null == this.likeIds) {
                this.likeIds = new HashSet();
            }
            this.likeIds.add(id);
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * A linear scan of channels. It returns false for null or empty and true at the first selected
     * ItemGroup.
     */
    public boolean hasSelectedItem() {
        if (null == this.channels || this.channels.isEmpty()) {
            return false;
        }
        Iterator iterator = this.channels.iterator();
        while (iterator.hasNext()) {
            if (((ItemGroup) iterator.next()).isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int[] getRequestIds() {
        return TYPES;
    }

    @Override
    protected void startLoading() {
        // The loading bit stops a second fetch while one is pending. lastRefreshTime is stamped
        // before the request is sent.
        if (hasSelectedItem()) {
            this.finishTask.run();
            this.handler.sendEmptyMessage(1);
        } else if (!this.loadingFlags.get(1)) {
            this.lastRefreshTime = SystemClock.elapsedRealtime();
            this.loadingFlags.set(1);
            BoloApi.fetchRecommendedChannels(new LikeCallback(this));
        }
    }

    /**
     * The channel list has no further pages.
     */
    @Override
    protected void loadMore() {
    }

    /**
     * Returns null when there are no channels. Otherwise it joins every channel title, selected or
     * not, with commas and no trailing comma: A, B, C gives "A,B,C" and a single A gives "A".
     */
    public final String joinItemIds() {
        if (null == this.channels || this.channels.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            ItemGroup info = (ItemGroup) this.channels.get(i);
            sb.append(info.getTitle());
            int i2 = i + 1;
            if (i2 >= this.channels.size()) {
                return sb.toString();
            }
            sb.append(',');
            i = i2;
        }
    }

    @Override
    public boolean isEmpty() {
        // Judged by channels alone, so the header row never counts.
        return null == this.channels || this.channels.isEmpty();
    }

    @Override
    protected VideoListAdapter createAdapter() {
        return new ChannelListAdapter(this.activity, this);
    }
}
