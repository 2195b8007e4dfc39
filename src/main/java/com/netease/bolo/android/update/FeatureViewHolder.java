/*
 * Caches one feature row's number and text views, stored as the row's tag so recycled rows skip
 * the lookups.
 */
package com.netease.bolo.android.update;

import android.widget.TextView;

import com.netease.bolo.android.view.CircleDigitView;

class FeatureViewHolder {
	final FeatureListAdapter adapter;
	
	FeatureViewHolder(FeatureListAdapter adapter) {
		this.adapter = adapter;
	}
	
    CircleDigitView digitView;
    TextView textView;
}
