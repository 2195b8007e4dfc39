/*
 * Home screen. It puts a MixedFeedFragment into the list content, refreshes it at creation,
 * resumes it in onStart, pauses it in onStop and releases it in onDestroy. The shared update
 * checker runs dismiss, init, checkUpdate and show both in onCreate and on every new intent, and
 * the token is validated each time too. Leaving takes two back presses.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.thread.ThreadUtils;
import com.netease.bolo.android.feed.MixedFeedFragment;
import com.netease.bolo.android.update.PushRegistration;
import com.netease.bolo.android.update.UpdateChecker;
import com.netease.bolo.android.update.UpdateManager;
import com.netease.bolo.android.view.list.AbstractListContentView;

/**
 * 首页Activity
 */

public class HomeMainActivity extends BaseFragmentActivity {
    private UpdateChecker updateChecker;
    private AbstractListContentView listContent;

    /**
     * Set by the first back press; while true, another press runs the default back handling.
     */
    boolean exitPending;

    private void initViews() {
        // 切换成透明
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.transparent));
        toolbar.setBackgroundResource(R.drawable.tab_bg_300);

        listContent = (AbstractListContentView) findViewById(R.id.home_list_content);
        listContent.setHomeListManager(new MixedFeedFragment(this));
        listContent.refresh();
    }

    public void refreshList() {
        listContent.scrollToTopAndRefresh();
    }

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            Toast.makeText(this, R.string.double_click2exit, Toast.LENGTH_SHORT).show();
            // The toast shows, and ExitConfirmTask is scheduled 2000 ms later with this activity.
            ThreadUtils.runOnMainDelayed(new ExitConfirmTask(this), 2000L);
            exitPending = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean toAttachApplicatin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        initViews();

        updateChecker = UpdateManager.getInstance();
        // The checker is the shared instance from UpdateManager.getInstance, so it is dismissed
        // and re-initialised with this activity before checking.
        updateChecker.dismiss();
        updateChecker.init(this);
        updateChecker.checkUpdate(new PushRegistration(), true);
        updateChecker.show();
        validateToken();
    }

    @Override
    protected void onDestroy() {
        listContent.releaseList();
        // Released only when it was obtained.
        if (updateChecker != null) {
            updateChecker.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the list content first; then the token check and the same update
        // sequence repeat.
        listContent.handleIntent(intent);
        validateToken();
        updateChecker.dismiss();
        updateChecker.init(this);
        updateChecker.checkUpdate(new PushRegistration(), true);
        updateChecker.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        listContent.resumeList();
    }

    @Override
    protected void onStop() {
        // The list is paused before the superclass stops.
        listContent.pauseList();
        super.onStop();
    }
}
