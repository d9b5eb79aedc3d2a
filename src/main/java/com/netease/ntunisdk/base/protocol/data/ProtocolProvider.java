package com.netease.ntunisdk.base.protocol.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.talnora.core.http.HttpRequest;
import com.talnora.hktx.R;

import org.json.JSONObject;

/**
 * The user agreement: its latest version and text from the protocol server (unisdk_protocol_url),
 * kept in preferences with the version each uid confirmed, so the last known agreement still
 * shows when the server can't be reached.
 */
public class ProtocolProvider {
    private static final String TAG = "UniSDK-protocol-provider";

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final GlobalInfo mInfo = new GlobalInfo();

    public ProtocolProvider(Activity activity) {
        mContext = activity.getApplicationContext();
        mPrefs = mContext.getSharedPreferences("unisdk_protocol", Context.MODE_PRIVATE);
        mInfo.setVersion(mPrefs.getInt("version", 0));
        mInfo.setTitle(mPrefs.getString("title", ""));
    }

    public GlobalInfo getGlobalInfo() {
        return mInfo;
    }

    /** Asks the server for the latest agreement; on failure the cached one stays. */
    public void checkLatestProtocol() {
        try {
            JSONObject json = new JSONObject(get(url("protocol_latest.json").build()));
            int version = json.getInt("version");
            String title = json.optString("title", "");
            synchronized (mInfo) {
                mInfo.setVersion(version);
                mInfo.setTitle(title);
            }
            mPrefs.edit().putInt("version", version).putString("title", title).apply();
        } catch (Exception e) {
            UniSdkUtils.w(TAG, "checkLatestProtocol: " + e);
        }
    }

    /** True when an agreement is known and uid has not confirmed that version. */
    public boolean checkNeedShowProtocolByUid(String uid) {
        int version = mInfo.getVersion();
        return version > 0 && mPrefs.getInt("confirm_" + uid, 0) < version;
    }

    /** The text of the latest agreement, from the server or the cache. */
    public String getProtocolText() {
        int version = mInfo.getVersion();
        String text = get(url("protocol_text.html").appendQueryParameter("version", String.valueOf(version)).build());
        if (text.isEmpty()) {
            UniSdkUtils.w(TAG, "getProtocolText: no answer");
            return mPrefs.getString("text", "");
        }
        mPrefs.edit().putString("text", text).putInt("text_version", version).apply();
        return text;
    }

    public void saveConfirmByUid(String uid) {
        mPrefs.edit().putInt("confirm_" + uid, mInfo.getVersion()).apply();
        UniSdkUtils.i(TAG, "confirmed " + uid + " v" + mInfo.getVersion());
    }

    /** The body of a GET, "" when the server gives none. */
    private static String get(Uri uri) {
        return HttpRequest.get(uri.toString(), null, false);
    }

    private Uri.Builder url(String name) {
        return Uri.parse(mContext.getString(R.string.unisdk_protocol_url)).buildUpon().appendPath(name)
                .appendQueryParameter("game", mContext.getPackageName());
    }
}
