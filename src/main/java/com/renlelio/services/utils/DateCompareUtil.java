/*
 * Static helpers for comparing and measuring the gap between date-time strings. compareDateTime
 * parses both strings with a pattern, compares them to whole seconds with Calendar, and only on a
 * tie can compare the digits after the first dot as integers; the shorter overloads fall back to
 * pattern and skip the fraction. getTimeDifference and getTimeDiffMin parse with a fixed
 * second-level format and split d1 minus d2 into units. isDateTime turns a parse failure into a
 * ParseException whose message contains the input.
 */
package com.renlelio.services.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateCompareUtil {

	/**
	 * Default format for the shorter compareDateTime overloads and for isDateTime(String).
	 */
	public final static String pattern = "yyyy-MM-dd HH:mm:ss";
	public final static String pattern2 = "yyyy-MM-dd HH:mm:ss.SSS";
	public final static String pattern3 = "yyyy-MM-dd HH:mm:ss.SSSSSS";
	
	private static Logger log = LoggerFactory.getLogger(DateCompareUtil.class.getName());
	
	/**
	 * 比较时间的大小值 <br>
	 * 格式:pattern<br>
	 * *是否比较毫秒:compareMillisecond<br>
	 * @throws Exception <br>
	 */
	public static int compareDateTime(String dateTime1,String dateTime2,String pattern,boolean compareMillisecond) throws Exception{
		 
		// SimpleDateFormat is not thread-safe, so each call makes its own.
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try{
			// parse reads from the start and ignores trailing text, so with pattern a value such
			// as 19:34:00.002400 parses and its fraction is handled separately below.
			c1.setTime(df.parse(dateTime1));
			c2.setTime(df.parse(dateTime2));
			// Milliseconds are cleared so compareTo sees only whole seconds; any fraction is
			// compared from the raw text instead.
			c1.set(Calendar.MILLISECOND, 0);//秒数相同才比较毫秒值
			c2.set(Calendar.MILLISECOND, 0);
				
		}catch(ParseException e){
			
			// The ParseException is not kept as the cause; only the two inputs appear in the
			// message.
			throw new Exception(String.format("日期格式不正确:datetime1 = %s , datetime2 = %s",dateTime1,dateTime2));
		}
		
		// Calendar.compareTo gives -1, 0 or 1.
		int result = c1.compareTo(c2);
		
		if(result == 0){//前面的日期比较完毕,后面比较毫秒
			
			if(compareMillisecond){
				
				String milli1 = StringUtils.substringAfter(dateTime1,".");//取第一个小数点后的所有数字
				String milli2 = StringUtils.substringAfter(dateTime2,".");
				
				if(!StringUtils.isEmpty(milli1)){//有毫秒值
					
					if(!StringUtils.isEmpty(milli2)){
						
						// Right-padding both fractions to the same length lines up their digits:
						// ".5" and ".25" become 50 and 25, giving 25, so .5 counts as later.
						int len = Math.max(milli1.length(), milli2.length());
						// Each fraction must be all digits and fit in an int, otherwise parseInt
						// throws NumberFormatException.
						int m1 = Integer.parseInt(StringUtils.rightPad(milli1, len, '0'));
						int m2 = Integer.parseInt(StringUtils.rightPad(milli2, len, '0'));
						result =m1 - m2;
						
					}else{//db中的毫秒位为空,默认前面的时间大于db中时间
						// Only the first string has a fraction, so its value is the result; an
						// all-zero fraction such as "000" gives 0, so the two count as equal.
						result = Integer.parseInt(milli1);
					}
					
				}else{//最新时间没有毫秒
					
					if(StringUtils.isEmpty(milli2)){//db中的毫秒位为空,和db中也没有毫秒值,认为相同
						
						result = 0;
					}else{//最新时间没有毫秒,db中有毫秒,默认db中时间更大
						int m2 = Integer.parseInt(milli2);
						// Only the second string has a fraction, so the result is its negated
						// value, making the second string later unless that fraction is all zeros.
						result = (0-m2);
					}
				}
			}else{
				
				result = 0;
			}
		}
		
		return result;
	}
	
	/**
	 * 比较时间的大小值 <br>
	 * *是否比较毫秒:compareMillisecond<br>
	 * @throws Exception <br>
	 */
	public static int compareDateTime(String d1,String d2,boolean compareMillisecond) throws Exception{
		
		return compareDateTime(d1,d2,pattern,compareMillisecond);
	}
	
	/**
	 * 比较时间的大小值,不比较毫秒 <br>
	 * @throws Exception <br>
	 */
	public static int compareDateTime(String d1,String d2) throws Exception{
		
		return compareDateTime(d1,d2,false);
	}
	
	/**
	 *   计算两个时间之间相差的时间 <br>
	 *  long[] ll = {diffLong, day, hour, min, s};
	 * @throws ParseException 
	*/
	public static long[] getTimeDifference(String d1,String d2) throws ParseException{
		
		 // The format is fixed here, and any fraction after the seconds is ignored by parse.
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date now = df.parse(d1);
		 Date date = df.parse(d2);
		 
		 // Positive when d1 is later than d2.
		 long diffLong = now.getTime() - date.getTime();
		 System.out.println("long秒 = "+diffLong/1000);
		 System.out.println("long分 = "+diffLong/1000/60);
		 // Each unit removes the larger ones: 93784000 ms gives day 1, hour 26-24=2, min
		 // 1563-1440-120=3, s 4; a negative gap makes every part negative, since division
		 // truncates toward zero.
		 long day = diffLong/(24*60*60*1000);
		 long hour = (diffLong/(60*60*1000)-day*24);
		 long min = ((diffLong/(60*1000))-day*24*60-hour*60);
		 long s = (diffLong/1000-day*24*60*60-hour*60*60-min*60);
		 return new long[] { diffLong, day, hour, min, s };
	}
	
	/**
	 *   计算两个时间之间相差的分钟数<br>
	 *	日期格式:yyyy-MM-dd HH:mm:ss<br>
	 * @throws ParseException 
	*/
	public static long getTimeDiffMin(String d1,String d2) throws ParseException{
		
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date now = df.parse(d1);
		 Date date = df.parse(d2);
		 
		 long diffLong = now.getTime() - date.getTime();

		 // The cast truncates toward zero, so 150000 ms gives 2 minutes and -150000 ms gives -2.
		 long min = (long)((diffLong/1000.0)/60.0);
		 return min;
	}
	
	/**
	 * 判断一个string字符串是否是datetime 
	 * @param dateTime
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static boolean  isDateTime(String dateTime,String pattern) throws ParseException{
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		try{
			df.parse(dateTime);
			return true;
		}catch(ParseException e){
			String err = String.format("日期格式不正确:datetime = %s ",dateTime);
			// The error offset is always 0, not the position where parsing stopped.
			throw new ParseException(err, 0);
		}
	}
	
	/**
	 * 判断一个string字符串是否是datetime 
	 * @param dateTime
	 * @return
	 * @throws ParseException
	 */
	public static boolean  isDateTime(String dateTime) throws ParseException{
		try {
			return	isDateTime(dateTime,pattern);
		} catch (ParseException e) {
			throw e;
		}
	}
	
	/**
	 * d1 is one day after d2, so compareDateTime returns 1 from the whole-second check and never
	 * reaches the fractions; getTimeDifference reparses both strings for each printed part.
	 */
	public static void main(String[] args) throws Exception {
		
		String d1 = "2016-08-03 19:34:00.002400";
		String d2 = "2016-08-02 19:34:00.002500";
		
		System.out.println("isdatetime = "+isDateTime(d1));
		
		System.out.println("-----------");
		
		System.out.println("last = "+StringUtils.difference(d1, d2));
		
		String last = StringUtils.substringAfter(d1,".");
		String last2 = StringUtils.substringAfter(d2,".");
		
		int l1 = Integer.parseInt(last);
		int l2 = Integer.parseInt(last2);
		
		System.out.println("last = "+l1);
		System.out.println("last2 = "+l2);
		
		System.out.println("毫秒差 = "+(l1-l2));
		
		System.out.println("测试日期比较 = "+compareDateTime(d1, d2,true));

	
		System.out.println("时间多少 = " +getTimeDifference(d1, d2)[0]);
		System.out.println("时间多少天 = " +getTimeDifference(d1, d2)[1]);
		System.out.println("时间多少小时 = " +getTimeDifference(d1, d2)[2]);
		System.out.println("时间多少分 = " +getTimeDifference(d1, d2)[3]);
		System.out.println("时间多少秒 = " +getTimeDifference(d1, d2)[4]);
		
		System.out.println("时间差小时 = " +getTimeDiffMin(d1, d2));
	}
	
}
