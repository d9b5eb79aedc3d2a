/*
 * Holds the settings for a web ads wall: whether it opens before login, its width and height as
 * fractions of the screen, a language and the listener called on close. Outside the package it is
 * made by getAdsWallDefault, since the constructor is protected.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * Description:广告墙实体
 */

public class EfunAdsWallEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;
    //是否登录前弹出
    private boolean callBeforeLogin = true;
    //宽度占比
    private float width = 1;
    //高度占比
    private float height = 1;


    //关闭广告墙监听
    private EfunAdsWeb.CloseCallBack closeCallBack;

    /**
     * The base entity gets null, and the language is then set through the inherited setter.
     */
    protected EfunAdsWallEntity(boolean isCallBeforeLogin, float widthRatio, float heightRatio, String language, EfunAdsWeb.CloseCallBack callBack) {
        super(null);
        this.callBeforeLogin = isCallBeforeLogin;
        this.closeCallBack = callBack;
        this.width = widthRatio;
        this.height = heightRatio;
        setLanguage(language);
    }

    /**
     * Despite its name, this reads the width ratio, and setBeforeLoginRatio writes it.
     */
    @Deprecated
    public float getBeforeLoginRatio() {
        return width;
    }

    @Deprecated
    public void setBeforeLoginRatio(float beforeLoginRatio) {
        this.width = beforeLoginRatio;
    }

    /**
     * Despite its name, this reads the height ratio, and setAfterLoginRatio writes it.
     */
    @Deprecated
    public float getAfterLoginRatio() {
        return height;
    }

    @Deprecated
    public void setAfterLoginRatio(float afterLoginRatio) {
        this.height = afterLoginRatio;
    }

    /**
     * 设置广告墙宽高占屏幕的比例
     * <p>
     */
    public void setScreenRatio(float widthRatio, float heightRatio) {
        this.width = widthRatio;
        this.height = heightRatio;
    }

    /**
     * 获取广告墙宽高占屏幕的比例
     * <p>
     */
    public float[] getScreenRatio() {
        // A new array on each call, with width at index 0 and height at index 1, so editing it
        // leaves the entity unchanged.
        return new float[]{width, height};
    }


    /**
     * 获取默认的广告墙实体
     *  @param callBeforeLogin 是否在登录前调用 true 登录前调用  false 登录后调用
     *  @param beforeLoginRatio 广告墙宽度占手机宽度的比例
     *  @param afterLoginRatio 广告墙高度占手机高度的比例
     *  @return 网页广告墙实体
     */
    public static EfunAdsWallEntity getAdsWallDefault(boolean callBeforeLogin, float beforeLoginRatio, float afterLoginRatio, EfunAdsWeb.CloseCallBack callBack) {
        // Language is always an empty string here, so (true, 0.8f, 0.6f, cb) gives a wall 80% wide
        // and 60% tall, opened before login.
        return new EfunAdsWallEntity(callBeforeLogin, beforeLoginRatio, afterLoginRatio, "", callBack);
    }

    public EfunAdsWeb.CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public void setCloseCallBack(EfunAdsWeb.CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public boolean isCallBeforeLogin() {
        return callBeforeLogin;
    }

    public void setCallBeforeLogin(boolean callBeforeLogin) {
        this.callBeforeLogin = callBeforeLogin;
    }
}
