/*
 * Fades the bar's background and its title view together. setAlphaPercent clamps the fraction,
 * stores it, and applies it to the background drawable as an alpha of 0 to 255 and to the title
 * view's alpha. The scroll listener from getOnScrollListener is built with this bar.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.netease.bolo.android.R;

/**
 * Title bar laid over the top of a list. Its background and its title (the child with id title)
 * start transparent and fade in with setAlphaPercent as the list scrolls; the other children,
 * such as the back and share buttons, stay fully visible.
 */
public class ColorGradientTitleBarView extends RelativeLayout {

    private Drawable background;

    private View titleView;

    private float alphaPercent;

    private AbsListView.OnScrollListener onScrollListener;

    public ColorGradientTitleBarView(Context context) {
        this(context, null);
    }

    public ColorGradientTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorGradientTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no background set in the layout, the theme colour is used.
        background = getBackground();
        if (background == null) {
            background = new ColorDrawable(getResources().getColor(R.color.main_theme_color));
        }
        // mutate, so the alpha change does not reach other users of a shared drawable
        background = background.mutate();
        setBackgroundDrawable(background);
        // Called before the children exist, when titleView is still null, so only the background
        // fades here.
        setAlphaPercent(0F);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title);
        // Reapplies the stored fraction now that the title exists, so the title starts as
        // transparent as the background.
        setAlphaPercent(alphaPercent);
    }

    /**
     * @param percent 0 for a transparent bar, 1 for a fully opaque one; values outside are clamped
     */
    public void setAlphaPercent(float percent) {
        if (percent < 0F) {
            percent = 0F;
        } else if (percent > 1F) {
            percent = 1F;
        }
        alphaPercent = percent;
        // Example: 0.5 gives (int) 127.5 = 127, and 1 gives 255.
        background.setAlpha((int) (percent * 255));
        if (titleView != null) {
            titleView.setAlpha(percent);
        }
        invalidate();
    }

    /**
     * The listener to register on the list under this bar; the same instance on every call.
     */
    public AbsListView.OnScrollListener getOnScrollListener() {
        if (onScrollListener == null) {
            onScrollListener = new TitleBarScrollListener(this);
        }
        return onScrollListener;
    }
}
