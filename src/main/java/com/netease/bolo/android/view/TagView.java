/*
 * Fills a fixed set of child TextViews with comma-separated tags, collecting the children once
 * after inflation and reusing them on every setTags call.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends LinearLayout {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<TextView> tagViews = new ArrayList<TextView>();

    /**
     * Tags beyond the number of child views are dropped, and unused views turn INVISIBLE so the
     * row keeps its width. With three children, "a,b" shows a and b and hides the third; split
     * drops trailing empty strings, so "a,b," gives the same result.
     */
    public void setTags(String tags) {
        String[] strs;
        if (TextUtils.isEmpty(tags)) {
            strs = new String[0];
        } else {
            strs = tags.split(",");
        }
        for (int j = 0; j < tagViews.size(); j++) {
            if (j < strs.length) {
                TextView view = tagViews.get(j);
                view.setText(strs[j]);
                view.setVisibility(VISIBLE);
            } else {
                TextView view = tagViews.get(j);
                view.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < this.getChildCount(); i++) {
            tagViews.add((TextView) this.getChildAt(i));
        }
    }

}
