/*
 * Mutable bean holding a numeric id and a name through getters and setters; toString prints both.
 */
package com.renlelio.services.pushmsg.model;

/**
 * Redis中保存的用户: id和用户名
 */
public class User {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "User [id=" + id + ", name=" + name + "]";
	}
}
