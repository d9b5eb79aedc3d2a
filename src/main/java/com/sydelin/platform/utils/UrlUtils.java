/*
 * Builds a key-to-URL table for the platform's services and normalizes URLs before use. Each
 * initUrl overload gives EfunDynamicUrl the locations of a version file and a domain list at two
 * places. Then, in the completion callback, it reads one URL per key, with defaults, and hands the
 * resulting map to a shared store. The map-based overload also keeps its input map in a static
 * field, which checkUrl(Context, String, String) falls back to, so that fallback only works after
 * this overload has run. The key-list methods return fresh arrays of parameter names, and
 * checkAllParams logs which names in the full set have blank values.
 */
package com.sydelin.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.sydelin.platform.AndroidScape;
import com.sydelin.platform.entrance.impl.OnCompleteListener;
import com.sydelin.platform.utils.Const.ParamsMapKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {






    /**
     * Key names for each service's preferred and spare URL. The no-argument initUrl looks these
     * up, and they become the keys of the map it stores. The platform group has no spare key and
     * has a web variant instead.
     */
    public static final String LOGIN_PRE_KEY = "efunLoginPreferredUrl";
    public static final String LOGIN_SPA_KEY = "efunLoginSpareUrl";
    public static final String FB_PRE_KEY = "efunFbPreferredUrl";
    public static final String FB_SPA_KEY = "efunFbSpareUrl";
    public static final String ACTIVITY_PRE_KEY = "efunActivityPreferredUrl";
    public static final String ACTIVITY_SPA_KEY = "efunActivitySpareUrl";
    public static final String ADS_PRE_KEY = "efunAdsPreferredUrl";
    public static final String ADS_SPA_KEY = "efunAdsSpareUrl";
    public static final String PAY_PRE_KEY = "efunPayPreferredUrl";
    public static final String PAY_SPA_KEY = "efunPaySpareUrl";
    public static final String PLATFORM_PRE_KEY = "efunPlatformPreferredUrl";
    public static final String PLATFORM_PRE_WEB_KEY = "efunPlatformWebPreferredUrl";
    public static final String GAME_PRE_KEY = "efunGamePreferredUrl";
    public static final String GAME_SPA_KEY = "efunGameSpareUrl";

    /**
     * Static arrays filled by the map-based initUrl. A later call replaces what the callback of an
     * earlier, still pending call will read.
     */
    private static String [] urlKeys;
    private static String [] defaultValues ;
    /**
     * Sized like defaultValues, but no entry is assigned in this class, so each is null when
     * passed as the defaults to getPlatformDynamicUrls.
     */
    private static String [] defaultValuess ;


    /**
     * The caller's map, held by reference for checkUrl's fallback, and null until the map-based
     * initUrl runs.
     */
    private static HashMap<String, String> maps;
    /**
     * Paths are joined by plain concatenation, so path_cdn and path_server must end with a
     * separator. For example, gameCode "g1" and version file name v give path_cdn +
     * "g1/pfandroid/" + v. urlMap must not be null, and onCompleteListener may be null.
     */
    public static void initUrl(final Context context, String path_cdn, String path_server, String path_platform_type, String gameCode, HashMap<String, String> urlMap, final OnCompleteListener onCompleteListener){



        maps=urlMap;
        ArrayList<String> urlKeyArrays  = new ArrayList<>() ;
        ArrayList<String> valueArrays  = new ArrayList<>()  ;
        // Keys and values are copied in one walk, so index i of both lists comes from the same map
        // entry.
        for(Map.Entry<String, String> entry : urlMap.entrySet()){
            urlKeyArrays.add(entry.getKey());
            valueArrays.add(entry.getValue());
        }
        urlKeys= new String[urlKeyArrays.size()];
        defaultValues= new String[valueArrays.size()];
        defaultValuess= new String[valueArrays.size()];

        // toArray fills the given array in place because it is already exactly the right length.
        urlKeys = urlKeyArrays.toArray(urlKeys);
        defaultValues = valueArrays.toArray(defaultValues);

        // Resource strings supply the version file and domain list names that are appended to each
        // base path below.
        String verText = EfunResourceUtil.findStringByName(context, "efun_pd_sdk_version_code_txt");
        String domainText = EfunResourceUtil.findStringByName(context, "efun_pd_sdk_domain_inventory_txt");

        String between = gameCode+"/pfandroid/";
        String versionFileUrl_cdn = path_cdn+between+verText;
        String versionFileUrl_server = path_server+between+verText;
        String contentFileUrl_cdn = path_cdn+between+domainText;
        String contentFileUrl_server = path_server+between+domainText;

        EfunLogUtil.logD("platform", "versionFileUrl_cdn:"+versionFileUrl_cdn);
        EfunLogUtil.logD("platform", "versionFileUrl_server:"+versionFileUrl_server);
        EfunLogUtil.logD("platform", "contentFileUrl_cdn:"+contentFileUrl_cdn);
        EfunLogUtil.logD("platform", "contentFileUrl_server:"+contentFileUrl_server);

        EfunDynamicUrl.initPlatformDynamicUrl(context,
                versionFileUrl_cdn,
                versionFileUrl_server,
                contentFileUrl_cdn,
                contentFileUrl_server,
                new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand cmd) {
                        // urls is read by index in step with urlKeys, so urls[i] is the result for
                        // urlKeys[i].
                        String[] urls = EfunDynamicUrl.getPlatformDynamicUrls(context, urlKeys, defaultValuess);
                        HashMap<String,String> urlMaps = new HashMap<String, String>();
                        // A null first entry counts as a failed download. The user sees a toast
                        // and every key gets the value the caller supplied in urlMap instead.
                        if (urls[0] == null){
                            EfunLogUtil.efunToast(context,context.getString(EfunResourceUtil.findStringIdByName(context,"cdn_download_fail")));
                            for(int i = 0;i<defaultValues.length;i++){
                                EfunLogUtil.logI("platform","defaultValues-UrlKey:"+urlKeys[i]+"== UrlValue:"+ defaultValues[i]);
                                urlMaps.put(urlKeys[i],defaultValues[i]);
                            }
                        }else{
                            // Otherwise each key takes the looked-up URL at the same index.
                            for (int i = 0; i < urlKeys.length; i++) {
                                EfunLogUtil.logI("platform", "UrlKey:" + urlKeys[i] + "== UrlValue:" + urls[i]+"== UrlValue:"+ defaultValues[i]);
                                urlMaps.put(urlKeys[i], urls[i]);
                            }
                        }
                        // The map is saved before the listener is notified, so code that runs in
                        // obeyed() can already read it.
                        SaveInstance.get().setPlatUrlMaps(urlMaps);



                        if(onCompleteListener!=null) {
                            onCompleteListener.obeyed();
                        }
                    }
                }
        );

    }

    /**
     * Returns url unchanged when it has text. For a null or empty url it returns the caller map's
     * entry for key, or url itself if the map-based initUrl has not run. For example, url "" with
     * maps holding key -> "x" gives "x", and a missing key gives null. A blank key throws
     * NullPointerException before any lookup.
     */
    public static String checkUrl(Context context, String key,String url){
        if(TextUtils.isEmpty(key)){
            throw new NullPointerException("UrlUtils:checkUrl 的 key 是null");
        }
        return TextUtils.isEmpty(url)? maps !=null? maps.get(key) : url : url;

    }

    /**
     * Setup with a fixed key list. Both the file locations and the default URLs come from
     * AndroidScape string resources, and the result goes to GameToPlatformParamsSaveUtil rather
     * than SaveInstance, with no completion listener and no null check on the results in this
     * class.
     */
    public static void initUrl(final Context context){

        // urlKey and defaultValues are parallel: the default at index i belongs to the key at
        // index i, so any entry must be added, removed or reordered in both arrays together.
        final String[] urlKey = {
                UrlUtils.PLATFORM_PRE_KEY,
                UrlUtils.PLATFORM_PRE_WEB_KEY,
                UrlUtils.GAME_PRE_KEY,
                UrlUtils.GAME_SPA_KEY,
                UrlUtils.FB_PRE_KEY,
                UrlUtils.FB_SPA_KEY,
                UrlUtils.ADS_PRE_KEY,
                UrlUtils.ADS_SPA_KEY,
                UrlUtils.LOGIN_PRE_KEY,
                UrlUtils.LOGIN_SPA_KEY,
                UrlUtils.PAY_PRE_KEY,
                UrlUtils.PAY_SPA_KEY,
                UrlUtils.ACTIVITY_PRE_KEY,
                UrlUtils.ACTIVITY_SPA_KEY

        };

        final String[] defaultValues = new String[]{
                context.getString(AndroidScape.E_string.efun_pd_url_base),
                context.getString(AndroidScape.E_string.efun_pd_url_web_base),
                context.getString(AndroidScape.E_string.efun_pd_url_game_base),
                context.getString(AndroidScape.E_string.efun_pd_url_game_base_spa),
                context.getString(AndroidScape.E_string.efun_pd_url_fb_base),
                context.getString(AndroidScape.E_string.efun_pd_url_fb_base_spa),
                context.getString(AndroidScape.E_string.efun_pd_url_ads_base),
                context.getString(AndroidScape.E_string.efun_pd_url_ads_base_spa),
                context.getString(AndroidScape.E_string.efun_pd_url_login_base),
                context.getString(AndroidScape.E_string.efun_pd_url_login_base_spa),
                context.getString(AndroidScape.E_string.efun_pd_url_pay_base),
                context.getString(AndroidScape.E_string.efun_pd_url_pay_base_spa),
                context.getString(AndroidScape.E_string.efun_pd_url_activity_base),
                context.getString(AndroidScape.E_string.efun_pd_url_activity_base_spa),
        };
        EfunDynamicUrl.initPlatformDynamicUrl(context,
                context.getString(AndroidScape.E_string.efun_pd_sdk_download_efunVersionCode),
                context.getString(AndroidScape.E_string.efun_pd_sdk_downloadtw_efunVersionCode),
                context.getString(AndroidScape.E_string.efun_pd_sdk_download_efunDomainInventory),
                context.getString(AndroidScape.E_string.efun_pd_sdk_downloadtw_efunDomainInventory),
                new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand cmd) {
                        // Every key is stored with whatever getPlatformDynamicUrls returned at its
                        // index. The loop bound is the defaults' length, which equals the key
                        // count.
                        String[] urls = EfunDynamicUrl.getPlatformDynamicUrls(context, urlKey, defaultValues);
                        HashMap<String, String> urlMaps = new HashMap<>();
                        for (int i = 0; i < defaultValues.length; i++) {
                            EfunLogUtil.logI("platform", "UrlKey:" + urlKey[i] + "===== UrlValue:" + urls[i]);
                            urlMaps.put(urlKey[i], urls[i]);
                        }
                        GameToPlatformParamsSaveUtil.getInstanse().setIPlatUrlMaps(urlMaps);
                    }
                }
        );
    }

    /**
     * Each of the four key-list methods builds a new array on every call, so a caller may change
     * the result without affecting other callers.
     */
    public static String[] getUserKeys() {
        return new String[]{
                ParamsMapKey.KEY_UID,
                ParamsMapKey.KEY_GAMECODE,
                ParamsMapKey.KEY_SIGN,
                ParamsMapKey.KEY_TIMESTAMP,
                ParamsMapKey.KEY_ROLEID,
                ParamsMapKey.KEY_LANGUAGE,
                ParamsMapKey.KEY_SERVERCODE,
                ParamsMapKey.KEY_LOGINTYPE
        };
    }

    public static String[] getPayKeys() {
        return new String[]{
                ParamsMapKey.KEY_GAMECODE,
                ParamsMapKey.KEY_SERVERCODE,
                ParamsMapKey.KEY_EFUNLEVEL,
                ParamsMapKey.KEY_CREDITID,
                ParamsMapKey.KEY_UID,
                ParamsMapKey.KEY_REMARK,
                ParamsMapKey.KEY_ROLEID,
                ParamsMapKey.KEY_LANGUAGE,
                ParamsMapKey.KEY_PAYFROM,
                ParamsMapKey.KEY_AREA
        };
    }


    public static String[] getFloatKeys() {
        return new String[]{
                ParamsMapKey.KEY_GAMECODE,
                ParamsMapKey.KEY_EFUNLEVEL,
                ParamsMapKey.KEY_UID,
                ParamsMapKey.KEY_SIGN,
                ParamsMapKey.KEY_TIMESTAMP,
                ParamsMapKey.KEY_LANGUAGE,
                ParamsMapKey.KEY_PAYFROM
        };
    }


    /**
     * The full set that checkAllParams checks. Every key in the user, pay and float lists is in
     * it, and only vipLevel and platformType appear nowhere else.
     */
    public static String[] getAllParamsKeys() {
        return new String[]{
                ParamsMapKey.KEY_UID,
                ParamsMapKey.KEY_GAMECODE,
                ParamsMapKey.KEY_SERVERCODE,
                ParamsMapKey.KEY_ROLEID,
                ParamsMapKey.KEY_SIGN,
                ParamsMapKey.KEY_TIMESTAMP,
                ParamsMapKey.KEY_LANGUAGE,
                ParamsMapKey.KEY_EFUNLEVEL,
                ParamsMapKey.KEY_CREDITID,
                ParamsMapKey.KEY_REMARK,
                ParamsMapKey.KEY_PAYFROM,
                ParamsMapKey.KEY_VIPLEVEL,
                ParamsMapKey.KEY_LOGINTYPE,
                ParamsMapKey.KEY_PLATFORMTYPE,
                ParamsMapKey.KEY_AREA
        };
    }


    /**
     * 检查所有参数
     *
     * @param paramsMap
     */
    public static void checkAllParams(HashMap<String, Object> paramsMap) {
        // Missing, null or empty values are only logged through L.d, never thrown. Values are cast
        // to String, so a non-String value under one of these keys raises ClassCastException.
        for (int i = 0; i < getAllParamsKeys().length; i++) {
            if (EfunStringUtil.isEmpty((String) paramsMap.get(getAllParamsKeys()[i]))) {
                L.d(getAllParamsKeys()[i] + " 为空或者没有设置!");
            }
        }
    }



    /**
     * Null or empty becomes "", and otherwise a trailing slash is added once. For example, "base"
     * becomes "base/" and "base/" is returned as is, so a path can be appended directly.
     */
    public static String checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (!url.endsWith("/")) {
                url = url + "/";
            }
        }
        return url;
    }
}
