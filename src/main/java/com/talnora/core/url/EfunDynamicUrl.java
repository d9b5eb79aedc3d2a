package com.talnora.core.url;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;

import org.json.JSONObject;

/**
 * Server domains that can change at run time.
 * <ul>
 * <li>SDK: {@link #initDynamicUrl} fetches the dynamic-domain file ({@link EfunDynamicUrlCmd});
 * {@link #getUrlBean} gives the kept one.</li>
 * <li>Platform: {@link #initPlatformDynamicUrl} reads a version file (plain text) from the CDN,
 * else the server, and when the version differs from the kept one, the domain inventory (a JSON
 * object key → URL) the same way; {@link #getPlatformDynamicUrls} answers per key from the kept
 * inventory, or the default.</li>
 * </ul>
 */
public class EfunDynamicUrl {

    public static final String DYNAMIC_URL_KEY = "EFUN_DYNAMIC_URL";
    private static final String PLATFORM_VERSION_KEY = "EFUN_PLATFORM_URL_VERSION";
    private static final String PLATFORM_CONTENT_KEY = "EFUN_PLATFORM_URL_CONTENT";

    public static void initDynamicUrl(Context context, String gameCode, String preferredUrl, String sparedUrl,
                                      EfunCommandCallBack callBack) {
        EfunDynamicUrlCmd cmd = new EfunDynamicUrlCmd(context, gameCode, preferredUrl, sparedUrl);
        cmd.setCallback(callBack);
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }

    /** The kept dynamic-domain bean, or null before the first successful fetch. */
    public static UrlBean getUrlBean(Context context) {
        JSONObject json = keptJson(context, DYNAMIC_URL_KEY);
        return json == null ? null : new UrlBean(json);
    }

    public static void initPlatformDynamicUrl(Context context, final String versionCdnUrl, final String versionServerUrl,
                                              final String contentCdnUrl, final String contentServerUrl,
                                              EfunCommandCallBack callBack) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EfunCommand cmd = new EfunCommand() {
            @Override
            public void execute() {
                String version = firstAnswer(versionCdnUrl, versionServerUrl).trim();
                String keptVersion = EfunDatabase.getSimpleString(app, EfunDatabase.EFUN_FILE, PLATFORM_VERSION_KEY);
                if (!version.isEmpty() && version.equals(keptVersion) && keptJson(app, PLATFORM_CONTENT_KEY) != null) {
                    response = keptVersion;
                    return;
                }
                String content = firstAnswer(contentCdnUrl, contentServerUrl);
                try {
                    new JSONObject(content);
                    EfunDatabase.saveSimpleInfo(app, EfunDatabase.EFUN_FILE, PLATFORM_CONTENT_KEY, content);
                    EfunDatabase.saveSimpleInfo(app, EfunDatabase.EFUN_FILE, PLATFORM_VERSION_KEY, version);
                    response = content;
                } catch (Exception e) {
                    response = "";
                }
            }
        };
        cmd.setCallback(callBack);
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }

    /** The URL of each key from the kept platform inventory, else defaults[i]. */
    public static String[] getPlatformDynamicUrls(Context context, String[] keys, String[] defaults) {
        JSONObject json = keptJson(context, PLATFORM_CONTENT_KEY);
        String[] urls = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String url = json == null ? null : json.optString(keys[i], null);
            urls[i] = TextUtils.isEmpty(url) ? (defaults != null && i < defaults.length ? defaults[i] : null) : url;
        }
        return urls;
    }

    private static String firstAnswer(String url, String spareUrl) {
        String answer = HttpRequest.get(url, null, false);
        if (TextUtils.isEmpty(answer)) {
            answer = HttpRequest.get(spareUrl, null, false);
        }
        return answer;
    }

    private static JSONObject keptJson(Context context, String key) {
        if (context == null) {
            return null;
        }
        String kept = EfunDatabase.getSimpleString(context, EfunDatabase.EFUN_FILE, key);
        if (TextUtils.isEmpty(kept)) {
            return null;
        }
        try {
            return new JSONObject(kept);
        } catch (Exception e) {
            return null;
        }
    }
}
