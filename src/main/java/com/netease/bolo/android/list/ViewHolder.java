/*
 * Caches the views of one row built by ItemListBuilder, including a nested container and the time,
 * badge and count texts, along with a link back to the builder that created it.
 */
package com.netease.bolo.android.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    ImageView avatar;
    TextView titleText;
    TextView subtitleText;
    View root;
    LinearLayout container;
    TextView timeText;
    TextView badgeText;
    TextView countText;
    final ItemListBuilder owner;
    ViewHolder(ItemListBuilder listBuilder) {
        this.owner = listBuilder;
    }
}
