/*
 * Date and time helpers built on SimpleDateFormat and Calendar. They parse and format "yyyy-MM-dd"
 * strings, shift dates by days, compare and subtract dates, cut fixed positions out of timestamp
 * strings, convert between epoch seconds and text, and format durations. The week-range and
 * baby-age helpers are built on these, and age is measured against the server time string held by
 * APPApplication. Each method makes its own formatter, so the only shared state is the constants
 * and weekString. Most parse failures are caught and turned into a fallback result instead of
 * being thrown.
 */
package help.huhu.hhyy.utils;

import android.support.annotation.NonNull;

import help.huhu.hhyy.app.APPApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Millisecond units used by formatTime: 1,000, 60,000 and 3,600,000.
     */
    private static final int ONE_SECOND = 1000;
    private static final int ONE_MIN = ONE_SECOND * 60;
    private static final int ONE_HOUR = ONE_MIN * 60;

    /**
     * 孕期积累天数
     */
    @SuppressWarnings("unused")
    public static int pregencyDay(String weeks) {
        String week;
        int day = 0;
        int allday;
        // Only strings longer than three characters are read. Their first two characters are a
        // week number, and the full weeks before it become days, so input starting "12" gives (12
        // − 1) × 7 = 77. Shorter input returns 0.
        if (weeks.length() > 3) {
            week = weeks.substring(0, 2);
            allday = Integer.parseInt(week);
            day = (allday - 1) * 7;
        }
        return day;

    }

    /**
     * 周期
     */
    @SuppressWarnings("unused")
    public static String weekDay(String time, String weeks) {
        int weekstart;
        int weekend = 0;
        // The length decides how weeks is read. One or two characters are a single week. Three or
        // four are a one-digit start, a separator and a one- or two-digit end. Anything longer is
        // two digits, a separator and two digits.
        if (weeks.length() == 1) {
            weekstart = Integer.parseInt(weeks.substring(0, 1));
        } else if (weeks.length() == 2) {
            weekstart = Integer.parseInt(weeks.substring(0, 2));
        } else if (weeks.length() == 3) {
            weekstart = Integer.parseInt(weeks.substring(0, 1));
            weekend = Integer.parseInt(weeks.substring(2, 3));
        } else if (weeks.length() == 4) {
            weekstart = Integer.parseInt(weeks.substring(0, 1));
            weekend = Integer.parseInt(weeks.substring(2, 4));
        } else {
            weekstart = Integer.parseInt(weeks.substring(0, 2));
            weekend = Integer.parseInt(weeks.substring(3, 5));
        }

        // The range starts (41 − start) weeks before time and ends (40 − end) weeks before it,
        // using start when no end was read or the end is 0. For example, weeks "5" gives day
        // offsets of −252 and −245.
        if (weekend == 0)
            return calendarCalcuate(time, (41 - weekstart) * (-7)) + "~" + calendarCalcuate(time, (40 - weekstart) * (-7));
        else
            return calendarCalcuate(time, (41 - weekstart) * (-7)) + "~" + calendarCalcuate(time, (40 - weekend) * (-7));

    }

    /**
     * 将字符串转为Calendar
     */
    public static Calendar stringToCalendar(String date) {
        // 将string转date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 小写的mm表示的是分钟
        Calendar calendar = Calendar.getInstance();

        Date tmp = null;
        try {
            tmp = sdf.parse(date);
            // date转calendar
            calendar.setTime(tmp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If date cannot be parsed, the calendar is still returned, holding the current time.
        return calendar;

    }

    public static String dateToString(Date date) {
        String s;
        // A null date gives an empty string.
        if (date == null)
            s = "";
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            s = sdf.format(date);
        }
        return s;
    }

    /**
     * Unlike the other parsers here, this one lets ParseException reach the caller.
     */
    public static Date strToDate(String dateStr) throws ParseException {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = timeFormat.parse(dateStr);
        return date;
    }

    /**
     * Expects a "yyyy-MM-dd..." layout, so characters 5 to 9 are "MM-dd". Strings shorter than 10
     * give "".
     */
    public static String allToMonthDay(String time) {
        if (time.length() < 10)
            return "";

        return time.substring(5, 10);
    }

    /**
     * Characters 11 to 15 of "yyyy-MM-dd HH:mm..." are "HH:mm". Anything shorter than 16 gives "".
     */
    public static String allToHourMinue(String time) {
        if (time.length() < 16)
            return "";

        return time.substring(11, 16);
    }

    public static String allToYearMonthDay(String time) {
        if (time.length() < 10)
            return "";

        return time.substring(0, 10);
    }

    /**
     * 与系统同步更新
     */
    private static String yearMonthDay(String time) {
        return systemTime("yyyy-MM-dd");
    }

    /**
     * Formats the device's current time with the given pattern.
     */
    public static String systemTime(String simpleDf) {
        SimpleDateFormat df = new SimpleDateFormat(simpleDf);
        return df.format(new Date());
    }

    /**
     * Shifts a "yyyy-MM-dd" date by count days, with negative counts going back. Adding to
     * DAY_OF_YEAR carries into the next or previous year, so 3 days from the second-to-last day of
     * a year lands on the second day of the next. An unparsable date returns "".
     */
    public static String calendarCalcuate(String date, int count) {
        // 将string转date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 小写的mm表示的是分钟
        String result = "";
        try {
            Date dt = sdf.parse(date);
            // 设置时间
            Calendar rightNow = Calendar.getInstance();

            // 设置时间
            rightNow.setTime(dt);

            // count天以后
            rightNow.add(Calendar.DAY_OF_YEAR, count);

            // 得到时间
            Date dt1 = rightNow.getTime();

            // 转为String
            result = sdf.format(dt1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same shift as calendarCalcuate, but it returns the Date, or null when the input cannot be
     * parsed.
     */
    public static Date calendarDataCalcuate(String date, int count) {
        // 将string转date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 小写的mm表示的是分钟
        Date dt1 = null;
        try {
            Date dt = sdf.parse(date);
            // 设置时间
            Calendar rightNow = Calendar.getInstance();

            // 设置时间
            rightNow.setTime(dt);

            // count天以后
            rightNow.add(Calendar.DAY_OF_YEAR, count);

            // 得到时间
            dt1 = rightNow.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dt1;
    }

    /**
     * True when end is on or after start. Any exception, including a parse error or a null
     * argument, also yields true.
     */
    public static Boolean compare(String end, String start) {
        Boolean b;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date endTime = df.parse(end);
            Date startTime = df.parse(start);
            if (endTime.getTime() - startTime.getTime() >= 0)
                b = true;
            else {
                b = false;
            }

        } catch (Exception e) {
            b = true;
        }
        return b;
    }

    /**
     * Seconds from start to end, both read as "HH:mm:ss". For example, "10:00:30" and "10:00:00"
     * give 30, the result is negative when end is earlier, and bad input gives 0.
     */
    public static long between(String end, String start) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

        long second = 0;

        try {
            Date endTime = df.parse(end);
            Date startTime = df.parse(start);
            second = (endTime.getTime() - startTime.getTime()) / 1000;

        } catch (Exception e) {
        }
        return second;
    }

    /**
     * Whole days from start to end, taken from the millisecond difference and truncated toward
     * zero. Unparsable input gives 0.
     */
    public static long dayBetween(String end, String start) {
        long day = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date endTime = df.parse(end);
            Date startTime = df.parse(start);
            day = (endTime.getTime() - startTime.getTime()) / 24 / 1000 / 3600;

        } catch (Exception e) {

        }
        return day;
    }

    /**
     * Indexed 0 to 6 starting from Sunday, matching the value getDayOfWeek returns.
     */
    static String[] weekString = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", };

    public static int getDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK is always SUNDAY(1)..SATURDAY(7), whatever the locale's first day
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Subtracting one maps 1–7 onto 0–6, so Sunday is 0 and the result can index weekString.
        dayWeek--;

        return dayWeek;
    }

    public static String getDayOfWeekString(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK is always SUNDAY(1)..SATURDAY(7), whatever the locale's first day
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        dayWeek--;

        return weekString[dayWeek];
    }

    /**
     * Either date being null gives −1.
     */
    public static int getIntervalDays(Date fDate, Date oDate) {
        if (fDate == null || oDate == null) {
            return -1;
        }

        long intervalMilli = oDate.getTime() - fDate.getTime();
        // One day, 86,400,000 ms, fits in an int. The quotient truncates, so a 36-hour gap counts
        // as 1 and a −36-hour gap as −1.
        return (int) (intervalMilli / (24 * 60 * 60 * 1000));
    }

    public static int daysOfTwo(Date fDate, Date oDate) {
        Calendar aCalender = Calendar.getInstance();
        aCalender.setTime(fDate);
        // The day-of-year numbers are subtracted, adding the length of each year between the two
        // dates.
        int day1 = aCalender.get(Calendar.DAY_OF_YEAR);
        int year1 = aCalender.get(Calendar.YEAR);
        aCalender.setTime(oDate);
        int day2 = aCalender.get(Calendar.DAY_OF_YEAR);
        int year2 = aCalender.get(Calendar.YEAR);
        // The length of each year from the earlier year up to, but not including, the later one is
        // added to the later date's day number. For example, day 360 of a 365-day year to day 5 of
        // the next gives 5 + 365 − 360 = 10. The result is negative when oDate comes first.
        for (int y = Math.min(year1, year2); y < Math.max(year1, year2); y++) {
            aCalender.set(Calendar.YEAR, y);
            int len = aCalender.getActualMaximum(Calendar.DAY_OF_YEAR);
            if (year1 < year2) day2 += len; else day1 += len;
        }
        return day2 - day1;
    }

    /**
     * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" string in the device's time zone, or 0 when it
     * cannot be parsed.
     */
    public static long getTime(String user_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        long l = 0;
        try {
            d = sdf.parse(user_time);
            l = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Formats a duration in milliseconds as "mm:ss", gaining an "HH:" prefix from one hour up. For
     * example, 3,725,000 gives "01:02:05" and 65,000 gives "01:05".
     */
    public static String formatTime(long ms) {
        StringBuilder sb = new StringBuilder();
        int hour = (int) (ms / ONE_HOUR);
        int i = (int) (ms % ONE_HOUR);
        int min = (int) (i / (ONE_MIN));
        int sec = (int) (ms % ONE_MIN) / ONE_SECOND;
        if (hour != 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }

        if (min == 0) {
            sb.append("00:");
        } else if (min < 10) {
            sb.append("0").append(min).append(":");
        } else {
            sb.append(min).append(":");
        }

        if (sec == 0) {
            sb.append("00");
        } else if (sec < 10) {
            sb.append("0").append(sec);
        } else {
            sb.append(sec);
        }

        return sb.toString();
    }

    /**
     * Parses dateStr with the given pattern and returns epoch seconds as text, or "" when the
     * pattern or the parse fails.
     */
    public static String Date2TimeStamp(String dateStr, String format) {
        String s;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            s = String.valueOf(sdf.parse(dateStr).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /*
     * 获取当前时间戳
     * */
    public static String getNowTimeStamp(){
        String nowTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        return nowTimeStamp;
    }

    /*
     * 将时间戳转为时间
     * */
    public static String timeStamp2Date(String seconds, String format) {
        // Null, empty or the literal text "null" all give an empty string, and a missing format
        // falls back to "yyyy-MM-dd HH:mm:ss".
        String s;
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            s = "";
        } else {
            if (format == null || format.isEmpty()) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Appending "000" turns the seconds text into milliseconds without arithmetic, so "1"
            // becomes 1,000 ms.
            s = sdf.format(new Date(Long.valueOf(seconds + "000")));
        }
        return s;
    }

    /**
     * The input is epoch milliseconds, not seconds, formatted in the device's time zone.
     */
    public static String timeStampToString(@NonNull long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = format.format(timeStamp);
        try {
            format.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    public static Date timeStampToDate(@NonNull long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Going through second-resolution text drops the milliseconds, so 1,500 ms comes back as a
        // Date at 1,000 ms.
        String d = format.format(timeStamp);
        Date date = null;
        try {
            date = format.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns 1 when the first date is later, 2 when the second is, 0 when they are the same day,
     * and −1 when either string is null or empty.
     */
    public static int CompareDate(String strFirstDate, String strSecondDate) {
        int nRet = -1;
        if (strFirstDate == null || strSecondDate == null ||
                strFirstDate.isEmpty() || strSecondDate.isEmpty()) {
            return nRet;
        }

        // Both days are compared as epoch seconds at their local midnight.
        String strFirstDateTimestamp = Date2TimeStamp(strFirstDate, "yyyy-MM-dd");
        String strSecondDateTimestamp = Date2TimeStamp(strSecondDate, "yyyy-MM-dd");

        long nFirstDate = Integer.parseInt(strFirstDateTimestamp);
        long nSecondDate = Integer.parseInt(strSecondDateTimestamp);

        if (nFirstDate > nSecondDate) {
            nRet = 1;
        } else if (nSecondDate > nFirstDate) {
            nRet =2;
        } else {
            nRet = 0;
        }

        return nRet;
    }

    public static int getBabyBornedDays(Date babyBithday) {
        Date curDate = null;
        try {
            // Today is taken from the server time string rather than the device clock, read as
            // "yyyy-MM-dd".
            curDate = strToDate(APPApplication.getBackServiceTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result is the number of days from the birthday to the server date.
        return daysOfTwo(babyBithday, curDate);
    }

    public static String getBabyAge(Date babyBithday) {
        String s = null;

        // A null birthday yields null.
        if (babyBithday == null)
            s = null;
        else {
            int days = getBabyBornedDays(babyBithday);
            // Under 30 days, only the number is returned. For example, 45 days gives "1月15天" and
            // 400 days gives "1岁1个月".
            if (days < 30) {
                s = String.valueOf(days);
            } else if (days >= 30 && days < 365) {
                int month = days / 30;
                int day = days % 30;
                s = month + "月" + day + "天";
            } else {
                // Years count as 365 days and months as 30, so 365 days gives "1岁0个月". Only years
                // and months appear in this form.
                int year = days / 365;
                int month = (days % 365) / 30;
                int day = (days % 365) % 30;
                s = year + "岁" + month + "个月";
            }

        }
        return s;
    }
}
