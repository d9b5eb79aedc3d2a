/*
 * Empty class that declares no members.
 */
package com.netease.ntunisdk.base.utils;

public class CutoutUtil {
}
