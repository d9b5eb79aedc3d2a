/*
 * Extends the role entity with a VIP level and a credit id, both fixed at construction.
 * EfunSDK.efunCustomerService passes the VIP level on but not the credit id.
 */
package com.talnora.sdk.entrance.entity;

/** Opens the customer-service page for a role. */
public class EfunCustomerServiceEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * A String, like roleLevel, so no number format is imposed.
     */
    private final String vipLevel;
    private final String creditId;

    public EfunCustomerServiceEntity(String userId, String serverCode, String serverName, String roleId, String roleName,
                                     String roleLevel, String vipLevel, String creditId) {
        super(userId, serverCode, serverName, roleId, roleName, roleLevel);
        this.vipLevel = vipLevel;
        this.creditId = creditId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getCreditId() {
        return creditId;
    }
}
