/*
 * Keeps the user's identity codes as a string set under IdnetyCode in the private Idnety
 * preferences. setIdentyCode replaces the whole set, and IsIdenty checks one code against it.
 */
package com.garviRia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public class IdentyUitls {
	/// 身份码
	/// 评教
	public static String  ExamJudge = "MT001";
	
	
	/**
	 * 
	 * 是否为有该身份
	 *
	 */
	public static class Identy{
		
		/**
		 * 身份码 MT001 评教
		 */
		String identyCode;
		
		public Identy(String identyCode){
			this.identyCode = identyCode;
		}
		
		
	}
	
	/**
	 * 是否有该身份,获取存储在本地的身份码
	 * 
	 * @param context
	 * @return
	 */
	public static boolean IsIdenty(Context context,String idtenty){
		boolean state = false;
		
		SharedPreferences spe = context.getSharedPreferences("Idnety", Context
				.MODE_PRIVATE);
		
		Set<String> strset =null;
		strset = spe.getStringSet("IdnetyCode", null);
		// With no stored set the answer is false. TextUtils.equals also treats two nulls as equal.
		if(strset!=null){
			for(String code:strset){
				if(TextUtils.equals(idtenty, code)){
					state = true;
				}
				
			}
			
		}
		
		return state;
	}
	
	
	/**
	 * 缓存用户身份信息的
	 * @param context
	 * @param IdentyCode
	 */
	public static void setIdentyCode(Context context, Set<String>  IdentyCode) {
		SharedPreferences spe = context.getSharedPreferences("Idnety", Context
				.MODE_PRIVATE);
		// commit writes synchronously. A null set removes the key, so IsIdenty then returns false.
		spe.edit().putStringSet
				("IdnetyCode", IdentyCode).commit();
	}
	
	
}
