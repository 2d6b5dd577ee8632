/*
 * Two constants, ADD and DELETE, with no fields or behavior.
 */
package com.renlelio.services.enums;

/**
 * 好友缓存的操作类型
 */
public enum OperateType {
	ADD,
	DELETE
}
