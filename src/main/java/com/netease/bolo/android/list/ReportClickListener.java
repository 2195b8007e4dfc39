/*
 * Runs when the popup's report button is tapped. It closes the popup first, then either sends a
 * logged-out user to login or reports the comment identified by the builder's video id and the
 * item's created time and md5. ReportResponseHandler shows the result.
 */
package com.netease.bolo.android.list;

import android.view.View;
import android.widget.PopupWindow;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.ActivityNavigator;

class ReportClickListener implements View.OnClickListener {
    final PopupWindow popup;
    final PopupClickListener owner;

    ReportClickListener(PopupClickListener clickListener, PopupWindow popup) {
        this.owner = clickListener;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (!SessionManager.isLoggedIn()) {
            ActivityNavigator.startLoginFromContext(owner.owner.context);
        } else {
            BoloApi.reportComment(owner.owner.videoId, owner.item.getCreatedTime(), owner.item.getMd5(), new ReportResponseHandler(this));
        }
    }
}
