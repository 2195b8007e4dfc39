/*
 * Collects feedback text and submits it on the title action after two local checks. Empty text and
 * text whose StringUtils.getCharLength is under 10 each get their own warning toast. Anything else
 * goes to BoloApi.sendFeedback, and MineHelpCallback handles the reply.
 */
package com.netease.bolo.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.util.StringUtils;

public class MineHelpActivity extends AbstractMineEditActivity {
    private EditText feedbackEdit;

    private void initViews() {
        feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
    }

    @Override
    public int getTitleResId() {
        return R.string.submit;
    }

    @Override
    public void loadContent() {
        String feedbackText = feedbackEdit.getText().toString();
        if (TextUtils.isEmpty(feedbackText)) {
            Toast.makeText(this, R.string.warnning_feedback, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.getCharLength(feedbackText) < 10) {
            Toast.makeText(this, R.string.warning_feedback_too_short, Toast.LENGTH_SHORT).show();
        } else {
            BoloApi.sendFeedback(this, feedbackText, new MineHelpCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_help);
        getWindow().setBackgroundDrawable(null);
        initViews();
    }
}
