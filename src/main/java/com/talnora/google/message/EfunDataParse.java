/*
 * Checks and routes Firebase data-message maps. validData requires the FirebaseType and
 * FirebaseMsg keys. getRemindType turns FirebaseShow into dialog, notice or none, and
 * showMessageByType branches on the FirebaseType value. Each send method packs a title, a body and
 * the whole map into one broadcast intent, limited to the app's own package, for a receiver
 * elsewhere to present. getRemindType and showMessageByType read the map without a null check, so
 * validData belongs first.
 */
package com.talnora.google.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;

/**
 * 解析Firebase透传数据：FirebaseType、FirebaseMsg为必需字段，FirebaseShow控制提示方式（dialog/notice，默认none）
 */
public class EfunDataParse {

    private final String TAG = "efunGoogle";

    private final String EFUN_MSG_TYPE = "FirebaseType";

    private final String EFUN_MSG_CONTENT = "FirebaseMsg";

    private final String EFUN_MSG_SHOW = "FirebaseShow";

    private final String EFUN_TYPE_WEB = "url";

    /**
     * This shares the text "dialog" with EFUN_REMIND_DIALOG, but it is matched against the
     * FirebaseType value, not against FirebaseShow.
     */
    private final String EFUN_TYPE_DIALOG = "dialog";


    private Handler handler = new Handler(Looper.getMainLooper());

    public static final String EFUN_REMIND_DIALOG = "dialog";

    public static final String EFUN_REMIND_NOTICE = "notice";

    public static final String EFUN_REMIND_NONE = "none";

    /**
     * 校验收到的信息
     */
    public boolean validData(HashMap<String, String> data) {
        boolean valid = false;

        // A null or empty map is invalid. Only key presence counts, so a key mapped to a null
        // value still passes.
        if (data != null && data.size() > 0) {
            boolean bMsgType = data.containsKey(EFUN_MSG_TYPE);
            boolean bMsgContent = data.containsKey(EFUN_MSG_CONTENT);

            valid = bMsgType && bMsgContent;
        }


        return valid;
    }

    /**
     * 获取提示模式
     */
    public String getRemindType(HashMap<String, String> data) {
        // This falls back to none unless FirebaseShow holds exactly dialog or notice. The match is
        // case-sensitive, so "Dialog" yields none.
        String strRemindType = EFUN_REMIND_NONE;
        if (data.containsKey(EFUN_MSG_SHOW)) {
            String strType = data.get(EFUN_MSG_SHOW);
            if (EFUN_REMIND_DIALOG.equals(strType) || EFUN_REMIND_NOTICE.equals(strType)) {
                strRemindType = strType;
            }
        }

        return strRemindType;
    }

    /**
     * 广播通知栏提示消息
     */
    void sendRemindNotice(Context context, String strBody, String strTitle, HashMap<String, String> data) {
        Intent intent = new Intent("com.talnora.firebase.push.received");
        // setPackage restricts delivery to receivers inside this same app, so other apps listening
        // for the same action do not get the message.
        intent.setPackage(context.getPackageName());
        intent.putExtra("efun_firebase_message_body", strBody);
        intent.putExtra("efun_firebase_message_title", strTitle);
        // The HashMap travels as a Serializable extra, so the receiver can read every original
        // key, not just the title and body.
        intent.putExtra("efun_firebase_message_data", data);

        context.sendBroadcast(intent);
    }

    /**
     * 广播对话框提示消息
     */
    void sendRemindDialog(Context context, String strBody, String strTitle, HashMap<String, String> data) {
        Intent intent = new Intent("com.talnora.firebase.push.received");
        intent.setPackage(context.getPackageName());
        intent.putExtra("efun_firebase_message_body", strBody);
        intent.putExtra("efun_firebase_message_title", strTitle);
        intent.putExtra("efun_firebase_message_data", data);

        context.sendBroadcast(intent);
    }

    /**
     * 广播无提示消息
     */
    void sendNoneNotice(Context context, String strBody, String strTitle, HashMap<String, String> data) {
        Intent intent = new Intent("com.talnora.firebase.push.received");
        intent.setPackage(context.getPackageName());
        intent.putExtra("efun_firebase_message_body", strBody);
        intent.putExtra("efun_firebase_message_title", strTitle);
        intent.putExtra("efun_firebase_message_data", data);

        context.sendBroadcast(intent);
    }


    public void showMessageByType(Context context, HashMap<String, String> data) {

        // Only "url" and "dialog" are dispatched; a missing or different FirebaseType does
        // nothing.
        String msgType = data.get(EFUN_MSG_TYPE);

        if (EFUN_TYPE_WEB.equals(msgType)) {
            showTypeWeb(context, data);
        } else if (EFUN_TYPE_DIALOG.equals(msgType)) {
            showTypeDialog(context, data);
        }
    }

    private void showTypeDialog(final Context context, HashMap<String, String> data) {

        String msg = data.get(EFUN_MSG_CONTENT);

        EfunLogUtil.logI("弹框消息体:"+msg);
    }

    private void showTypeWeb(Context context, HashMap<String, String> data) {

        String msg = data.get(EFUN_MSG_CONTENT);

        EfunLogUtil.logI("网页消息体:"+msg);
    }
}
