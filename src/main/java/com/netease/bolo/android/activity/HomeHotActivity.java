/*
 * Presents hot videos as a stack in DragPreviewContainer. loadVideos shows a tip when offline, and
 * otherwise fetches ranked hot videos through HotVideoCallback. The top item is paused on loss of
 * network, on mobile data and on onPause, and released in onDestroy. Phone call-state listening is
 * toggled with a listening flag so it is registered at most once. onStart applies a "favor_update"
 * entry to the matching video, and an OK result for request 1001 runs FavorUpdateRunnable on the
 * UI thread.
 */
package com.netease.bolo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.callback.NetworkChangeListener;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.util.TimedCache;
import com.netease.bolo.android.view.DragPreviewCallback;
import com.netease.bolo.android.view.DragPreviewContainer;
import com.netease.bolo.android.view.DragPreviewItem;
import com.netease.bolo.android.view.LoadTipsView;

import java.util.ArrayList;
import java.util.List;

public class HomeHotActivity extends ShareActivity implements NetworkChangeListener {

    DragPreviewContainer previewContainer;
    LoadTipsView tipsView;

    DragPreviewCallback dragCallback;
    /**
     * findVideo searches this list, and onStart relies on it to match the cached entry.
     */
    List<DownloadTask> videos = new ArrayList<DownloadTask>();

    int selectedPosition;

    /**
     * Guards registration: repeated starts do not re-register, and a stop with nothing registered
     * does nothing.
     */
    private boolean listening;
    private final PhoneStateListener phoneListener = new FavorPhoneStateListener(this);

    /**
     * Linear search returning the first task whose id equals id. An empty id or an empty list
     * returns null at once.
     */
    private DownloadTask findVideo(String id) {
        if (TextUtils.isEmpty(id) || videos == null || videos.isEmpty()) {
            return null;
        }
        for (int i = 0; i < videos.size(); i++) {
            DownloadTask preview = videos.get(i);
            if (id.equals(preview.getId())) {
                return preview;
            }
        }
        return null;
    }

    final void stopPhoneListening() {
        if (listening) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE removes the listener from the telephony service.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            listening = false;
        }
    }

    final void startPhoneListening() {
        if (!listening) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Only call-state changes are delivered to phoneListener.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        }
    }

    private void initViews() {
        previewContainer = (DragPreviewContainer) findViewById(R.id.drag_preview_container);
        tipsView = (LoadTipsView) findViewById(R.id.tips_view);
        tipsView.setOnReloadListener(new HotReloadListener(this));
    }

    final void loadVideos() {
        if (!makeSureConnected(false)) {
            tipsView.setTips(4);
        } else {
            tipsView.setTips(0);
            BoloApi.fetchRankHotVideos(new HotVideoCallback(this));
        }
    }

    @Override
    public void onNetworkChanged(int networkState, boolean available) {
        // Any available network other than mobile, such as Wi-Fi, leaves playback alone.
        if (!available) { // 无网
            previewContainer.pauseTopItem();
            Toast.makeText(this, "网络断开，请检查网络连接", Toast.LENGTH_SHORT).show();
        } else if (networkState == ConnectivityManager.TYPE_MOBILE) {
            previewContainer.pauseTopItem();
            Toast.makeText(this, "你正在使用2G/3G/4G网络播放视频", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // FavorUpdateRunnable gets this activity and runs on the UI thread.
            runOnUiThread(new FavorUpdateRunnable(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_hot);
        initViews();
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        // The top item is released and phone listening is stopped before the superclass tears
        // down.
        previewContainer.releaseTopItem();
        stopPhoneListening();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        previewContainer.pauseTopItem();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Option option = (Option) TimedCache.getEntry("favor_update");
        if (option != null) {
            DragPreviewItem item = (DragPreviewItem) previewContainer.getTopView();
            DownloadTask preview = findVideo(option.label);
            // Both a matching video and a top view are required. option.checked becomes the paused
            // state, and the top item is then rebound to that video.
            if (preview != null && item != null) {
                preview.setPaused(option.checked);
                item.setVideoItem(preview);
            }
        }
    }
}
