/*
 * Lets the user edit their profile by sending each field to its own editor activity and folding
 * the result back in. The profile arrives as a serializable VideoInfo extra whose fields are
 * reused: title holds the nickname, summary the intro, rank the gender, cover URL the avatar, and
 * episode count, episode index and status the province id, city id and area index. Each accepted
 * editor result sets the bit of its request code in editedFields. The title action sends the whole
 * object to the server, and on success both the object and the bit set go back to the caller.
 */
package com.netease.bolo.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.util.ImageDisplayUtil;
import com.netease.bolo.android.util.LocationDatabase;
import com.netease.bolo.android.view.CircleImageView;

import java.util.BitSet;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MineEditActivity extends AbstractMineEditActivity implements View.OnClickListener {
    private TextView nameView;
    private TextView introView;
    private CircleImageView avatarView;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    /**
     * Profile being edited. Each editor result changes it in place, and saveProfile sends it
     * whole.
     */
    VideoInfo user;
    /**
     * Each set bit is the request code of a field the user changed: 1 nickname, 3 location, 4
     * avatar, 5 intro. The set goes back to the caller as the "editBitSet" extra.
     */
    BitSet editedFields;
    private TextView accountView;
    private TextView genderView;

    /**
     * Handles the server reply to saveProfile. A "status" of 1 returns RESULT_OK with the user and
     * the edited bits and closes the screen. Any other status toasts the server's "msg" and keeps
     * the screen open so the user can retry. A missing or malformed field lands in the catch,
     * which shows a generic error toast.
     */
    final void onUpdateResult(String tag, int code, Header[] headers, JSONObject json) {
        try {
            if (json.getInt("status") == 1) {
                Toast.makeText(this, "\u66f4\u65b0\u8d44\u6599\u6210\u529f", Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                i.putExtra("user", user);
                i.putExtra("editBitSet", editedFields);
                setResult(Activity.RESULT_OK, i);
                finish();
            } else {
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), R.string.exception_requesting_server, Toast.LENGTH_LONG).show();
            Logger.logException(e);
        }
    }

    private void loadUserFromIntent() {
        // try get user from intent extra.
        Intent intent = getIntent();
        user = (VideoInfo) intent.getSerializableExtra("user");
        // A fresh, empty set on each launch, so no bits carry over from an earlier launch.
        editedFields = new BitSet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        loadUserFromIntent();
        initViews();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.nameView);
        accountView = (TextView) findViewById(R.id.accountView);
        genderView = (TextView) findViewById(R.id.genderView);
        introView = (TextView) findViewById(R.id.introView);
        avatarView = (CircleImageView) findViewById(R.id.avatarView);
        maleButton = (RadioButton) findViewById(R.id.selectMale);
        maleButton.setOnCheckedChangeListener(new MineEditMaleCheckListener(this));
        femaleButton = (RadioButton) findViewById(R.id.selectFemale);
        femaleButton.setOnCheckedChangeListener(new MineEditFemaleCheckListener(this));

        // All six edit rows report to this activity, and onClick dispatches on the view id.
        findViewById(R.id.avatarEditBtn).setOnClickListener(this);
        findViewById(R.id.nameEditBtn).setOnClickListener(this);
        findViewById(R.id.genderEditBtn).setOnClickListener(this);
        findViewById(R.id.birthdayEditBtn).setOnClickListener(this);
        findViewById(R.id.introEditBtn).setOnClickListener(this);
        findViewById(R.id.locationEditBtn).setOnClickListener(this);
    }

    private void openCoverEditor() {
        Intent i = new Intent();
        i.setClass(this, LiveEditCoverActivity.class);
        i.putExtra("is_directed_capture", false);
        // Tells the cover editor which crop activity to use, so the shared cover flow yields an
        // avatar. The result comes back under request code 4.
        i.putExtra("edit_cover_crop_activity", MineAvatarCropActivity.class.getName());
        i.putExtra("extra_serializable_data", Boolean.TRUE);
        startActivityForResult(i, 4);
    }

    private void bindUserInfo() {
        // update UI
        nameView.setText(user.getTitle());

        // A null or empty intro shows a default status string instead of a blank.
        if (user.getSummary() != null && user.getSummary().length() != 0) {
            introView.setText(user.getSummary());
        } else {
            introView.setText(R.string.live_default_status);
        }

        // Gender is encoded in rank: 2 selects female, and every other value, including 0, selects
        // male.
        if (user.getRank() == 2) {
            femaleButton.setChecked(true);
        } else {
            maleButton.setChecked(true);
        }

        ImageDisplayUtil.showImage(user.getCoverUrl(), avatarView, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the views reflect the current user object after returning from
        // an editor.
        bindUserInfo();
    }

    @Override
    public int getTitleResId() {
        return R.string.title_finish;
    }

    @Override
    public void loadContent() {
        // Called for the title bar action. Saving makes no local checks; the server decides.
        saveProfile();
    }

    protected void onEditGender() {

    }

    protected void onEditBirthday() {

    }

    protected void editIntro() {
        Intent intent = getIntent();
        // Reuses this activity's own launch intent, so the intro editor also receives the "user"
        // extra. The result comes back under code 5.
        intent.putExtra("intro", user.getSummary());
        intent.setClass(this, MineEditIntroActivity.class);
        startActivityForResult(intent, 5);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** 所在地：按资料里的 pid、cid 与区县在该市中的序号取名，返回省、市、区县名 */
    protected void editLocation() {
        Intent intent = new Intent(this, MineEditLocationActivity.class);
        // The province name is looked up by the id kept in episode count, and the city name by the
        // id kept in episode index.
        intent.putExtra("province", LocationDatabase.getProvinceName(this, user.getEpisodeCount()));
        intent.putExtra("city", LocationDatabase.getCityName(this, user.getEpisodeIndex()));
        List<String> areas = LocationDatabase.getAreaNamesByCid(this, user.getEpisodeIndex());
        // Status holds the area's position in the city's area list. Out-of-range values, such as
        // the -1 stored when a name was not found, send null. With five areas, a status of 3
        // passes areas.get(3).
        intent.putExtra("area", user.getStatus() >= 0 && user.getStatus() < areas.size() ? areas.get(user.getStatus()) : null);
        startActivityForResult(intent, 3);
    }

    protected void editNickname() {
        Intent intent = getIntent();
        // The name editor gets the current nick and the user id, and its result comes back under
        // code 1.
        intent.putExtra("nick", user.getTitle());
        intent.putExtra("userId", user.getId());
        intent.setClass(this, MineEditNameActivity.class);
        startActivityForResult(intent, 1);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void saveProfile() {
        // Sends the full user object whether or not anything changed. The reply reaches
        // onUpdateResult through MineEditCallback.
        BoloApi.updateUserInfo(this, user, new MineEditCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled editor leaves both the user and the bit set untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        String nick = data.getStringExtra("nick");
                        user.setTitle(nick);
                        editedFields.set(requestCode);
                        bindUserInfo();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    break;
                case 3:
                    // The city id is looked up within the chosen province, since the city query
                    // takes the province id. The stored area is the index of the returned name in
                    // that city's list, or -1 when the name is absent.
                    int pid = LocationDatabase.getProvinceId(this, data.getStringExtra("province"));
                    int cid = LocationDatabase.getCityId(this, data.getStringExtra("city"), pid);
                    user.setEpisodeCount(pid);
                    user.setEpisodeIndex(cid);
                    user.setStatus(LocationDatabase.getAreaNamesByCid(this, cid).indexOf(data.getStringExtra("area")));
                    editedFields.set(requestCode);
                    break;
                case 4:
                    try {
                        String avatarUrl = data.getStringExtra("avatar");
                        user.setCoverUrl(avatarUrl);
                        // Clearing the drawable first keeps the old avatar from showing while the
                        // new URL loads.
                        avatarView.setImageDrawable(null);
                        ImageDisplayUtil.showImage(user.getCoverUrl(), avatarView, 100);
                        editedFields.set(requestCode);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    break;
                case 5:
                    try {
                        String intro = data.getStringExtra("intro");
                        user.setSummary(intro);
                        editedFields.set(requestCode);
                        bindUserInfo();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatarEditBtn:
                openCoverEditor();
                break;
            case R.id.nameEditBtn:
                editNickname();
                break;
            case R.id.genderEditBtn:
                onEditGender();
                break;
            case R.id.birthdayEditBtn:
                onEditBirthday();
                break;
            case R.id.introEditBtn:
                editIntro();
                break;
            case R.id.locationEditBtn:
                editLocation();
                break;
            default:
                break;
        }
    }
}
