/*
 * Holds one followed-channel row and exposes its avatar, author name and description views for
 * callers to fill.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;

public class FollowListItemChannel extends RelativeLayout {

    private ImageView avatar;

    private TextView authorName;

    private TextView intro;

    public FollowListItemChannel(Context context) {
        this(context, null);
    }

    public FollowListItemChannel(Context context, AttributeSet attrs) {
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

    /**
     * The getters return null until this lookup has run after inflation.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = (ImageView) findViewById(R.id.article_avatar);
        authorName = (TextView) findViewById(R.id.author_name);
        intro = (TextView) findViewById(R.id.desc);
    }
}
