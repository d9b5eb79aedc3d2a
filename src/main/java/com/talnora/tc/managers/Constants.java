/*
 * Shared string constants: server result codes compared against responses, and the login-type
 * names stored and checked by DataHelper.
 */
package com.talnora.tc.managers;

public class Constants {
	public static final String PLAT_FORM = "android";

	/**
	 * The codes are strings, so they are compared with equals, e.g. RETURN_SUCCESS "1000" against
	 * a switch response code.
	 */
	public class Result {
		public static final String ACTIVATION_CLOSE = "2000";//激活码关闭
		public static final String RETURN_SUCCESS = "1000";// 接口请求成功
		public static final String LOGIN_BACK = "1101";// 进行取消登入
		public static final String ALREADY_BIND = "1010";//绑定失败
		public static final String ALREADY_EXIST = "1006";//绑定失败
	}

	/**
	 * These values are the stored AUTO_LOGIN_TYPE values that DataHelper.isAutoLogin branches on.
	 */
	public static class Platform {

		public static final String GOOGLE = "google";
		public static final String FB = "fb";
		public static final String BAHA = "baha";
		public static final String EFUN = "efun";
		public static final String MAC = "mac";
		public static final String PLATFORM_APP = "eapp";
	}

}
