/*
 * Keeps one process-wide object, created on first use by getInstanse, that holds session values,
 * configuration, callbacks and float button state. Each field starts null or false and changes
 * only through its setter. Nothing here loads or saves the values. In this code, PlatformWebView
 * reads uid, gameCode, serverCode and roleId for page URLs, ProcessDatasUtils filters configInfos,
 * PersonFragment reads the user and writes sumPoint, and personFragmentActivity runs the
 * page-close callback.
 */
package com.sydelin.platform.utils;

import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.entrance.impl.OnEfunPageCloseCallBack;
import com.sydelin.platform.entrance.impl.OnSummaryPageCloseCallBack;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.support.account.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

/** The platform session: what the game passed in and what the servers answered. */
public class GameToPlatformParamsSaveUtil {
    /**
     * Static, so every caller of getInstanse shares this one object for as long as the class stays
     * loaded.
     */
    private static GameToPlatformParamsSaveUtil instance;

    private String uid;
    private String gameCode;
    private String serverCode;
    private String roleId;
    private String roleLevel;
    /**
     * PersonFragment's points request takes its sign and timestamp from the User object, not from
     * these two fields.
     */
    private String sign;
    private String timestamp;
    private String payFrom;
    private String loginType;
    /**
     * PersonFragment writes this when a points answer carries code "0000". It stays null until
     * then.
     */
    private String sumPoint;
    private boolean newCsReplyStatus;
    private OnEfunFloatBtnItemClickLinstener onEfunFloatBtnItemClickLinstener;
    private FloatItemBean currentFloatItemBean;
    private ArrayList<FloatItemBean> floatItemBeanArrayList;
    private User user;
    /**
     * Null until set. While it is null, ProcessDatasUtils returns null from each of its getters.
     */
    private ArrayList<ConfigInfoBean> configInfos;
    private ArrayList<String> phoneAreas;
    private OnSummaryPageCloseCallBack mPageSummaryCloseCallback;
    /**
     * personFragmentActivity runs this when it is destroyed after a single-page open. While it is
     * null, no call is made.
     */
    private OnEfunPageCloseCallBack mPageCloseCallback;
    private HashMap<String, String> iPlatUrlMaps;

    /**
     * The first call creates the object and every later call returns the same one, so a value set
     * through any reference is seen through all of them.
     */
    public static GameToPlatformParamsSaveUtil getInstanse() {
        if (instance == null) {
            instance = new GameToPlatformParamsSaveUtil();
        }
        return instance;
    }

    /**
     * Null until the game sets it. While it is null, PlatformWebView leaves uid out of page URLs.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public OnEfunFloatBtnItemClickLinstener getOnEfunFloatBtnItemClickLinstener() {
        return onEfunFloatBtnItemClickLinstener;
    }

    public void setOnEfunFloatBtnItemClickLinstener(OnEfunFloatBtnItemClickLinstener listener) {
        this.onEfunFloatBtnItemClickLinstener = listener;
    }

    public FloatItemBean getCurrentFloatItemBean() {
        return currentFloatItemBean;
    }

    public void setCurrentFloatItemBean(FloatItemBean currentFloatItemBean) {
        this.currentFloatItemBean = currentFloatItemBean;
    }

    public ArrayList<FloatItemBean> getFloatItemBeanArrayList() {
        return floatItemBeanArrayList;
    }

    public void setFloatItemBeanArrayList(ArrayList<FloatItemBean> floatItemBeanArrayList) {
        this.floatItemBeanArrayList = floatItemBeanArrayList;
    }

    /**
     * PersonFragment reads the user's info without checking for null, so a user must be set before
     * that page opens.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes the session's
     * configuration.
     */
    public ArrayList<ConfigInfoBean> getConfigInfos() {
        return configInfos;
    }

    public void setConfigInfos(ArrayList<ConfigInfoBean> configInfos) {
        this.configInfos = configInfos;
    }

    public void setPhoneAreas(ArrayList<String> phoneAreas) {
        this.phoneAreas = phoneAreas;
    }

    public OnSummaryPageCloseCallBack getmPageSummaryCloseCallback() {
        return mPageSummaryCloseCallback;
    }

    public void setmPageSummaryCloseCallback(OnSummaryPageCloseCallBack callback) {
        this.mPageSummaryCloseCallback = callback;
    }

    public OnEfunPageCloseCallBack getmPageCloseCallback() {
        return mPageCloseCallback;
    }

    public void setmPageCloseCallback(OnEfunPageCloseCallBack callback) {
        this.mPageCloseCallback = callback;
    }

    public void setNewCsReplyStatus(boolean newCsReplyStatus) {
        this.newCsReplyStatus = newCsReplyStatus;
    }

    public String getSumPoint() {
        return sumPoint;
    }

    /**
     * The text is stored as given. Nothing here checks that it holds a number.
     */
    public void setSumPoint(String sumPoint) {
        this.sumPoint = sumPoint;
    }

    public void setIPlatUrlMaps(HashMap<String, String> iPlatUrlMaps) {
        this.iPlatUrlMaps = iPlatUrlMaps;
    }
}
