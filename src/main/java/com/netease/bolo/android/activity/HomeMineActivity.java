/*
 * Shows the logged-in user's profile and a menu. Every onStart fetches the user through
 * UserInfoCallback, except the first start after an edit result. refreshUi draws the avatar, name,
 * summary and a rank badge, and picks visible menu items by score. Tapping the avatar or cover
 * opens the edit screen with request code 201. onActivityResult takes back the edited user and a
 * BitSet of changes, redraws only when certain bits are set, and sets editReturned so the next
 * onStart skips one reload. Other taps are dispatched in onClick.
 */
package com.netease.bolo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.dialog.ConfirmDialog;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.util.ImageDisplayUtil;
import com.netease.bolo.android.view.CircleImageView;
import com.netease.bolo.android.view.MineMenuItem;

import java.util.BitSet;

public class HomeMineActivity extends BaseFragmentActivity implements View.OnClickListener {

    ImageView coverImage;
    CircleImageView avatarView;
    TextView nameView;
    TextView descView;
    MineMenuItem followingItem;
    MineMenuItem fansItem;
    MineMenuItem videosItem;
    MineMenuItem joinItem;
    MineMenuItem uploadItem;
    MineMenuItem settingsItem;
    Button logoutButton;

    /**
     * Null until the user-info reply or an edit result sets it; onClick checks it before using it.
     */
    VideoInfo user;
    /**
     * Set when an edit result arrives; onStart clears it instead of reloading, so the edited user
     * is not overwritten by a fetch.
     */
    private boolean editReturned;

    private void loadUser() {
        BoloApi.fetchUserInfo(SessionManager.getUserId(), new UserInfoCallback(this));
    }

    /**
     * Static so any context can open settings.
     */
    public final static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static so other screens can show it. The confirm listener gets the dialog and the activity,
     * the cancel listener only the dialog.
     */
    public static void showLogoutDialog(final BaseFragmentActivity activity) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(R.string.bobo_confirm_logout);
        dialog.setPositiveButton(R.string.bobo_change, new LogoutConfirmListener(dialog, activity));
        dialog.setNegativeButton(R.string.bobo_cancel, new LogoutCancelListener(dialog));
        dialog.show();
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.cover_image);
        avatarView = (CircleImageView) findViewById(R.id.avatar_view);
        nameView = (TextView) findViewById(R.id.name);
        descView = (TextView) findViewById(R.id.desc);

        coverImage.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        followingItem = (MineMenuItem) findViewById(R.id.following_item);
        fansItem = (MineMenuItem) findViewById(R.id.fans_item);
        videosItem = (MineMenuItem) findViewById(R.id.published_video);
        joinItem = (MineMenuItem) findViewById(R.id.join);
        uploadItem = (MineMenuItem) findViewById(R.id.upload);
        settingsItem = (MineMenuItem) findViewById(R.id.settings);
        logoutButton = (Button) findViewById(R.id.logout_button);

        followingItem.setOnClickListener(this);
        fansItem.setOnClickListener(this);
        videosItem.setOnClickListener(this);
        joinItem.setOnClickListener(this);
        uploadItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    final void refreshUi() {
        // The avatar is drawn from getCoverUrl with a size argument of 150.
        ImageDisplayUtil.showImage(user.getCoverUrl(), avatarView, 150);
        nameView.setText(user.getTitle());
        descView.setText(user.getSummary());
        // Rank 2 gets the finished badge; any other rank, including 0, gets the vip badge.
        // setBounds is required because setCompoundDrawables draws with the bounds as given.
        if (user.getRank() == 2) {
            Drawable badge = getResources().getDrawable(R.drawable.badge_finished);
            badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
            nameView.setCompoundDrawables(null, null, badge, null);// 设置右边的图标，画面上右边
        } else {
            Drawable badge = getResources().getDrawable(R.drawable.badge_vip);
            badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
            nameView.setCompoundDrawables(null, null, badge, null);// 设置右边的图标，画面上右边
        }
        int score = user.getScore();
        // Score 0 shows fans, join and settings. Score 1 shows following, fans, videos, upload and
        // settings, with join hidden. Any other score shows only fans and settings. Dividers are
        // set per branch: the fans divider is shown only when score is 1.
        if (score == 0) {
            followingItem.setVisibility(View.GONE);
            fansItem.setVisibility(View.VISIBLE);
            fansItem.setDividerVisible(false);
            videosItem.setVisibility(View.GONE);
            joinItem.setVisibility(View.VISIBLE);
            uploadItem.setVisibility(View.GONE);
            settingsItem.setVisibility(View.VISIBLE);
        } else if (score == 1) {
            followingItem.setVisibility(View.VISIBLE);
            followingItem.setDividerVisible(false);
            fansItem.setVisibility(View.VISIBLE);
            fansItem.setDividerVisible(true);
            videosItem.setVisibility(View.VISIBLE);
            joinItem.setVisibility(View.GONE);
            uploadItem.setVisibility(View.VISIBLE);
            settingsItem.setVisibility(View.VISIBLE);
        } else {
            followingItem.setVisibility(View.GONE);
            fansItem.setVisibility(View.VISIBLE);
            fansItem.setDividerVisible(false);
            videosItem.setVisibility(View.GONE);
            joinItem.setVisibility(View.GONE);
            uploadItem.setVisibility(View.GONE);
            settingsItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK result is handled here, and only for request 201; super runs for every result
        // afterwards.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    editReturned = true;
                    BitSet editBits = (BitSet) data.getSerializableExtra("editBitSet");
                    user = (VideoInfo) data.getSerializableExtra("user");
                    // The user is always replaced, but the screen is redrawn only if bit 4, 1, 5
                    // or 6 is set; otherwise the old view stays until a later reload.
                    if (editBits.get(4) || editBits.get(1) || editBits.get(5) || editBits.get(6)) {
                        refreshUi();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.following_item:
                // The user arrives with the user-info reply; a tap before it does nothing.
                if (user != null) {
                    // The user's id is passed through String.valueOf.
                    ActivityNavigator.startChannelIntro(this, String.valueOf(user.getId()));
                }
                break;
            case R.id.fans_item:
                // Targets follow the code: fans_item opens the my-favor list, and published_video
                // opens the follower list.
                ActivityNavigator.startMyFavorList(this);
                break;
            case R.id.published_video:
                ActivityNavigator.startFollower(this);
                break;
            case R.id.join:
                ActivityNavigator.startSpecial(this, getResources().getString(R.string.bobo_join),
                        "http://video.example/m/join/");
                break;
            case R.id.upload:
                Toast.makeText(this, "该功能暂未开放，请移步Web端上传", Toast.LENGTH_SHORT).show();
                break;
            case R.id.settings:
                openSettings(this);
                break;
            case R.id.logout_button:
                showLogoutDialog(this);
                break;
            case R.id.avatar_view:
            case R.id.cover_image:
                // Needs a loaded user with a non-empty id. Request code 201 matches the case in
                // onActivityResult.
                if (user != null && !TextUtils.isEmpty(user.getId())) {
                    ActivityNavigator.startMineEditForResult(this, user, 201);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mine);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One start after an edit result skips the fetch and clears the flag. The connectivity
        // check runs on every start.
        if (!editReturned) {
            loadUser();
        } else {
            editReturned = false;
        }
        makeSureConnected();
    }

}
