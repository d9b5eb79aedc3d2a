// Stand-in for NetEase's push client (com.netease.push.utils): the month-day masks of local alarms.
package com.netease.push.utils;

/** Month-day masks: day d (1..31) is bit d-1; anything outside 1..31 gives no bit. */
public class PushConstants {
    public static int MONTH_DAY(int day) {
        return day >= 1 && day <= 31 ? 1 << (day - 1) : 0;
    }

    public static int MONTH_DAY_RANGE(int start, int end) {
        int mask = 0;
        for (int d = start; d <= end; d++) {
            mask |= MONTH_DAY(d);
        }
        return mask;
    }
}
