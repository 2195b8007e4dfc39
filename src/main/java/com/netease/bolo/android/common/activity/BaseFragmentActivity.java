/*
 * Base activity that sets up screen metrics, system bars, the toolbar, analytics and the logged-in
 * session for its subclasses. In onCreate it loads ScreenUtils metrics before the framework call,
 * tints the status bar on API 19–20 and registers itself with the application, which later handles
 * logout. Every setContentView overload looks for a Toolbar and installs it as the action bar.
 * onStart adjusts fitsSystemWindows on the content root to match the system-bar mode.
 * validateToken starts a user-info sync whose TokenValidationCallback may log the activity out.
 */
package com.netease.bolo.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.bolo.android.LiveApplication;
import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.NetworkUtils;
import com.netease.bolo.android.common.util.ScreenUtils;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.api.LoginManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import analytics.AnalyticsAgent;

public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, so logout must not be called before onCreate has run.
     */
    protected LiveApplication app;
    
    /**
     * Stays null unless the current layout has a Toolbar with id toolbar; it is refreshed after
     * each setContentView.
     */
    protected Toolbar toolbar;

    /**
     * Created lazily by initSystemBar, and only on API 19–20; on other versions it stays null.
     */
    protected SystemBarTintManager systemBarHelper;

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    
    /**
     * Follows the ContextWrapper chain through getBaseContext until it finds an Activity. It
     * returns null for a null context, or when the chain ends in a context that is neither an
     * Activity nor a wrapper.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper)context).getBaseContext());
        }
        return null;
    }
    
    /**
     * If the view is missing or is not a Toolbar, no action bar is installed and the toolbar field
     * keeps its earlier value.
     */
    private void tryInitActionBar() {
        View maybe = findViewById(R.id.toolbar);
        if (maybe instanceof Toolbar) {
            toolbar = (Toolbar) maybe;
            setSupportActionBar(toolbar);
        }
    }
    
    protected void addViewMarginBottom(int id, int pixel) {
        addViewMarginBottom(findViewById(id), pixel);
    }
    
    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws. The pixels are
     * added to the current margin, so repeated calls add up: a bottom margin of 8 plus 24 gives
     * 32.
     */
    protected void addViewMarginBottom(View view, int pixel) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin += pixel;
    }
    
    protected void addViewMarginRight(int id, int pixel) {
        addViewMarginRight(findViewById(id), pixel);
    }
    
    protected void addViewMarginRight(View view, int pixel) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin += pixel;
    }
    
    protected void addViewMarginTop(int id, int pixel) {
        addViewMarginTop(findViewById(id), pixel);
    }
    
    protected void addViewMarginTop(View view, int pixel) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += pixel;
    }
    
    /**
     * These getters read ScreenUtils fields that initScreenMetrics fills in onCreate and
     * onNewIntent.
     */
    protected int getNavigationBarHeight() {
        return ScreenUtils.navigationBarHeight;
    }
    
    protected int getNavigationBarWidth() {
        return ScreenUtils.navigationBarWidth;
    }
    
    public int getStatusBarHeight() {
        return ScreenUtils.statusBarHeight;
    }
    
    protected boolean hasNavBar() {
        return ScreenUtils.hasNavigationBar;
    }
    
    /**
     * Acts only on API 19–20: it sets translucent status and navigation flags, then tints the
     * status bar through one reused SystemBarTintManager. On other API levels it changes nothing.
     */
    public void initSystemBar(int systemBarColor) {
        if (isLowerVersionTranslucentStatus()) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            if (systemBarHelper == null) {
                systemBarHelper = new SystemBarTintManager(this);
            }

            systemBarHelper.setStatusBarTintEnabled(true);

            systemBarHelper.setStatusBarTintColor(systemBarColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

    }

    /**
     * True only for API 19 and 20, because KITKAT is included and LOLLIPOP is excluded.
     */
    public boolean isLowerVersionTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The activity finishes only when the user asked for the logout and it is not already
     * finishing; logouts for other reasons leave it open.
     */
    public void logout(boolean invokedByUser) {
        app.logout(true, invokedByUser, this);
        if (invokedByUser && !isFinishing()) {
            finish();
        }
    }

    public final boolean makeSureConnected() {
        return makeSureConnected(true);
    }

    /**
     * The toast is shown only when reportError is true and there is no network. The return value
     * is the same either way.
     */
    public boolean makeSureConnected(boolean reportError) {
        boolean connected = NetworkUtils.isNetworkAvailable(this);
        if (reportError && !connected) {
            Toast.makeText(this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Metrics are loaded before super.onCreate, so they are already set when any later code
        // reads the ScreenUtils fields.
        ScreenUtils.initScreenMetrics(this);
        super.onCreate(savedInstanceState);
        initSystemBar(getResources().getColor(R.color.primaryDark));
        app = (LiveApplication) getApplication();
        // Registration uses the app field set on the line above; logout later goes through the
        // same application object.
        app.registerActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ScreenUtils.initScreenMetrics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Needs setContentView to have run already, because getChildAt(0) reads the first child of
        // the content frame. On API 19–20 the layout is padded for the translucent bars; on API 21
        // and above the padding is turned off.
        if (isLowerVersionTranslucentStatus()) {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.getChildAt(0).setFitsSystemWindows(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.getChildAt(0).setFitsSystemWindows(false);
        }
        // Runs on every start, so a rotation made while the activity was stopped is picked up.
        ScreenUtils.updateOrientationIfChanged(this);
    }
    
    /**
     * All three overloads call tryInitActionBar after super, so the toolbar is searched for in the
     * newly set hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tryInitActionBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        tryInitActionBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        tryInitActionBar();
    }
    
    /**
     * Returns false here; subclasses can override it.
     */
    public boolean toAttachApplicatin() {
        return false;
    }

    public void validateToken() {
        validateToken(false);
    }

    /**
     * Does nothing when no user is logged in. When the sync reports that a logout is needed, the
     * activity finishes only if killActivityOnFailure is true.
     */
    public void validateToken(boolean killActivityOnFailure) {
        if (SessionManager.isLoggedIn()) {
            // 检查token有效性
            LoginManager.syncUserInfo(new TokenValidationCallback(this, killActivityOnFailure));
        }
    }
}
