/*
 * Moves focus off the auto-complete user name field once a suggestion is picked, giving it to the
 * view that the owner's downward focus search finds.
 */
package com.netease.bolo.android.view;

import android.view.View;
import android.widget.AdapterView;

class AutoCompleteItemClickListener implements
        AdapterView.OnItemClickListener {

    final AutoCompleteUserName owner;

    AutoCompleteItemClickListener(AutoCompleteUserName owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // focusSearch returns null when no view lies below, and then focus stays where it is.
        View nextFocusView = owner.focusSearch(View.FOCUS_DOWN);
        if (nextFocusView != null) {
            nextFocusView.requestFocus();
        }
    }
}
