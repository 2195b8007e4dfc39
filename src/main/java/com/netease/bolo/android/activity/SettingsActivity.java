/*
 * Settings screen with two rows, help and about, each opening its own activity. The openers are
 * static, so any Context can launch these screens without going through this activity; onClick
 * only maps the row ids to them.
 */
package com.netease.bolo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;

public class SettingsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private void bindClicks() {
        findViewById(R.id.helpBtn).setOnClickListener(this);
        findViewById(R.id.aboutBtn).setOnClickListener(this);
    }

    public static final void openAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static final void openHelp(Context context) {
        context.startActivity(new Intent(context, MineHelpActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpBtn:
                openHelp(this);
                break;
            case R.id.aboutBtn:
                openAbout(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Must follow setContentView, because the buttons come from that layout.
        bindClicks();
    }
}
