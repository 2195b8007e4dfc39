/*
 * Header view for a channel intro. After inflation it finds its child views; bind then fills them
 * from a VideoInfo and remembers it. A click on the follow button asks DataParser to flip the
 * follow state for the bound id. bind must run after onFinishInflate, and a click before bind does
 * nothing.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ImageDisplayUtil;

/**
 * 用作频道介绍头部的视频信息
 *
 */
public class ChannelIntroItemHead extends RelativeLayout implements View.OnClickListener {
    private ImageView avatarView;
    private ImageView coverView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView followButton;
    /**
     * These fields are package-private, so other classes in this package can read and update them.
     */
    TextView fanCountView;
    VideoInfo info;
    boolean hasFollow;

    public ChannelIntroItemHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelIntroItemHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 响应“关注”按钮的点击操作
     */
    private void onFollowClicked() {
        // The request is skipped when nothing is bound or the id is empty. The requested state is
        // the opposite of the current favorite flag, so a video already marked favorite sends
        // false.
        if (info != null && !TextUtils.isEmpty(info.getId())) {
            DataParser.requestFollow(getContext(), info.getId(), !info.isFavorite(),
                    followButton, new ChannelIntroFollowListener(this));
        }
    }

    /**
     * 显示视频信息
     * @param video 视频信息
     */
    public void bind(VideoInfo video) {
        // The button shows as followed when the logged-in user's id equals the bound id or the
        // video is already a favorite. A user viewing their own entry therefore never sees the
        // unfollowed state.
        boolean selfView = SessionManager.isLoggedIn() && SessionManager.getUserId().equals(video.getId());
        ImageDisplayUtil.showImage(video.getCoverUrl(), coverView, 150);
        titleView.setText(video.getTitle());
        subtitleView.setText(video.getSummary());
        DataParser.setFollowedState(followButton, selfView || video.isFavorite());
        fanCountView.setText(video.getUpdateTime() + getContext().getString(R.string.subcribers));
        hasFollow = video.isFavorite();
        info = video;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_button:
                onFollowClicked();
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.avatar);
        coverView = (ImageView) findViewById(R.id.thumb);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        followButton = (TextView) findViewById(R.id.follow_button);
        fanCountView = (TextView) findViewById(R.id.fan_count);
        followButton.setOnClickListener(this);
    }
}
