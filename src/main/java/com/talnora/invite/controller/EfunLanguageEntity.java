/*
 * Keeps one process-wide invite language that callers can set, and resolves the language the
 * invite screens should use. A non-empty stored value wins; otherwise the SDK's configured
 * language is used.
 */
package com.talnora.invite.controller;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;

/**
 * ClassName: EfunLanguageEntity (languageUtil)
 * 
 */
public class EfunLanguageEntity {
	// 定义当前的语言
	private static String language;

	/**
	 * 获取当前语言
	 * 
	 * @param context
	 * @return
	 */
	public static String getLanguage(Context context) {
		// A null or empty stored value counts as unset, so the result falls back to the SDK
		// language.
		return TextUtils.isEmpty(language) ? EfunResConfiguration
				.getSDKLanguage(context) : language;
	}

	/**
	 * 获取当前语言，小写版
	 * 
	 * @param context
	 * @return
	 */
	public static String getLanguageLowerCase(Context context) {
		// getLanguage is evaluated twice here. When the resolved language is empty, the stored
		// field is returned unchanged, so the result is then null or empty rather than
		// lower-cased.
		return !TextUtils.isEmpty(getLanguage(context)) ? getLanguage(context)
				.toLowerCase() : language;
	}

	/**
	 * 设置当前语言
	 * 
	 * @param language
	 */
	public static void setLanguage(String language) {
		EfunLanguageEntity.language = language;
	}
}
