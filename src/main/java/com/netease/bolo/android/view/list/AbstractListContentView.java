/*
 * Wraps a refreshable list and a load-tips view found in the inflated layout, and forwards
 * refresh, intent and lifecycle calls to a BaseListController. setHomeListManager must run after
 * inflation, because it hands the controller the two child views that onFinishInflate looked up.
 * Every other public method dereferences the controller, so it must be set first.
 */
package com.netease.bolo.android.view.list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.view.LoadTipsView;
import com.netease.bolo.android.view.SwipeRefreshListView;

public abstract class AbstractListContentView extends FrameLayout {
	BaseListController listManager;
	private LoadTipsView loadTipsView;
	protected SwipeRefreshListView refreshListView;

	public AbstractListContentView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		listManager.refresh(true);
	}

	public void handleIntent(Intent intent) {
		listManager.onNewIntent(intent);
	}

	/**
	 * With items shown, scrolls to the top, shows the pull spinner if it is not already spinning,
	 * and refreshes with false. An empty list instead gets refresh(true), the same call refresh()
	 * makes.
	 */
	public void scrollToTopAndRefresh() {
		if (!listManager.isEmpty()) {
			refreshListView.getRefreshableView().smoothScrollToPosition(0);
			if (!refreshListView.isRefreshing()) {
				refreshListView.setRefreshing(true);
			}
			listManager.refresh(false);
		} else {
			listManager.refresh(true);
		}
	}

	public void resumeList() {
		listManager.onResume();
	}

	public void pauseList() {
		listManager.onPause();
	}

	public void releaseList() {
		listManager.onDestroy();
	}

	public BaseListController getListManager() {
		return listManager;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadTipsView = (LoadTipsView) findViewById(R.id.loadTipsView);
		refreshListView = (SwipeRefreshListView) findViewById(R.id.refreshListView);
	}

	public void setHomeListManager(BaseListController listManager) {
		this.listManager = listManager;
		this.listManager.setTipsView(loadTipsView);
		this.listManager.setListView(refreshListView);
	}

	/**
	 * Only the field is replaced; a controller that was already set keeps the tips view it was
	 * given.
	 */
	public void setLoadTipsView(LoadTipsView loadTipsView) {
		this.loadTipsView = loadTipsView;
	}
}
