/*
 * Builds the four-tab bottom bar, marks the tab that belongs to the hosting activity, and switches
 * between the home screens on tap. The constructor casts its context to Activity and inflates the
 * tabs. setupNavigation then picks the current tab from the activity's class, gives it the pressed
 * icon and removes its click listener, so tapping the current tab does nothing. Any other tab
 * starts its screen and finishes the current one unless that is the main screen, which stays
 * underneath. The favorite and mine tabs first send logged-out users to login.
 */
package com.netease.bolo.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.activity.HomeFollowActivity;
import com.netease.bolo.android.activity.HomeHotActivity;
import com.netease.bolo.android.activity.HomeMainActivity;
import com.netease.bolo.android.activity.HomeMineActivity;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.ActivityNavigator;

public class HomeNavigationBar extends FrameLayout implements View.OnClickListener {
    public HomeNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar must be inflated with an Activity context, or this cast throws
        // ClassCastException.
        activity = (Activity) context;
        // tabIds, tabViews, tabLabels and doubleClickListener are field initializers, which Java
        // runs as soon as super returns, so they are ready here even though they are declared
        // further down.
        setupNavigation();
    }

    private void setupNavigation() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.home_navigation, this);
        for (int i = 0; i < tabIds.length; i++) {
            int resId = tabIds[i];
            // Each tab id names a ViewGroup whose first child is its label TextView; the order of
            // tabIds fixes the indices 0 to 3 used below.
            ViewGroup parent = (ViewGroup) view.findViewById(resId);
            this.tabViews[i] = parent;
            this.tabLabels[i] = (TextView) parent.getChildAt(0);
            parent.setOnClickListener(this);
        }

        int target = -1;
        int drawableId = 0;
        if (activity instanceof HomeMainActivity) {
            target = 0;
            ((DoubleClickFrameLayout) this.tabViews[0]).setOnDoubleClickListener(doubleClickListener);
            drawableId = R.drawable.icon_main_home_pressed;
        } else if (activity instanceof HomeHotActivity) {
            target = 1;
            drawableId = R.drawable.icon_main_new_pressed;
        } else if (activity instanceof HomeFollowActivity) {
            target = 2;
            drawableId = R.drawable.icon_main_favorite_pressed;
        } else if (activity instanceof HomeMineActivity) {
            target = 3;
            drawableId = R.drawable.icon_main_mine_pressed;
        }
        // target stays -1 for any other host activity, which leaves every tab with its normal icon
        // and still clickable.
        if (target >= 0) {
            tabLabels[target].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawableId), null, null);
            tabViews[target].setOnClickListener(null);
        }
    }

    public final int[] tabIds = {R.id.navigation_home, R.id.navigation_new, R.id.navigation_favorite, R.id.navigation_mine,};

    private View[] tabViews = new View[tabIds.length];
    private TextView[] tabLabels = new TextView[tabIds.length];
    Activity activity;
    private ViewActionListener doubleClickListener = new HomeNavigationBarClickListener(this);

    private void finishIfNotMain() {
        // The main screen is kept alive beneath the others, so only a non-main host finishes after
        // starting the next screen.
        if (!(activity instanceof HomeMainActivity)) {
            activity.finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_home:
                // From a non-main host this starts the main activity on a cleared task, which the
                // current one leaves with.
                if (!(activity instanceof HomeMainActivity)) {
                    ActivityNavigator.startHomeMain(getContext());
                }
                break;
            case R.id.navigation_new:
                ActivityNavigator.startHomeHot(getContext());
                finishIfNotMain();
                break;
            case R.id.navigation_favorite:
                // A logged-out user is sent to login, and the current screen is neither replaced
                // nor finished.
                if (SessionManager.isLoggedIn()) {
                    ActivityNavigator.startHomeFollow(getContext());
                    finishIfNotMain();
                } else {
                    ActivityNavigator.startLoginFromContext(getContext());
                }
                break;
            case R.id.navigation_mine:
                if (SessionManager.isLoggedIn()) {
                    ActivityNavigator.startHomeMine(getContext());
                    finishIfNotMain();
                } else {
                    ActivityNavigator.startLoginFromContext(getContext());
                }
                break;
        }
    }
}
