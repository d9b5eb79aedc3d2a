/*
 * Holds the parameters for entering the invite screen: user id, role id, language, role name and
 * server code. Each has a string key constant and a plain getter/setter pair. The key strings are
 * the same literals that startFbInvite uses as Intent extra names when it launches InviteActivity.
 * Fields stay null until set.
 */
package com.talnora.invite.controller;

/**
 * ClassName: EntryParams (进入邀请界面的参数entity)
 * 
 */
public class EntryParams {

	/** 用户id */
	public static final String KEY_UID = "uid";

	/** 角色id */
	public static final String KEY_ROLEID = "roleid";

	/** 语言 */
	public static final String KEY_LANGUAGE = "language";

	/** 角色名字 */
	public static final String KEY_ROLENAME = "rolename";

	/** 服务器代码 */
	public static final String KEY_SERVERCODE = "servercode";

	/** 游戏中的用户id */
	private String uid;

	/** 游戏中的角色id */
	private String roleid;

	/** 邀请界面的语言 */
	private String language;

	/** 角色名字 */
	private String rolename;

	/** 服务器代码 */
	private String servercode;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}
}
