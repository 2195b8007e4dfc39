/*
 * Edits the nickname. It shows the current one from the "nick" extra, keeps the keyboard up, and
 * sends the text for server validation on the title action or the keyboard's Done key.
 * NameLengthWatcher and MineEditNameCallback receive this activity and reach nameEdit and
 * returnNick, which returns the new nick as RESULT_OK.
 */
package com.netease.bolo.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.log.Logger;

public class MineEditNameActivity extends AbstractMineEditActivity implements View.OnFocusChangeListener,
        TextView.OnEditorActionListener {

    private TextView hintView;
    EditText nameEdit;
    private String originalNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nick = null;
        try {
            Intent intent = getIntent();
            nick = intent.getStringExtra("nick");
            originalNick = nick;
        } catch (Exception e) {
            Logger.logException(e);
        }
        setContentView(R.layout.activity_mine_edit_name);
        nameEdit = (EditText) findViewById(R.id.name);
        nameEdit.setOnEditorActionListener(this);
        nameEdit.setOnFocusChangeListener(this);
        hintView = (TextView) findViewById(R.id.name_hint);
        // The text is set before the watcher is attached, so the initial value does not pass
        // through the watcher.
        nameEdit.setText(nick);
        nameEdit.addTextChangedListener(new NameLengthWatcher(this));
    }

    private void saveName() {
        // The title action is disabled while validation runs, so it cannot send a second request
        // while the first is pending; Done on the keyboard still calls loadContent.
        titleBar.setActionEnabled(false);
        BoloApi.validateNick(nameEdit.getText().toString(), new MineEditNameCallback(this));
    }

    final void returnNick() {
        // Uses a new intent, so only the nick goes back.
        Intent intent = new Intent();
        intent.putExtra("nick", nameEdit.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean shouldAnimateFinish() {
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.finish;
    }

    @Override
    public void loadContent() {
        saveName();
    }

    /**
     * change content when press the return key
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false so the editor's default Done handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loadContent();
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.name:
                if (hasFocus) {
                    // Forces the keyboard to stay visible whenever the name field gains focus.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(nameEdit, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Requesting focus on each resume triggers onFocusChange, which brings up the keyboard.
        super.onResume();
        // keep the focus
        nameEdit.requestFocus();
    }
}
