/*
 * A role entity plus a credit id. EfunSDK.efunShowPlatform reads its user, server, role and level,
 * and sends the credit id under the key "creditId".
 */
package com.talnora.sdk.entrance.entity;

/** Starts the floating platform for a role. */
public class EfunPlatformEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;

    private final String creditId;

    public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String creditId) {
        super(userId, serverCode, roleId, roleName, roleLevel);
        this.creditId = creditId;
    }

    public String getCreditId() {
        return creditId;
    }
}
