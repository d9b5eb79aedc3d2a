/*
 * Each public getter filters the session's configuration entries through ofType by one fixed type
 * string, and keeps the entries in their original order.
 */
package com.sydelin.platform.support.utils;

import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

import java.util.ArrayList;

/** Picks the configured pages of one kind out of the platform configuration. */
public class ProcessDatasUtils {

    private static ArrayList<ConfigInfoBean> ofType(String type) {
        ArrayList<ConfigInfoBean> all = GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos();
        // No configuration gives null, while a configuration with no matching entries gives an
        // empty list. Callers must handle both results.
        if (all == null) {
            return null;
        }
        ArrayList<ConfigInfoBean> list = new ArrayList<>();
        for (ConfigInfoBean bean : all) {
            // Calling equals on the type argument means an entry whose type is null is skipped
            // instead of failing.
            if (type.equals(bean.getType())) {
                list.add(bean);
            }
        }
        return list;
    }

    public static ArrayList<ConfigInfoBean> getSummaryFunctions() {
        return ofType("summary");
    }

    public static ArrayList<ConfigInfoBean> getVideoInfo() {
        return ofType("video");
    }

    public static ArrayList<ConfigInfoBean> getCSSQAInfos() {
        return ofType("cs_saq");
    }

    public static ConfigInfoBean getCsOnlineInfo() {
        ArrayList<ConfigInfoBean> list = ofType("cs_online");
        // Returns the first "cs_online" entry, or null when there is none or no configuration has
        // been set.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
