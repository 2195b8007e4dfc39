/*
 * Builds a title bar by inflating a fixed layout into itself, then reading XML attributes for an
 * icon, the title text, back-button visibility and title alignment. The alignment decides which of
 * two TextViews becomes titleView, and every later setter and getTitleView act on that choice.
 * Setters return the bar so calls can be chained, and a click on the back button finishes the
 * hosting Activity.
 */
package com.netease.bolo.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.bolo.android.R;

/**
 * 具有标题和返回按钮的窗口头部控件
 *
 */
public class ActivityTitleBar extends FrameLayout implements View.OnClickListener {
    private View contentView;
    private TextView titleView;
    private final TextView actionView;
    private final View dividerView;
    private final ImageView iconView;
    private final ImageView leftIconView;
    private View backView;
    private TextView secondaryTitleView;

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the layout's children directly to the bar, so
        // contentView is the bar itself and the lookups below search its children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this);
        titleView = (TextView) contentView.findViewById(R.id.text_view_title);
        actionView = (TextView) contentView.findViewById(R.id.text_view_action);
        dividerView = contentView.findViewById(R.id.line);
        iconView = (ImageView) contentView.findViewById(R.id.header_icon);
        leftIconView = (ImageView) contentView.findViewById(R.id.left_icon);
        Drawable leftDrawable = null;
        String title = null;
        boolean showBackButton = false;
        // These values stay in place when the attribute array is null. The getters below fall back
        // to no back button and alignment 0 when an attribute is absent.
        int titleAlign = 0;
        // The array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar, defStyle, 0);
        if (a != null) {
            leftDrawable = a.getDrawable(R.styleable.ActivityTitleBar_barIcon);
            title = a.getString(R.styleable.ActivityTitleBar_barTitle);
            showBackButton = a.getBoolean(R.styleable.ActivityTitleBar_showBackButton, false);
            titleAlign = a.getInteger(R.styleable.ActivityTitleBar_titleAlign, 0);
            a.recycle();
        }
        // Alignment 1 hides the default title and switches titleView to the centered view. Any
        // other value leaves the centered view in secondaryTitleView. Either way the icon and text
        // set below go to whichever view titleView now holds.
        if (titleAlign == 1) {// center
            titleView.setVisibility(View.GONE);
            titleView = (TextView) contentView.findViewById(R.id.text_view_title_center);
            titleView.setVisibility(View.VISIBLE);
        } else {
            secondaryTitleView = (TextView) contentView.findViewById(R.id.text_view_title_center);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        titleView.setText(title);
        // The click listener is attached only when the attribute asks for the button. A hidden
        // button gets no handler from here.
        if (showBackButton) {
            View backView = contentView.findViewById(R.id.button_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this);
        }
        // The field is assigned whether or not the button was shown, so getBackView still gives
        // callers the button when it is hidden.
        backView = contentView.findViewById(R.id.button_back);
    }

    /**
     * 结束当前窗口
     */
    private void finishActivity() {
        ((Activity) getContext()).finish();
    }

    /**
     * 设置标题文字
     * @param title 标题文字
     * @return 窗口头部控件
     */
    public ActivityTitleBar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 设置标题及其点击操作
     * @param title 标题文字
     * @param resId 背景
     * @param listener 操作
     * @return 窗口头部控件
     */
    public ActivityTitleBar setTitleAction(String title, int resId, OnClickListener listener) {
        titleView.setText(title);
        titleView.setBackgroundResource(resId);
        titleView.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置操作文字
     * @param actionText 操作文字
     * @param actionClickListener 操作
     * @return 窗口头部控件
     */
    public ActivityTitleBar setActionText(String actionText, OnClickListener actionClickListener) {
        actionView.setText(actionText);
        actionView.setOnClickListener(actionClickListener);
        actionView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置操作是否可用
     * @param enabled true表示可用，否则表示不可用
     * @return 窗口头部控件
     */
    public ActivityTitleBar setActionEnabled(boolean enabled) {
        actionView.setEnabled(enabled);
        return this;
    }

    /**
     * @return 返回按钮控制对象
     */
    public View getBackView() {
        return backView;
    }

    /**
     * @return 标题控制对象
     */
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // Finishing casts the context to Activity, so the bar must be inflated with an
                // Activity context for the back click to work.
                finishActivity();
                break;
        }
    }
}
