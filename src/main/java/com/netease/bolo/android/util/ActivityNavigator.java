/*
 * Starts the app's screens from any Context: each start method builds an explicit Intent for one
 * activity, adds the extras that screen reads, calls startActivity and then usually
 * applyTransition, which slides the new screen in only when the caller is an Activity. Two methods
 * only build the intent and leave starting it to the caller. Login launches first store a source
 * string in the static loginSource field, so the last login call decides its value. The for-result
 * methods need an Activity, because the result is delivered back to it.
 */
package com.netease.bolo.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.bolo.android.LiveApplication;
import com.netease.bolo.android.R;
import com.netease.bolo.android.activity.ChannelIntroActivity;
import com.netease.bolo.android.activity.FollowerActivity;
import com.netease.bolo.android.activity.HomeFollowActivity;
import com.netease.bolo.android.activity.HomeHotActivity;
import com.netease.bolo.android.activity.HomeMainActivity;
import com.netease.bolo.android.activity.HomeMineActivity;
import com.netease.bolo.android.activity.HotChannelListActivity;
import com.netease.bolo.android.activity.LoginActivity;
import com.netease.bolo.android.activity.MineEditActivity;
import com.netease.bolo.android.activity.MyFavorListActivity;
import com.netease.bolo.android.activity.SpecialActivity;
import com.netease.bolo.android.activity.VideoActivity;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.model.VideoInfo;

public class ActivityNavigator
{
	/**
	 * Shared by all callers; each login start overwrites it before launching LoginActivity, so it
	 * holds the source of the most recent login request.
	 */
	private static String loginSource = "";

	/**
	 * Builds the intent but doesn't start it, so a caller can add flags or hand it on;
	 * startSpecial uses it to start the screen directly.
	 */
	public static final Intent createSpecialIntent(Context context, String title, String url) {
      Intent it = new Intent(context, SpecialActivity.class);
      it.putExtra("title", title);
      it.putExtra("url", url);
      return it;
  }
    
    public static void startHotChannelList(Context context) {
        Intent targetIntent = new Intent(context, HotChannelListActivity.class);
        context.startActivity(targetIntent);
        applyTransition(context);
    }
	
    public static final void startMyFavorList(Context context) {
        Intent targetIntent = new Intent(context, MyFavorListActivity.class);
        context.startActivity(targetIntent);
        applyTransition(context);
    }
    
    public static final void startFollower(Context context) {
        Intent targetIntent = new Intent(context, FollowerActivity.class);
        context.startActivity(targetIntent);
        applyTransition(context);
    }
    
    /**
     * Unlike the other plain starts, this one plays no slide transition.
     */
    public static final void startSpecial(Context context, String title, String url) {
        context.startActivity(createSpecialIntent(context, title, url));
    }
    
    public static final void startChannelIntro(Context context, String channelId) {
        Intent targetIntent = new Intent(context, ChannelIntroActivity.class);
        targetIntent.putExtra("channelId", channelId);
        context.startActivity(targetIntent);
        applyTransition(context);
    }

	public static final void startVideo(Context context, String videoId)
	{
		Intent targetIntent = new Intent(context, VideoActivity.class);
		targetIntent.putExtra("videoId", videoId);
		context.startActivity(targetIntent);
		ActivityNavigator.applyTransition(context);
	}

    /**
     * Takes an Activity because startActivityForResult returns the result to that activity's
     * onActivityResult under requestCode; no transition is applied here.
     */
    public static final void startMineEditForResult(Activity activity, VideoInfo user, int requestCode)
    {
        Intent targetIntent = new Intent(activity, MineEditActivity.class);
        targetIntent.putExtra("user", user);
        activity.startActivityForResult(targetIntent, requestCode);
    }

    public static final void startHomeMain(Context context)
    {
        Intent targetIntent = new Intent(context, HomeMainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task first, so the home screen
        // becomes its root and Back doesn't return to earlier screens.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(targetIntent);
        applyTransition(context);
    }

    public static boolean isActivityAlive(Context context, Class<?> cls)
	{
		// Throws ClassCastException if the application object isn't a LiveApplication; the alive
		// check itself is done by the application.
		LiveApplication application = (LiveApplication) context
				.getApplicationContext();
		return application.isActivityAlive(cls);
	}

    public static final void applyTransition(Context context) {
        // overridePendingTransition exists only on Activity and affects the transition just
        // requested, so it must follow startActivity; other contexts keep the system default
        // animation.
        if(context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    public static final Intent createForceHomeSpecialIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Differs from createSpecialIntent only by this boolean extra.
        intent.putExtra("is_forcehome", true);
        return intent;
    }

	public static final void startHomeHot(Context context) {
		Intent targetIntent = new Intent(context, HomeHotActivity.class);
		context.startActivity(targetIntent);
		applyTransition(context);
	}

	public static final void startHomeMine(Context context) {
		Intent targetIntent = new Intent(context, HomeMineActivity.class);
		context.startActivity(targetIntent);
		applyTransition(context);
	}

    public static final void startLoginWithSource(Context context, String source) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // The source goes into the static field rather than into the intent, so LoginActivity
        // doesn't receive it as an extra.
        ActivityNavigator.loginSource = source;

        context.startActivity(loginIntent);
        applyTransition(context);
    }

	public static final void startHomeFollow(Context context) {
		Intent targetIntent = new Intent(context, HomeFollowActivity.class);
		context.startActivity(targetIntent);
		applyTransition(context);
	}

    public static final void startLoginFromContext(Context target) {
        Activity activity = BaseFragmentActivity.scanForActivity(target);

        // identity returns its second argument, so the activity found by scanForActivity doesn't
        // change the recorded source.
        startLoginWithSource(target, identity(activity, ""));
    }

    private static String identity(Activity target, String source) {

        return source;
    }

    public static final void startLoginForResult(Activity target, int requestCode) {
        Intent loginIntent = new Intent(target, LoginActivity.class);
        ActivityNavigator.loginSource = identity(target, "for_result");

        // Non-positive codes fall back to 1001, so passing 0 or -1 starts login with request code
        // 1001 and the caller must match 1001 in onActivityResult.
        if(requestCode <= 0) {
            requestCode = 1001;
        }
        target.startActivityForResult(loginIntent, requestCode);
    }
}
