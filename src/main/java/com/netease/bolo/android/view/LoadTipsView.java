/*
 * Shows one of several status tips over a loading area, with an icon, a message and an optional
 * action. setTips takes an integer code, sets the three child views to match and records the code.
 * onClick then acts on that recorded code, and isIdle reports whether the view is in its initial
 * or hidden state. The loading icon animates only while code 0 is shown, since every other code
 * stops the animation first.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.util.ActivityNavigator;

public class LoadTipsView extends FrameLayout implements View.OnClickListener {
    public LoadTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.load_tips_view, this);
        title = (TextView) findViewById(R.id.tip_text);
        icon = (ImageView) findViewById(R.id.tip_icon);
        action = (TextView) findViewById(R.id.tip_reload);

    }

    /**
     * -1 means setTips has not run yet. Among setTips codes, 0 shows label_loading, 1 and 2 show
     * the same not-found tip with reload, 4 shows failed with reload, 5 shows empty with a login
     * action, and 6 shows no-more; any other value, such as 3, hides the view.
     */
    protected int tips = -1;

    /**
     * Only the initial -1 and code 3 count as idle; 3 falls to the default branch of setTips,
     * which hides the view.
     */
    public boolean isIdle() {
        switch (tips) {
            case -1:
            case 3:
                return true;
        }
        return false;
    }

    protected void startAnimation() {
        // The drawable is checked because setTips may have set a still image or null; only an
        // AnimationDrawable can be started.
        Drawable draw = icon.getDrawable();
        if (draw instanceof AnimationDrawable) {
            ((AnimationDrawable) draw).start();
        }
    }

    protected void stopAnimation() {
        Drawable draw = icon.getDrawable();
        if (draw instanceof AnimationDrawable) {
            ((AnimationDrawable) draw).stop();
        }
    }

    protected ImageView icon;
    protected TextView title;
    protected TextView action;

    public int getCurrentTips() {
        return tips;
    }

    @Override
    public void onClick(View v) {
        // Code 5's action opens the main screen; any other action calls the reload listener if one
        // is set and otherwise does nothing.
        if (tips == 5) {
            ActivityNavigator.startHomeMain(getContext());
        } else if (this.reloadListener != null) {
            this.reloadListener.onReload();
        }
    }

    protected DragPreviewActionListener reloadListener;

    public void setOnReloadListener(DragPreviewActionListener callback) {
        reloadListener = callback;
    }

    public void setTips(int tips) {
        switch (tips) {
            case 0:
                // The animated drawable is set before startAnimation, because that method reads
                // the icon's current drawable.
                icon.setImageResource(R.drawable.loading_tips_anim);
                title.setText(R.string.label_loading);
                action.setVisibility(INVISIBLE);
                action.setOnClickListener(null);
                setVisibility(VISIBLE);
                startAnimation();
                break;
            case 1:
                stopAnimation();
                icon.setImageResource(R.drawable.bg_no_search);
                title.setText(R.string.label_loading_no_find);
                action.setText(R.string.label_reload);
                action.setVisibility(VISIBLE);
                action.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            case 2:
                stopAnimation();
                icon.setImageResource(R.drawable.bg_no_search);
                title.setText(R.string.label_loading_no_find);
                action.setText(R.string.label_reload);
                action.setVisibility(VISIBLE);
                action.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            case 4:
                stopAnimation();
                icon.setImageResource(R.drawable.bg_no_search);
                title.setText(R.string.label_loading_failed);
                action.setText(R.string.label_reload);
                action.setVisibility(VISIBLE);
                action.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            case 5:
                stopAnimation();
                icon.setImageResource(R.drawable.bg_empty_list);
                title.setText(R.string.label_loading_empty);
                action.setText(R.string.label_loading_login);
                action.setVisibility(VISIBLE);
                action.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            case 6:
                stopAnimation();
                icon.setImageResource(R.drawable.bg_empty_list);
                title.setText(R.string.label_loading_no_more);
                action.setVisibility(INVISIBLE);
                action.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            default:
                stopAnimation();
                icon.setImageBitmap(null);
                title.setText("");
                action.setOnClickListener(null);
                setVisibility(GONE);
                break;
        }
        // The code is stored after the views change, so onClick and isIdle see the latest tip,
        // including unknown codes that were hidden.
        this.tips = tips;
    }
}
