/*
 * Callback pair for a view's primary and secondary actions, each passed the view acted on.
 */
package com.netease.bolo.android.view;

import android.view.View;

public interface ViewActionListener {

    void onPrimaryAction(View view);

    void onSecondaryAction(View view);
}
