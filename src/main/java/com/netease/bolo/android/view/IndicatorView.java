/*
 * Shows one indicator item per position: setCount rebuilds the items, and setSelected moves the
 * single highlight among them.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.bolo.android.R;

public class IndicatorView extends LinearLayout {
    private final LayoutInflater inflater;
    private final int itemPadding;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        this.itemPadding = getResources().getDimensionPixelSize(R.dimen.indicator_item_padding);
    }

    public int getCount() {
        return this.getChildCount();
    }

    /**
     * Rebuilds from scratch, and every item after the first gets itemPadding on its left as
     * spacing. With size 0 or 1 the bar is INVISIBLE, so it keeps its layout space but a single
     * position shows no indicator.
     */
    public void setCount(int size) {
        this.removeAllViews();
        for (int i = 0; i < size; i++) {
            IndicatorItemView itemView = (IndicatorItemView) inflater.inflate(R.layout.indicator_item, null);
            if (i > 0) {
                itemView.setPadding(itemPadding, 0, 0, 0);
            }
            this.addView(itemView);
        }
        if (size > 1) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.INVISIBLE);
        }
    }

    private IndicatorItemView selectedItem;

    /**
     * The previous item is cleared first, even if setCount has removed it since; a position at or
     * past the child count leaves nothing selected.
     */
    public void setSelected(int position) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        if (position < this.getChildCount()) {
            selectedItem = (IndicatorItemView) this.getChildAt(position);
            selectedItem.setSelected(true);
        }
    }
}
