/*
 * Keeps one guild for the device in the Efun_firebase_guild preferences: a role key of user,
 * server and role joined by newlines, the guild id and that guild's switch. init records a guild
 * without telling the server, resetState stores and then reports, changeLanguage reports the
 * stored guild again, and loginOut clears everything. A report goes to the switch endpoint with
 * operation GUILD_CHANGE and needs a user, a guild and a token, else nothing is sent.
 */
package com.talnora.google.guildpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnora.google.EfunFirebaseInstanceIDService;
import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.base.EfunFirebaseLanguageTools;
import com.talnora.google.base.EfunFirebaseTemplate;
import com.talnora.google.base.EfunHttpInterfaceEnum;
import com.talnora.google.base.EfunHttpOperationEnum;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;

/**
 * Guild push of the current role: which guild it is in and whether that guild's pushes are on,
 * kept on the device and reported to the push server.
 */
public class EfunGuildImpl extends EfunFirebaseTemplate {

    private static final String DB_NAME = "Efun_firebase_guild";
    /**
     * The value joins user, server and role with newlines, for example "u1\ns1\nr1", and
     * changeLanguage splits it back into those three parts.
     */
    private static final String KEY_ROLE = "role";
    private static final String KEY_GUILD = "guildId";
    private static final String KEY_STATE = "noticeState";

    @Override
    public void loginIn(Context activity, EfunFirebaseBean bean) {
    }

    /** Reports the current role's guild again, in the new language. */
    @Override
    public void changeLanguage(Context activity, EfunFirebaseBean bean) {
        SharedPreferences sp = activity.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        String role = sp.getString(KEY_ROLE, null);
        if (role != null) {
            // Limit -1 keeps trailing empty parts, so "u1\ns1\n" gives three parts with an empty
            // role id; without it only two parts would come back and parts[2] would throw.
            String[] parts = role.split("\n", -1);
            // Sent with quitGuild false and no callback, so nobody hears the answer.
            report(activity, parts[0], parts[1], parts[2], sp.getString(KEY_GUILD, ""),
                    sp.getBoolean(KEY_STATE, true), false, null);
        }
    }

    @Override
    public void loginOut(Context activity, EfunFirebaseBean bean) {
        // Clears role, guild and switch together, so afterwards getState reads true for any guild.
        activity.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Makes the given guild the role's guild (pushes on when it is new to the role).
     * @return false when there is no guild to join
     */
    public boolean init(Context context, String userId, String serverCode, String roleId, String guildId) {
        if (TextUtils.isEmpty(guildId)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        String role = userId + "\n" + serverCode + "\n" + roleId;
        // A change of user, server, role or guild resets the switch to true; calling again with
        // the same role and guild keeps the switch the user set. For example, moving from guild g1
        // to g2 turns pushes on for g2.
        if (!role.equals(sp.getString(KEY_ROLE, null)) || !guildId.equals(sp.getString(KEY_GUILD, null))) {
            sp.edit().putString(KEY_ROLE, role).putString(KEY_GUILD, guildId).putBoolean(KEY_STATE, true).commit();
        }
        return true;
    }

    public boolean getState(Context context, String userId, String serverCode, String roleId, String guildId) {
        SharedPreferences sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        // Only the stored guild can read as off; any other guild id reads true, and the stored one
        // falls back to true when no switch was written.
        return !guildId.equals(sp.getString(KEY_GUILD, null)) || sp.getBoolean(KEY_STATE, true);
    }

    /** Sets the guild's switch, or leaves the guild when quitGuild is true. */
    public void resetState(Context context, String userId, String serverCode, String roleId, String guildId,
                           boolean noticeState, boolean quitGuild, EfunFirebaseCallback callback) {
        SharedPreferences.Editor et = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit();
        if (quitGuild) {
            // Quitting clears all stored values instead of writing the given ones, while the
            // report below still carries the given guild and quitGuild true.
            et.clear();
        } else {
            et.putString(KEY_ROLE, userId + "\n" + serverCode + "\n" + roleId)
                    .putString(KEY_GUILD, guildId).putBoolean(KEY_STATE, noticeState);
        }
        et.commit();
        // When nothing is sent, the callback is told success with a null answer, so the stored
        // change counts as done.
        if (!report(context, userId, serverCode, roleId, guildId, noticeState, quitGuild, callback)
                && callback != null) {
            callback.onResult(true, null);
        }
    }

    private boolean report(Context context, String userId, String serverCode, String roleId, String guildId,
                           boolean noticeState, boolean quitGuild, EfunFirebaseCallback callback) {
        // An empty user or guild id, or no token, means nothing is sent and the caller handles the
        // callback.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(guildId) || !hasToken(context)) {
            return false;
        }
        FirebaseHttpEntity entity = new FirebaseHttpEntity.Builder(context, userId)
                .setToken(EfunFirebaseInstanceIDService.getToken_2(context))
                .setLanguage(EfunFirebaseLanguageTools.efunLagFirebaseLanguage(context))
                .setOperationType(EfunHttpOperationEnum.GUILD_CHANGE)
                .put("serverCode", serverCode)
                .put("roleId", roleId)
                .put("guildId", guildId)
                .put("noticeState", String.valueOf(noticeState))
                .put("quitGuild", String.valueOf(quitGuild))
                .setCallback(callback)
                .build();
        // The request runs on its own thread; true means it was started, not that the server
        // accepted it.
        new EfunFirebaseHttp().requestHttp(context,
                EfunHttpInterfaceEnum.ADDRESS.getAddress(context) + EfunHttpInterfaceEnum.REPORT_SWITCH.getValue(),
                entity);
        return true;
    }
}
