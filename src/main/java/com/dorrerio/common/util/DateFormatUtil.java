/*
 * Formats Date values as strings and parses strings back to Date, picking a SimpleDateFormat
 * pattern from a flag, an explicit pattern or the input length. It also offers small helpers for
 * date arithmetic, month ranges, day lists, weekday names and cutting substrings. Most formatters
 * treat a null date as now and return an empty string if formatting fails, while the parsers
 * return null for empty, unrecognised or unparseable input. The higher-level helpers reuse
 * getStrFromDate and getDateFromStr, so their output shapes follow those two methods. Each call
 * builds its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.dorrerio.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DateFormatUtil {

    /**
     * 把Date 类型转化为 yyyy-MM-dd HH:mm:ss.SSS 或 yyyy-MM-dd 格式
     *
     * @return
     */
    public static String getStrFromDate(Date date, boolean hms) {
        // A null date means now, so callers get the current timestamp instead of an exception;
        // with hms the result looks like 2015-02-12 08:05:03.042, otherwise 2015-02-12.
        if (date == null || "".equals(date)) {
            date = new Date();
        }
        String dateStr = "";
        SimpleDateFormat sdf;
        if (hms) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 把Date 类型转化为 yyyyMMddHHmmssSSS 或 yyyy-MM-dd 格式
     *
     * @return
     */
    public static String getStrFromDateNo(Date date, boolean hms) {
        // The hms form has no separators and gives 17 digits such as 20150212080503042, while the
        // date-only form keeps its dashes.
        if (date == null || "".equals(date)) {
            date = new Date();
        }
        String dateStr = "";
        SimpleDateFormat sdf;
        if (hms) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * 把Date 类型按照指定格式转化为 String, 未指定格式时为 yyyy年MM月dd日
     *
     * @return
     */
    public static String getStrFromDate(Date date, String fmt) {
        if (date == null || "".equals(date)) {
            date = new Date();
        }
        String dateStr = "";
        SimpleDateFormat sdf;
        // A null or empty pattern falls back to the Chinese year-month-day form; a malformed
        // pattern makes the constructor throw here, outside the try, so that exception reaches the
        // caller.
        if (fmt != null && !"".equals(fmt)) {
            sdf = new SimpleDateFormat(fmt);
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
        }
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String getStrFromDate(Date date) {
        // The millisecond form is the default that the dateAdd methods and the month-range methods
        // build on.
        return getStrFromDate(date, true);
    }

    /**
     * 把字符串按照其长度对应的格式转化为 Date
     *
     * @param dateStr
     * @param hms
     * @return
     */
    public static Date getDateFromStr(String dateStr, boolean hms) {
        Date date = null;
        if (dateStr == null || dateStr.isEmpty()) {
            return date;
        }
        // The pattern is chosen by length: exactly 10 characters is a plain date whatever hms is;
        // with hms, 16 characters containing a dash means minute precision, and any other length
        // above 10 expects milliseconds, so a 19-character seconds-only string fails to parse and
        // yields null. Without hms every length other than 10 returns null.
        SimpleDateFormat sdf;
        //yyyy-MM-dd
        if (dateStr.length() == 10) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        //yyyy-MM-dd HH:mm
        else if (hms && dateStr.length() == 16 && dateStr.contains("-")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else if (hms && dateStr.length() > 10) {//yyyy-MM-dd HH:mm:ss.SSS
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        } else {
            return date;
        }
        try {
            // A parse failure is printed and swallowed, leaving date null.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date getDateFromStr(String dateStr) {
        // Strings made only of spaces are rejected here, whereas the two-argument form would try
        // to parse them.
        if (dateStr == null || dateStr.trim().equals("")) {
            return null;
        }
        return getDateFromStr(dateStr, true);
    }


    /**
     * @return String(yyyy-MM-dd HH:mm:ss.SSS)
     * <p>
     * 获取系统当前日期和时间, 格式为yyyy-MM-dd HH:mm:ss.SSS
     * </p>
     */
    public static String getCurrentDateTime() {

        java.util.Date date = new java.util.Date();
        return getStrFromDate(date);
    }

    /**
     * @return String(yyyy-MM-dd HH:mm:ss.SSS)
     * <p>
     * 获取系统当前日期和时间, 格式为yyyy-MM-dd HH:mm:ss.SSS
     * </p>
     */
    public static String getCurrentDate() {

        java.util.Date date = new java.util.Date();
        return getStrFromDate(date, true);
    }

    /**
     * @return String(yyyy-MM-dd )
     * <p>
     * 获取系统当前日期, 格式为yyyy-MM-dd
     * </p>
     */
    public static String getNowDate() {

        java.util.Date date = new java.util.Date();
        return getStrFromDate(date, false);
    }

    /**
     * 获取系统当前日期和时间, 格式为yyyyMMddHHmmssSSS
     *
     * @return
     */
    public static String getCurrentDateNo() {
        java.util.Date date = new java.util.Date();
        // Gives 17 digits, which getToday shortens to 15.
        return getStrFromDateNo(date, true);

    }

    /**
     * 得到年月 格式 YYYY-MM
     *
     * @return 返回 String
     */

    public static String getYearMonth() {

        //定义日期类型
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM");
        // Formats now as, for example, 2015-02.
        return sdf.format(new java.util.Date());
    }

    /**
     * 提取最后一个点之前的字符串
     *
     * @param str
     * @return
     */
    public static String substringBeforeLast(String str) {
        // A null string gives an empty string; with no dot the whole string comes back, so a.b.c
        // becomes a.b and abc stays abc.
        return (str != null) ? StringUtils.substringBeforeLast(str, ".") : "";
    }

    /**
     * 提取最后一个分隔符之前的字符串
     *
     * @param str
     * @return return
     */
    public static String substringBeforeLast(String str, String separator) {
        return (str != null && !str.equals("")) ? StringUtils.substringBeforeLast(str, separator) : "";
    }


    /**
     * String 截取 年月日
     *
     * @param str
     */
    public static String substringYearMonthDay(String str) {
        // Keeps the text before the first space, so 2015-02-12 10:00:00 becomes 2015-02-12; a
        // string without a space is returned whole.
        return (str != null && !str.trim().equals("")) ? StringUtils.substringBefore(str, " ") : "";
    }


    /**
     * 获取月份  并且删除- 例如 2014-07  return 07
     *
     * @param ym
     * @return return String -
     */
    public static String subMonth(String ym) {
        // Drops the first five characters, the year and its dash, so 2014-07 gives 07; blank input
        // returns null, unlike the substring helpers above, which return an empty string.
        return (ym != null && !ym.trim().equals("")) ? StringUtils.substring(ym, 5) : null;
    }


    /**
     * 获取年月 并且删除- 例如 2014-07
     *
     * @param ym
     * @return return String -
     */
    public static String getYearMonth(String ym) {
        // Removes every dash, so 2014-07 becomes 201407.
        return (ym != null && !ym.trim().equals("")) ? StringUtils.remove(ym, "-") : null;
    }

    /**
     * 方法用于返回某一个月有多少天
     *
     * @param aYear
     * @param aMonth
     * @return
     */
    public static int getMonthDayCount(int aYear, int aMonth) {
        // aMonth is 1-based and is shifted to Calendar's 0-based month; anchoring on day 1 and
        // asking for the actual maximum gives the month length, so 2016 and 2 give 29.
        Calendar cdar = new GregorianCalendar();
        //设置为该月1日
        cdar.set(aYear, aMonth - 1, 1);
        //返回当前月的天数
        return cdar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /***
     * 日期加 年
     * @param
     * @param years
     * @return
     */
    public static String dateAddYear(Date currectDate, int years) {
        // Calendar.add clamps the day when the target month is shorter, so 2016-02-29 plus one
        // year gives 2017-02-28.
        Calendar cal = Calendar.getInstance();
        cal.setTime(currectDate);
        cal.add(Calendar.YEAR, years);
        String afterDate = getStrFromDate(cal.getTime());
        return afterDate;
    }

    /****
     * 日期加  月
     *
     * @param
     * @param months
     * @return
     */
    public static String dateAddMonth(Date currectDate, int months) {
        // The day is clamped here too, so 2015-01-31 plus one month gives 2015-02-28.
        Calendar cal = Calendar.getInstance();
        cal.setTime(currectDate);
        cal.add(Calendar.MONTH, months);
        String afterDate = getStrFromDate(cal.getTime());
        return afterDate;
    }

    /***
     * 日期加 天
     *
     * @param
     * @param days
     * @return
     */
    public static String dateAddDays(Date currectDate, int days) {
        // Adding to DAY_OF_WEEK moves the date by whole days and carries into the month and year,
        // so -7 from 2015-03-03 gives 2015-02-24.
        Calendar cal = Calendar.getInstance();
        cal.setTime(currectDate);
        cal.add(Calendar.DAY_OF_WEEK, days);
        String afterDate = getStrFromDate(cal.getTime());
        return afterDate;
    }


    /**
     * 取得某天所在月份的上一个月的第一天和最后一天
     */
    public static String[] getLastMonthBeginAndEndTime(Date date) {
        String[] arrstr = new String[2];

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Going to day 1 and stepping back one day lands on the last day of the previous month;
        // going to day 1 again gives that month's first day, so 2015-03-15 yields 2015-02-01 and
        // 2015-02-28.
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);
        String endtime = DateFormatUtil.getStrFromDate(cal.getTime());
        System.out.println(endtime);

        cal.set(Calendar.DATE, 1);
        String starttime = DateFormatUtil.getStrFromDate(cal.getTime());
        System.out.println(starttime);

        // Eleven characters keep the date plus the space that follows it, so both entries end with
        // a space.
        arrstr[0] = starttime.substring(0, 11);
        arrstr[1] = endtime.substring(0, 11);

        System.out.println(arrstr[0]);
        System.out.println(arrstr[1]);
        return arrstr;
    }

    /**
     * 取得某天次日所在月份的第一天和该次日
     */
    public static String[] getCurrentMonthBeginAndEndTime(Date date) {
        String[] arrstr = new String[2];
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The end is the day after date and the start is the first day of that next day's month,
        // so 2015-03-15 gives 2015-03-01 and 2015-03-16, while 2015-03-31 gives 2015-04-01 for
        // both.
        cal.add(Calendar.DATE, 1);
        String endtime = DateFormatUtil.getStrFromDate(cal.getTime());
        System.out.println(endtime);
        cal.set(Calendar.DATE, 1);
        String starttime = DateFormatUtil.getStrFromDate(cal.getTime());
        System.out.println(starttime);
        arrstr[0] = starttime.substring(0, 11);
        arrstr[1] = endtime.substring(0, 11);
        System.out.println(arrstr[0]);
        System.out.println(arrstr[1]);
        return arrstr;
    }

    /**
     * 封装返回两个日期之间 所有的日期
     *
     * @param beginDateStr 2015-02-12
     * @param endDateStr   2015-02-12
     * @return
     */
    public static List<String> getDayList(String beginDateStr, String endDateStr) {
        // Both bounds are inclusive, so 2015-02-27 to 2015-03-01 gives three days; a begin after
        // the end gives an empty list, and a null or unparseable bound reaches the catch and
        // returns null.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        List<String> list = new ArrayList<String>();
        try {
            Date beginDate = f.parse(beginDateStr);
            Date endDate = f.parse(endDateStr);
            Calendar beginGC = Calendar.getInstance();
            beginGC.setTime(beginDate);
            Calendar endGC = Calendar.getInstance();
            endGC.setTime(endDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            while (beginGC.getTime().compareTo(endGC.getTime()) <= 0) {
                list.add(sdf.format(beginGC.getTime()));
                beginGC.add(Calendar.DAY_OF_MONTH, 1);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断day 是否在 startTime  day  endTime 之内
     *
     * @param day
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean isDayDuringStartTimeToEndTime(String day, String startTime, String endTime) {
        boolean b = false;
        // Parsing with hms false means only exact 10-character yyyy-MM-dd values can match; both
        // ends are inclusive.
        if (day != null && !day.isEmpty() && startTime != null && !startTime.isEmpty() && endTime != null && !endTime.isEmpty()) {
            Date today = getDateFromStr(day, false);
            Date beginDate = getDateFromStr(startTime, false);
            Date endDate = getDateFromStr(endTime, false);
            if (today != null && beginDate != null && endDate != null && today.compareTo(beginDate) >= 0 && today.compareTo(endDate) <= 0) {
                b = true;
            }
        }
        return b;
    }


    /**
     * 根据日期返回是星期几
     *
     * @param dateStr yyyy-MM-dd
     * @return 星期几
     */
    public static String getWeekDayByString(String dateStr) {
        String weekDay = null;
        Date date = DateFormatUtil.getDateFromStr(dateStr, false);
        // Unparseable input maps to -1, which no case matches, so the result is null; Date.getDay
        // counts from 0 for Sunday.
        int weekDayNum = date == null ? -1 : date.getDay();
        switch (weekDayNum) {
            case 0:
                weekDay = "星期日";
                break;
            case 1:
                weekDay = "星期一";
                break;
            case 2:
                weekDay = "星期二";
                break;
            case 3:
                weekDay = "星期三";
                break;
            case 4:
                weekDay = "星期四";
                break;
            case 5:
                weekDay = "星期五";
                break;
            case 6:
                weekDay = "星期六";
                break;
        }
        return weekDay;
    }

    /**
     * 当前时间 时候在deadLine 之（前 之）后
     *
     * @param deadLine 指定的时间
     * @param hms      指定的时间的格式
     * @return
     */
    public static boolean isAfterNow(String deadLine, boolean hms) {
        boolean b = false;
        // True while now is not later than the deadline; with hms false only a 10-character date
        // parses, which stands for midnight at the start of that day.
        if (deadLine != null && !deadLine.isEmpty()) {
            Date deadLineDate = getDateFromStr(deadLine, hms);
            Date now = new Date();
            if (deadLineDate != null && now.compareTo(deadLineDate) <= 0) {
                b = true;
            }
        }
        return b;
    }


    /**
     * 根据字符串生成日期 返回date 对象   yyyy - MM - dd HH : mm : ss , yyyy - MM - dd HH : mm : ss.SSS, yyyy - MM - dd
     *
     * @param dateStr
     */
    public static Date bringStrToDate(String dateStr) {
        Date date = null;
        if (dateStr == null || dateStr.isEmpty()) {
            return date;
        }
        // Unlike getDateFromStr, only exact lengths are accepted: 10 for a date, 19 for seconds
        // and 23 for milliseconds; any other length returns null.
        SimpleDateFormat sdf;

        //yyyy-MM-dd
        if (dateStr.length() == 10) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        //yyyy-MM-dd HH:mm:ss
        else if (dateStr.length() == 19) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (dateStr.length() == 23) {//yyyy-MM-dd HH:mm:ss.SSS
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        } else {
            return date;
        }
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String getToday() {
        // Dropping the first two of the 17 digits leaves yyMMddHHmmssSSS, for example
        // 150212080503042.
        String t = getCurrentDateNo();
        return t.substring(2, t.length());
    }

    public static void main(String[] args) throws ParseException {
        // Manual demonstration that prints sample results to standard output.
        System.out.println(dateAddDays(new Date(), -7));

        System.out.println(isAfterNow("2014-03-06 12:19:45.408", true));

        System.out.println("yyyy-MM-dd HH:mm:ss".length());
        System.out.println(bringStrToDate("2014-12-03"));
        System.out.println(getToday());
        DateFormatUtil.getLastMonthBeginAndEndTime(new Date());
        System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwwwwww");
        DateFormatUtil.getCurrentMonthBeginAndEndTime(new Date());
    }

    public static String getStringFromDate(Date date, boolean hms) {
        // Seconds precision without milliseconds, for example 2015-02-12 08:05:03; a null date
        // still means now.
        if (date == null || "".equals(date)) {
            date = new Date();
        }
        String dateStr = "";
        SimpleDateFormat sdf;
        if (hms) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;

    }

    /**
     * 获取当前时间的字符串 格式 yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurrentDateAndTime() {
        return getStringFromDate(new Date(), true);
    }
}
