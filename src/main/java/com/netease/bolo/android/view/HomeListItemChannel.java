/*
 * Shows a horizontal row of channel items with a show-more link. setItems reuses the existing
 * child views, trimming or inflating until their count matches the list, then fills each child
 * from its ItemGroup. It stores the entry's title under R.id.identifier2, and onClick later uses
 * that title to open the channel intro.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.bolo.android.R;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.ImageDisplayUtil;

import java.util.List;

public class HomeListItemChannel extends RelativeLayout implements View.OnClickListener {

    private LinearLayout container;

    private final int itemSpacing;

    private LayoutInflater inflater;

    public HomeListItemChannel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflater = LayoutInflater.from(context);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.elements_spacing);
    }

    /**
     * The show-more button opens the hot channel list; a channel item opens its intro only when a
     * title tag was stored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_more:
                ActivityNavigator.startHotChannelList(getContext());
                break;
        }
        if (v instanceof HomeListItemChannelItem) {
            String tag = (String) v.getTag(R.id.identifier2);
            if (tag != null) {
                ActivityNavigator.startChannelIntro(getContext(), tag);
            }
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (LinearLayout) findViewById(R.id.channel_area);
        findViewById(R.id.show_more).setOnClickListener(this);
    }


    public void setItems(List<ItemGroup> items) {
        int childCnt = container.getChildCount();
        int size = items.size();
        // Match the number of child views to the number of items
        if (childCnt > size) {
            for (int i = childCnt - 1; i >= size; i--) {
                container.removeViewAt(i);
            }
        } else if (childCnt < size) {
            for (int i = childCnt; i < size; i++) {
                // Inflated without a parent, so addView supplies the layout params, which is why
                // the margin is set only after addView.
                HomeListItemChannelItem itemChannelItem = (HomeListItemChannelItem) inflater.inflate(
                        R.layout.home_list_item_channel_item, null);
                itemChannelItem.setOnClickListener(this);
                container.addView(itemChannelItem);
                // The first item gets no left margin and each later one gets itemSpacing; kept
                // children retain the margin given when they were created.
                if (i != 0) {
                    ((ViewGroup.MarginLayoutParams) (itemChannelItem.getLayoutParams()))
                            .leftMargin = itemSpacing;
                }
            }
        }
        // Kept children are refilled too, so data from an earlier list is overwritten.
        for (int i = 0; i < items.size(); i++) {
            HomeListItemChannelItem item = (HomeListItemChannelItem) container.getChildAt(i);
            ItemGroup itemGroup = items.get(i);
            ImageDisplayUtil.showImage(itemGroup.getSubtitle(), item.getAvatar(), 150);
            item.getAuthorName().setText(itemGroup.getImageUrl());
            item.getIntro().setText(itemGroup.getSummary());
            item.setTag(R.id.identifier2, itemGroup.getTitle());
            item.setOnClickListener(this);
        }

    }
}
