/*
 * Holds the thumbnail, avatar and text views of one row, along with the DetailListAdapter that
 * created it.
 */
package com.netease.bolo.android.list;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final DetailListAdapter entry;

    ImageView thumbnail;
    ImageView avatar;
    TextView title;
    TextView count;
    TextView time;

    ItemViewHolder(DetailListAdapter adapter){
        this.entry = adapter;
    }
}
