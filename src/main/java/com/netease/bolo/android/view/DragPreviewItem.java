/*
 * Shows one video's cover, author, texts, counts, date and tags with an inline CommonVideoView,
 * and turns clicks and player state codes into playback, navigation, favoriting and sharing.
 * onFinishInflate looks up and wires every view, so it must run before any method that touches
 * them. setVideoItem fills the views from a DownloadTask kept in video, which most actions require
 * to be non-null. reset clears video and the callback, so a reused card reacts to nothing until it
 * is rebound.
 */
package com.netease.bolo.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.share.sdk.ShareManager;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.share.ui.ShareData;
import com.netease.bolo.android.share.ui.SharePopupWindow;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ImageDisplayUtil;

/**
 * One card of the drag stack: shows a video's details and an inline player, and reacts to the
 * player's state codes through onStateChanged.
 */
public class DragPreviewItem extends RelativeLayout implements View.OnClickListener, OnPositionChangedListener {

    private ImageView cover;

    private ImageView avatar;

    private TextView durationText;

    private ImageView icon;

    private TextView authorName;

    private TextView intro;

    private TextView titleText;

    private TagView tagView;

    private TextView playCountText;

    private TextView dateText;

    private View playButton;

    private TextView shareButton;

    private TextView favoriteButton;

    private CommonVideoView videoView;

    private VideoLoadTipsView loadTipsView;

    private View videoCover;

    private int itemWidth;

    private int itemHeight;

    private DragPreviewCallback dataBinder;

    DownloadTask video;

    public DragPreviewItem(Context context) {
        this(context, null);
    }

    public DragPreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (itemWidth == 0) {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.drag_preview_item_width);
            // 16:9 height from the dimension width: 640 px wide gives 360 px high.
            itemHeight = itemWidth * 9 / 16;
        }
    }

    /**
     * Shows the play button, date and duration only when a video is set, the string passed to
     * setVideoUrl is non-empty and the tips view is idle. Otherwise the controls keep their
     * current visibility.
     */
    private void showControls(DownloadTask video) {
        if (video != null && !TextUtils.isEmpty(video.getErrorMessage())
                && loadTipsView.isIdle()) {
            playButton.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * false continues the opened video only while videoCover is visible. Otherwise, whatever the argument,
     * playback starts, the cover is shown, and video info is fetched for a non-empty id.
     */
    void setPlaying(boolean play) {
        if (!play && videoCover.getVisibility() == VISIBLE) {
            videoView.playVideo(false);
        } else {
            videoView.playVideo(true);
            videoCover.setVisibility(VISIBLE);
            if (video != null && !TextUtils.isEmpty(video.getId())) {
                BoloApi.fetchVideoInfo(video.getId(), null);
            }
        }
        // Makes the hardware volume keys adjust the music stream while that activity is in front.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setVolumeControlStream(
                    AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Uses INVISIBLE so the controls keep their space and the layout does not shift.
     */
    private void hideControls() {
        playButton.setVisibility(View.INVISIBLE);
        dateText.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.INVISIBLE);
    }

    private void startVideo() {
        setPlaying(false);
    }

    /**
     * Sends the negation of isPaused(), together with the favorite button and a listener holding
     * this card; nothing happens without a video.
     */
    private void toggleFavorite() {
        if (video != null) {
            DataParser.requestFavor(getContext(), video.getId(), !video.isPaused(), favoriteButton,
                    new DragPreviewItemListener(this));
        }
    }

    /**
     * Pauses first, then builds the share data with the cover bitmap when one is loaded and null
     * otherwise. The popup is anchored at the bottom of the card's grandparent, so the card must
     * sit two levels deep. The cover drawable must be a BitmapDrawable, or the cast throws.
     */
    private void shareVideo() {
        if (video == null) {
            return;
        }
        pausePlayback();
        BitmapDrawable drawable = (BitmapDrawable) cover.getDrawable();
        ShareData shareData = new ShareData(ShareManager.buildShareId("videoId", video.getId()), ShareManager.buildShareUrl("videoId", video.getId())
                , drawable != null ? drawable.getBitmap() : null, video.getCoverUrl(), video.getThumbnailUrl(), video.getIconUrl());
        new SharePopupWindow(getContext(), shareData)
                .showAtLocation((ViewGroup) getParent().getParent(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Goes through performClick so the same onClick path runs as for a real tap. It does nothing
     * while the button is hidden or no video is set.
     */
    public void clickPlayButton() {
        if (video != null) {
            if (playButton.getVisibility() == VISIBLE) {
                playButton.performClick();
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Codes 0 and 4 share the branch that reports onExpand and shows the controls, with 0
        // first setting tips 1. Code 3 also reports onCollapse, and codes not listed change
        // nothing.
        switch (state) {
            case 0:
                loadTipsView.setTips(1);
                // fall through
            case 4:
                if (dataBinder != null) {
                    dataBinder.onExpand();
                }
                showControls(video);
                break;
            case 1:
                loadTipsView.setTips(3);
                break;
            case 2:
                hideControls();
                break;
            case 3:
                loadTipsView.setTips(3);
                hideControls();
                if (dataBinder != null) {
                    dataBinder.onCollapse();
                }
                break;
            case 5:
                loadTipsView.setTips(0);
                break;
        }
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        // Clearing the URI after stopping leaves the player with no source.
        videoView.setVideoURI(null);
    }

    /**
     * Because dataBinder and video become null, callbacks stop and every click guarded by video
     * does nothing until setDataBinder and setVideoItem run again.
     */
    public void reset() {
        stopPlayback();
        loadTipsView.setTips(-1);
        videoCover.setVisibility(INVISIBLE);
        hideControls();
        dataBinder = null;
        video = null;
    }

    public void pausePlayback() {
        videoView.pause();
        // The controls may reappear here, under the conditions in showControls.
        showControls(video);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Title, tags and play count all open the video page, but only when the title is
            // non-empty.
            case R.id.title:
            case R.id.tag_view:
            case R.id.play_count:
                if (video != null && !TextUtils.isEmpty(video.getTitle())) {
                    ActivityNavigator.startVideo(getContext(), video.getId());
                }
                break;
            case R.id.play_btn:
                if (video != null) {
                    startVideo();
                }
                break;
            case R.id.video_touch_layer:
                // Pauses only when the tips view is not on tips 1 and the player reports that it
                // can pause.
                if (video != null && loadTipsView.getCurrentTips() != 1 && videoView.canPause()) {
                    pausePlayback();
                }
                break;
            case R.id.channel_info:
                if (video != null && !TextUtils.isEmpty(video.getTitle())) {
                    ActivityNavigator.startChannelIntro(getContext(), video.getTitle());
                }
                break;
            case R.id.favorite_action:
                toggleFavorite();
                break;
            case R.id.share_action:
                shareVideo();
                break;
        }
    }

    public void setDataBinder(DragPreviewCallback dataBinder) {
        this.dataBinder = dataBinder;
    }

    public void setVideoItem(DownloadTask video) {
        this.video = video;
        // A null video clears the field but leaves the previous texts and images on screen.
        if (video != null) {
            ImageDisplayUtil.showImage(cover, video.getCoverUrl());
            ImageDisplayUtil.showImage(video.getChecksum(), avatar, 100);
            authorName.setText(video.getUrl());
            intro.setText(video.getIconUrl());
            durationText.setText(DataParser.formatDuration(video.getTotalBytes()));
            titleText.setText(video.getThumbnailUrl());
            playCountText.setText(DataParser.formatPlayCount(video.getStatus()));
            dateText.setText(DataParser.formatTimeAgo(getContext(), video.getDownloadedBytes()));
            tagView.setTags(video.getFileName());
            videoView.setVideoUrl(video.getErrorMessage());
            // The favorite icon follows the same isPaused() flag that toggleFavorite negates.
            DataParser.setIconByState(favoriteButton, video.isPaused());
            showControls(video);
        }

    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        videoView = (CommonVideoView) findViewById(R.id.video_view);
        loadTipsView = (VideoLoadTipsView) findViewById(R.id.tip);

        videoCover = findViewById(R.id.video_cover);

        cover = (ImageView) findViewById(R.id.cover);
        avatar = (ImageView) findViewById(R.id.article_avatar);
        icon = (ImageView) findViewById(R.id.icon);
        durationText = (TextView) findViewById(R.id.duration);
        authorName = (TextView) findViewById(R.id.author_name);
        intro = (TextView) findViewById(R.id.desc);
        titleText = (TextView) findViewById(R.id.title);
        tagView = (TagView) findViewById(R.id.tag_view);
        playCountText = (TextView) findViewById(R.id.play_count);
        dateText = (TextView) findViewById(R.id.date);
        shareButton = (TextView) findViewById(R.id.share_action);
        favoriteButton = (TextView) findViewById(R.id.favorite_action);
        playButton = findViewById(R.id.play_btn);

        shareButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        videoView.setOnStateChangedListener(this);
        tagView.setOnClickListener(this);
        titleText.setOnClickListener(this);
        playCountText.setOnClickListener(this);
        findViewById(R.id.video_touch_layer).setOnClickListener(this);
        findViewById(R.id.channel_info).setOnClickListener(this);

        // Fixes the cover to the 16:9 card size and gives the video view the same size.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        cover.setLayoutParams(params);
        videoView.setLayoutSize(itemWidth, itemHeight);
        videoView.setVideoLayout(4);
        // Reload requests from the tips view go to a DragPreviewItemCallback holding this card.
        loadTipsView.setOnReloadListener(new DragPreviewItemCallback(this));
    }

}
