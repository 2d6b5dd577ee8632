package com.dorrerio.model.base;

/**
 * 翻页查询的结果
 */
public class RollPageBean<T> {
}
