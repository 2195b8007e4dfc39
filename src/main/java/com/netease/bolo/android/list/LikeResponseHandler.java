/*
 * Handles the server reply to a like sent from an ItemClickListener. On failure it logs the text
 * and shows a network error toast. On an OK status it marks the item forced, adds one to its size,
 * switches the clicked view's left icon to the liked icon, shows the new count and disables
 * further clicks. A non-OK status changes nothing and shows nothing.
 */
package com.netease.bolo.android.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class LikeResponseHandler implements TaggedJsonListener {
    final ItemClickListener owner;
    final View view;

    LikeResponseHandler(ItemClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onFailureText(String tag, int statusCode, Header[] headers, Throwable throwable, String s) {
        Logger.logDebugWithTag("fanwenda", s);
        Toast.makeText(this.owner.owner.context, this.owner.owner.context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessObject(String tag, int statusCode, Header[] headers, JSONObject jsonObject) {
        if (BoloApi.isStatusOk(jsonObject)) {
            this.owner.item.setForced(true);
            this.owner.item.setSize(this.owner.item.getSize() + 1L);
            Drawable drawablePhoto = this.owner.owner.context.getResources().getDrawable(R.drawable.icon_liked);
            // setCompoundDrawables draws with the drawable's own bounds, so without setting them
            // the icon would have zero size.
            drawablePhoto.setBounds(0, 0, drawablePhoto.getIntrinsicWidth(), drawablePhoto.getIntrinsicHeight());
            ((TextView)view).setCompoundDrawables(drawablePhoto, null, null, null);
            ((TextView)this.view).setText("" + this.owner.item.getSize() );
            // Keeps the same view from sending a second like; a count of 5 now reads 6.
            view.setClickable(false);
        }
    }
}
