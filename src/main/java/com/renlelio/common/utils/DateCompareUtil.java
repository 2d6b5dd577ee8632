/*
 * Compares and subtracts date-time strings. Each method builds its own SimpleDateFormat, so no
 * parser is shared between calls. compareDateTime orders two strings to the second and, if asked
 * and the seconds tie, by the digits after the dot; the shorter overloads fill in the default
 * pattern. getTimeDifference and getTimeDiffMin parse with the default pattern and subtract the
 * second time from the first, and isDateTime reports whether a string parses.
 */
package com.renlelio.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 比较日期大小的工具类
 *
 */


public class DateCompareUtil {

	/**
	 * Default pattern; a string with a fraction still parses under it, since
	 * DateFormat.parse(String) stops at the end of the pattern and ignores trailing text.
	 */
	public static final String	pattern			= "yyyy-MM-dd HH:mm:ss";
	public static final String	pattern2			= "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String	pattern3			= "yyyy-MM-dd HH:mm:ss.SSSSSS";

    private static Logger log = LoggerFactory.getLogger(DateCompareUtil.class.getName());
	/**
	 * 比较两个日期的大小
	 *
	 * @param dateTime1 String型日期
	 * @param dateTime2 String型日期
	 * @param pattern 日期格式
	 * @param compareMillisecond 是否比较毫秒
	 * @return 比较结果(datetime1>datetime2 -> 正数; = -> 0; < -> 负数)
	 */
	public static int compareDateTime(String dateTime1, String dateTime2, String pattern, boolean compareMillisecond) throws Exception {

		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(dateTime1));
			c2.setTime(df.parse(dateTime2));
			// Clearing the milliseconds makes the calendars compare whole seconds only; fractions
			// are handled separately below.
			c1.set(Calendar.MILLISECOND, 0);
			c2.set(Calendar.MILLISECOND, 0);
		} catch (ParseException e) {
			throw new Exception(
					String.format("日期格式不正确:datetime1 = %s , datetime2 = %s", dateTime1, dateTime2));
		}
		// Calendar.compareTo returns -1, 0 or 1, so without the fraction tie-break the result
		// stays in that range.
		int result = c1.compareTo(c2);
		if (result == 0) {
			if (compareMillisecond){
				// Fractions after "." are padded with zeros to the same digit count and compared as
				// integers: "002400" against "0025" gives -100. A missing fraction counts as 0, and
				// non-digits make parseInt throw NumberFormatException.
				String milli1 = StringUtils.substringAfter(dateTime1,".");
				String milli2 = StringUtils.substringAfter(dateTime2,".");
				if(StringUtils.isEmpty(milli1)){
					if(StringUtils.isEmpty(milli2)){
						result = 0;
					}else{
						int m2 = Integer.parseInt(milli2);
						result = 0 - m2;
					}
				}else{
					if(StringUtils.isEmpty(milli2)){
						result = Integer.parseInt(milli1);
					}else{
						int len = Math.max(milli1.length(), milli2.length());
						int m1 = Integer.parseInt(StringUtils.rightPad(milli1, len, '0'));
						int m2 = Integer.parseInt(StringUtils.rightPad(milli2, len, '0'));
						result = m1 - m2;
					}
				}

			}else{
				result = 0;
			}
		}

		return result;
	}

	/**
	 * 比较两个日期的大小
	 *
	 * @param d1 String型日期
	 * @param d2 String型日期
	 * @param compareMillisecond 是否比较毫秒
	 * @return 比较结果(datetime1>datetime2 -> 正数; = -> 0; < -> 负数)
	 */
	public static int compareDateTime(String d1, String d2, boolean compareMillisecond) throws Exception {
	    return DateCompareUtil.compareDateTime(d1, d2, DateCompareUtil.pattern, compareMillisecond);
	}

	/**
	 * 比较两个日期的大小
	 *
	 * @param d1 String型日期
	 * @param d2 String型日期
	 * @return 比较结果(datetime1>datetime2 -> 1; = -> 0; < -> -1)
	 */
	public static int compareDateTime(String d1, String d2) throws Exception {
	    return DateCompareUtil.compareDateTime(d1, d2, DateCompareUtil.pattern, false);
	}

	/**
     * 两个时间之间的时间差
     * @param d1 String型日期
     * @param d2 String型日期
     * @return long[] 两个时间之间的时间差
     */
    public static long[] getTimeDifference(String d1, String d2) throws ParseException {

        SimpleDateFormat df = new SimpleDateFormat(DateCompareUtil.pattern);
        Date now = df.parse(d1);
        Date date = df.parse(d2);
        // Positive when d1 is later than d2; fractions after the seconds are ignored by the
        // pattern.
        long diffLong = now.getTime() - date.getTime();

        System.out.println("long秒 = " + diffLong / 1000);
        System.out.println("long分 = " + diffLong / 1000 / 60);
        // Each unit takes what remains after the larger ones: 90061000 ms gives 1 day, 1 hour, 1
        // minute and 1 second. Division truncates toward zero, so a negative difference gives all
        // parts negative.
        long day = diffLong / (24 * 60 * 60 * 1000);
        long hour = (diffLong / (60 * 60 * 1000) - day * 24);
        long min = ((diffLong / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diffLong / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

        // Index 0 holds the raw milliseconds, then days, hours, minutes and seconds.
        return new long[] { diffLong, day, hour, min, s };
    }

    /**
     * 两个时间之间的时间差—分钟
     * @param d1 String型日期
     * @param d2 String型日期
     * @return 两个时间之间的时间差
     */
    public static long getTimeDiffMin(String d1, String d2) throws ParseException{

    	SimpleDateFormat df = new SimpleDateFormat(DateCompareUtil.pattern);
    	Date now = df.parse(d1);
    	Date date = df.parse(d2);
    	long diffLong = now.getTime() - date.getTime();
    	// Floating division then a cast drops the fraction toward zero: 150000 ms gives 2, and
    	// -150000 ms gives -2.
    	long min = (long)(diffLong / 1000.0/ 60.0);

    	return min;

    }

    /**
     * 验证时间格式是否正确
     *
     * @param dateTime 要验证的时间
     */
    public static boolean isDateTime(String dateTime, String pattern) throws ParseException{
    	// Only returns true or throws; a failed parse is rethrown as a new ParseException with
    	// offset 0 and a message naming the input.
    	SimpleDateFormat df = new SimpleDateFormat(pattern);
    	try {
    		df.parse(dateTime);
    	} catch (ParseException e) {
    		String err = String.format("日期格式不正确:datetime = %s ", dateTime);
    		throw new ParseException(err,0);
    	}
    	return true;
    }

    /**
     * 验证时间格式是否正确 default --> yyyy-MM-dd HH:mm:ss
     *
     * @param dateTime 要验证的时间
     */
    public static boolean isDateTime(String dateTime) throws ParseException{
        // Delegates with the default pattern; the catch only rethrows the same exception.
        try{
            return isDateTime(dateTime, pattern);
        }catch (ParseException e) {
            throw e;
        }
    }

    /**
     * Demo only: the two strings differ in their whole seconds, so compareDateTime returns from
     * the calendar comparison and never reaches the fraction branch.
     */
    public static void main(String[] args) throws Exception {
        String d1 = "2016-08-03 19:34:00.002400";
        String d2 = "2016-08-02 19:34:00.002500";
        System.out.println("isdatetime = " + isDateTime(d1));
        System.out.println("-----------");

        System.out.println("last = " + StringUtils.difference(d1, d2));
        String last = StringUtils.substringAfter(d1, ".");
        String last2 = StringUtils.substringAfter(d2, ".");
        // Integer.parseInt drops leading zeros, so the fraction digits are printed as plain
        // numbers.
        int l1 = Integer.parseInt(last);
        int l2 = Integer.parseInt(last2);

        System.out.println("last = " + l1);
        System.out.println("last2 = " + l2);
        System.out.println("毫秒差 = " + (l1 -l2));

        System.out.println("测试日期比较 = " + DateCompareUtil.compareDateTime(d1,d2,true));

        // Each line calls getTimeDifference again, parsing both strings anew.
        System.out.println("时间多少 = " + DateCompareUtil.getTimeDifference(d1, d2)[0]);
        System.out.println("时间多少天 = " + DateCompareUtil.getTimeDifference(d1, d2)[1]);
        System.out.println("时间多少小时 = " + DateCompareUtil.getTimeDifference(d1, d2)[2]);
        System.out.println("时间多少分 = " + DateCompareUtil.getTimeDifference(d1, d2)[3]);
        System.out.println("时间多少秒 = " + DateCompareUtil.getTimeDifference(d1, d2)[4]);
        System.out.println("时间差小时 = " + DateCompareUtil.getTimeDiffMin(d1, d2));


    }
}
