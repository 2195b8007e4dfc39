/*
 * A username input that offers completions from an adapter bound to this field. A text watcher and
 * an item-click listener are wired to the same field and adapter. Showing and dismissing the
 * drop-down catch, log and swallow any exception.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.netease.bolo.android.common.log.Logger;

/**
 * 具有自动补全功能的用户名输入框
 *
 */
public class AutoCompleteUserName extends AutoCompleteTextView {
    @SuppressWarnings("unused")
    public AutoCompleteUserName(Context context) {
        super(context);
        setupDropDown(context);
    }

    @SuppressWarnings("unused")
    public AutoCompleteUserName(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDropDown(context);
    }

    /**
     * 初始化自动补全下拉框
     * @param context 上下文环境
     */
    private void setupDropDown(Context context) {
        // The drop-down background is made fully opaque and its height is fixed at 290 pixels. A
        // threshold of 1 starts suggestions after the first typed character.
        getDropDownBackground().setAlpha(255);
        AutoCompleteUserNameAdapter adapter = new AutoCompleteUserNameAdapter(this, context);
        setAdapter(adapter);
        setDropDownHeight(70 * 4 + 10);
        addTextChangedListener(new UserNameTextWatcher(this, adapter));
        setThreshold(1);
        setOnItemClickListener(new AutoCompleteItemClickListener(this));
    }

    @Override
    public void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Exception e) {
            Logger.logErrorMessage("", e);
        }
    }

    @Override
    public void showDropDown() {
        try {
            super.showDropDown();
        } catch (Exception e) {
            Logger.logErrorMessage("", e);
        }
    }

}
