/*
 * Serializable holder that names a bean, a method on that bean and an ordered list of typed
 * parameters, each one a ParamBean carrying its class and its value.
 */
package com.dorrerio.model.base;

import java.io.Serializable;
import java.util.List;

public class ExcuteModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beanName;

	private String methodName;

	/**
	 * Entries keep the order in which they were given; the field stays null until setParamObj is
	 * called.
	 */
	private List<ParamBean> paramObj;

	public String getBeanName() {
		return this.beanName;
	}

	public List<ParamBean> getParamObj() {
		return this.paramObj;
	}

	public void setParamObj(List<ParamBean> paramObj) {
		this.paramObj = paramObj;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public String toString() {
		return "ExcuteModel [beanName=" + this.beanName + ", methodName=" + this.methodName
				+ ", paramObj=" + this.paramObj + "]";
	}
}
