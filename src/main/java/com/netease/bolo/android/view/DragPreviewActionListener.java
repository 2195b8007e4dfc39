/*
 * Single-method callback fired when a drag preview asks for a reload.
 */
package com.netease.bolo.android.view;

public interface DragPreviewActionListener {

    void onReload();
}
