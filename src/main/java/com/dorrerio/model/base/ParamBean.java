/*
 * Serializable pair of a parameter's class and its value, as listed inside ExcuteModel.
 */
package com.dorrerio.model.base;

import java.io.Serializable;

public class ParamBean implements Serializable {
	@SuppressWarnings("rawtypes")
	private Class paramType;

	private Object paramValue;

	@SuppressWarnings({"rawtypes"})
	public Class getParamType() {
		return this.paramType;
	}

	@SuppressWarnings({"rawtypes"})
	public void setParamType(Class paramType) {
		this.paramType = paramType;
	}

	/**
	 * Resolves a class name with Class.forName after trimming surrounding spaces, so "
	 * java.lang.String " becomes String.class; a null name throws NullPointerException.
	 */
	public void setParamType(String paramType) {
		try {
			this.paramType = Class.forName(paramType.trim());
		} catch (ClassNotFoundException e) {
			// An unknown class name only prints the stack trace and leaves the previous type in
			// place.
			e.printStackTrace();
		}
	}

	public Object getParamValue() {
		return this.paramValue;
	}

	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}

	@Override
	public String toString() {
		return "ParamBean [paramType=" + this.paramType + ", paramValue=" + this.paramValue + "]";
	}
}
