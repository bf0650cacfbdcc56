package com.norrovel.dating.lib.utils;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;

public class Utils {
    /**
     * Set while a report is being sent.
     */
    public static boolean isReportingConcern;

    /**
     * Remembers whether the user blocked another (1) or not (0).
     */
    public static void upBlockStatus(int usrId, int status) {
        ACache.get(App.getInstance()).put("block_status_" + usrId, String.valueOf(status));
    }

    /**
     * Whole years from the birthday (month 1 to 12) to today.
     */
    public static int calculateAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /**
     * Copies each non-null field of src onto dest (same class).
     */
    public static void copyPropertysWithoutNull(Object dest, Object src) throws IllegalAccessException {
        for (Field field : src.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(src);
            if (value != null) {
                field.set(dest, value);
            }
        }
    }
}
