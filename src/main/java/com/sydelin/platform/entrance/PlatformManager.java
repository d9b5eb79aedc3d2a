/*
 * Drives an in-game floating button overlay. startPlatform takes the game's parameter map, stores
 * its values in GameToPlatformParamsSaveUtil, resets the online-time counters and hands three
 * request maps to PlatformControlApi.start. That call's completion listener filters the returned
 * menu items and opens the floating window through FloatingWindowManager. Menu taps launch the
 * customer-service, personal, summary or video screens, call the game's fb handler, or hide the
 * button. The game must forward its lifecycle: pauseAndStop, resume, changeAccount and destory
 * stop, restart or finish the window and add up online time in the platform.db keys TOTAL_TIME and
 * FIRST_TIME, while onActivityResult picks up video URLs returned by VideoInfoActivity.
 */
package com.sydelin.platform.entrance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.sydelin.platform.AndroidScape;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.entrance.impl.OnStartCompleteListener;
import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.entrance.impl.OnEfunPageCloseCallBack;
import com.sydelin.platform.entrance.impl.OnSummaryPageCloseCallBack;
import com.sydelin.platform.floate.window.FloatingWindowManager;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.floate.window.listener.EfunFloatCallBackListener;
import com.sydelin.platform.floate.window.listener.EfunPopItemClickListener;
import com.sydelin.platform.image.cache.disc.naming.Md5FileNameGenerator;
import com.sydelin.platform.image.core.ImageLoader;
import com.sydelin.platform.image.core.ImageLoaderConfiguration;
import com.sydelin.platform.image.core.assist.QueueProcessingType;
import com.sydelin.platform.support.Video.FloatVideoPlayer;
import com.sydelin.platform.support.Video.VideoInfoActivity;
import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.sydelin.platform.support.person.personFragmentActivity;
import com.sydelin.platform.support.summary.summaryFragmentActivity;
import com.sydelin.platform.support.utils.AppUtils;
import com.sydelin.platform.support.utils.EventUtil;
import com.sydelin.platform.support.utils.ToastUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 平台入口管理类
 * 
 */
public class PlatformManager {
    /**
     * Activity passed to the latest startPlatform; every dialog, intent and window operation below
     * uses it, so startPlatform must run before menu clicks, startSummaryPage or the hide
     * confirmation.
     */
    private Activity mActivity;
    private EfunScreenUtil screen;
    private String gameCode;
    private String language;
    private String vipLevel;
    private String appKey;
    private String noticUid;
    private String noticTimeStamp;
    private String noticSign;
    private String loginType;
    private String platformType;
    private String platformArea;
    /**
     * Online minutes read from TOTAL_TIME at the last full start, embedded in the plateFormOnline
     * value.
     */
    private long oldGameOnlineTime;
    /**
     * Not a pixel value: -1 when no iconLocationScal was passed, otherwise the parsed number,
     * which openFloatButton uses as a fraction of screen height only when it lies strictly between
     * 0 and 1.
     */
    private float floatBtnPxHeight;
    /**
     * Horizontal start of the floating button: 0 (left edge), or the full screen width when any
     * non-empty isRight value was passed, even the text false.
     */
    private int floatBtnPxWidth;
    private boolean isNeedAddSetting; // 默认不使用增强虚拟设置按钮
    /**
     * True between pauseAndStop and resume; destory and changeAccount skip saving time while it is
     * set.
     */
    private boolean isStop;
    private TelephonyManager tm;

    private static PlatformManager instance = null;
    /**
     * Activity last handed to onActivityResult; destory tears the video player down with it, so it
     * may differ from mActivity or still be null.
     */
    Activity activity;
    /**
     * Result of the last configuration fetch reported to the start listener; startPersionPage
     * refuses to open while it is false.
     */
    private boolean obeyed;
    /**
     * uid, server code and role id of the last full start; startPlatform compares incoming values
     * with these to skip repeated starts, and destory nulls them so the next start runs in full.
     */
    private String uidDec = "";
    private String serverCodeDec = "";
    private String roleIdDec = "";
    /**
     * Floating video player created from a URL returned by VideoInfoActivity; replaced whenever a
     * new URL arrives.
     */
    FloatVideoPlayer f_Player;

    private PlatformManager() {
        isStop = false;
        noticUid = null;
        noticTimeStamp = null;
        noticSign = null;
        loginType = null;
        platformType = null;
        platformArea = null;
        isNeedAddSetting = false;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all platform state lives in one place.
     */
    public static PlatformManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new PlatformManager();
            return instance;
        }
    }

    /**
     * 启动平台
     * 
     * @param activity
     * @param paramsMap
     */
    public void startPlatform(Activity activity, HashMap<String, Object> paramsMap) {
        // The steps up to the identity check run on every call: logging, storing the activity,
        // validating parameters, resolving gameCode and initialising ImageLoader and AndroidScape.
        EfunLogUtil.logI("platform", "=====startPlatform()=====");
        // 版本号
        EfunLogUtil.logI("platform", "version:3.2.3.1");

        // Builds one log line of every known key and its value; for two keys a and b it yields
        // params:[a-->1,b-->2], the last key closing the bracket instead of adding a comma.
        String params = "params:[";
        for (int i = 0; i < UrlUtils.getAllParamsKeys().length; i++) {
            if (i == UrlUtils.getAllParamsKeys().length - 1) {
                params += UrlUtils.getAllParamsKeys()[i] + "-->" + paramsMap.get(UrlUtils.getAllParamsKeys()[i]) + "]";
            } else {
                params += UrlUtils.getAllParamsKeys()[i] + "-->" + paramsMap.get(UrlUtils.getAllParamsKeys()[i]) + ",";
            }
        }
        EfunLogUtil.logD("platform", params);

        mActivity = activity;
        // 获取手机信息
        tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

        // 检查传入sdk的所有参数
        UrlUtils.checkAllParams(paramsMap);
        if (!(EfunStringUtil.isEmpty((String) paramsMap.get("gameCode")))) { // 如果没有传，则取配置中的gameCode
            gameCode = (String) paramsMap.get("gameCode");
        } else {
            gameCode = EfunResConfiguration.getGameCode(mActivity);
        }

        // 初始化ImageLoader
        initImageLoader();
        // 初始化参数工具类
        AndroidScape.setContext(mActivity);
        EfunLogUtil.logI("platform", "uidDec:" + uidDec);
        EfunLogUtil.logI("platform", "serverCodeDec:" + serverCodeDec);
        EfunLogUtil.logI("platform", "roleIdDec:" + roleIdDec);
        // 判断uid、服务器、角色是否变化，防止重复启动
        if (TextUtils.isEmpty(uidDec) || TextUtils.isEmpty(serverCodeDec) || TextUtils.isEmpty(roleIdDec)
            || !uidDec.equals(paramsMap.get("uid")) || !serverCodeDec.equals(paramsMap.get("serverCode"))
            || !roleIdDec.equals(paramsMap.get("roleId"))) {
            // Reached when nothing was started yet (any cached id empty) or when uid, serverCode
            // or roleId differs from the cached value, e.g. a role switch on the same server; an
            // identical triple leaves the running window and statistics untouched.
            EfunLogUtil.logI("platform", "=================分割线========================");
            uidDec = (String) paramsMap.get("uid");
            serverCodeDec = (String) paramsMap.get("serverCode");
            roleIdDec = (String) paramsMap.get("roleId");
            // 判空
            if (EfunStringUtil.isEmpty(uidDec)) {
                // Empty ids only produce a toast; the start continues with them and caches them as
                // they are.
                EfunLogUtil.efunToast(mActivity, mActivity.getString(EfunResourceUtil.findStringIdByName(mActivity, "uid_null")));
            }

            if (EfunStringUtil.isEmpty(serverCodeDec)) {
                EfunLogUtil.efunToast(mActivity, mActivity.getString(EfunResourceUtil.findStringIdByName(mActivity, "server_code_null")));
            }

            if (EfunStringUtil.isEmpty(roleIdDec)) {
                EfunLogUtil.efunToast(mActivity, mActivity.getString(EfunResourceUtil.findStringIdByName(mActivity, "role_id_null")));
            }
            // 保存传入的参数
            GameToPlatformParamsSaveUtil.getInstanse().setUid(uidDec);
            // The identity, signing and payment values go into the shared holder that the platform
            // screens and the menu handlers read later.
            GameToPlatformParamsSaveUtil.getInstanse().setGameCode(gameCode);
            GameToPlatformParamsSaveUtil.getInstanse().setServerCode(serverCodeDec);
            GameToPlatformParamsSaveUtil.getInstanse().setRoleId(roleIdDec);
            GameToPlatformParamsSaveUtil.getInstanse().setRoleLevel((String) paramsMap.get("efunLevel"));
            GameToPlatformParamsSaveUtil.getInstanse().setSign((String) paramsMap.get("sign"));
            GameToPlatformParamsSaveUtil.getInstanse().setTimestamp((String) paramsMap.get("timestamp"));
            GameToPlatformParamsSaveUtil.getInstanse().setPayFrom((String) paramsMap.get("payFrom"));
            GameToPlatformParamsSaveUtil.getInstanse().setOnEfunFloatBtnItemClickLinstener(
                (OnEfunFloatBtnItemClickLinstener) paramsMap.get("fbButtonCallBack"));

            // 关闭浮动对话框
            FloatingWindowManager.getInstance().windowManagerFinish();
            // 获取屏幕宽高信息
            screen = EfunScreenUtil.getInStance(mActivity);
            // 在线统计
            timeStartStatictics(mActivity);
            // 根据 旧uid和 旧gameonline生成的 plateFormOnline
            String oldUid = EfunDatabase.getSimpleString(mActivity, "platform.db", "UID");
            // timeStartStatictics above has already turned the saved TOTAL_TIME into
            // oldGameOnlineTime and reset it, so that figure belongs to the previous uid read
            // here; on first install no UID is stored and the incoming uid is used instead.
            if (EfunStringUtil.isEmpty(oldUid)) { // 首次安装时未保存UID
                oldUid = (String) paramsMap.get("uid");
            }
            EfunLogUtil.logI("platform", "oldUid:" + oldUid);
            // 保存现在的uid
            EfunDatabase.saveSimpleInfo(mActivity, "platform.db", "UID", (String) paramsMap.get("uid"));
            // Combines the previous uid, its online minutes and the new uid, e.g. oldUid 100, 5
            // minutes and uid 200 give 100_5_0-200.
            String plateFormOnline = (oldUid + "_") + oldGameOnlineTime + "_0-" + ((String) paramsMap.get("uid"));
            EfunLogUtil.logI("platform", "plateFormOnline:" + plateFormOnline);
            // 获取网络信息
            String netFlag = null;
            // Any exception from the subscriber-id lookup, such as a SecurityException without
            // phone-state permission, is ignored and leaves netFlag null in floatMap.
            try {
                netFlag = tm.getSubscriberId();// 唯一的用户ID
            } catch (Exception e) {
            }

            // language, vipLevel and appKey are normalised to empty strings below, while the
            // notice and login fields keep null when absent.
            language = (String) paramsMap.get("language");
            vipLevel = (String) paramsMap.get("vipLevel");
            appKey = (String) paramsMap.get("appKey");

            noticUid = (String) paramsMap.get("uid");
            noticTimeStamp = (String) paramsMap.get("timestamp");
            noticSign = (String) paramsMap.get("sign");
            loginType = (String) paramsMap.get("loginType");
            platformType = (String) paramsMap.get("platformType");
            platformArea = (String) paramsMap.get("area");

            GameToPlatformParamsSaveUtil.getInstanse().setLoginType(loginType);

            if (EfunStringUtil.isEmpty(language)) {
                language = "";
            }

            if (EfunStringUtil.isEmpty(vipLevel)) {
                vipLevel = "";
            }

            if (EfunStringUtil.isEmpty(appKey)) {
                appKey = "";
            }

            EfunLogUtil.logI("platform",
                "paramsMap.get(ParamsMapKey.KEY_FLOAT_ICON_LOCATION_SCALE):"
                    + paramsMap.get("iconLocationScal"));
            // 设置浮动球的初始位置
            if (EfunStringUtil.isEmpty((String) paramsMap.get("iconLocationScal"))) {
                // -1 marks that no position was given, so openFloatButton centres the button
                // vertically; a non-numeric value makes Float.parseFloat throw
                // NumberFormatException out of startPlatform.
                floatBtnPxHeight = -1.0f;
            } else {
                floatBtnPxHeight = Float.parseFloat((String) paramsMap.get("iconLocationScal"));
            }

            if (EfunStringUtil.isEmpty((String) paramsMap.get("isRight"))) {
                floatBtnPxWidth = 0;
            } else {
                floatBtnPxWidth = screen.getPxWidth();
            }

            // parseBoolean is true only for the text true in any letter case; null or other text
            // leaves the immersive flags off.
            isNeedAddSetting = Boolean.parseBoolean((String) paramsMap.get("isNeedSetting"));
            // 回调
            FloatingWindowManager.getInstance().setFloatCallBackListener(new EfunFloatCallBackListener() {
                @Override
                public void callBack() {
                    // FloatingWindowManager decides when this runs; each call reapplies the
                    // immersive flags to mActivity.
                    addSetting(mActivity);
                }
            });

            // 配置的浮点按钮大小，当前未使用
            if (!EfunStringUtil.isEmpty((String) paramsMap.get("iconPScal"))) {
            }
            if (!EfunStringUtil.isEmpty((String) paramsMap.get("iconLScal"))) {
            }

            // 登录地址
            HashMap<String, Object> userMap = new HashMap<String, Object>();
            // userMap gets fromType plus every user key copied from paramsMap, with absent keys
            // stored as null values.
            userMap.put("fromType", "sdk");
            for (int i = 0; i < UrlUtils.getUserKeys().length; i++) {
                userMap.put(UrlUtils.getUserKeys()[i], paramsMap.get(UrlUtils.getUserKeys()[i]));
            }
            /** 配置成功的回调 */
            OnStartCompleteListener onStartCompleteListener = new OnStartCompleteListener() {
                @Override
                public void obeyed(boolean success, User user, ArrayList<FloatItemBean> buttons) {// success 配置拉取成功, buttons 可显示的图标
                    EfunLogUtil.logD("platform", "onCompleteListener1:" + success);
                    // Only a successful fetch opens the button; on failure nothing is shown and
                    // startPersionPage stays blocked.
                    obeyed = success;
                    if (obeyed) {
                        // Keeps only menu types this client can handle, in the order the server
                        // sent them; allButtons holds no duplicates, so each server item is added
                        // at most once and unknown types are dropped, e.g. [cs, x, fb] becomes
                        // [cs, fb].
                        String[] allButtons = new String[]{"newsandactivity", "person", "cs", "video", "fb", "fhide"};
                        ArrayList<FloatItemBean> showButtons = new ArrayList<>();
                        for (int i = 0; i < buttons.size(); i++) {
                            for (int j = 0; j < allButtons.length; j++) {
                                if (allButtons[j].equals(buttons.get(i).getItemType())) {
                                    showButtons.add(buttons.get(i));
                                }
                            }
                        }
                        openFloatButton(showButtons);
                    }
                }
            };
            userMap.put("listener", onStartCompleteListener);

            // payMap mixes fixed markers, the request time in milliseconds, the device model and
            // SIM operator with the pay keys copied from paramsMap; each copied value is cast to
            // String, so a non-String entry under a pay key throws ClassCastException.
            HashMap<String, String> payMap = new HashMap<String, String>();
            payMap.put("userName", "");// 没有数据
            payMap.put("fromType", "app");
            payMap.put("payType", "floatAndro");
            payMap.put("time", System.currentTimeMillis() + "");
            payMap.put("simOperator", tm.getNetworkOperator());
            payMap.put("phoneNumber", "");// 没有数据
            payMap.put("phoneModel", Build.MODEL);
            for (int i = 0; i < UrlUtils.getPayKeys().length; i++) {
                payMap.put(UrlUtils.getPayKeys()[i], (String) paramsMap.get(UrlUtils.getPayKeys()[i]));
            }

            // floatMap carries the float-button request data: the app versionName, the OS version,
            // the plateFormOnline summary and a possibly null netFlag, plus the float keys from
            // paramsMap.
            HashMap<String, String> floatMap = new HashMap<String, String>();
            floatMap.put("flag", "platformButton");
            floatMap.put("versionCode", AppUtils.getAppVersionName(mActivity)); // 此处传入包名的versionName
            floatMap.put("osVersion", EfunLocalUtil.getOsVersion());
            floatMap.put("plateFormOnline", plateFormOnline);
            floatMap.put("netFlag", netFlag);
            floatMap.put("isNew", "1");
            floatMap.put("packageVersion", "3.2.3.1"); // sdk包的版本号
            for (int i = 0; i < UrlUtils.getFloatKeys().length; i++) {
                floatMap.put(UrlUtils.getFloatKeys()[i], (String) paramsMap.get(UrlUtils.getFloatKeys()[i]));
            }

            // The floating button appears only later, when the listener above reports a successful
            // fetch.
            PlatformControlApi.start(mActivity, floatMap, userMap, payMap);
        }
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Kept for destory, which tears the video player down with this activity.
        this.activity = activity;
        // Only the video screen's result code with a data intent is handled; every other result is
        // ignored.
        if (activity != null && data != null && resultCode == VideoInfoActivity.VIDEO_PLAYER_ACTIVITY_RESULT_CODE) {
            final String url = data.getStringExtra("EEE_VIDEO_PLAY_URL_EXTRA");
            if (!TextUtils.isEmpty(url)) {
                // A live player is destroyed before the new one is created, so at most one
                // floating player exists at a time.
                if (f_Player != null && !f_Player.isDestroy()) {
                    f_Player.destroy(activity);
                    f_Player = null;
                }
                f_Player = new FloatVideoPlayer();
                f_Player.create(activity, url);
            }
        }
    }


    /**
     * 打开浮动按钮
     * 
     * @param floatItems 菜单列表元素
     */
    private void openFloatButton(ArrayList<FloatItemBean> floatItems) {
        // The filtered list goes both to the window manager for drawing and to the shared holder,
        // whose non-null list startPersionPage checks.
        FloatingWindowManager.getInstance().setFloatItems(floatItems);
        GameToPlatformParamsSaveUtil.getInstanse().setFloatItemBeanArrayList(floatItems);
        // One analytics tracker per opened button, shared by all item clicks.
        final PlatGoogleAnalytics platGoogleAnalytics = new PlatGoogleAnalytics(mActivity);

        int pointY = 0;
        // With a 1920 px tall screen, -1 gives 960, 0.25 gives 480, and 0, 1 or 1.5 fall back to
        // 960.
        if (floatBtnPxHeight == -1) {
            pointY = screen.getPxHeight() / 2;
        } else if (floatBtnPxHeight > 0 && floatBtnPxHeight < 1) {
            pointY = (int) (screen.getPxHeight() * floatBtnPxHeight);
        } else {
            pointY = screen.getPxHeight() / 2;
        }

        EfunLogUtil.logI("platform", "pointY:" + pointY);
        // Opens the window only while the activity is alive: on API 17 and later it must not be
        // destroyed, on older versions without isDestroyed it must not be finishing; a null
        // mActivity also passes this test.
        if (mActivity == null || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? !mActivity.isDestroyed() : !mActivity.isFinishing())) {
            FloatingWindowManager.getInstance().initFloatingView(mActivity, floatBtnPxWidth, pointY, new EfunPopItemClickListener() {
                @Override
                public void itemClicked(FloatItemBean itemBean, View popwindow) {
                    EfunLogUtil.logD("platform", "itemName:" + itemBean.getItemName() + "===itemType:" + itemBean.getItemType());
                    // The pop-up menu is removed before any branch runs, so every tap closes it.
                    mActivity.getWindowManager().removeViewImmediate(popwindow);
                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // cs, person and newsandactivity record the tapped item and fall through to
                    // start their screen at the bottom, while fhide, fb and video finish inside
                    // their branches and return; for the types that startPlatform's filter lets
                    // through, intent is set whenever the bottom is reached.
                    if (itemBean.getItemType().equals("cs")) { // 客服
                        intent = new Intent(mActivity, csFragmentActivity.class);
                        GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(itemBean);
                        platGoogleAnalytics.googleTrackerEvent("客服", "客服");
                    } else if (itemBean.getItemType().equals("fhide")) { // 隐藏
                        platGoogleAnalytics.googleTrackerEvent("隐藏", "隐藏");
                        GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(null);
                        // fullHiddenType 1 asks for confirmation before finishing the window; any
                        // other value only hides it.
                        if (itemBean.getFullHiddenType() == 1) {// 完全隐藏浮球
                            destoryFloatDialog();
                        } else {
                            FloatingWindowManager.getInstance().setFloatHide();
                        }
                        return;
                    } else if (itemBean.getItemType().equals("person")) { // 个人信息
                        intent = new Intent(mActivity, personFragmentActivity.class);
                        GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(itemBean);
                        platGoogleAnalytics.googleTrackerEvent("我", "我");
                    } else if (itemBean.getItemType().equals("newsandactivity")) { // 资讯活动
                        intent = new Intent(mActivity, summaryFragmentActivity.class);
                        GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(itemBean);
                        platGoogleAnalytics.googleTrackerEvent("资讯活动", "资讯活动");
                    } else if (itemBean.getItemType().equals("fb")) { // FB邀请好友
                        platGoogleAnalytics.googleTrackerEvent("FB邀请好友", "FB邀请好友");
                        // The game's own handler, supplied under fbButtonCallBack, does the actual
                        // fb work; the platform only tracks and reports the event.
                        if (GameToPlatformParamsSaveUtil.getInstanse().getOnEfunFloatBtnItemClickLinstener() != null) {
                            GameToPlatformParamsSaveUtil.getInstanse().getOnEfunFloatBtnItemClickLinstener()
                                .onClick("fb");
                        }
                        GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(itemBean);
                        EventUtil.setEventStartTime(mActivity, System.currentTimeMillis());
                        EventUtil.reportEvent(mActivity.getApplicationContext(), false);
                        return;
                    } else if (itemBean.getItemType().equals("video")) { // 视讯
                        platGoogleAnalytics.googleTrackerEvent("视讯", "视讯");
                        Intent i = new Intent(mActivity, VideoInfoActivity.class);
                        // The chosen video URL comes back through onActivityResult, which the game
                        // must forward to this class.
                        mActivity.startActivityForResult(i, VideoInfoActivity.VIDEO_PLAYER_ACTIVITY_REQUEST_CODE);
                        GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(itemBean);
                        return;
                    }
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
            // If pauseAndStop ran while the configuration was loading, the newly created window is
            // stopped at once.
            if (isStop) {
                FloatingWindowManager.getInstance().windowManagerStop();
            }
        }
    }

    /**
     * 销毁浮动窗口
     */
    public void destory(Context context) {
        EfunLogUtil.logI("platform", "===Platform==destory()=====");

        // 保存在线时间; after pauseAndStop without resume the time up to the pause is already saved
        if (!isStop) {
            timeStopStatistics(context);
        }
        // Clearing the cached ids forces the next startPlatform through the full start path.
        uidDec = null;
        serverCodeDec = null;
        roleIdDec = null;

        FloatingWindowManager.getInstance().windowManagerFinish();

        // The player is destroyed with the activity from onActivityResult, not with mActivity.
        if (f_Player != null) {
            f_Player.destroy(activity);
        }
    }

    /**
     * 暂停浮动窗口
     */
    public void pauseAndStop(Context context) {
        // Read by openFloatButton so a window created while paused is stopped too, and by destory
        // and changeAccount, which then add no paused time.
        isStop = true;

        EfunLogUtil.logI("platform", "===Platform==pauseAndStop()=====");
        // 保存在线时间
        timeStopStatistics(context);

        // Only stops the window so resume can restart it; destory and changeAccount finish it
        // instead.
        FloatingWindowManager.getInstance().windowManagerStop();
    }

    /**
     * 重新启动浮动窗口
     */
    public void resume(Context context) {
        // Clearing isStop first lets a later destory or changeAccount save time again; the
        // continue step only moves FIRST_TIME to now, so the paused interval is left out of
        // TOTAL_TIME.
        isStop = false;
        EfunLogUtil.logI("platform", "===Platform==resume()=====");
        // Points the helper at the resumed context, which may differ from the activity given to
        // startPlatform.
        AndroidScape.setContext(context);
        // 继续统计在线时间
        timeContinueStatistics(context);
        FloatingWindowManager.getInstance().windowManagerRestart(context);
    }

    /**
     * 切换账号时关闭浮动窗口
     */
    public void changeAccount(Context context) {
        EfunLogUtil.logI("platform", "===Platform==changeAccount()=====");
        // 保存在线时间, unless pauseAndStop already saved it up to the pause
        if (!isStop) {
            timeStopStatistics(context);
        }

        // Unlike destory, the cached uid, server and role are kept, so a following startPlatform
        // with the same three values skips the full start.
        FloatingWindowManager.getInstance().windowManagerFinish();
    }

    /** 绑定手机 */
    public void startSummaryPage(Context context, OnSummaryPageCloseCallBack mCallback) {
        // Needs a user already stored in the shared holder; without one only a log line is written
        // and the callback is not registered. The intent is built on mActivity, so startPlatform
        // must have run, while context starts it.
        if(GameToPlatformParamsSaveUtil.getInstanse().getUser() != null) {
            GameToPlatformParamsSaveUtil.getInstanse().setmPageSummaryCloseCallback(mCallback);
            EfunLogUtil.logI("efun", "==========startBindPhone");
            Intent it = new Intent(mActivity, summaryFragmentActivity.class);
            it.putExtra("isSingleBindPhone", true);
            context.startActivity(it);
        } else {
            EfunLogUtil.logI("用戶信息為空");
        }
    }

    /** 打开个人中心页面 */
    public void startPersionPage(Activity activity, OnEfunPageCloseCallBack mCallback) {
        // Opens only after a successful configuration fetch with a stored button list, config info
        // and user; otherwise the first missing piece is logged and a toast shown, and when only
        // obeyed is false just its value is logged.
        if (obeyed && GameToPlatformParamsSaveUtil.getInstanse().getFloatItemBeanArrayList() != null
            && GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos() != null
            && GameToPlatformParamsSaveUtil.getInstanse().getUser() != null) {
            GameToPlatformParamsSaveUtil.getInstanse().setmPageCloseCallback(mCallback);
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, personFragmentActivity.class);
            intent.putExtra("isSingleBindPhone", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            EfunLogUtil.logI("obeyed:" + obeyed);
            if (GameToPlatformParamsSaveUtil.getInstanse().getFloatItemBeanArrayList() == null) {
                EfunLogUtil.logI("悬浮按钮的按钮信息 为空");
            } else if (GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos() == null) {
                EfunLogUtil.logI("平台配置信息 为空");
            } else if (GameToPlatformParamsSaveUtil.getInstanse().getUser() == null) {
                EfunLogUtil.logI("用户信息为空");
            }
            ToastUtils.toast(activity,
                activity.getString(EfunResourceUtil.findStringIdByName(activity, "floating_button_close")));
        }
    }

    /** 平台统计时间 开始 **/
    private void timeStartStatictics(Context context) {
        EfunLogUtil.logI("platform", "=============platformStartStatictics(Context context)======");
        // TOTAL_TIME is in milliseconds and becomes whole minutes by integer division, e.g. 330000
        // ms gives 5; it is then reset to 0 and FIRST_TIME set to now, so counting starts afresh
        // for this start.
        long totalTime = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME");
        oldGameOnlineTime = totalTime / 60000;
        EfunLogUtil.logI("platform", "上次登录统计的时间：totalTime===>" + (totalTime / 60000) + "分");
        // 保存firstTime
        EfunDatabase.saveSimpleInfo(context, "platform.db", "FIRST_TIME", System.currentTimeMillis());
        EfunDatabase.saveSimpleInfo(context, "platform.db", "TOTAL_TIME", 0L);
    }

    /** 平台统计时间 继续 **/
    private void timeContinueStatistics(Context context) {
        EfunLogUtil.logI("platform", "=======platformRestartStatistics(Context context)============");
        // TOTAL_TIME is read here only for logging; moving FIRST_TIME to now is the sole change.
        long totalTime = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME");
        EfunLogUtil.logI("platform",
            "=platformRestartStatistics(Context context)=====重新开始记录时的当前已有的统计时间：totalTime===>" + (totalTime));
        // 保存firstTime
        EfunDatabase.saveSimpleInfo(context, "platform.db", "FIRST_TIME", System.currentTimeMillis());
        EfunLogUtil.logI("platform",
            "=platformRestartStatistics(Context context)=====重新开始记录的时间：firstTime===>" + (System.currentTimeMillis()));
    }


    /** 平台统计时间 停止 **/
    private void timeStopStatistics(Context context) {
        EfunLogUtil.logI("platform", "=============platformStopStatistics(Context context)======");
        // 本次访问已经统计的时间totalTime 此处获取的totalTime为上次暂停时记录的时间
        long totalTime = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME");
        EfunLogUtil.logI("platform", "=platformStopStatistics()=====暂停时，停止记录时间之前的：totalTime===>" + totalTime);

        // 重新开始统计时间点 最开始没有值
        long firstTime = EfunDatabase.getSimpleLong(context, "platform.db", "FIRST_TIME");
        if (firstTime == 0L) {
            firstTime = System.currentTimeMillis();
        }
        EfunLogUtil.logI("platform", "=platformStopStatistics()=====暂停时，获得此前保存的开始统计时间：firstTime===>" + firstTime);
        // 保存本次已经统计的时间
        EfunDatabase.saveSimpleInfo(context, "platform.db", "TOTAL_TIME", System.currentTimeMillis() - firstTime + totalTime);
        // 保存firstTime
        EfunDatabase.saveSimpleInfo(context, "platform.db", "FIRST_TIME", System.currentTimeMillis());
        // Read back only to log the stored result.
        long totalTimel = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME");
        EfunLogUtil.logI("platform", "=platformStopStatistics()=====暂停时，停止记录的时间：totalTimel===>" + totalTimel);
    }

    /** 销毁所有界面和悬浮球 */
    private void destoryFloatDialog() {
        // Confirming finishes the window entirely; the cancel button or dismissing the dialog
        // restarts it with mActivity.
        new AlertDialog.Builder(mActivity).setCancelable(true)
            .setMessage(mActivity.getString(EfunResourceUtil.findStringIdByName(mActivity, "reopen")))
            // 确认
            .setPositiveButton(mActivity.getString(EfunResourceUtil.findStringIdByName(mActivity, "know_it")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FloatingWindowManager.getInstance().windowManagerFinish();
                    }
                })
            // 取消
            .setNegativeButton(mActivity.getString(EfunResourceUtil.findStringIdByName(mActivity, "efun_pd_cancel")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                    }
                })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                }
            }).show();
    }

    /** 初始化ImageLoader */

    private void initImageLoader() {
        // Runs on every startPlatform, including calls with unchanged ids: a LIFO queue loads the
        // newest request first, worker threads run at NORM_PRIORITY - 2, memory holds one size per
        // image, and the 50 MB disk cache names files by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity).threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .diskCacheSize(50 * 1024 * 1024) // 50 Mb
            .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
            .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 全面屏增强虚拟设置按钮（沉浸式隐藏导航栏和状态栏）
     */
    @SuppressLint("NewApi")
    private void addSetting(Context context) {
        // context must be an Activity, otherwise the cast throws ClassCastException.
        if (((Activity) context).getWindow().equals(null)) {
        } else {
            // Only when isNeedSetting was true: hides the navigation and status bars in sticky
            // immersive mode, with the layout flags so content is laid out as if the bars were
            // gone.
            if (isNeedAddSetting) {
                ((Activity) context).getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

    }
}
