/*
 * Entry point the game calls for push. Each public method builds the entity or arguments one
 * module needs and calls a fresh instance of that module, so no state lives in this class.
 * onCreate caches the token early; efunLogin stores the user in the user-push and switch modules,
 * which later switch and group reports read back; efunLoginRole ties local notices to a role;
 * efunLogout tells all four token-bound modules to drop the user.
 */
package com.talnora.google;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.groupswitch.EfunGroupswitchEntity;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;
import com.talnora.google.guildpush.EfunGuildImpl;
import com.talnora.google.language.EfunLanguageEntity;
import com.talnora.google.language.EfunLanguageImpl;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.google.localpush.EfunLocalPushImpl;
import com.talnora.google.message.EfunDataParse;
import com.talnora.google.userpush.EfunUserpushEntity;
import com.talnora.google.userpush.EfunUserpushImpl;

import java.util.HashMap;

/**
 * Routes the push calls to the modules: user push (token binding), local push, language, the
 * global switch and topic groups, and guild push.
 */
public class EfunFirebaseManager {

    private static final String TAG = "efunGoogle";

    /** Fetches and caches this device's push token. */
    public void onCreate(Context context, Bundle savedInstanceState) {
        // The log line is secondary; the call itself fetches and caches the token so that later
        // hasToken checks in the modules can find one.
        Log.i(TAG, "push token: " + EfunFirebaseInstanceIDService.getToken_2(context));
    }

    /** The game opened from a push notice: shows the message its data carries. */
    public void onNewIntent(Context context, Intent intent) {
        // A launch intent without extras was not opened from a push notice, so there is nothing to
        // show.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            // Only String extras are copied, since the parser takes a String map; extras of other
            // types are dropped.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        EfunDataParse parse = new EfunDataParse();
        // Data that the parser does not accept shows nothing.
        if (parse.validData(data)) {
            parse.showMessageByType(context, data);
        }
    }

    /** A user logged in: binds this device's token to the user. */
    public void efunLogin(Context context, String userId, String store) {
        Log.i(TAG, "push login " + userId + " (" + store + ")");
        new EfunUserpushImpl().loginIn(context, new EfunUserpushEntity.Builder()
                .setUserId(userId)
                .setTimestamp(String.valueOf(System.currentTimeMillis() / 1000))
                .build());
        // Storing the user in the switch module is what lets later switch and group reports run;
        // without a stored user they send nothing.
        new EfunGroupswitchImpl().loginIn(context, new EfunGroupswitchEntity.Builder().setUserId(userId).build());
    }

    /** A role logged in: the local notices belong to that role from now on. */
    public void efunLoginRole(Context context, String userId, String serverCode, String roleId) {
        new EfunLocalPushImpl().loginIn(context, new EfunLocalPushEntity.BuilderDelayedPush("")
                .setUserId(userId).setServerCode(serverCode).setRoleId(roleId).build());
    }

    public boolean efunNoticeGetState(Context context) {
        // Reads the stored global switch, which is true when it was never set.
        return new EfunGroupswitchImpl().getState(context);
    }

    public void efunNoticeResetState(Context context, String userId, boolean noticeState, EfunFirebaseCallback callback) {
        // The callback hears the server's answer, or success with a null answer at once when no
        // user or token is stored.
        new EfunGroupswitchImpl().resetState(context, new EfunGroupswitchEntity.Builder()
                .setUserId(userId).setNoticeState(noticeState).setCallback(callback).build());
    }

    public boolean efunGuildInit(Context context, String userId, String serverCode, String roleId, String guildId) {
        // Returns false when guildId is empty; otherwise the guild is recorded without any request
        // to the server.
        return new EfunGuildImpl().init(context, userId, serverCode, roleId, guildId);
    }

    public void efunGuildResetState(Context context, String userId, String serverCode, String roleId, String guildId,
                                    boolean noticeState, boolean quitGuild, EfunFirebaseCallback callback) {
        // With quitGuild true the stored guild is cleared whatever noticeState says, and the
        // server is told of the quit.
        new EfunGuildImpl().resetState(context, userId, serverCode, roleId, guildId, noticeState, quitGuild, callback);
    }

    public boolean efunGuildGetState(Context context, String userId, String serverCode, String roleId, String guildId) {
        // A guild other than the stored one reads as on.
        return new EfunGuildImpl().getState(context, userId, serverCode, roleId, guildId);
    }

    public void efunGroupJoin(Context context, String userId, String serverCode, String roleId, String topicName) {
        // The userId given here is replaced inside the switch module's report by the user stored
        // at login.
        new EfunGroupswitchImpl().joinGroup(context, new EfunGroupswitchEntity.Builder()
                .setUserId(userId).setRole(serverCode, roleId).setTopicName(topicName).build());
    }

    public void efunLocalNoticeSendMessage(Context context, EfunLocalPushEntity info) {
        new EfunLocalPushImpl().push(context, info);
    }

    public void efunLocalNoticeRemoveByKey(Context context, EfunLocalPushEntity info) {
        EfunLocalPushImpl impl = new EfunLocalPushImpl();
        // Removal runs only for a key the local push module already has.
        if (impl.hasKey(context, info.getKey())) {
            impl.destoryNoticeByKey(context, info.getKey(), true);
        }
    }

    public void efunChangeLanguage(Context context, String userId) {
        new EfunLanguageImpl().changeLanguage(context, new EfunLanguageEntity(userId, null));
    }

    /** Unbinds the token, drops the local notices, switch groups and guild of the user. */
    public void efunLogout(Context context) {
        // Each module drops its own stored state; the switch module keeps the global switch itself
        // across logout.
        new EfunUserpushImpl().loginOut(context, null);
        new EfunLocalPushImpl().loginOut(context, null);
        new EfunGroupswitchImpl().loginOut(context, null);
        new EfunGuildImpl().loginOut(context, null);
    }
}
