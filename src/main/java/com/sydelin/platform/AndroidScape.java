/*
 * Fills the public static int fields of E_string and E_drawable by reflection. Each field name is
 * looked up as a string or drawable resource in the context's package, so field names must match
 * resource names exactly. The values are refreshed every time setContext runs.
 */
package com.sydelin.platform;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Resource ids of the platform, looked up by name in the package of the context given last.
 * setContext must run before a field is read.
 */
public class AndroidScape {
    /**
     * The last context passed in; fill reads its resources and package name.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
        fill(E_string.class, "string");
        fill(E_drawable.class, "drawable");
    }

    private static void fill(Class<?> holder, String type) {
        for (Field field : holder.getFields()) {
            try {
                // getIdentifier returns 0 when no resource has that name and type, so a missing
                // resource leaves the field at 0 instead of raising an error.
                field.setInt(null, context.getResources().getIdentifier(field.getName(), type, context.getPackageName()));
            } catch (IllegalAccessException e) {
                // public static fields only
            }
        }
    }

    /**
     * Each field name is a resource name, so adding a field here also adds a lookup.
     */
    public static class E_string {
        public static int efun_pd_url_base, efun_pd_url_web_base, efun_pd_url_game_base, efun_pd_url_game_base_spa,
            efun_pd_url_fb_base, efun_pd_url_fb_base_spa, efun_pd_url_ads_base, efun_pd_url_ads_base_spa,
            efun_pd_url_login_base, efun_pd_url_login_base_spa, efun_pd_url_pay_base, efun_pd_url_pay_base_spa,
            efun_pd_url_activity_base, efun_pd_url_activity_base_spa,
            efun_pd_sdk_download_efunVersionCode, efun_pd_sdk_downloadtw_efunVersionCode,
            efun_pd_sdk_download_efunDomainInventory, efun_pd_sdk_downloadtw_efunDomainInventory;
    }

    public static class E_drawable {
        public static int efun_pd_a6a6a6_rectangle_bg, efun_pd_00a0e9_rectangle_bg;
    }
}
