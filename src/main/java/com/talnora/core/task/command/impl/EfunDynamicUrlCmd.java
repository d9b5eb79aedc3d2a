package com.talnora.core.task.command.impl;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.url.EfunDynamicUrl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the dynamic-domain file (GET, params gameCode and platform) from the preferred URL, else
 * the spare one, and keeps it. The result is the fetched bean, or the one kept from an earlier
 * run when neither answers with a JSON object, or null when there is none.
 */
public class EfunDynamicUrlCmd extends EfunCommand {

    private final Context context;
    private final String gameCode;
    private UrlBean result;

    public EfunDynamicUrlCmd(Context context, String gameCode, String preferredUrl, String sparedUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.gameCode = gameCode;
        this.preferredUrl = preferredUrl;
        this.sparedUrl = sparedUrl;
    }

    @Override
    public void execute() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        params.put("platform", "android");
        JSONObject json = fetch(preferredUrl, params);
        if (json == null) {
            json = fetch(sparedUrl, params);
        }
        if (json != null) {
            EfunDatabase.saveSimpleInfo(context, EfunDatabase.EFUN_FILE, EfunDynamicUrl.DYNAMIC_URL_KEY, response);
            result = new UrlBean(json);
        } else {
            result = EfunDynamicUrl.getUrlBean(context);
        }
    }

    private JSONObject fetch(String url, Map<String, String> params) {
        response = HttpRequest.get(url, params, true);
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }

    public UrlBean getResult() {
        return result;
    }
}
