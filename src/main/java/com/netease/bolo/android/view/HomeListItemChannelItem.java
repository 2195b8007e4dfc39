/*
 * Holds a channel row's avatar, author-name and intro views, found once when inflation ends, and
 * hands them out through getters so list code can fill them in.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;

public class HomeListItemChannelItem extends RelativeLayout {
    public HomeListItemChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getAuthorName() {
        return authorName;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public TextView getIntro() {
        return intro;
    }

    private ImageView avatar;
    private TextView intro;
    private TextView authorName;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups have to wait for onFinishInflate, because the XML children exist only after
        // inflation adds them; until then each getter returns null.
        avatar = (ImageView) this.findViewById(R.id.home_channel_avatar);
        authorName = (TextView) this.findViewById(R.id.home_channel_authorname);
        intro = (TextView) this.findViewById(R.id.home_channel_intro);

    }
}
