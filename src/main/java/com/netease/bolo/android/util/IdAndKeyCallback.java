/*
 * Handles the server reply to CredentialStore.init. On a success status with a non-empty id and
 * key, it sets CredentialStore's static fields and persists them. On a parse error or a failed
 * request, it logs and shows a toast. Either way it clears CredentialStore.initialized once the
 * reply arrives.
 */
package com.netease.bolo.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.log.Logger;

final class IdAndKeyCallback implements TaggedJsonListener
{
    final Context context;

    IdAndKeyCallback(Context context)
    {
        this.context = context;
    }

    @Override
    public void onSuccessObject(String url, int code, Header[] headers, JSONObject json)
    {
        try
        {
            String status = json.getString("status");
            // A status other than 1 changes nothing and shows no toast.
            if ("1".equals(status))
            {
                String urid = json.getString("id");
                String ursk = json.getString("key");
                if (!TextUtils.isEmpty(urid) && !TextUtils.isEmpty(ursk))
                {
                    // 保存urid和ursk
                    CredentialStore.ursId = urid;
                    CredentialStore.ursKey = ursk;
                    // Runs after the fields are set, so if persisting throws, the new values
                    // remain in memory while the error toast is shown.
                    CredentialStore.persistCredentials(urid, ursk);
                }
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
            // Also reached when the status, id or key field is missing, since getString throws
            // when a field is absent.
            Toast.makeText(context, R.string.live_api_urid_urskey_null_error, Toast.LENGTH_SHORT).show();
        }
        CredentialStore.initialized = false;
    }

    @Override
    public void onFailureText(String url, int code, Header[] headers, Throwable throwable, String s)
    {
        Logger.logWithTagError(CredentialStore.class, "getIdAndKeyFromServerAndSave", throwable);
        Toast.makeText(context, R.string.live_api_urid_urskey_null_error, Toast.LENGTH_SHORT).show();
        CredentialStore.initialized = false;
    }
}
