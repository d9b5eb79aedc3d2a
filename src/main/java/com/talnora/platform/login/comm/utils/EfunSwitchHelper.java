/*
 * switchInitByTypeNames builds a command and hands it to EfunCommandExecute.asynExecute. The
 * command tries the preferred domain, then the spare one, and stores each usable answer in
 * SharedPreferences, using the typeNames string as its key. When neither domain answers usefully,
 * the text stored under that key is used instead, or an empty string when there is none. The
 * callback then wraps the resulting text in a SwitchParameters. A stored answer is found only when
 * typeNames is spelled and ordered exactly as before.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's unified switches. switch_init.shtml on the login domain (dynamic-domain file, else
 * efunLoginPreferredUrl / efunLoginSpareUrl), form POST gameCode, typeNames (comma-separated),
 * language, timestamp, signature = md5(appKey + timestamp + gameCode + typeNames). The answer
 * (code, plus one object per type under its lower-case name) is kept per typeNames and used when
 * the server gives no answer; {@link #cleanUnifySwitch} drops what is kept.
 */
public class EfunSwitchHelper {

    private static final String FILE = "efun_switch.db";

    public static void cleanUnifySwitch(Context context) {
        // Clears the stored answers for every typeNames key at once; apply writes the change in
        // the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void switchInitByTypeNames(Context context, final String typeNames, final OnEfunSwitchCallBack callBack) {
        // The command keeps the application context when there is one, so it does not hold an
        // activity context while the request runs.
        final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EfunCommand cmd = new EfunCommand() {
            @Override
            public void execute() {
                String gameCode = EfunResConfiguration.getGameCode(ctx);
                String timestamp = String.valueOf(System.currentTimeMillis());
                Map<String, String> params = new LinkedHashMap<>();
                params.put("gameCode", gameCode);
                params.put("typeNames", typeNames);
                params.put("language", EfunResConfiguration.getSDKLanguage(ctx));
                params.put("timestamp", timestamp);
                // Signed as appKey, timestamp, gameCode, typeNames; the login commands differ,
                // with gameCode last.
                params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(ctx) + timestamp + gameCode + typeNames, false));
                UrlBean bean = EfunDynamicUrl.getUrlBean(ctx);
                // Unlike EfunBaseLoginCmd, no caller-set URL is checked: only the dynamic-domain
                // file's value, otherwise the settings' value.
                String preferred = bean != null && !TextUtils.isEmpty(bean.getEfunLoginPreferredUrl())
                        ? bean.getEfunLoginPreferredUrl() : EfunResConfiguration.getLoginPreferredUrl(ctx);
                String spare = bean != null && !TextUtils.isEmpty(bean.getEfunLoginSpareUrl())
                        ? bean.getEfunLoginSpareUrl() : EfunResConfiguration.getLoginSpareUrl(ctx);
                response = answer(preferred, params);
                // Null covers an empty domain, a non-JSON body and JSON without code, so an error
                // page also moves on to the spare domain.
                if (response == null) {
                    response = answer(spare, params);
                }
                if (response != null) {
                    // Only a usable answer overwrites the stored one, so a failed request never
                    // erases the last good answer.
                    ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(typeNames, response).apply();
                } else {
                    // Falls back to an empty string when nothing is stored for this key;
                    // SwitchParameters cannot parse that, so code and all beans stay null.
                    response = ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(typeNames, "");
                }
            }
        };
        cmd.setCallback(command -> {
            // A null callBack simply drops the result once the command finishes.
            if (callBack != null) {
                callBack.switchCallBack(new SwitchParameters(command.getResponse()));
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }

    /** The server's answer when it is a JSON object with a code, else null. */
    private static String answer(String domain, Map<String, String> params) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        // A slash is added only when the domain does not already end with one, so both forms give
        // a single "/" before switch_init.shtml.
        String body = HttpRequest.post(domain.endsWith("/") ? domain + "switch_init.shtml" : domain + "/switch_init.shtml", params);
        try {
            // A null or non-JSON body throws in new JSONObject, and the catch turns that into
            // null.
            return new JSONObject(body).has("code") ? body : null;
        } catch (Exception e) {
            return null;
        }
    }
}
