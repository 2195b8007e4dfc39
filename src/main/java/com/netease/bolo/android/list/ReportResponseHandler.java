/*
 * Shows the result of a report request as a toast. It reaches the context through three owner
 * links: ReportClickListener, then its PopupClickListener, then the ItemListBuilder. A transport
 * failure and a non-OK status both show the network error message; only an OK status shows the
 * success message.
 */
package com.netease.bolo.android.list;

import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;

import org.apache.http.Header;
import org.json.JSONObject;

class ReportResponseHandler implements TaggedJsonListener {
    final ReportClickListener owner;

    ReportResponseHandler(ReportClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String s) {
        Toast.makeText(owner.owner.owner.context, R.string.tip_net_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessObject(String tag, int statusCode, Header[] headers, JSONObject jsonObject) {
        if (BoloApi.isStatusOk(jsonObject)) {
            Toast.makeText(owner.owner.owner.context, R.string.tip_report_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.owner.owner.context, R.string.tip_net_error, Toast.LENGTH_SHORT).show();
        }
    }
}
