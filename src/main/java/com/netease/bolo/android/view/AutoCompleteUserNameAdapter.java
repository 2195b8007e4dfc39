/*
 * Supplies the suggestion rows for the owner's auto-complete user name field, one TextView per
 * entry of userNames. getFilter creates a single UserNameFilter on first use, and the widget runs
 * it against this adapter. A null userNames counts as zero rows in getCount, and getItem then
 * returns null.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.bolo.android.R;

import java.util.ArrayList;
import java.util.List;

class AutoCompleteUserNameAdapter extends BaseAdapter implements
        Filterable {

    private UserNameFilter filter;
    private final Context context;
    final AutoCompleteUserName owner;

    /**
     * Package-visible so UserNameFilter can replace a null list; the count, item and view methods
     * all read it directly.
     */
    List<String> userNames;

    public AutoCompleteUserNameAdapter(AutoCompleteUserName owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.userNames = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return userNames == null ? 0 : userNames.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every filtering pass goes through the same UserNameFilter
        // instance.
        if (filter == null) {
            filter = new UserNameFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return userNames == null ? null : userNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.getContext());
            View row = inflater.inflate(R.layout.comment_item, null);
            view = (TextView) row.findViewById(R.id.comment_item);
            view.setTextColor(Color.BLACK);
            view.setTextSize(15);
        } else {
            // A recycled view is the TextView this method returned earlier, not its inflated
            // parent row, so it is cast back directly.
            view = (TextView) convertView;
        }
        view.setText(userNames.get(position));
        // Colour and size are set on every call, fresh or recycled, so these values are the ones a
        // row ends up showing.
        view.setTextColor(owner.getResources().getColor(R.color.caption_primary_color));
        view.setTextSize(12);
        return view;
    }
}
