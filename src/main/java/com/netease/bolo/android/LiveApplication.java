/*
 * Sets up process-wide services in a fixed order when the application starts, and keeps a weakly
 * held record of open activities. onCreate opens the secure preference store and loads the saved
 * session from it. It then starts the HTTP clients, registers broadcast actions and configures the
 * image loader. Next it creates the login client from system properties or their defaults, and
 * last it initialises the credential store, which needs HTTP. registerActivity, isActivityAlive
 * and exitApp share the activities list, always under its own lock, and drop entries whose
 * activity was collected, is finishing or is destroyed.
 */
package com.netease.bolo.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.netease.bolo.android.common.http.HttpHelper;
import com.netease.bolo.android.common.util.SecurePreferences;
import com.netease.bolo.android.config.BroadcastActions;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CredentialStore;
import com.netease.loginapi.INELoginAPI;
import com.netease.loginapi.NELoginAPIFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用入口：启动时依次初始化存储、会话、网络、广播动作、图片加载、登录 SDK 与 URS 凭据，
 * 并记录打开过的 Activity，供退出应用和判断页面是否还在时使用。
 */
public class LiveApplication extends Application {

    /**
     * Settings of the account-login client (system properties). The default keys are a placeholder
     * pair; the sign-in service's own keys are given through these properties.
     */
    public static final String URS_PRODUCT_PROPERTY = "bolo.urs.product";
    /**
     * Read once in onCreate through System.getProperty; when a property is unset, its matching
     * DEFAULT_ constant below is used instead.
     */
    public static final String URS_SERVER_PUBLIC_KEY_PROPERTY = "bolo.urs.serverPublicKey";
    public static final String URS_CLIENT_PRIVATE_KEY_PROPERTY = "bolo.urs.clientPrivateKey";

    /**
     * Fallbacks handed to System.getProperty in onCreate; changing one changes the product and key
     * pair the login client is created with whenever the property is absent.
     */
    private static final String DEFAULT_URS_PRODUCT = "bobo_client";
    private static final String DEFAULT_URS_SERVER_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDB+/g1Lw25h51+PO8/9lqD9dFxFosQ0dk4R0DB5tpJHxGMq6MA/SrffCnygscQSfxeUN83RlH465IlxfTcM/nheBuKtji07nLETAvEyyDTe3+EZIy4dQRKw5aPnWQUsJfJ40AP4D2krSWU8I94xUSow4nXH0Qweif7NJ5Ox8R6CwIDAQAB";
    private static final String DEFAULT_URS_CLIENT_PRIVATE_KEY =
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgLQAbNDVNHy3VSnPtzBQN6Ny+rnlUyGG1axuTajpr7UYImUsEF2KSXsroawEdtZESYKg14J3bOyS//KjjIvfv/945Moe7fpvdKV/DHnqwBwdfFScAaStcbHxBv+tg6RXI+qATsJWzRfHzeZl+jem3mTeV7u1GZzoEEpcupD8ZCgcNhUTW5dKyPTCDYLgKX2rPqVnMhmdUVngorA+ggRIUXrL7X8MSWZUTDsaV8SWoztD7Ez6hz20X7MZijWf+1EkFG/uHf3YLfEGp5BuB7dh6RsR+sSEODojNAXzopV/EekPMRSiJzvW1/VGw70PpdOpQ/41fThw/L7KdQ7YXf1OnegJRCOqLFY/VFXGl1OMGLHPA8LSyF3/CyeKvAOlMazSb9+7cCyOCpHihVWOEdG1Dftdgzi6tO/IHJPTaNCyOhypn5gHjx4klzvA3NgdHKvVDLOSRW9CK/X8c0duFSFAGJmj/RxM/+re5HMRanvSPndjcM5cKvVUhpHNZp/x6EhqTXYVnMQPi4lz3hpxnRwRLWkXuWzBcRNipJn2PG33OpXzF6EgmxxTOb5IqIeIRW/v62plKIlLy7Isw7KuGHmuhrMH57UABQIJHArC+t8F2l4JNlRKtZdDqDVGWSlwkhEJ2fxKoEcgH0/SGrU57RUQf1pFigxdlLHqlgnciuhBioOnvz+KpEIvI+aZDqMwFLmURl+jQl28pdpLUDDjPxy9U1DvFu1sMxKN8KvXpJKF+J6j6hNlrRM/NG1jLooM2JeIuPUcaGIxyTmoKji1dneOHRVKfGKstlqG81nLH==";

    /**
     * Weak references keep a closed activity collectable; the list is guarded by synchronizing on
     * itself and may hold dead entries until the next prune.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    @Override
    public void onCreate() {
        super.onCreate();
        // SessionManager reads through SecurePreferences, so the store comes first.
        SecurePreferences.init(this);
        SessionManager.load(SecurePreferences.getInstance());
        // Every request method needs the clients that init creates.
        HttpHelper.init(this);
        BroadcastActions.initActions(this);
        initImageLoader(this);
        // logout later fetches this client with NELoginAPIFactory.getInstance and skips the server
        // logout when that returns null.
        NELoginAPIFactory.createAPI(this,
                System.getProperty(URS_PRODUCT_PROPERTY, DEFAULT_URS_PRODUCT),
                System.getProperty(URS_SERVER_PUBLIC_KEY_PROPERTY, DEFAULT_URS_SERVER_PUBLIC_KEY),
                System.getProperty(URS_CLIENT_PRIVATE_KEY_PROPERTY, DEFAULT_URS_CLIENT_PRIVATE_KEY));
        // Asks the API for the URS id and key, which needs HttpHelper.
        CredentialStore.init(this);
    }

    private static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
        // Must run before any image is shown through the ImageLoader singleton; every display
        // defaults to memory and disk caching.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Alive means non-null and not finishing, and from API 17, where isDestroyed exists, also not
     * destroyed; below API 17 only the first two checks are made.
     */
    private static boolean isAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * Activities are held weakly; entries that are gone or finished are dropped as they are met.
     */
    public void registerActivity(Activity activity) {
        synchronized (activities) {
            // Pruning on each registration keeps dead references from piling up; duplicates are
            // not checked, so registering the same activity twice gives two entries.
            pruneActivities();
            activities.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * Caller must hold the activities lock; removal goes through the iterator so the list can
     * change while it is walked.
     */
    private void pruneActivities() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            if (!isAlive(it.next().get())) {
                it.remove();
            }
        }
    }

    /**
     * True while an activity of exactly this class is open and not finishing.
     */
    public boolean isActivityAlive(Class<?> cls) {
        synchronized (activities) {
            pruneActivities();
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                // Compares classes exactly with ==, so an instance of a subclass does not count
                // for its parent class.
                if (activity != null && activity.getClass() == cls) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the session. logoutAccount also ends the account-login client's token on its server.
     * invokedByUser is left to the calling activity, which finishes itself in that case.
     */
    public void logout(boolean logoutAccount, boolean invokedByUser, Activity activity) {
        // The server logout runs only for an existing session, while the local logout below runs
        // every time.
        if (logoutAccount && SessionManager.isLoggedIn()) {
            INELoginAPI api = NELoginAPIFactory.getInstance();
            if (api != null) {
                api.requestLogout();
            }
        }
        // Falls back to the application context when no activity is passed.
        SessionManager.logout(activity != null ? activity : this);
    }

    /**
     * Finishes every open activity, which leaves the app.
     */
    public void exitApp() {
        // Live activities are copied under the lock and finished after it is released, so the lock
        // is held only for the copy.
        List<Activity> open = new ArrayList<Activity>();
        synchronized (activities) {
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                if (isAlive(activity)) {
                    open.add(activity);
                }
            }
            // After clearing, isActivityAlive returns false for every class until activities
            // register again.
            activities.clear();
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }
}
