/*
 * Abstract base that a channel SDK extends. Subclasses implement the abstract account, payment,
 * share and friend operations, then report results through the *Done and *Finished methods, which
 * forward them to the listener the game registered. Each listener is stored with a handler flag,
 * and deliver uses that flag to choose the thread the listener runs on. String props, a feature
 * set and the login state are kept here, and resetCommonProp clears the account-bound part of
 * them. Lifecycle calls arrive as handle* methods, which update the lazily created ProtocolManager
 * where one exists and then reach the overridable sdkOn* hooks.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.ntunisdk.base.protocol.ProtocolManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The UniSDK side of a channel SDK: props, features, login state, the results that go to the
 * listeners the game set, and the activity's lifecycle handed to the channel's sdkOn* hooks.
 * A listener set with handler 1 is called on the UI thread, otherwise on the caller's thread.
 */
public abstract class SdkBase {
    private static final String TAG = "UniSDK Base";

    /**
     * Protected so that SdkMgr.init can compare it and skip a repeated init with the same context.
     * It is also the Activity that getProtocolManager needs.
     */
    protected Context myCtx;
    /**
     * Plain HashMap with no locking, unlike jfSauth; every value is a string, and ints are stored
     * through String.valueOf.
     */
    private final Map<String, String> props = new HashMap<>();
    private final Set<String> features = new HashSet<>();
    /**
     * Insertion-ordered, and locked on its own monitor in both methods that touch it.
     */
    private final Map<String, String> jfSauth = new LinkedHashMap<>();
    /**
     * Only the value 1 means logged in for hasLogin; resetCommonProp sets it back to 0.
     */
    private int loginStat;
    /**
     * Null until getProtocolManager first builds it, so the resume and configuration handlers skip
     * it until then.
     */
    private ProtocolManager protocolManager;

    private OnLoginDoneListener loginListener;
    /**
     * Each listener field is paired with an int like this one, which deliver reads; only the value
     * 1 changes its behaviour.
     */
    private int loginHandler;
    private OnLogoutDoneListener logoutListener;
    private int logoutHandler;
    private OnOrderCheckListener orderListener;
    private int orderHandler;
    private OnShareListener shareListener;
    private int shareHandler;
    private OnQueryFriendListener queryFriendListener;
    private int queryFriendHandler;
    private OnVerifyListener verifyListener;
    private int verifyHandler;
    private OnProtocolFinishListener protocolListener;
    private int protocolHandler;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    // ---- what the channel SDK does ----
    public abstract void init(OnFinishInitListener listener);

    public abstract void login();

    public abstract void logout();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract void checkOrder(OrderInfo order);

    public abstract void openManager();

    public abstract void getAnnouncementInfo();

    public abstract String getChannel();

    public abstract String getSDKVersion();

    public abstract void upLoadUserInfo();

    public abstract void share(ShareInfo info);

    public abstract void setFloatBtnVisible(boolean visible);

    public abstract void exit();

    public abstract void queryFriendList();

    public abstract void queryFriendListInGame();

    public abstract void queryMyAccount();

    public abstract void extendFunc(String json);

    /**
     * The default does nothing, so verifyDone fires only when a subclass overrides this and
     * reports back.
     */
    public void verifyMobile(int requestCode) {
    }

    /**
     * Empty hook behind the public ntTrackCustomEvent; a channel overrides this one.
     */
    protected void trackCustomEvent(String eventName, String json) {
    }

    public void ntTrackCustomEvent(String eventName, String json) {
        trackCustomEvent(eventName, json);
    }

    public void ntShare(ShareInfo info) {
        share(info);
    }

    // ---- props and features ----
    public String getPropStr(String key) {
        // A missing key gives "".
        return getPropStr(key, "");
    }

    public String getPropStr(String key, String def) {
        String v = props.get(key);
        return v == null ? def : v;
    }

    public int getPropInt(String key, int def) {
        try {
            // A missing key throws NullPointerException and a non-number throws
            // NumberFormatException, and both fall to def; " 42 " gives 42 after trim, while "4.2"
            // gives def.
            return Integer.parseInt(props.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public void setFeature(String feature, boolean on) {
        if (on) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }

    public boolean hasFeature(String feature) {
        return features.contains(feature);
    }

    // ---- login state ----
    public boolean hasLogin() {
        // Any other value, for example 2, counts as not logged in.
        return loginStat == 1;
    }

    public void setLoginStat(int stat) {
        loginStat = stat;
    }

    /** Forgets the logged-in account: login state, UIN, SESSION, app_data and the JF auth data. */
    public void resetCommonProp() {
        loginStat = 0;
        // Only these three props are removed; any other keys a channel set survive a logout reset.
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("app_data");
        synchronized (jfSauth) {
            jfSauth.clear();
        }
    }

    /** Adds a field to the login's JF auth data; clear drops the earlier fields first. */
    public void setJFSauth(String key, String value, boolean clear) {
        // With clear false the fields accumulate, and re-putting an existing key keeps its
        // original position but takes the new value.
        synchronized (jfSauth) {
            if (clear) {
                jfSauth.clear();
            }
            jfSauth.put(key, value);
        }
    }

    /** ANDROID_ID, or an id made once and kept when the device has none. */
    public String getDeviceId() {
        String id = Settings.Secure.getString(myCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Covers both a null and an empty ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            // The generated UUID is kept under device_id in the unisdk_base preferences, so later
            // calls and later launches return the same id until app data is cleared.
            SharedPreferences sp = myCtx.getSharedPreferences("unisdk_base", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    // ---- listeners and results ----
    public void setLoginListener(OnLoginDoneListener l, int handler) {
        loginListener = l;
        loginHandler = handler;
    }

    public void setLogoutListener(OnLogoutDoneListener l, int handler) {
        logoutListener = l;
        logoutHandler = handler;
    }

    public void setOrderListener(OnOrderCheckListener l, int handler) {
        orderListener = l;
        orderHandler = handler;
    }

    public void setShareListener(OnShareListener l, int handler) {
        shareListener = l;
        shareHandler = handler;
    }

    public void setQueryFriendListener(OnQueryFriendListener l, int handler) {
        queryFriendListener = l;
        queryFriendHandler = handler;
    }

    public void setVerifyListener(OnVerifyListener l, int handler) {
        verifyListener = l;
        verifyHandler = handler;
    }

    public void setProtocolFinishListener(OnProtocolFinishListener l, int handler) {
        protocolListener = l;
        protocolHandler = handler;
    }

    private void deliver(int handler, Runnable r) {
        // With handler 1 off the main thread, the callback is queued and runs after this method
        // returns; in every other case it runs synchronously on the reporting thread before this
        // method returns.
        if (handler == 1 && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(r);
        } else {
            r.run();
        }
    }

    public void loginDone(final int code) {
        UniSdkUtils.i(TAG, "loginDone " + code);
        // The listener is read into a local first, so a posted delivery calls the listener set at
        // report time even if setLoginListener replaces it before the post runs.
        final OnLoginDoneListener l = loginListener;
        if (l != null) {
            deliver(loginHandler, () -> l.loginDone(code));
        }
    }

    public void logoutDone(final int code) {
        UniSdkUtils.i(TAG, "logoutDone " + code);
        final OnLogoutDoneListener l = logoutListener;
        if (l != null) {
            deliver(logoutHandler, () -> l.logoutDone(code));
        }
    }

    public void checkOrderDone(final OrderInfo order) {
        // A null order logs as {} and is still passed to the listener.
        UniSdkUtils.i(TAG, "checkOrderDone " + OrderInfo.obj2Json(order));
        final OnOrderCheckListener l = orderListener;
        if (l != null) {
            deliver(orderHandler, () -> l.orderCheckDone(order));
        }
    }

    public void shareFinished(final boolean success) {
        UniSdkUtils.i(TAG, "shareFinished " + success);
        final OnShareListener l = shareListener;
        if (l != null) {
            deliver(shareHandler, () -> l.onShareFinished(success));
        }
    }

    /**
     * This method and queryMyAccountFinished share one listener and handler, and neither logs.
     */
    public void queryFriendListInGameFinished(final List<AccountInfo> friends) {
        final OnQueryFriendListener l = queryFriendListener;
        if (l != null) {
            deliver(queryFriendHandler, () -> l.onQueryFriendListInGame(friends));
        }
    }

    public void queryMyAccountFinished(final AccountInfo account) {
        final OnQueryFriendListener l = queryFriendListener;
        if (l != null) {
            deliver(queryFriendHandler, () -> l.onQueryMyAccount(account));
        }
    }

    public void verifyDone(final boolean done, final int requestCode, final String result) {
        final OnVerifyListener l = verifyListener;
        if (l != null) {
            deliver(verifyHandler, () -> l.onVerifyDone(done, requestCode, result));
        }
    }

    public void protocolFinish(final int code) {
        UniSdkUtils.i(TAG, "protocolFinish " + code);
        final OnProtocolFinishListener l = protocolListener;
        if (l != null) {
            deliver(protocolHandler, () -> l.onProtocolFinish(code));
        }
    }

    // ---- user agreement ----
    public ProtocolManager getProtocolManager() {
        // Built only for an Activity context; for any other context this method returns null on
        // every call.
        if (protocolManager == null && myCtx instanceof Activity) {
            protocolManager = new ProtocolManager((Activity) myCtx);
        }
        return protocolManager;
    }

    /** Shows the user agreement to uid unless uid confirmed the latest one (force: always). */
    public void ntShowCompactView(String uid, boolean force) {
        // The first call here creates the manager through getProtocolManager.
        getProtocolManager().showProtocol(uid, force);
    }

    // ---- the activity's lifecycle, handed to the channel ----
    public void handleOnStart() {
        sdkOnStart();
    }

    public void handleOnRestart() {
        sdkOnRestart();
    }

    public void handleOnResume() {
        // Resume and configuration changes reach the protocol manager before the channel hook; the
        // other lifecycle events go only to the channel.
        if (protocolManager != null) {
            protocolManager.handleOnResume();
        }
        sdkOnResume();
    }

    public void handleOnPause() {
        sdkOnPause();
    }

    public void handleOnStop() {
        sdkOnStop();
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        sdkOnActivityResult(requestCode, resultCode, data);
    }

    public void handleOnNewIntent(Intent intent) {
        sdkOnNewIntent(intent);
    }

    public void handleOnConfigurationChanged(Configuration newConfig) {
        if (protocolManager != null) {
            protocolManager.handleOnConfigurationChanged();
        }
        sdkOnConfigurationChanged(newConfig);
    }

    public void handleOnWindowFocusChanged(boolean hasFocus) {
        sdkOnWindowFocusChanged(hasFocus);
    }

    public void handleOnSaveInstanceState(Bundle outState) {
        sdkOnSaveInstanceState(outState);
    }

    public void handleOnBackPressed() {
        sdkOnBackPressed();
    }

    /**
     * The sdkOn* hooks are empty defaults; a channel overrides only the events it needs.
     */
    public void sdkOnStart() {
    }

    public void sdkOnRestart() {
    }

    public void sdkOnResume() {
    }

    public void sdkOnPause() {
    }

    public void sdkOnStop() {
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void sdkOnNewIntent(Intent intent) {
    }

    public void sdkOnConfigurationChanged(Configuration newConfig) {
    }

    public void sdkOnWindowFocusChanged(boolean hasFocus) {
    }

    public void sdkOnSaveInstanceState(Bundle outState) {
    }

    public void sdkOnBackPressed() {
    }
}
