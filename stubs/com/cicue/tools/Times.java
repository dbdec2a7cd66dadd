/*
 * Stand-in for the cicue helper library (com.cicue.tools), which is not published; written from this
 * project's calls, not from the library's code.
 */
package com.cicue.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers.
 */
public class Times {

    /**
     * Describes how long ago a "yyyy-MM-dd HH:mm:ss" time was, e.g. "3天前", "5小时前", "10分钟前"
     * or "刚刚" (times in the future also give "刚刚"). Returns null when the text does not parse.
     */
    public static String getTimeDiff(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes >= 60L * 24L) {
            return (minutes / (60L * 24L)) + "天前";
        }
        if (minutes >= 60L) {
            return (minutes / 60L) + "小时前";
        }
        if (minutes >= 1L) {
            return minutes + "分钟前";
        }
        return "刚刚";
    }
}
