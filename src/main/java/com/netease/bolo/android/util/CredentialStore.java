/*
 * Holds the account id and key issued by the server in static fields and mirrors them into
 * SecurePreferences. init starts the server request and sets initialized; IdAndKeyCallback fills
 * the fields and clears the flag when the reply arrives. saveCredentials and clearCredentials
 * write both memory and storage, and persistCredentials encrypts only a complete pair.
 */
package com.netease.bolo.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.CryptoUtils;
import com.netease.bolo.android.common.util.SecurePreferences;

/**
 * 保存从服务器获取的 id 与 key
 */
public class CredentialStore
{
    /**
     * Package-private so that IdAndKeyCallback can assign them directly.
     */
    static String ursId, ursKey;
    public static boolean initialized;

    public CredentialStore()
    {

    }

    public static String getUrsId()
    {
        return ursId;
    }

    public static String getUrsKey()
    {
        return ursKey;
    }

    static void persistCredentials(String urid, String ursk)
    {
        SecurePreferences sp = SecurePreferences.getInstance();
        // Both values are encrypted with the same constant key string; an incomplete pair is
        // written as given, without encryption.
        if (!TextUtils.isEmpty(urid) && !TextUtils.isEmpty(ursk))
        {
            String encry_ursid = CryptoUtils.encrypt("http://accounts.example/services/initMobApp", urid);
            String encry_urskey = CryptoUtils.encrypt("http://accounts.example/services/initMobApp", ursk);
            sp.putString("urs_id", encry_ursid);
            sp.putString("urs_key", encry_urskey);
        }
        else
        {
            // Cleared credentials replace the stored ones, so they don't come back.
            sp.putString("urs_id", urid);
            sp.putString("urs_key", ursk);
        }
    }

    public static boolean hasCredentials()
    {
        return ursId != null && ursId.length() > 0
                && ursKey != null && ursKey.length() > 0;
    }

    public static void saveCredentials(String urid, String ursk)
    {
        try
        {
            // An incomplete pair is ignored entirely; storage is written before the fields, so if
            // persisting throws, the in-memory values stay as they were.
            if (!TextUtils.isEmpty(urid) && !TextUtils.isEmpty(ursk))
            {
                persistCredentials(urid, ursk);
                ursId = urid;
                ursKey = ursk;
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    public static synchronized void init(Context context)
    {
        // Set before the request and reset to false by the callback on success or failure, so it
        // stays true only while a request is pending.
        initialized = true;
        BoloApi.initMobApp(context, new IdAndKeyCallback(context));
    }

    public static synchronized void clearCredentials()
    {
        ursId = "";
        ursKey = "";
        try
        {
            // Both values are now empty, so persistCredentials takes its unencrypted branch.
            persistCredentials(ursId, ursKey);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }
}
