/*
 * Reads the public fields of a class by reflection, as a name list or a name-to-value map; main
 * uses the map to check whether one event name appears as a field name or as a field value, then
 * prints what convertEvent makes of it.
 */
package com.renlelio.common.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.renlelio.common.constants.EventConstants;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class BeanUtil {

	/**
	 * Class.getFields also returns inherited public fields, in no set order, and leaves out
	 * non-public ones.
	 */
	public static List<String> getFieldList(Class cla) throws IllegalArgumentException,IllegalAccessException{
		Field[] fields = cla.getFields(); 							//get public fields;
		List<String> list = Lists.newArrayList();
		for (Field field : fields){
			String fieldName = field.getName();

			list.add(fieldName);


		}
		return list;
	}


	public static Map<String,Object> getFieldMap(Class cla) throws IllegalArgumentException,IllegalAccessException{
		Field[] fields = cla.getFields(); 							//get public fields;
		Map<String ,Object> map = Maps.newHashMap();
		for (Field field : fields){
			String fieldName = field.getName();
			// Field.get ignores its argument for a static field, so passing the name still yields
			// the static value.
			Object fieldValue = field.get(fieldName);
			map.put(fieldName, fieldValue);
		}
		return map;
	}


		public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {
			Map<String ,Object> EventMap = BeanUtil.getFieldMap(EventConstants.class);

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


			System.out.println("==" +EventConvertUtil.convertEvent("msgWithdraw_Event"));




		}
}
