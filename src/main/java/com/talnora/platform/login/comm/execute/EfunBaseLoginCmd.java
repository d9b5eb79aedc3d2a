package com.talnora.platform.login.comm.execute;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the login domain: a form POST of the command's fields plus gameCode, language,
 * timestamp and signature = md5(appKey + timestamp + signed fields + gameCode), lower-case hex, to
 * {@code <preferred URL>/<endpoint>}, then to the spare URL when that gives nothing. The domains
 * are the ones the caller set, else the dynamic-domain file's, else the settings'
 * (efunLoginPreferredUrl / efunLoginSpareUrl). A login answer with code 1000 or 1006 is kept for
 * {@link EfunLoginHelper#fetchLoginReponse}.
 */
public abstract class EfunBaseLoginCmd extends EfunCommand {

    protected final Context context;

    protected EfunBaseLoginCmd(Context context) {
        this.context = context;
    }

    /** The last path segment of the request. */
    protected abstract String endpoint();

    /** Puts the command's own fields into the request. */
    protected abstract void putFields(Map<String, String> params);

    /** The command's fields as they enter the signature, between timestamp and gameCode. */
    protected abstract String signedFields();

    /** Whether a successful answer is a login result to keep. */
    protected boolean isLogin() {
        return true;
    }

    @Override
    public void execute() throws Exception {
        Context ctx = context != null ? context : EfunResConfiguration.mContext;
        String gameCode = EfunResConfiguration.getGameCode(ctx);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("gameCode", gameCode);
        params.put("language", EfunResConfiguration.getSDKLanguage(ctx));
        params.put("timestamp", timestamp);
        params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(ctx) + timestamp + signedFields() + gameCode, false));
        putFields(params);

        UrlBean bean = EfunDynamicUrl.getUrlBean(ctx);
        String preferred = firstSet(preferredUrl, bean == null ? null : bean.getEfunLoginPreferredUrl(),
                EfunResConfiguration.getLoginPreferredUrl(ctx));
        String spare = firstSet(sparedUrl, bean == null ? null : bean.getEfunLoginSpareUrl(),
                EfunResConfiguration.getLoginSpareUrl(ctx));
        response = HttpRequest.post(join(preferred, endpoint()), params);
        if (TextUtils.isEmpty(response)) {
            response = HttpRequest.post(join(spare, endpoint()), params);
        }
        EfunLogUtil.logI(endpoint() + " -> " + response);
        if (isLogin() && ctx != null) {
            try {
                String code = new JSONObject(response).optString("code");
                if ("1000".equals(code) || "1006".equals(code)) {
                    EfunLoginHelper.saveLoginReponse(ctx, response);
                }
            } catch (Exception e) {
                EfunLogUtil.logE(endpoint() + " answer is not JSON");
            }
        }
    }

    static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String firstSet(String... urls) {
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    private static String join(String domain, String endpoint) {
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        return domain.endsWith("/") ? domain + endpoint : domain + "/" + endpoint;
    }
}
