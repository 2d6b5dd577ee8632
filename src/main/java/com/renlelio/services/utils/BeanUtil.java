/*
 * Reflection helpers that read a class's public fields, inherited ones included as Class.getFields
 * returns them, either as a list of names or as a name-to-value map; main tries the map on
 * EventConstants and then calls EventConvertUtil.
 */
package com.renlelio.services.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.renlelio.services.commons.EventConstants;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class BeanUtil {

	/**
	 * 返回参数类的全部公有成员变量名
	 * @return
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public static List<String> getFieldList(Class cla) throws IllegalArgumentException, IllegalAccessException{
		
		// getFields returns only public fields, including those declared in superclasses and
		// interfaces, in no guaranteed order.
		Field[] fields = cla.getFields();
		
		List<String> list = Lists.newArrayList();
		
		for(Field field : fields){
			
			String fieldName = field.getName();
			
			list.add(fieldName);
		}
		return list;
	}
	
	/**
	 * 返回参数类的全部公有成员变量,名 -值
	 * @return
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public static Map<String,Object> getFieldMap(Class cla) throws IllegalArgumentException, IllegalAccessException{
		
		Field[] fields = cla.getFields();
		
		// A HashMap keeps no field order.
		Map<String,Object> map = Maps.newHashMap();
		
		for(Field field : fields){
			
			String fieldName = field.getName();
			// Field.get ignores its argument for static fields, so this reads static values such
			// as constants; a public instance field would make it throw IllegalArgumentException,
			// because the String passed is not an instance of the class.
			Object fieldValue = field.get(fieldName);
			
			map.put(fieldName, fieldValue);
		}
		return map;
	}
	
	
	
	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {

		// The two checks test whether the text appears as a field name and, separately, as a field
		// value.
		Map<String, Object> EventMap = getFieldMap(EventConstants.class);
		
		//测试
		if(EventMap.containsKey("msgWithdraw_Event")){
			System.out.println("包含");
		}else{
			System.out.println("不包含");
		}
		
		if(EventMap.containsValue("msgWithdraw_Event")){
			System.out.println("值包含");
		}else{
			System.out.println("值不包含");
		}
		
		System.out.println("=="+EventConvertUtil.convertEvent("msgWithdraw_Event"));
	}
}
