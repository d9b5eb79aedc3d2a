/*
 * Stores and reads login, auto-login, announcement and account-management data through SPUtil
 * string and boolean keys. Account and password are encrypted with EfunCipher before saving and
 * decrypted on reading. Auto-login data is written after a successful login and cleared on cancel
 * or logout. isAutoLogin then checks whether the saved data is complete for the stored login type.
 * The URLs and popup flag come from the switch responses handled in InitializationHelper.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.util.SPUtil;

public class DataHelper {

    /**
     * This key is public, unlike the others, so code outside this class can read or write the
     * channel value directly.
     */
    public static final String EFUN_CHANNEL_KEY = "CHANNEL_KEY";// 渠道标识
    private static final String ADS_ADVERTISERS_NAME = "ADS_ADVERTISERS_NAME";// 广告厂商
    private static final String ADS_PARTNER_NAME = "ADS_PARTNER_NAME";// 广告合作伙伴

    private static final String ANNOUNCEMENT_URL = "ANNOUNCEMENT_URL";//  公告网页

    private static final String LOGIN_USERNAME = "LOGIN_USERNAME";// 用户账号
    private static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";// 用户密码
    private static final String LOGIN_SIGN = "LOGIN_SIGN";
    private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";

    private static final String AUTO_LOGIN_TYPE = "AUTO_LOGIN_TYPE";// 自动登入类型
    private static final String AUTO_LOGIN_THIRDPLATEID = "AUTO_LOGIN_THIRDPLATEID";// 自动登入参数
    private static final String AUTO_LOGIN_ICON = "AUTO_LOGIN_ICON";// 自动登录用户头像
    private static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";// 是否自动登入开关
    private static final String FACEBOOK_ACCOUNT_NAME = "FACEBOOK_ACCOUNT_NAME";// facebook 账号名称
    private static final String GOOGLE_ACCOUNT_NAME = "GOOGLE_ACCOUNT_NAME";// google 账号名称
    private static final String EAPP_ACCOUNT_NAME = "EAPP_ACCOUNT_NAME";// EAPP 账号
    private static final String EAPP_LOGIN_TYPE = "EAPP_LOGIN_TYPE";// EAPP 登录类型

    private static final String MANAGE_OFFICIAL_WEBSITE = "MANAGE_OFFICIAL_WEBSITE";
    private static final String MANAGE_BAHA_WEBSITE = "MANAGE_BAHA_WEBSITE";
    private static final String MANAGE_FACEBOOK_WEBSITE = "MANAGE_FACEBOOK_WEBSITE";
    private static final String AUTO_LOGIN_POPUP = "AUTO_LOGIN_POPUP";

    private static final String THIRD_LOGIN_TYPE = "Third_Login_Type";// 第三方登录类型


    public static String getAdvertisersName(Context content) {
        return SPUtil.get(content, ADS_ADVERTISERS_NAME);
    }

    public static String getPartnerName(Context context) {
        return SPUtil.get(context, ADS_PARTNER_NAME);
    }

    public static String getChannel(Context context) {
        return SPUtil.get(context, EFUN_CHANNEL_KEY);
    }

    public static String getAnnouncementUrl(Context context) {
        return SPUtil.get(context, ANNOUNCEMENT_URL);
    }

    public static void saveAnnouncementUrl(Context context, String url) {
        SPUtil.save(context, ANNOUNCEMENT_URL, url);
    }

    public static void saveThirdLoginType(Context context, String thirdType) {
        SPUtil.save(context, THIRD_LOGIN_TYPE, thirdType);
    }

    /**
     * 获取本地第三方登录类型
     *
     * @param context
     * @return
     */
    public static String getThirdLoginType(Context context) {
        return SPUtil.get(context, THIRD_LOGIN_TYPE);
    }

    /**
     * 保存账号密码 -- 用於账号记忆
     *
     * @param context
     * @param account
     * @param password
     */
    public static void saveAccountInfo(Context context, String account, String password) {
        // Nothing is saved for an empty account, or when either encryption returns empty; in those
        // cases the previously remembered account and password stay as they were.
        if (!TextUtils.isEmpty(account)) {
            String encryptAccount = EfunCipher.encryptEfunData(account);
            String encryptPassword = EfunCipher.encryptEfunData(password);
            if (!TextUtils.isEmpty(encryptAccount) && !TextUtils.isEmpty(encryptPassword)) {
                SPUtil.save(context, LOGIN_USERNAME, encryptAccount);
                SPUtil.save(context, LOGIN_PASSWORD, encryptPassword);
            }
        }
    }

    /**
     * Returns the decrypted account, or an empty string when nothing is stored or decryption gives
     * an empty result, so callers never get null from this method.
     */
    public static String getAccount(Context context) {
        String account = SPUtil.get(context, LOGIN_USERNAME);
        String decryptAccount = "";
        if (TextUtils.isEmpty(account)) {
            decryptAccount = "";
        } else {
            decryptAccount = EfunCipher.decryptEfunData(account);
            if (TextUtils.isEmpty(decryptAccount)) {
                decryptAccount = "";
            }
        }
        return decryptAccount;
    }

    /**
     * Works like getAccount for the password: the stored value is decrypted, and missing or
     * undecryptable data gives an empty string.
     */
    public static String getPassword(Context context) {
        String password = SPUtil.get(context, LOGIN_PASSWORD);
        String decryptPassword = "";
        if (TextUtils.isEmpty(password)) {
            decryptPassword = "";
        } else {
            decryptPassword = EfunCipher.decryptEfunData(password);
            if (TextUtils.isEmpty(decryptPassword)) {
                decryptPassword = "";
            }
        }
        return decryptPassword;
    }

    /**
     * 保存自动登入信息
     *
     * @param context
     * @param params
     */
    public static void saveAutoLoginInfo(Context context, LoginParameters params) {
        // A null params object is treated as clearing auto-login rather than as an error.
        if (params == null) {
            clearAutoLoginInfo(context);
        } else {
            SPUtil.save(context, AUTO_LOGIN_TYPE, params.getLoginType());
            SPUtil.save(context, AUTO_LOGIN_THIRDPLATEID, params.getThirdPlateId());
            SPUtil.save(context, AUTO_LOGIN_ICON, params.getUserIconUrl());
            SPUtil.save(context, LOGIN_SIGN, params.getSign());
            // The timestamp is stored as its decimal string form, which getLoginTimeStamp later
            // returns unchanged.
            SPUtil.save(context, LOGIN_TIMESTAMP, String.valueOf(params.getTimestamp()));
            // Setting the flag last arms the one-shot check in isAutoLogin.
            SPUtil.saveBooleen(context, IS_AUTO_LOGIN, true);
        }
    }

    /**
     * 清理自动登入
     *
     * @param context
     */
    public static void clearAutoLoginInfo(Context context) {
        // The entries are overwritten with empty strings rather than removed, so the getters
        // return "" afterwards.
        SPUtil.save(context, AUTO_LOGIN_TYPE, "");
        SPUtil.save(context, AUTO_LOGIN_THIRDPLATEID, "");
        SPUtil.save(context, AUTO_LOGIN_ICON, "");
        SPUtil.save(context, LOGIN_SIGN, "");
        SPUtil.save(context, LOGIN_TIMESTAMP, "");
        SPUtil.saveBooleen(context, IS_AUTO_LOGIN, false);
    }

    /**
     * 是否进行自动登入检测
     *
     * @param context
     * @return
     */
    public static boolean isAutoLogin(Context context) {
        // The flag is single-use: once it reads true it is reset to false, so a second call
        // returns false until saveAutoLoginInfo runs again.
        boolean isAutoLogin = SPUtil.getBooleen(context, IS_AUTO_LOGIN);
        if (isAutoLogin) {
            SPUtil.saveBooleen(context, IS_AUTO_LOGIN, false);

            // The stored type picks which fields must be non-empty. EFUN needs the decrypted
            // account, password and icon. FB, GOOGLE and PLATFORM_APP need the third-party id,
            // icon and their saved account name. BAHA and MAC need only the id and icon. For
            // example, type "google" with id and icon set but no Google account name gives false.
            // An unknown or empty type also gives false.
            if (!TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_TYPE))) {
                String autoType = SPUtil.get(context, AUTO_LOGIN_TYPE);
                if (Constants.Platform.EFUN.equals(autoType)) {
                    if (TextUtils.isEmpty(getAccount(context)) || TextUtils.isEmpty(getPassword(context))
                            || TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_ICON))) {
                        isAutoLogin = false;
                    }
                } else if (Constants.Platform.FB.equals(autoType)) {
                    // Besides the plain id check, this branch also looks up the stored id itself
                    // as a key and requires a non-empty value under that key.
                    if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID)) || TextUtils.isEmpty(SPUtil.get(context, SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID)))
                            || TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_ICON)) || TextUtils.isEmpty(getFacebookAccountName(context))) {
                        isAutoLogin = false;
                    }
                } else if (Constants.Platform.GOOGLE.equals(autoType)) {
                    if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))
                            || TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_ICON)) || TextUtils.isEmpty(getGoogleAccountName(context))) {
                        isAutoLogin = false;
                    }
                } else if (Constants.Platform.BAHA.equals(autoType)) {
                    if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))
                            || TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_ICON))) {
                        isAutoLogin = false;
                    }
                } else if (Constants.Platform.MAC.equals(autoType)) {
                    if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))
                            || TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_ICON))) {
                        isAutoLogin = false;
                    }
                } else if (Constants.Platform.PLATFORM_APP.equals(autoType)) {
                    if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))
                            || TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_ICON))
                            || TextUtils.isEmpty(getEappAccountName(context))) {
                        isAutoLogin = false;
                    }
                } else {
                    isAutoLogin = false;
                }
            } else {
                isAutoLogin = false;
            }

        }
        return isAutoLogin;
    }

    public static String getAutoLoginType(Context context) {
        return SPUtil.get(context, AUTO_LOGIN_TYPE);
    }

    public static String getAutoLoginIcon(Context context) {
        return SPUtil.get(context, AUTO_LOGIN_ICON);
    }

    public static String getAutoLoginThirdplateid(Context context) {
        return SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID);
    }

    public static String getFacebookAccountName(Context context) {
        return SPUtil.get(context, FACEBOOK_ACCOUNT_NAME);
    }

    public static String getGoogleAccountName(Context context) {
        return SPUtil.get(context, GOOGLE_ACCOUNT_NAME);
    }

    public static String getEappAccountName(Context context) {
        return SPUtil.get(context, EAPP_ACCOUNT_NAME);
    }

    public static String getEappLoginType(Context context) {
        return SPUtil.get(context, EAPP_LOGIN_TYPE);
    }

    public static void saveFacebookAccountName(Context context, String name) {
        SPUtil.save(context, FACEBOOK_ACCOUNT_NAME, name);
    }

    public static void saveGoogleAccountName(Context context, String name) {
        SPUtil.save(context, GOOGLE_ACCOUNT_NAME, name);
    }

    public static void saveEappAccountName(Context context, String name) {
        SPUtil.save(context, EAPP_ACCOUNT_NAME, name);
    }

    public static void saveEappLoginType(Context context, String name) {
        SPUtil.save(context, EAPP_LOGIN_TYPE, name);
    }

    /**
     * Returns the same AUTO_LOGIN_TYPE value as getAutoLoginType.
     */
    public static String getLoginType(Context context) {
        return SPUtil.get(context, AUTO_LOGIN_TYPE);
    }

    public static String getLoginSign(Context context) {
        return SPUtil.get(context, LOGIN_SIGN);
    }

    public static String getLoginTimeStamp(Context context) {
        return SPUtil.get(context, LOGIN_TIMESTAMP);
    }

    public static String getManageOfficialWebsite(Context context) {
        return SPUtil.get(context, MANAGE_OFFICIAL_WEBSITE);
    }

    public static String getManageBahaWebsite(Context context) {
        return SPUtil.get(context, MANAGE_BAHA_WEBSITE);
    }

    public static String getManageFacebookWebsite(Context context) {
        return SPUtil.get(context, MANAGE_FACEBOOK_WEBSITE);
    }

    public static void saveManageOfficialWebsite(Context context, String url) {
        SPUtil.save(context, MANAGE_OFFICIAL_WEBSITE, url);
    }

    public static void saveManageBahaWebsite(Context context, String url) {
        SPUtil.save(context, MANAGE_BAHA_WEBSITE, url);
    }

    public static void saveManageFacebookWebsite(Context context, String url) {
        SPUtil.save(context, MANAGE_FACEBOOK_WEBSITE, url);
    }

    /**
     * 保存账号自动登入弹窗信息
     *
     * @param context
     * @param autoLoginPopup
     */
    public static void saveAutoLoginPopup(Context context, String autoLoginPopup) {
        SPUtil.save(context, AUTO_LOGIN_POPUP, autoLoginPopup);
    }

    /**
     * Popup is on unless the saved value is exactly "1", so a missing, empty or any other value
     * returns true.
     */
    public static boolean isAutoLoginPopup(Context context) {
        String autoLoginPopup = SPUtil.get(context, AUTO_LOGIN_POPUP);
        // For example, a stored "0" or nothing at all gives true, and "1" gives false.
        return !("1".equals(autoLoginPopup));
    }
}
