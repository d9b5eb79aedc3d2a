/*
 * Describes a third-party binding request: user, role and server go to the base entity, next to
 * the binding action and the callback for its result. It is assembled with the nested Builder,
 * whose build hands the builder itself to the constructor, which copies each value once.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;

/**
 * 第三方绑定
 * <p>
 */

public class EfunBindEntity extends EfunBaseEntity {

    private EfunBindingType bindingType;
    private EfunBindCallback efunBindCallback;

    /**
     * userId goes to the base constructor, and role id and server code go through the inherited
     * setters; any builder field left unset arrives as null, apart from the binding type.
     */
    public EfunBindEntity(Builder builder) {
        super(builder.userId);
        super.setRoleId(builder.roleId);
        super.setServerCode(builder.serverCode);
        this.bindingType = builder.bindType;
        this.efunBindCallback = builder.callback;
    }

    public EfunBindingType getBindingType() {
        return bindingType;
    }

    public void setBindingType(EfunBindingType bindingType) {
        this.bindingType = bindingType;
    }

    public EfunBindCallback getEfunBindCallback() {
        return efunBindCallback;
    }

    public void setEfunBindCallback(EfunBindCallback efunBindCallback) {
        this.efunBindCallback = efunBindCallback;
    }

    public static class Builder {
        /**
         * With no bindType call, the built request is BIND_PHONE.
         */
        private EfunBindingType bindType = EfunBindingType.BIND_PHONE;
        private String userId;
        private String roleId;
        private String serverCode;
        private EfunBindCallback callback;

        public Builder() {
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Role id and server code are set together, so a second call overwrites both.
         */
        public Builder roleInfo(String roleId, String serverCode) {
            this.roleId = roleId;
            this.serverCode = serverCode;
            return this;
        }

        public Builder bindType(EfunBindingType bindType) {
            this.bindType = bindType;
            return this;
        }

        public Builder callback(EfunBindCallback callback) {
            this.callback = callback;
            return this;
        }

        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }


    public enum EfunBindingType {
        CHECK_PHONE_BINDING_STATE,//查询绑定状态
        BIND_PHONE,//绑定手机号

    }


}
