/*
 * Handles the result of a reply sent by SpeakReplyClickListener. On an ok status it clears the
 * input, hides the keyboard, shows the success toast and resets the speak callback. A non-ok
 * status or a failed request shows the failure toast and keeps the typed text.
 */
package com.netease.bolo.android.view;

import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;

import org.apache.http.Header;
import org.json.JSONObject;

class SpeakReplyCallback implements TaggedJsonListener {

    final SpeakReplyClickListener owner;

    SpeakReplyCallback(SpeakReplyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessObject(String debugTag, int statusCode, Header[] headers, JSONObject response) {
        if (BoloApi.isStatusOk(response) == true) {
            // owner.owner is the VideoSpeakComponent behind the click listener; it holds the
            // input, the context and speakCallback.
            owner.owner.inputEditText.setText("");
            owner.owner.hideKeyboard(owner.owner.inputEditText);
            Toast.makeText(owner.owner.context,
                    R.string.say_success,
                    Toast.LENGTH_SHORT).show();
            owner.owner.speakCallback.reset();
        } else {
            Toast.makeText(owner.owner.context, R.string.say_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailureText(String debugTag, int statusCode, Header[] headers, Throwable throwable, String response) {
        Toast.makeText(owner.owner.context, R.string.say_failed,
                Toast.LENGTH_SHORT).show();
    }
}
