/*
 * Shows a small popup under the clicked view that holds a single report button. The button's
 * listener receives this click listener and the popup, which lets it reach the AppUpdate item and
 * the builder and close the popup.
 */
package com.netease.bolo.android.list;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.netease.bolo.android.R;
import com.netease.bolo.android.model.AppUpdate;

class PopupClickListener implements View.OnClickListener {
    final ItemListBuilder owner;
    final AppUpdate item;

    PopupClickListener(ItemListBuilder listBuilder, AppUpdate update) {
        this.owner = listBuilder;
        this.item = update;
    }

    @Override
    public void onClick(View v) {
        Button button = new Button(owner.context);
        // The empty BitmapDrawable gives the focusable popup a background, which PopupWindow needs
        // in order to close on outside touches or the back key.
        final PopupWindow popup = new PopupWindow(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        button.setText(R.string.tip_report);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.BLACK);
        // Text size defaults to sp units, so this is 8sp.
        button.setTextSize(8);
        button.setOnClickListener(new ReportClickListener(this, popup));
        popup.showAsDropDown(v);
    }
}
