/*
 * Edits the intro text, showing a live count of remaining units as the user types and validating
 * the text on the server before returning it. The launch intent carries the current intro under
 * "intro", and the same intent comes back as RESULT_OK with the edited text. MineEditIntroWatcher
 * and MineEditIntroCallback receive this activity and call its package-visible count and save
 * methods.
 */
package com.netease.bolo.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.util.StringUtils;

public class MineEditIntroActivity extends AbstractMineEditActivity {

    private EditText introEdit;
    TextView countView;

    final void showRemainingCount(String intro) {
        // The budget is 20 units, each unit being two of StringUtils.getCharLength. A length of 11
        // gives 20 - 5 = 15, because integer division drops the remainder.
        int words = 20;
        int remaining = words - StringUtils.getCharLength(intro) / 2;
        countView.setText(String.format(getString(R.string.intro_char_count), remaining));
    }

    private void loadIntro() {
        try {
            Intent intent = getIntent();
            String intro = intent.getStringExtra("intro");
            introEdit.setText(intro);
            showRemainingCount(intro);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        introEdit = (EditText) findViewById(R.id.intro);
        countView = (TextView) findViewById(R.id.introCount);
        introEdit.addTextChangedListener(new MineEditIntroWatcher(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_intro);
        initViews();
        // initViews must run first, because loadIntro fills the views it creates.
        loadIntro();
    }

    final void saveIntro() {
        // Returns the launch intent itself, so any other extras it carried go back too.
        Intent intent = getIntent();
        intent.putExtra("intro", introEdit.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void showExcessCount(String intro) {
        int max = 20;
        int now = StringUtils.getCharLength(intro) / 2;
        // Mirrors showRemainingCount with the sign flipped: a length of 46 gives 23 - 20 = 3 units
        // over.
        int excess = now - max;
        countView.setText(String.format(getString(R.string.intro_char_count_alert), excess));
    }

    @Override
    public void loadContent() {
        String intro = introEdit.getText().toString();
        // Saving waits on the server check, and MineEditIntroCallback handles the outcome.
        BoloApi.validateText(intro, new MineEditIntroCallback(this));
    }

    @Override
    public int getTitleResId() {
        return R.string.finish;
    }
}
