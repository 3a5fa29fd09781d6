package com.welnemex.sdk.core.util;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Day and countdown arithmetic for the points (integral) screens. Server times are Unix seconds
 * in text. A countdown is {unit, value}: unit 0 counts whole hours, unit 1 minutes; {1, 0} means
 * none.
 */
public class DateUtil {

    /**
     * @param firstMs  milliseconds
     * @param secondMs milliseconds
     * @return whether both fall on the same local calendar day
     */
    public static boolean isSameday(long firstMs, long secondMs) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMs);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMs);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Time left until the points are cleared at clearPointTime.
     */
    public static Integer[] getClearPointTime(String curTime, String clearPointTime) {
        if (TextUtils.isEmpty(curTime) || TextUtils.isEmpty(clearPointTime)) {
            return new Integer[]{1, 0};
        }
        return toCountdown(Long.parseLong(clearPointTime) - Long.parseLong(curTime));
    }

    /**
     * Time left until the next sign-in: the end of the day of the last sign-in, when that was
     * today; none otherwise.
     */
    public static Integer[] getSignDownTime(String curTime, String signTime) {
        if (TextUtils.isEmpty(curTime) || TextUtils.isEmpty(signTime) || "0".equals(signTime)) {
            return new Integer[]{1, 0};
        }
        long curMs = Long.parseLong(curTime) * 1000;
        if (!isSameday(curMs, Long.parseLong(signTime) * 1000)) {
            return new Integer[]{1, 0};
        }
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(curMs);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.set(Calendar.MILLISECOND, 0);
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        return toCountdown((nextDay.getTimeInMillis() - curMs) / 1000);
    }

    /**
     * Whole hours when at least one hour is left, else minutes rounded up.
     */
    private static Integer[] toCountdown(long seconds) {
        if (seconds <= 0) {
            return new Integer[]{1, 0};
        }
        if (seconds >= 3600) {
            return new Integer[]{0, (int) (seconds / 3600)};
        }
        return new Integer[]{1, (int) ((seconds + 59) / 60)};
    }
}
