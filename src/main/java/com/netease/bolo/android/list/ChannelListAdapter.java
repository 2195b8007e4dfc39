/*
 * Adapts a feed of tagged entries into a list with one shared header view and channel rows.
 * getView asks the base class for the entry's type, sends type 0 to the cached header and type 3
 * to a channel row bound from an ItemGroup. Any other type returns null. The header view is
 * inflated once and returned for every type 0 position, whatever recycled view the list passes in.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.model.TaggedValue;
import com.netease.bolo.android.view.ChannelListItemChannel;

public class ChannelListAdapter extends VideoListAdapter implements View.OnClickListener {

    private View cachedView;

    public ChannelListAdapter(Context context, BaseListController feed) {
        super(context, feed);
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    /**
     * Inflated lazily on the first call and reused after that; the header is never bound to feed
     * data.
     */
    public View bindHeaderView(int i, View view, ViewGroup parent) {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.channel_list_item_header, null);
        }
        return cachedView;
    }

    @Override
    public void onStop() {
        // Do nothing
    }

    public View bindChannelView(int i, View view, ViewGroup parent) {
        final ChannelListItemChannel channelView;
        if (view == null) {
            channelView = (ChannelListItemChannel)inflater.inflate(R.layout.channel_list_item_channel, null);
        } else {
            channelView = (ChannelListItemChannel)view;
        }

        TaggedValue entry = feed.getItems().get(i);
        ItemGroup item = (ItemGroup)entry.getValue();
        channelView.bind(item);
        // Storing the group title under tag_item_title lets code holding only the row view know
        // which channel it shows.
        channelView.setTag(R.id.tag_item_title, item.getTitle());

        return channelView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View result = null;

        int type = getItemViewType(i);
        // Types other than 0 and 3 fall through, and the method returns null for them.
        switch (type){
            case 0:
                result = bindHeaderView(i, view, viewGroup);
                break;

            case 3:
                result = bindChannelView(i, view, viewGroup);
                break;
        }

        return result;
    }

    @Override
    public void onClick(View view) {

    }
}
