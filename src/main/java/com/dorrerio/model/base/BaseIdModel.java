/*
 * Base for serializable models whose primary key has the generic type PK, reachable both as a
 * public field and through the getter and setter.
 */
package com.dorrerio.model.base;

import java.io.Serializable;

/**
 * 带主键的模型基类. id是public的: 注解和SQL工具按名称 "id" 找这个字段
 */
public abstract class BaseIdModel<PK extends Serializable> implements Serializable {
	private static final long serialVersionUID = 1L;

	public PK id;

	public PK getId() {
		return id;
	}

	public void setId(PK id) {
		this.id = id;
	}
}
