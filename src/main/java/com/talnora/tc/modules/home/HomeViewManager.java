/*
 * Keeps the Home button lists from the login switch in SPUtil as comma-joined strings and splits
 * them again on read. A later handleLoginSwitch changes what the getters return. A null list
 * leaves its stored value unchanged.
 */
package com.talnora.tc.modules.home;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.tc.network.been.LoginSwitchEntity;
import com.talnora.tc.util.SPUtil;

/**
 * Which login types the Home screen shows: large buttons and icons. The login switch sets them;
 * without it the defaults below apply.
 */
public class HomeViewManager {

    private static final String CHARACTER_BUTTONS = "HOME_CHARACTER_BUTTONS";
    private static final String ICON_BUTTONS = "HOME_ICON_BUTTONS";
    private static final String DEFAULT_CHARACTER_BUTTONS = "google,fb,efun";
    private static final String DEFAULT_ICON_BUTTONS = "baha,mac,efun_register";

    public static void handleLoginSwitch(Context context, LoginSwitchEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getCharacterButtons() != null) {
            SPUtil.save(context, CHARACTER_BUTTONS, TextUtils.join(",", entity.getCharacterButtons()));
        }
        if (entity.getIconButtons() != null) {
            SPUtil.save(context, ICON_BUTTONS, TextUtils.join(",", entity.getIconButtons()));
        }
    }

    public static String[] getCharacterButtons(Context context) {
        return read(context, CHARACTER_BUTTONS, DEFAULT_CHARACTER_BUTTONS);
    }

    public static String[] getIconButtons(Context context) {
        return read(context, ICON_BUTTONS, DEFAULT_ICON_BUTTONS);
    }

    /**
     * SPUtil returns "" for a missing key, so the defaults cover both a list never saved and an
     * empty list, because an empty array joins to "". For example, a stored "google,fb" splits to
     * {"google", "fb"}.
     */
    private static String[] read(Context context, String key, String defaults) {
        String value = SPUtil.get(context, key);
        if (TextUtils.isEmpty(value)) {
            value = defaults;
        }
        return value.split(",");
    }
}
