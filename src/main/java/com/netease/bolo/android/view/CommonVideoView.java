/*
 * Video view that reports its own playback steps and the player's callbacks to one listener as
 * small integer states. It registers itself for the player's prepared, info, error and completion
 * events. playVideo chooses between resuming the address already opened and opening videoUrl
 * afresh, and records the opened address in openedUrl.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * 卡片内的视频播放器。播放器事件以状态码交给 OnPositionChangedListener：
 * 0 出错，1 缓冲结束，2 已开始，3 播放中，4 暂停或播放完，5 加载中。
 */
public class CommonVideoView extends VideoView implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener {

    private String videoUrl;

    /**
     * Cleared on error, so the next playVideo opens the address again rather than resuming.
     */
    private String openedUrl; // 已交给播放器的地址

    private OnPositionChangedListener stateListener;

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnInfoListener(this);
        setOnErrorListener(this);
        setOnCompletionListener(this);
    }

    public void setOnStateChangedListener(OnPositionChangedListener listener) {
        stateListener = listener;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * 已打开同一地址时继续播放（false 总是如此，true 在可暂停时），否则打开地址并开始。
     */
    public void playVideo(boolean play) {
        // Example: the same address with play true but canPause() false takes the last branch and
        // opens the address again; with play false, the same address always resumes.
        if (TextUtils.isEmpty(videoUrl)) {
            notifyState(0);
        } else if ((!play || canPause()) && videoUrl.equals(openedUrl)) {
            notifyState(3);
            start();
        } else {
            // Opening reports 5 and then 2 right after start; onPrepared reports 3 later.
            setVideoPath(videoUrl, null);
            openedUrl = videoUrl;
            notifyState(5);
            start();
            notifyState(2);
        }
    }

    public void setLayoutSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet in a parent has no params, so plain ViewGroup.LayoutParams of the given
        // size are created.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    private void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        notifyState(3);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            notifyState(5);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            notifyState(1);
        }
        // Every info event is marked handled, including ones other than buffering.
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        openedUrl = null;
        notifyState(0);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        notifyState(4);
    }
}
