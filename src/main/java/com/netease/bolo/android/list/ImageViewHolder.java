/*
 * Holds the image view of one ImageListAdapter row, kept in the row's tag.
 */
package com.netease.bolo.android.list;

import android.widget.ImageView;

class ImageViewHolder {
    final ImageListAdapter owner;

    ImageView image;

    ImageViewHolder(ImageListAdapter adapter){
        this.owner = adapter;
    }
}
