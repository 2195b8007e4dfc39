/*
 * Keeps the cover and the two text views of one RelatedVideoListBuilder row together with a link
 * back to that builder.
 */
package com.netease.bolo.android.list;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemHolder {
    ImageView cover;
    TextView titleText;
    TextView subtitleText;
    final RelatedVideoListBuilder owner;

    ImageItemHolder(RelatedVideoListBuilder imageListAdapter) {
        this.owner = imageListAdapter;
    }
}
