/*
 * Carries the player's user, server, role, role name and VIP level to the customer-service page,
 * all set once by the constructor. Game code, language and the pre-URL have getters but no
 * assignment anywhere in this class, so they stay null. toString prints every field for logging.
 */
package com.talnora.tc.bean;

import java.io.Serializable;

/** What the customer-service page needs to know about the player; game code and language may be empty. */
public class EfunCustomerServiceBean implements Serializable {

    private String efunUserId;
    private String efunServerCode;
    private String efunRoleId;
    private String efunRoleName;
    private String efunViplvl;
    /**
     * Not assigned by the constructor or by any method here, so getEfunGameCode, getEfunLanguage
     * and getEfunCustomerServicePreUrl return null.
     */
    private String efunGameCode;
    private String efunLanguage;
    private String efunCustomerServicePreUrl;

    /**
     * The VIP level is kept in efunViplvl, and the values are stored as given, nulls included.
     */
    public EfunCustomerServiceBean(String userId, String serverCode, String roleId, String roleName, String vipLevel) {
        efunUserId = userId;
        efunServerCode = serverCode;
        efunRoleId = roleId;
        efunRoleName = roleName;
        efunViplvl = vipLevel;
    }

    public String getEfunUserId() {
        return efunUserId;
    }

    public String getEfunServerCode() {
        return efunServerCode;
    }

    public String getEfunRoleId() {
        return efunRoleId;
    }

    public String getEfunRoleName() {
        return efunRoleName;
    }

    public String getEfunViplvl() {
        return efunViplvl;
    }

    public String getEfunGameCode() {
        return efunGameCode;
    }

    public String getEfunLanguage() {
        return efunLanguage;
    }

    public String getEfunCustomerServicePreUrl() {
        return efunCustomerServicePreUrl;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", so the three trailing entries read null for a bean built
        // with this constructor.
        return "EfunCustomerServiceBean{userId=" + efunUserId + ", serverCode=" + efunServerCode + ", roleId=" + efunRoleId
                + ", roleName=" + efunRoleName + ", vip=" + efunViplvl + ", gameCode=" + efunGameCode
                + ", language=" + efunLanguage + ", preUrl=" + efunCustomerServicePreUrl + "}";
    }
}
