/*
 * Formats the current system time using a caller-supplied SimpleDateFormat pattern, building a
 * fresh formatter on each call.
 */
package com.lorretro.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatetimeUtil {
    
    public static String getCurrDataTime(String strFormat){
        Date date = new java.util.Date();
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat(strFormat);
        return simpleDateFormat.format(date);
    }
}
