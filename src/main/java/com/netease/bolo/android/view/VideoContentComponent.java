/*
 * Shows the details below a video and handles the follow, favorite and share actions for it. bind
 * must run first: it stores the author and video models, fills the avatar, name, intro, time,
 * status, tags and play count, sets the follow and favorite buttons, and starts requests for
 * related videos and comments. onClick sends logged-out users to login and otherwise calls BoloApi
 * with callback objects that receive this view. reset fetches comments again from the first page.
 * The favorite and follow states are read from videoInfo.isPaid() and authorInfo.isEnabled().
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.list.RelatedVideoListBuilder;
import com.netease.bolo.android.list.ItemListBuilder;
import com.netease.bolo.android.model.Link;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.share.sdk.ShareManager;
import com.netease.bolo.android.share.ui.ShareData;
import com.netease.bolo.android.share.ui.SharePopupWindow;
import com.netease.bolo.android.stats.PlaybackControl;
import com.netease.bolo.android.stats.ProgressListener;
import com.netease.bolo.android.stats.Resettable;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ImageDisplayUtil;

public class VideoContentComponent extends RelativeLayout implements View.OnClickListener,
        PlaybackControl, Resettable {
    /**
     * Comments are requested from page 1 with a page size of 9999, and reset sets page back to 1
     * before fetching again.
     */
    private int page = 1;
    private int pageSize = 9999;
    /**
     * Both models are null until bind runs, and onClick, setFavorite, isFavorite and reset
     * dereference them without a check, so bind has to come first.
     */
    OrderInfo videoInfo;
    Link authorInfo;
    Context context;

    public VideoContentComponent(Context context) {
        this(context, null);
    }

    public VideoContentComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoContentComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_content_author_avatar:
            case R.id.video_content_video_intro:
            case R.id.video_content_author_nickname:
                // The channel screen is opened with the video's getOrderNo() value as its id, the
                // same value toggleFollow compares with the user id.
                ActivityNavigator.startChannelIntro(context, videoInfo.getOrderNo());
                break;
            case R.id.video_content_follow:
                if (!SessionManager.isLoggedIn()) {
                    ActivityNavigator.startLoginFromContext(getContext());
                    break;
                }
                // isEnabled() is read as the author's follow state, and the tap asks for the
                // opposite.
                if (authorInfo.isEnabled()) {
                    toggleFollow(false);
                } else {
                    toggleFollow(true);
                }
                break;
            case R.id.video_content_favorite_button:
                if (!SessionManager.isLoggedIn()) {
                    ActivityNavigator.startLoginFromContext(getContext());
                    break;
                }
                // isPaid() is read as the current favorite state, and the tap inverts it through
                // setFavorite.
                if (videoInfo.isPaid()) {
                    setFavorite(false);
                } else {
                    setFavorite(true);
                }
                break;
            case R.id.video_content_share_button:
                share();
                break;
        }
    }

    private void toggleFollow(boolean isFollowed) {
        // Following oneself is refused with a toast, and no request is sent.
        if (videoInfo.getOrderNo().equals(SessionManager.getUserId())) {
            Toast.makeText(context, R.string.label_video_content_self_header_error,
                    Toast.LENGTH_SHORT).show();
        } else if (isFollowed) {
            // Follow and unfollow use different callback classes, and each receives this view and
            // the requested state.
            BoloApi.followUser(videoInfo.getOrderNo(), isFollowed,
                    new FollowSetCallback(this, isFollowed));
        } else {
            BoloApi.followUser(videoInfo.getOrderNo(), isFollowed,
                    new FollowToggleCallback(this, isFollowed));
        }
    }

    LinearLayout infoLayout;
    LinearLayout actionLayout;

    public void updateFavoriteButton(int orientation) {
        // Only portrait redraws the button, and it reads isPaid() at the time of the call.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            TextView view = (TextView) findViewById(R.id.video_content_favorite_button);
            if (videoInfo.isPaid()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_content_bottom_collect_pressed);
                // setCompoundDrawables draws nothing without explicit bounds, unlike the
                // WithIntrinsicBounds variant, so the drawable's own size is set first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                view.setCompoundDrawables(drawable, null, null, null);
                view.setText(R.string.label_video_content_favorite_remove);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_content_bottom_collect);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                view.setCompoundDrawables(drawable, null, null, null);
                view.setText(R.string.label_video_content_favorite_add);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoLayout = (LinearLayout) findViewById(R.id.video_content_info_container);
        actionLayout = (LinearLayout) findViewById(R.id.video_content_action_container);
    }

    public void onNestedScroll(NestedScrollView scrollView, int l, int t, int oldl, int oldt) {

    }

    boolean followed;

    ItemListBuilder presenter;
    RelatedVideoListBuilder adapter;
    boolean favorited;

    public void bind(Link authorInfo, OrderInfo videoInfo, ProgressListener listener) {
        this.authorInfo = authorInfo;
        this.videoInfo = videoInfo;
        // favorited keeps the favorite state as it was at bind time.
        favorited = videoInfo.isPaid();
        // The follow state at bind time, as the follow callbacks read it.
        followed = authorInfo.isEnabled();
        CircleImageView avatar = (CircleImageView) findViewById(R.id.video_content_author_avatar);
        ImageDisplayUtil.showImage(authorInfo.getName(), avatar, 100);

        TextView nameText = (TextView) findViewById(R.id.video_content_author_nickname);
        nameText.setText(authorInfo.getUrl());

        TextView introText = (TextView) findViewById(R.id.video_content_video_intro);
        introText.setText(videoInfo.getProductName());

        avatar.setOnClickListener(this);
        nameText.setOnClickListener(this);
        introText.setOnClickListener(this);
        ((TextView) findViewById(R.id.video_content_create_time)).setText(DataParser.formatTimeAgo(context, videoInfo.getDiscount()));
        ((TextView) findViewById(R.id.video_content_audit_status)).setText(videoInfo.getStatus());
        ((TagView) findViewById(R.id.video_content_video_tags)).setTags(videoInfo.getCurrency());

        TextView favor = (TextView) findViewById(R.id.video_content_favorite_button);
        favor.setOnClickListener(this);
        findViewById(R.id.video_content_share_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.video_content_play_count)).setText(DataParser.formatPlayCount((int) videoInfo.getCreateTime()));
        // The follow button listens for taps in both states; only its look differs.
        if (authorInfo.isEnabled()) {
            TextView follow = (TextView) findViewById(R.id.video_content_follow);
            follow.setOnClickListener(this);
            DataParser.setFollowedState(follow, true);
        } else {
            TextView follow = (TextView) findViewById(R.id.video_content_follow);
            follow.setOnClickListener(this);
            DataParser.setFollowedState(follow, false);
        }

        // Draws the same favorite button as the portrait branch of updateFavoriteButton.
        if (videoInfo.isPaid()) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_content_bottom_collect_pressed);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            favor.setCompoundDrawables(drawable, null, null, null);
            favor.setText(R.string.label_video_content_favorite_remove);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_content_bottom_collect);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            favor.setCompoundDrawables(drawable, null, null, null);
            favor.setText(R.string.label_video_content_favorite_add);
        }

        // Both requests use the bound video id, and the comment request passes the caller's
        // ProgressListener on through its callback.
        final long videoId = videoInfo.getId();
        BoloApi.fetchVideoRelations(videoId, new VideoContentInitCallback(this));
        BoloApi.fetchComments(videoId, page, pageSize, new VideoContentCountCallback(this, videoId, listener));
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // Only sends the request and changes no view or model here; the result goes to
        // FavorAddCallback or FavorRemoveCallback.
        if (isFavorite) {
            BoloApi.favorVideo(true, videoInfo.getId(), new FavorAddCallback(this));
        } else {
            BoloApi.favorVideo(false, videoInfo.getId(), new FavorRemoveCallback(this));
        }
    }

    @Override
    public boolean isFavorite() {
        return videoInfo.isPaid();
    }

    @Override
    public void share() {
        // Nothing happens before bind or when the video id is 0. The popup is placed at the bottom
        // of this view's grandparent, which must be a ViewGroup.
        if (videoInfo != null && videoInfo.getId() != 0) {
            String videoId = String.valueOf(videoInfo.getId());
            ShareData data = new ShareData(ShareManager.buildShareId("videoId", videoId),
                    ShareManager.buildShareUrl("videoId", videoId),
                    null,
                    videoInfo.getProductId(),
                    videoInfo.getProductName(),
                    videoInfo.getStatus()
            );
            SharePopupWindow popupWindow = new SharePopupWindow(getContext(), data);
            popupWindow.showAtLocation((ViewGroup) getParent().getParent(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void reset() {
        // Unlike bind, this fetch uses VideoContentRefreshCallback and passes no progress
        // listener.
        page = 1;
        BoloApi.fetchComments(videoInfo.getId(), page, pageSize, new VideoContentRefreshCallback(this));
    }

}
