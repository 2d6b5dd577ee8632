/*
 * Static string helpers with no shared state: membership tests against a comma list or array,
 * stripping HTML entities, tags, brackets and whitespace from text, format checks for dotted IPv4
 * strings and unsigned numbers, first-letter case flips, and a width count that weighs non-Latin-1
 * characters as two. The number check delegates its matching to regex.
 */
package com.dorrerio.common.util;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class StringUtil {

    /**
     * 判断某字符串中，是否含有指定的字符串
     * @param strs "1,2,3,4"
     * @param str "6"
     * @return
     */
    public static boolean isContainStr(String strs,String str){
        // Null arguments are not thrown; a message is printed and false returned.
        // StringUtils.split drops empty tokens and matching is by whole element, so "1,12,3" with
        // "2" gives false while "1,,2" with "2" gives true.
        boolean contains = false;
        if(strs !=null && str !=null){
            List<String> list = Arrays.asList(StringUtils.split(strs, ","));
            contains = list.contains(str);
        }else{
            System.out.println(">>>>>>>isContainStr(String strs,String str)出现异常 : "+new Exception(">>>>>>参数为null"));
        }
        return contains;
    }

    /**
     * 判断某字符串中，是否含有指定的字符串
     * @param array new String[]{"1","2","3"}
     * @param str "1"
     * @return
     */
    public static boolean isContainStr(String[] array,String str){
        boolean contains = false;
        if(array !=null && str !=null){
            List<String> list = Arrays.asList(array);
            contains = list.contains(str);
        }else{
            System.out.println(">>>>>>>isContainStr(String[] array,String str)出现异常 : "+new Exception(">>>>>>参数为null"));
        }
        return contains;
    }

    // 过滤HTML内容及空白字符后，截取前slength个字符
    public static String splitAndFilterString(String input, int slength) {
        String out = "";
        // Blank or null input returns an empty string. Example with slength 2: "<p>a &nbsp;b
        // (c)</p>" loses the entity, then the tags, then the parentheses ("a b c"), whitespace
        // removal gives "abc", and the cut keeps "ab".
        if (input != null && !input.trim().equals("")) {
            String regxpForHtml = "\\&[a-zA-Z]{1,10};";
            out = input.replaceAll(regxpForHtml, ""); // 过滤&***;内容
            regxpForHtml = "<[^>]*>"; // 定义HTML标签的正则表达式
            out = out.replaceAll(regxpForHtml, ""); // 过滤html标签内容
            regxpForHtml = "[(/>)<]"; // 过滤(/>)<”这几个特殊字符
            out = out.replaceAll(regxpForHtml, "");
            // The \\s* branch already matches any whitespace run, so every space, tab and line
            // break is deleted before the length cut.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(out);
            out = m.replaceAll("");
            int len = out.length();
            if (len > slength) {
                out = out.substring(0, slength);
            }
        }
        return out;
    }

    /**
     * Applies the same three filters as the two-argument version, but keeps whitespace and does
     * not truncate.
     */
    public static String splitAndFilterString(String input) {
        String out = "";
        if (input != null && !input.trim().equals("")) {
            String regxpForHtml = "\\&[a-zA-Z]{1,10};";
            out = input.replaceAll(regxpForHtml, ""); // 过滤&***;内容
            regxpForHtml = "<[^>]*>"; // 定义HTML标签的正则表达式
            out = out.replaceAll(regxpForHtml, ""); // 过滤html标签内容
            regxpForHtml = "[(/>)<]"; // 过滤(/>)<”这几个特殊字符
            out = out.replaceAll(regxpForHtml, "");
        }
        return out;
    }

    /**
     * True only for exactly four dot-separated parts, each all digits and at most 255.
     * StringUtils.split merges adjacent dots, so "1..2.3.4" still gives four parts.
     */
    public static boolean isIPAddress(String ipStr) {
        boolean isIpAddress = false;
        if (ipStr != null) {
            String[] temp = StringUtils.split(ipStr, ".");
            if (temp != null && temp.length > 0 && temp.length == 4) {
                for (int i = 0; i < temp.length; i++) {
                    if (StringUtils.isNumeric(temp[i])
                            && Integer.parseInt(temp[i]) <= 255) {
                        isIpAddress = true;
                    } else {
                        isIpAddress = false;
                    }
                    if (!isIpAddress) {
                        break;
                    }
                }
            }
        }
        return isIpAddress;
    }

    public static String first2LowerCase(String fildeName) {
        byte[] items = fildeName.getBytes();
        // Shifts the first byte by the ASCII distance from 'A' to 'a', so it expects an uppercase
        // ASCII first letter: "Name" gives "name".
        items[0] = (byte) ((char) items[0] - 'A' + 'a');
        return new String(items);
    }

    public static String first2UpperCase(String fildeName) {
        byte[] items = fildeName.getBytes();
        items[0] = (byte) ((char) items[0] - 'a' + 'A');
        return new String(items);
    }

    public static int getCharacterLength(String s) {
        // Each character outside \\x00-\\xff becomes two asterisks before counting, so "ab中"
        // measures 4.
        int length = s.replaceAll("[^\\x00-\\xff]", "**").length();
        return length;
    }
    
    public static void main(String[] agd){
    	System.out.println(isMatchPositiveIntOrDecimals("1.1"));
    }
    
    /**
      * 匹配正整数或小数
      * @param src 源串
      * @return true 匹配   false 不匹配
      */
     public static boolean isMatchPositiveIntOrDecimals(String src) {
         // Both digit runs and the dot are optional and the pattern is anchored, so "12", "1.5",
         // ".5" and "1." match while "1.2.3" and "-1" do not; the empty string also matches.
         String floatRegex = "^[0-9]*(\\.?)[0-9]*$";
         return regex(floatRegex, src);
     }
     
     public static boolean regex(String regex, String src) {
         Pattern p = Pattern.compile(regex);
         Matcher m = p.matcher(src);
         return m.find();
     }


    /**
     *  判断输入的字符串是否为空。
     *  
     * 
     * @param s 接受判断的字符串
     * @return 如果是null或空字符串，则返回true；否则返回false
     */
    public static boolean isEmpty(String s) {
        // Only null and zero length count as empty; "  " returns false.
        return (s == null || s.isEmpty());
    }
}
