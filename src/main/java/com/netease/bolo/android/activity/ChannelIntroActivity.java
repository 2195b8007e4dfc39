/*
 * Shows one channel's detail list under a color-gradient title bar with back and share buttons.
 * onCreate reads channelId from the intent before super.onCreate, so the id is already set
 * whenever the superclass calls setupViews or getListManager. setupViews finishes the activity
 * when the id is empty. Otherwise it wires the views, and getListManager builds the
 * DetailListLoader that showSharePopup later reads the loaded channel detail from. On older
 * versions with a translucent status bar, setupViews and onStart together shift the layout so the
 * title bar clears the status bar.
 */
package com.netease.bolo.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.feed.DetailListLoader;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.share.sdk.ShareManager;
import com.netease.bolo.android.share.ui.ShareData;
import com.netease.bolo.android.share.ui.SharePopupWindow;
import com.netease.bolo.android.view.ColorGradientTitleBarView;
import com.netease.bolo.android.view.SwipeRefreshListView;

public class ChannelIntroActivity extends AbstractCommonListShareActivity implements View.OnClickListener {

    private ColorGradientTitleBarView titleBar;
    private SwipeRefreshListView refreshListView;
    View shareButton;

    private String channelId;
    /**
     * Assigned in getListManager; showSharePopup reads the detail from it.
     */
    private DetailListLoader listManager;

    private void showSharePopup() {
        VideoInfo course = listManager.getDetail();
        // A tap before the detail has an id does nothing.
        if (course != null && !TextUtils.isEmpty(course.getId())) {
            String id = course.getId();
            // The share id and share URL are both built from the key "channelId" and the detail's
            // id. The cover, title and summary fill the other fields, and the third argument is
            // null.
            ShareData data = new ShareData(ShareManager.buildShareId("channelId", id),
                    ShareManager.buildShareUrl("channelId", id),
                    null, course.getCoverUrl(), course.getTitle(), course.getSummary());
            SharePopupWindow shareWindow = new SharePopupWindow(this, data);
            // Anchored to the list view at the bottom with no offset.
            shareWindow.showAtLocation(refreshListView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void setupViews() {
        // With no channel id the activity closes without building any views.
        if (TextUtils.isEmpty(channelId)) {
            finish();
        } else {
            super.setupViews();
            titleBar = (ColorGradientTitleBarView) findViewById(R.id.gradient_title_bar);
            refreshListView = (SwipeRefreshListView) findViewById(R.id.refreshListView);
            // Feeds the list's scroll events to the title bar's own listener.
            refreshListView.addOnScrollListener(titleBar.getOnScrollListener());
            if (isLowerVersionTranslucentStatus()) {
                // Adds the status bar height to the title bar's top so it sits below the
                // translucent status bar.
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getTop() + getStatusBarHeight(), titleBar
                        .getPaddingRight(), titleBar.getPaddingBottom());
            }
            shareButton = findViewById(R.id.share_button);
            shareButton.setOnClickListener(this);
            View backButton = findViewById(R.id.back_button);
            backButton.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_info;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected BaseListController getListManager() {
        listManager = new DetailListLoader(this, channelId, new ChannelShareCallback(this));
        return listManager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.share_button:
                showSharePopup();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        channelId = getIntent().getStringExtra("channelId");
        super.onCreate(savedInstanceState);
        // Makes the system bar color transparent.
        initSystemBar(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turns off fitsSystemWindows on the root of the content so the layout extends under the
        // translucent status bar; the title bar padding set in setupViews keeps it clear.
        if (isLowerVersionTranslucentStatus()) {
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.getChildAt(0).setFitsSystemWindows(false);
        }
    }

}
