/*
 * Overlay on the video that shows a loading spinner, a failure message with a retry action, or
 * nothing, depending on the code passed to setTips. initView inflates the layout and binds the
 * title, icon and action views that setTips changes. The last code is stored in the inherited tips
 * field.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.bolo.android.R;

/**
 * 视频直播加载提示标签
 */
public class VideoLoadTipsView extends LoadTipsView implements View.OnClickListener {

	public VideoLoadTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.load_tips_white, this);

		title = (TextView) findViewById(R.id.tips_title);
		icon = (ImageView) findViewById(R.id.tips_icon);
		action = (TextView) findViewById(R.id.tips_action);
	}

	@Override
	public void setTips(final int tips) {

		switch (tips) {
		// Code 0 shows the animated loading icon and hides the action, clearing its listener.
		case 0:
			icon.setImageResource(R.drawable.ic_anim_loading);
			title.setText(R.string.tips_loading);

			action.setVisibility(View.INVISIBLE);
			action.setOnClickListener(null);

			setVisibility(View.VISIBLE);
			startAnimation();
			break;
		// Codes 1, 2 and 4 share the failure icon and differ only in title. The action becomes
		// visible and its clicks go to this view's onClick.
		case 1:
			stopAnimation();
			icon.setImageResource(R.drawable.ic_load_failed);
			title.setText(R.string.video_load_tips);

			action.setVisibility(View.VISIBLE);
			action.setOnClickListener(this);

			setVisibility(View.VISIBLE);
			break;
		case 2:
			stopAnimation();
			icon.setImageResource(R.drawable.ic_load_failed);
			title.setText(R.string.tips_buffering);

			action.setVisibility(View.VISIBLE);
			action.setOnClickListener(this);
			
			setVisibility(View.VISIBLE);
			break;
		case 4:
			stopAnimation();
			icon.setImageResource(R.drawable.ic_load_failed);
			title.setText(R.string.tips_network_error);

			action.setVisibility(View.VISIBLE);
			action.setOnClickListener(this);
			
			setVisibility(View.VISIBLE);
			break;
		// Any other code, including 3, stops the animation, clears the icon and title, and removes
		// the view from layout with GONE.
		default:
			stopAnimation();
			icon.setImageBitmap(null);
			title.setText("");

			action.setVisibility(View.INVISIBLE);
			action.setOnClickListener(null);

			setVisibility(View.GONE);
			break;
		}
		this.tips = tips;
	}

}
