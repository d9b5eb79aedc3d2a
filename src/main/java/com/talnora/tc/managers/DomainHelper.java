/*
 * Resolves each service domain by preferring the kept dynamic-domain bean's value and falling back
 * to a packaged setting, then normalizes the result through slash. Every getter reads the bean
 * afresh, so no state is held here. getCustomerServiceUrl instead prefers the caller's URL and
 * falls back to the platform domain.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;

/**
 * The domains the account screens talk to, each ending with "/": the dynamic-domain file's first,
 * else the settings (efunLoginPreferredUrl, efunLoginSpareUrl, efunPlatformPreferredUrl,
 * efunPayPreferredUrl, efunPaySpareUrl).
 */
public class DomainHelper {

    public static String getLoginPreferredUrl(Context context) {
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        // The login fallbacks come from EfunResConfiguration, while the platform and pay fallbacks
        // below are looked up by string resource name.
        return slash(bean == null ? null : bean.getEfunLoginPreferredUrl(), EfunResConfiguration.getLoginPreferredUrl(context));
    }

    public static String getLoginSpareUrl(Context context) {
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        return slash(bean == null ? null : bean.getEfunLoginSpareUrl(), EfunResConfiguration.getLoginSpareUrl(context));
    }

    public static String getPlatformUrl(Context context) {
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        return slash(bean == null ? null : bean.getEfunPlatformPreferredUrl(),
                EfunResourceUtil.findStringByName(context, "efunPlatformPreferredUrl"));
    }

    /** The customer-service domain: the one the caller gives, else the platform domain. */
    public static String getCustomerServiceUrl(Context context, String preUrl) {
        return slash(preUrl, getPlatformUrl(context));
    }

    public static String getEfunPayPreferredUrl(Context context) {
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        return slash(bean == null ? null : bean.getEfunPayPreferredUrl(), EfunResourceUtil.findStringByName(context, "efunPayPreferredUrl"));
    }

    public static String getEfunPaySpareUrl(Context context) {
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        return slash(bean == null ? null : bean.getEfunPaySpareUrl(), EfunResourceUtil.findStringByName(context, "efunPaySpareUrl"));
    }

    private static String slash(String url, String fallback) {
        if (TextUtils.isEmpty(url)) {
            url = fallback;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty result gets no slash, so callers can test it with isEmpty instead of
            // receiving a bare "/".
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
