/*
 * Lists followed channels from a GridListHelper, one row per ItemGroup, and opens a channel's
 * intro page when a row is tapped. bindFollowView reuses or inflates the row, fills avatar, name
 * and intro from the group, and stores the group title as a tag. onClick reads that tag back, so a
 * tap only works on a row that has been bound. A null item list counts as empty.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.GridListHelper;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ImageDisplayUtil;
import com.netease.bolo.android.view.FollowListItemChannel;

public class FollowListAdapter extends BaseAdapter implements View.OnClickListener {
    protected final LayoutInflater inflater;
    private GridListHelper source;

    public FollowListAdapter(Context context, GridListHelper source){
        this.inflater = LayoutInflater.from(context);
        this.source = source;
    }

    /**
     * A recycled view is cast without a check, which relies on every row in this adapter using the
     * same layout.
     */
    public View bindFollowView(int i, View view, ViewGroup parent){
        final FollowListItemChannel channelView;
        if (view == null) {
            channelView = (FollowListItemChannel)inflater.inflate(R.layout.follow_list_item_channel, null);
        } else {
            channelView = (FollowListItemChannel)view;
        }

        ItemGroup channel = source.getItems().get(i);
        ImageDisplayUtil.showImage(channel.getSubtitle(), channelView.getAvatar(), 150);
        channelView.getAuthorName().setText(channel.getImageUrl());
        DataParser.setTextOrDefault(channelView.getIntro(), channel.getSummary());
        channelView.setTag(R.id.tag_item_title, channel.getTitle());
        // The adapter itself handles every row's click, using the title tag set just above.
        channelView.setOnClickListener(this);
        return channelView;
    }

    @Override
    public int getCount() {
        // Returns 0 when the helper holds no list yet, so the list shows nothing instead of
        // failing.
        return source.getItems() == null ? 0 : source.getItems().size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null in the same no-list case; the index itself is not range-checked.
        return source.getItems() != null ? source.getItems().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        return bindFollowView(i, view, parent);
    }

    @Override
    public void onClick(View v) {
        String title = (String)v.getTag(R.id.tag_item_title);
        // Rows with a missing or empty title do nothing when tapped.
        if (!TextUtils.isEmpty(title)) {
            ActivityNavigator.startChannelIntro(v.getContext(), title);
        }
    }
}
