/*
 * Binds a video row's child views after inflation, sizes its preview image to the full screen
 * width at 16:9, and turns taps into navigation. The constructor computes the size.
 * onFinishInflate finds the children, applies that size, and registers the row as click listener
 * for the image, the title and the avatar area. onClick reads ids that list code stored as tags on
 * the row itself. Getters expose the children so they can be filled in.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.ScreenUtils;
import com.netease.bolo.android.util.ActivityNavigator;

public class HomeListItemVideo extends RelativeLayout implements View.OnClickListener {
    public HomeListItemVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeListItemVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 取屏幕宽度, 以16:9 比例计算宽高
        if (width == 0) {
            // A new instance still has width 0 here, so the size comes from
            // ScreenUtils.screenWidth; for 1080 pixels the height is 1080 * 9 / 16 = 607, as
            // integer division drops the .5.
            width = ScreenUtils.screenWidth;
            height = width * 9 / 16;
        }

    }

    public TextView getAuthorName() {
        return authorName;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public View getAvatarLayout() {
        return avatarLayout;
    }

    public TextView getCreateTime() {
        return createTime;
    }

    public ImageView getImg() {
        return img;
    }

    public ImageView getSymbol() {
        return symbol;
    }

    public TagView getTagView() {
        return tagView;
    }

    public TextView getTimeLength() {
        return timeLength;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getWatchCount() {
        return watchCount;
    }

    private ImageView img;
    private ImageView avatar;
    private ImageView symbol;
    private TextView timeLength;
    private TextView createTime;
    private TextView authorName;
    private TextView title;
    private TagView tagView;
    private TextView watchCount;

    private View avatarLayout;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        img = (ImageView) this.findViewById(R.id.home_list_video_img);
        avatar = (ImageView) this.findViewById(R.id.home_channel_avatar);
        symbol = (ImageView) this.findViewById(R.id.home_list_video_symbol);
        timeLength = (TextView) this.findViewById(R.id.home_list_video_timelength);
        createTime = (TextView) this.findViewById(R.id.home_list_video_createtime);
        authorName = (TextView) this.findViewById(R.id.home_channel_authorname);
        title = (TextView) this.findViewById(R.id.title);
        tagView = (TagView) this.findViewById(R.id.home_list_video_tags);
        watchCount = (TextView) this.findViewById(R.id.home_list_video_watchcount);

        img.setOnClickListener(this);
        avatarLayout = this.findViewById(R.id.home_list_item_avatar);
        avatarLayout.setOnClickListener(this);

        this.findViewById(R.id.home_list_item_title).setOnClickListener(this);

        // The image's layout params must be MarginLayoutParams, which the RelativeLayout parent
        // gives; overwriting width and height keeps the preview at the computed 16:9 size.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) img.getLayoutParams();
        params.width = width;
        params.height = height;
        img.setLayoutParams(params);
    }

    private int width;
    private int height;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_list_video_img:
            case R.id.home_list_item_title:
                // The video id comes from the row's tag under tag_item_id; a missing or empty tag
                // makes the tap do nothing.
                String videoId = (String) getTag(R.id.tag_item_id);
                if (!TextUtils.isEmpty(videoId)) {
                    ActivityNavigator.startVideo(getContext(), videoId);
                }
                break;
            case R.id.home_list_item_avatar:
                // The channel id is read from the row's tag under the key tag_item_title, so list
                // code has to store the channel id there; a missing or empty value makes the tap
                // do nothing.
                String channelId = (String) getTag(R.id.tag_item_title);
                if (!TextUtils.isEmpty(channelId)) {
                    ActivityNavigator.startChannelIntro(getContext(), channelId);
                }
                break;
        }
    }
}
