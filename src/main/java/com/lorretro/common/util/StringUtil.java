package com.lorretro.common.util;

public class StringUtil {

    public static boolean isNull(String str) {
        return str == null;
    }

    /**
     * True for a string that holds something other than white space.
     */
    public static boolean isNotNullAndBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
