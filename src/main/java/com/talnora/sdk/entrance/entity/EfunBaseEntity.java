/*
 * Adds a game role's server and role fields to the user id inherited from EfunEntity. The
 * constructors accept either just a user, or a role with or without a server name.
 */
package com.talnora.sdk.entrance.entity;

/** An entity made for a game role: server and role of the user. */
public class EfunBaseEntity extends EfunEntity {
    private static final long serialVersionUID = 1L;

    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The level is kept as a String, like the other role fields.
     */
    private String roleLevel;

    public EfunBaseEntity(String userId) {
        super(userId);
    }

    public EfunBaseEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel) {
        // The five-argument form leaves serverName null.
        this(userId, serverCode, null, roleId, roleName, roleLevel);
    }

    public EfunBaseEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        super(userId);
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    /**
     * Only serverCode and roleId have setters. serverName, roleName and roleLevel are fixed once
     * constructed.
     */
    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
