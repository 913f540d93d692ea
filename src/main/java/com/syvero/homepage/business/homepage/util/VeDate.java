/*
 * Formats the current time as text; a new formatter on each call shares no SimpleDateFormat state
 * between threads.
 */
package com.syvero.homepage.business.homepage.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VeDate {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
