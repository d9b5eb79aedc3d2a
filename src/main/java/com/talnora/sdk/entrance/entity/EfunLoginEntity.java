/*
 * Carries the options for a login call: the listener that receives the result, whether a notice is
 * shown (on by default), whether to log in automatically (off by default), and an auto-login type
 * that stays null until set. The base entity is built with null, and each field can be changed
 * after construction.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * 登录信息实体
 * <p>
 */
public final class EfunLoginEntity extends EfunEntity {
    private static final long serialVersionUID = 1L;


    private OnEfunLoginListener efunLoginCallback;

    private boolean isShowNotice = true;
    private boolean isAutoLogin = false;
    private String autoLoginType;

    public EfunLoginEntity(OnEfunLoginListener callback) {
        super(null);
        this.efunLoginCallback = callback;
    }

    /**
     * 获取登录回调接口
     * <p>
     *
     * @return OnEfunLoginListener
     */
    public OnEfunLoginListener getEfunLoginCallback() {
        return efunLoginCallback;
    }

    /**
     * 设置登录回调接口
     * <p>
     *
     * @param efunLoginCallback OnEfunLoginListener
     */
    public void setEfunLoginCallback(
            OnEfunLoginListener efunLoginCallback) {
        this.efunLoginCallback = efunLoginCallback;
    }

    public boolean getShowNotice() {
        return isShowNotice;
    }

    public void setShowNotice(boolean showNotice) {
        isShowNotice = showNotice;
    }

    public boolean getAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public String getAutoLoginType() {
        return autoLoginType;
    }

    public void setAutoLoginType(String autoLoginType) {
        this.autoLoginType = autoLoginType;
    }
}
