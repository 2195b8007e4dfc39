/*
 * Shows an about screen with the app version and two buttons, each opening a SpecialActivity page
 * that gets a localized title and a fixed web address through the "title" and "url" extras.
 * onCreate inflates the layout, wires the buttons and then fills in the version text. The two
 * static openers need only a Context, so other screens can open the same pages without starting
 * this activity.
 */
package com.netease.bolo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.util.DeviceInfo;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initViews has to run first because it assigns versionText, which updateVersion
        // dereferences right away.
        initViews();
        updateVersion();
    }

    private void initViews() {
        findViewById(R.id.btn_show_privacy).setOnClickListener(this);
        findViewById(R.id.btn_show_convention).setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_app_version);
    }

    private void updateVersion() {
        versionText.setText("version " + DeviceInfo.getAppVersionName(this));
    }

    /**
     * 打开隐私声明页面
     */
    public static final void openPrivacyPage(Context context) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("title", context.getResources().getString(R.string.about_privacy_statement));
        // The title comes from the given context's resources, so any Context works, but
        // startActivity from a non-activity Context may need extra intent flags.
        intent.putExtra("url", "http://www.live-app.example/special/privacy/");
        context.startActivity(intent);
    }

    /**
     * Same as openPrivacyPage, except for the convention title string and the convention page
     * address.
     */
    public static final void openConventionPage(Context context) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("title", context.getResources().getString(R.string.about_convention));
        intent.putExtra("url", "http://www.live-app.example/special/convention/");
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons fall through without any action.
        switch (v.getId()) {
            case R.id.btn_show_privacy:
                openPrivacyPage(this);
                break;
            case R.id.btn_show_convention:
                openConventionPage(this);
                break;
        }
    }
}
