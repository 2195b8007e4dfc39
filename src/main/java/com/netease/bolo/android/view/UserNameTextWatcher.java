/*
 * Rebuilds the email suggestions for the user-name field after each edit. The adapter's list is
 * refilled from the typed name plus each configured suffix, then the adapter is notified and the
 * drop-down is shown.
 */
package com.netease.bolo.android.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.bolo.android.config.EmailSuffixes;

class UserNameTextWatcher implements TextWatcher {

    final AutoCompleteUserName userNameView;
    final AutoCompleteUserNameAdapter suggestionAdapter;

    UserNameTextWatcher(AutoCompleteUserName userNameView, AutoCompleteUserNameAdapter suggestionAdapter) {
        this.userNameView = userNameView;
        this.suggestionAdapter = suggestionAdapter;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        //文本变更的时候，自动生成用户名的建议
        String userName = s.toString();

        // The list is cleared first, so an emptied field leaves no suggestions, yet the drop-down
        // is still shown below.
        suggestionAdapter.userNames.clear();

        if (userName.length() > 0)
            for (int i = 0; i < EmailSuffixes.emailSuffixes.length; i++) {
                // Text from the first "@" onward is dropped, so "bob@x" yields "bob" plus each
                // suffix. After the first pass no "@" remains, so later passes leave the name
                // unchanged.
                int index = userName.indexOf("@");
                if (index != -1)
                    userName = userName.substring(0, index);

                suggestionAdapter.userNames.add(userName + EmailSuffixes.emailSuffixes[i]);
            }

        suggestionAdapter.notifyDataSetChanged();
        userNameView.showDropDown();
    }

}
