/*
 * Runs the user name adapter's filtering. performFiltering ignores the constraint and returns the
 * adapter's whole userNames list, creating an empty list if it is null. publishResults refreshes
 * the adapter when that list has entries and invalidates it when it is empty.
 */
package com.netease.bolo.android.view;

import android.widget.Filter;

import com.netease.bolo.android.common.log.Logger;

import java.util.ArrayList;

class UserNameFilter extends Filter {

    final AutoCompleteUserNameAdapter owner;

    UserNameFilter(AutoCompleteUserNameAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // performFiltering runs on the filter's background thread, so this replacement of the
        // adapter's list happens there.
        if (owner.userNames == null) {
            owner.userNames = new ArrayList<String>();
        }

        results.values = owner.userNames;
        results.count = owner.userNames.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        try {
            if (results.count > 0) {
                owner.notifyDataSetChanged();
            } else {
                // An empty result marks the data set invalid instead of just changed.
                owner.notifyDataSetInvalidated();
            }
        } catch (Exception e) {
            // Any exception from the notifications is logged and not rethrown.
            Logger.logErrorMessage("", e);
        }
    }

}
