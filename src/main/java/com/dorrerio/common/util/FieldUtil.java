/*
 * Reflection helpers that look up one field by name and merge a subclass's fields with a
 * superclass's, letting the subclass's fields hide parent fields of the same name.
 */
package com.dorrerio.common.util;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * 该类是关于反射 Field 的工具类
 */
public class FieldUtil {
    /**
     * 获取该field
     *
     * @param clazz
     * @param filedName
     * @return
     * @throws SecurityException
     * @throws NoSuchFieldException
     */
    public static Field getFiled(Class clazz, String filedName) throws SecurityException, NoSuchFieldException {
        Field field = null;
        // getDeclaredField matches fields of clazz itself at any access level; a SecurityException
        // is printed and null is returned, and a miss in both lookups throws the fallback's
        // NoSuchFieldException.
        try {
            field = clazz.getDeclaredField(filedName);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            //未声明于本类时，查找公共（含继承的）field
            field = clazz.getField(filedName);
        }
        return field;
    }

    /**
     * 过滤重复的fieldName
     *
     * @param sonFields
     * @param fatherFields
     * @return
     */
    public static Object[] filterAttributeField(Field[] fatherFields, Field[] sonFields) {
        // With son fields id and name and father fields id and age, the result holds son.id,
        // son.name and father.age, in HashSet order.
        Set<Field> set = new HashSet<>();
        CollectionUtils.addAll(set, sonFields);
        Set<String> fieldNameSet = new HashSet<>();
        for (Field f2 : sonFields) {
            String name = f2.getName();
            fieldNameSet.add(name);
        }
        for (Field f1 : fatherFields) {
            String name = f1.getName();
            //判断set中是否含有该Field
            if (!fieldNameSet.contains(name)) {
                set.add(f1);
            }
        }
        return set.toArray();
    }
}
