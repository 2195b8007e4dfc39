/*
 * Turns the navigation bar's primary action into a list refresh on the bar's activity, which must
 * be a HomeMainActivity or the cast throws; the secondary action does nothing.
 */
package com.netease.bolo.android.view;

import android.view.View;

import com.netease.bolo.android.activity.HomeMainActivity;

class HomeNavigationBarClickListener implements ViewActionListener {

    final HomeNavigationBar bar;

    HomeNavigationBarClickListener(final HomeNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onPrimaryAction(final View view) {
        ((HomeMainActivity) this.bar.activity).refreshList();
    }

    @Override
    public void onSecondaryAction(final View view) {
        // do nothing
    }
}
