/*
 * Keeps the global switch, the logged-in user id and one entry per joined topic in the
 * Efun_firebase_switch preferences, and sends them to the push server through report. report reads
 * the user from this file, not from the entity, so loginIn or a resetState with a user must come
 * first or nothing is sent. loginOut removes the user and the topics but leaves the switch, which
 * therefore survives logout. Every report goes to the switch endpoint with the current switch
 * attached as noticeState.
 */
package com.talnora.google.groupswitch;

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
import com.talnora.google.base.EfunSharespaceValueEnum;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.google.utils.EfunReferenceObjectException;

/**
 * The global push switch (on by default) and the topic groups this device joined, kept on the
 * device and reported to the push server for the logged-in user.
 */
public class EfunGroupswitchImpl extends EfunFirebaseTemplate {

    private static final String DB_NAME = "Efun_firebase_switch";
    private static final String KEY_USER = "userId";
    private static final String KEY_STATE = "noticeState";
    /**
     * A topic entry's key is this prefix plus the topic name, for example topic_guildwar, and
     * loginOut removes entries by this prefix.
     */
    private static final String KEY_TOPIC = "topic_";

    @Override
    public void loginIn(Context activity, EfunFirebaseBean bean) {
        // Throws for any bean that is not a group switch entity; storing a null userId removes the
        // entry, and report then finds no user and sends nothing.
        saveLocalCache(activity, DB_NAME, KEY_USER, entity(bean).getUserId());
    }

    /** Reports the stored switch again, in the new language. */
    @Override
    public void changeLanguage(Context activity, EfunFirebaseBean bean) {
        // The cast only checks the bean's type; its contents are unused, and report resends the
        // stored switch with only the base parameters.
        entity(bean);
        report(activity, EfunHttpOperationEnum.SWITCH_CHANGE, null, null);
    }

    /** Forgets the user and the groups joined. */
    @Override
    public void loginOut(Context activity, EfunFirebaseBean bean) {
        SharedPreferences sp = activity.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        // All removals go into one editor, taken from a snapshot of the file's keys, and are
        // written by a single commit; the switch entry is not touched.
        SharedPreferences.Editor et = sp.edit().remove(KEY_USER);
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(KEY_TOPIC)) {
                et.remove(key);
            }
        }
        et.commit();
    }

    public boolean getState(Context context) {
        return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).getBoolean(KEY_STATE, true);
    }

    /** Sets the global switch; the callback hears the server, or true at once with no user. */
    public void resetState(Context context, EfunGroupswitchEntity entity) {
        // Written before report, because report sends the switch read back through getState, not
        // the entity's value.
        context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_STATE, entity.getNoticeState()).commit();
        // An empty user id keeps the user already stored instead of erasing it.
        if (!TextUtils.isEmpty(entity.getUserId())) {
            saveLocalCache(context, DB_NAME, KEY_USER, entity.getUserId());
        }
        // When report sends nothing, the callback is told success with a null answer, so the
        // change counts as done on the device.
        if (!report(context, EfunHttpOperationEnum.SWITCH_CHANGE, null, entity.getCallback())
                && entity.getCallback() != null) {
            entity.getCallback().onResult(true, null);
        }
    }

    /** Joins the topic group of a role. */
    public void joinGroup(Context context, EfunGroupswitchEntity entity) {
        if (TextUtils.isEmpty(entity.getTopicName())) {
            return;
        }
        // Saved before report, so the join stays recorded on the device even when nothing is sent
        // for lack of a user or token.
        saveLocalCache(context, DB_NAME, KEY_TOPIC + entity.getTopicName(),
                entity.getServerCode() + "_" + entity.getRoleId());
        FirebaseHttpEntity.Builder builder = new FirebaseHttpEntity.Builder(context, entity.getUserId())
                .put("topic", entity.getTopicName())
                .put("serverCode", entity.getServerCode())
                .put("roleId", entity.getRoleId());
        // A group join goes to the same switch endpoint, with operation GROUP_JOIN and the current
        // switch added to the topic, server and role.
        report(context, EfunHttpOperationEnum.GROUP_JOIN, builder, entity.getCallback());
    }

    private boolean report(Context context, EfunHttpOperationEnum operation,
                           FirebaseHttpEntity.Builder builder, EfunFirebaseCallback callback) {
        String userId = getLocalCacheByKey(context, DB_NAME, KEY_USER);
        // A missing user comes back from getLocalCacheByKey as TYPE_DEFAULT's marker, not null, so
        // the marker check is what stops a logged-out report.
        if (TextUtils.isEmpty(userId) || !hasToken(context)
                || EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(userId)) {
            return false;
        }
        if (builder == null) {
            builder = new FirebaseHttpEntity.Builder(context, userId);
        }
        builder.setUserId(userId)
                .setToken(EfunFirebaseInstanceIDService.getToken_2(context))
                .setLanguage(EfunFirebaseLanguageTools.efunLagFirebaseLanguage(context))
                .setOperationType(operation)
                .put("noticeState", String.valueOf(getState(context)))
                .setCallback(callback);
        // The post runs on another thread, so returning true means the request was started, not
        // that the server accepted it.
        new EfunFirebaseHttp().requestHttp(context,
                EfunHttpInterfaceEnum.ADDRESS.getAddress(context) + EfunHttpInterfaceEnum.REPORT_SWITCH.getValue(),
                builder.build());
        return true;
    }

    private static EfunGroupswitchEntity entity(EfunFirebaseBean bean) {
        // instanceof is false for null, so a null bean also throws.
        if (!(bean instanceof EfunGroupswitchEntity)) {
            throw new EfunReferenceObjectException(EfunGroupswitchEntity.class, bean);
        }
        return (EfunGroupswitchEntity) bean;
    }
}
