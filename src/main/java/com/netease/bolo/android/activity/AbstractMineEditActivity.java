/*
 * Base for profile edit screens. setContentView gives the title bar an action text from
 * getTitleResId, bobo_change by default, and attaches a back listener. finish plays a
 * slide-out-right transition unless a subclass returns false from shouldAnimateFinish. Subclasses
 * fill the screen in loadContent.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.view.ActivityTitleBar;

public abstract class AbstractMineEditActivity extends BaseFragmentActivity {

    protected ActivityTitleBar titleBar;

    public boolean shouldAnimateFinish() {
        return true;
    }

    /**
     * 一般都是修改 ，其他子类根据情况而定，覆盖此方法
     */
    public int getTitleResId() {
        return R.string.bobo_change;
    }

    /**
     * 加载 修改 内容
     */
    public abstract void loadContent();

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called after super.finish so it applies to this closing
        // transition.
        if (shouldAnimateFinish()) {
            overridePendingTransition(R.anim.anim_slide_stay, R.anim.anim_slide_out_right);
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        // A layout without a title_bar is allowed; it just gets no action text.
        if (titleBar != null) {
            titleBar.setActionText(getString(getTitleResId()), new MineEditBackListener(this));
        }
    }
}
