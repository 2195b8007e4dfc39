/*
 * Shows parallel arrays of labels and counts, one row per label, using a LabelCountHolder kept in
 * each row's tag. Only labels sets the row count, so counts must be at least as long as labels.
 */
package com.netease.bolo.android.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.bolo.android.R;

public class LabelCountAdapter extends BaseAdapter {
    String[] labels;
    int[] counts;
    Context context;

    public LabelCountAdapter(Context context, String[] labels, int[] counts) {
        this.context = context;
        this.labels = labels;
        this.counts = counts;
    }

    @Override
    public int getCount() {
        // A null labels array gives an empty list.
        return labels != null ? labels.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return labels[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        LabelCountHolder holder;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new LabelCountHolder(this);
            view = vi.inflate(R.layout.label_count_list_item, null);
            holder.label = (TextView)view.findViewById(R.id.label);
            holder.count = (TextView)view.findViewById(R.id.videos_count);
            view.setTag(holder);
        } else {
            holder = (LabelCountHolder)view.getTag();
        }

        holder.label.setText(labels[i]);
        // The shown number is one less than the stored count, followed by a fixed suffix. The
        // subtraction runs before the string concatenation because they are evaluated left to
        // right, so a count of 5 shows as 4 plus the suffix.
        holder.count.setText(counts[i] - 1 + "张");

        return view;
    }
}
