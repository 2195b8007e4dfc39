/*
 * List row for one channel, with a header and up to two episode covers. The constructor sizes each
 * cover from the screen width, and onFinishInflate applies that size and sends clicks on the
 * thumb, header, covers and follow button to onClick. bind fills the views and keeps the
 * ItemGroup. onClick then uses the group's title as the channel id for navigation and follow
 * requests, and indexes its items for the two covers.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.ScreenUtils;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.DataParser;
import com.netease.bolo.android.util.ImageDisplayUtil;

/**
 * 用作频道列表的“频道”节点数据
 *
 */
public class ChannelListItemChannel extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView descriptionView;
    private TextView followButton;
    private ImageView thumbView;
    private ImageView badgeView;
    private ImageView firstEpisodeCover;
    private ImageView secondEpisodeCover;
    private TextView firstEpisodeTitle;
    private TextView secondEpisodeTitle;
    ItemGroup channel;
    private int itemWidth;
    private int itemHeight;

    public ChannelListItemChannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelListItemChannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (itemWidth == 0) {
            Resources res = getResources();
            // The two covers split the width left after two normal paddings and three small ones,
            // and the height keeps 16:9 using integer division. For a 1080 px screen with 32 px
            // normal and 8 px small padding, width is (1080 - 64 - 24) / 2 = 496 and height is 496
            // * 9 / 16 = 279. ScreenUtils.screenWidth must already be set when a row is built.
            itemWidth = (ScreenUtils.screenWidth - res.getDimensionPixelSize(R.dimen.normal_padding) * 2
                    - res.getDimensionPixelSize(R.dimen.small_padding) * 3) / 2;
            itemHeight = itemWidth * 9 / 16;
        }
    }

    /**
     * 绑定视频节点数据
     * @param episode 视频节点数据
     * @param cover 视频封面
     * @param title 视频标题
     */
    private void bindEpisode(DownloadTask episode, ImageView cover, TextView title) {
        // A present episode shows its cover image and title text. A missing one hides the title
        // with INVISIBLE, which keeps its space so the row does not shift. It also clears the
        // image and disables the cover, so taps on it do not reach onClick.
        if (episode != null) {
            title.setVisibility(View.VISIBLE);
            cover.setEnabled(true);
            ImageDisplayUtil.showImage(cover, episode.getCoverUrl());
            title.setText(episode.getThumbnailUrl());
        } else {
            title.setVisibility(View.INVISIBLE);
            cover.setImageBitmap(null);
            cover.setEnabled(false);
        }

    }

    /**
     * 显示频道数据
     * @param channel 频道数据
     */
    public void bind(ItemGroup channel) {
        // The ItemGroup getters feed views as written: getSubtitle gives the thumbnail URL,
        // getImageUrl the title text and getLinkUrl the description. getTitle gives the id stored
        // in the follow button's tag.
        ImageDisplayUtil.showImage(channel.getSubtitle(), thumbView, 100);
        titleView.setText(channel.getImageUrl());
        followButton.setTag(R.id.tag_item_title, channel.getTitle());
        DataParser.setTextOrDefault(descriptionView, channel.getLinkUrl());
        DataParser.setFollowedState(followButton, channel.isSelected());

        DownloadTask firstEpisode = null;
        DownloadTask secondEpisode = null;
        DownloadTask[] episodes = channel.getItems();
        // A non-null items array must hold at least one entry, because index 0 is read without a
        // length check. A null array leaves both slots empty.
        if (episodes != null) {
            firstEpisode = episodes[0];
            if (episodes.length > 1) {
                secondEpisode = episodes[1];
            }
        }
        bindEpisode(firstEpisode, firstEpisodeCover, firstEpisodeTitle);
        bindEpisode(secondEpisode, secondEpisodeCover, secondEpisodeTitle);
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // The group's title serves as the channel id for every action, so a row without one
        // ignores all clicks.
        if (channel == null || TextUtils.isEmpty(channel.getTitle())) {
            return;
        }
        switch (v.getId()) {
            case R.id.thumb:
            case R.id.channel_header:
                ActivityNavigator.startChannelIntro(getContext(), channel.getTitle());
                break;
            case R.id.follow_button:
                DataParser.requestFollow(getContext(), channel.getTitle(), !channel.isSelected(),
                        followButton, new ChannelListItemChannelListener(this));
                break;
            case R.id.cover_left:
                DownloadTask[] episodes = channel.getItems();
                // These indexes rely on bind, which enables a cover only when its episode exists.
                // For a one-item channel the right cover cannot be clicked, so episodes[1] is
                // never read.
                ActivityNavigator.startVideo(getContext(), episodes[0].getId());
                break;
            case R.id.cover_right:
                episodes = channel.getItems();
                ActivityNavigator.startVideo(getContext(), episodes[1].getId());
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.subtitle);
        followButton = (TextView) findViewById(R.id.follow_button);
        thumbView = (ImageView) findViewById(R.id.thumb);
        badgeView = (ImageView) findViewById(R.id.badge);
        firstEpisodeCover = (ImageView) findViewById(R.id.cover_left);
        secondEpisodeCover = (ImageView) findViewById(R.id.cover_right);
        firstEpisodeTitle = (TextView) findViewById(R.id.title_left);
        secondEpisodeTitle = (TextView) findViewById(R.id.title_right);
        thumbView.setOnClickListener(this);
        findViewById(R.id.channel_header).setOnClickListener(this);
        firstEpisodeCover.setOnClickListener(this);
        secondEpisodeCover.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // The covers take the size computed in the constructor, which has already run by the time
        // inflation finishes.
        LayoutParams paramsLeft = (LayoutParams) firstEpisodeCover.getLayoutParams();
        paramsLeft.width = itemWidth;
        paramsLeft.height = itemHeight;
        firstEpisodeCover.setLayoutParams(paramsLeft);
        LayoutParams paramsRight = (LayoutParams) secondEpisodeCover.getLayoutParams();
        paramsRight.width = itemWidth;
        paramsRight.height = itemHeight;
        secondEpisodeCover.setLayoutParams(paramsRight);
    }
}
