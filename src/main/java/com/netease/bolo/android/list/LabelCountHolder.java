/*
 * Holds the label and count text views of one LabelCountAdapter row.
 */
package com.netease.bolo.android.list;

import android.widget.TextView;

public class LabelCountHolder {
    final LabelCountAdapter adapter;

    TextView label;
    TextView count;

    public LabelCountHolder(LabelCountAdapter adapter) {
        this.adapter = adapter;
    }
}
