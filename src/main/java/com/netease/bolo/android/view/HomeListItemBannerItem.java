/*
 * Holds one banner page image sized to the full screen width, with the same 510/1080 height ratio
 * as HomeListItemBanner so both compute the same height.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.ScreenUtils;

public class HomeListItemBannerItem extends RelativeLayout {

    private ImageView img;

    private int bannerWidth;

    private int bannerHeight;

    public HomeListItemBannerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeListItemBannerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (bannerWidth == 0) {
            bannerWidth = ScreenUtils.screenWidth;
            // A 1080 px screen gives an image of 1080 x 510.
            bannerHeight = bannerWidth * 510 / 1080;
        }
    }

    public ImageView getImg() {
        return img;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        img = (ImageView) findViewById(R.id.cover);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) img.getLayoutParams());
        params.width = bannerWidth;
        params.height = bannerHeight;
        img.setLayoutParams(params);
    }
}
