/*
 * Formats epoch milliseconds as display strings and parses date strings back to milliseconds. Most
 * methods reuse the static SimpleDateFormat fields, so each of those patterns is one instance
 * shared by all callers. The last two methods build a fresh formatter on each call instead.
 * generateTimeStr chooses its pattern by comparing calendar days through isSameDay.
 */
package com.eldemex.app.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
    private static SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat formatterDate2 = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat formatterDate3 = new SimpleDateFormat("yyyy-MM-dd HH:mm ss");
    private static SimpleDateFormat formatterYesterday = new SimpleDateFormat("昨天 HH:mm");
    private static SimpleDateFormat formatterEarly = new SimpleDateFormat("MM月dd日 HH:mm");
    private static SimpleDateFormat formatterToday = new SimpleDateFormat("HH:mm");


    public static String getStringTime(Long date) {
        return formatterDate.format(date);
    }

    /**
     * 获取时间字符串<br>
     * 一、当天消息 返回当前时间 HH:mm <br>
     * 二、昨天消息 返回昨天 HH:mm <br>
     * 三、昨天以前的消息 返回MM月dd日 HH:mm
     */
    public static String generateTimeStr(long msgTime) {

        Calendar calNow = Calendar.getInstance();
        Calendar calYesterday = Calendar.getInstance();
        // Subtracting one day also rolls the month and year, so on January 1 this is December 31
        // of the previous year, which isSameDay then matches by year.
        calYesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar calMsg = Calendar.getInstance();
        calMsg.setTimeInMillis(msgTime);
        String timeStr = "";

        if (isSameDay(calNow, calMsg)) {
            timeStr = formatterToday.format(new Date(msgTime));
        } else if (isSameDay(calYesterday, calMsg)) {
            timeStr = formatterYesterday.format(new Date(msgTime));
        } else {
            timeStr = formatterEarly.format(new Date(msgTime));
        }
        return timeStr;
    }

    /**
     * Same day means equal year and equal day of year, both read in the default time zone; the
     * time of day is ignored.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 把秒单位的播放时长数据,转换为显示时间，50" 2'13"
     */

    public static String generatorTimeLengthForDisplay(int seconds) {

        // Worked cases: 50 gives 50", 120 gives 2', and 133 gives 2'13" because 133 - 13 = 120 and
        // 120 / 60 = 2.
        if (seconds < 60) {
            return seconds + "\"";
        }
        //整分钟的情况
        else if (seconds % (60) == 0) {
            int minutes = (seconds) / 60;
            return minutes + "'";
        }
        //分钟加秒的情况
        else {
            int minutes = (seconds - (seconds % 60)) / 60;
            int sec = seconds % 60;
            return minutes + "'" + sec + "\"";
        }
    }

    /**
     * 返回当天0:00:00整的毫秒值
     *
     * @param dateStr 时间字符串
     * @return 毫秒数
     */
    public static String getDateMills(String dateStr) {

        long currDayMills = 0;
        try {
            // Parses yyyy-MM-dd with no time part, so the result is that day's midnight in the
            // default time zone; on a ParseException the method returns "0".
            currDayMills = formatterDate2.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.debug("获取该日期的毫秒值", dateStr + "  >>>>>>>  " + currDayMills);
        return String.valueOf(currDayMills);
    }

    /**
     * 返回传入时间的毫秒值
     *
     * @param dateStr 时间字符串
     * @return 毫秒数
     */
    public static String getTimeMills(String dateStr) {
        long currDayMills = 0;
        try {
            // The pattern has a space, not a colon, before the seconds, so input must be written
            // that way; unparseable input also returns "0".
            currDayMills = formatterDate3.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.debug("获取该时间的毫秒值", dateStr + "  >>>>>>>  " + currDayMills);
        return String.valueOf(currDayMills);
    }


    /**
     * 时间转化
     */
    public static String getStringDateTime(Long date) {
        // Same pattern as formatterDate3, but with a new formatter on each call; the Long is
        // formatted as milliseconds since the epoch.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm ss");
        return formatter.format(date);
    }

    /**
     * 时间转化
     */
    public static String getStringDate(Long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
}
