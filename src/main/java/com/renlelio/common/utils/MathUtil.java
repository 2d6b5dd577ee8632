package com.renlelio.common.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class MathUtil {
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * 生成一个0-100000之间的随机数
     * @return long
     */
    public static long getNumber(){
        // Math.round makes the range 0..100000 inclusive. Each end value is about half as likely
        // as the values in between.
        return Math.round(Math.random() * 100000);
    }

    /**
     * 生成一个0-maxRange之间的随机数
     * @param maxRange 最大范围
     * @return long
     */
    public static long getNumber(int maxRange){
        // The range is 0..maxRange inclusive, with the same halved odds at both ends.
        return Math.round(Math.random() * maxRange);
    }

    /**
     * 获取0-999999之间的验证码
     * @return long
     */
    public static long getValiCode(){
        // The code is returned as a number, so values below 100000 have fewer than six digits.
        return Math.round(SECURE_RANDOM.nextDouble() * 999999);
    }

    /**
     * 判断数字还是字符串
     * @param str
     * @return boolean
     */
    public static boolean isNumeric(String str){
        // "*" also matches the empty string, so "" counts as numeric. Only ASCII digits match,
        // with no sign or decimal point. A null str throws NullPointerException.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * 生成start至end的乱序列表
     * @param start 最小范围
     * @param end 最大范围
     * @return List<Integer>
     */
    public  static List<Integer> getRandRange(int start, int end){
        int cnt = end - start + 1;
        List<Integer> randRes = new ArrayList<Integer>();
        for(int i = start; i <= end; i++){
            randRes.add(i);
        }
        Random r = new Random();
        // nextInt(cnt--) picks any index up to and including the current slot, so every
        // order is equally likely. When end < start the list is empty.
        while(cnt > 1){
            int rand_sub = r.nextInt(cnt--);
            int temp = randRes.get(cnt);
            randRes.set(cnt, randRes.get(rand_sub));
            randRes.set(rand_sub, temp);
        }
        return randRes;
    }

    /**
     * 测试main
     * @param args
     */
    public static void main(String[] args) {
        System.out.println(MathUtil.getNumber(999999));
        List<Integer> rand_array = MathUtil.getRandRange(0, 11);
        System.out.println(rand_array);
    }
}
