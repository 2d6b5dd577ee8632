/*
 * Spring calls setApplicationContext when it creates this component, which stores the context in a
 * static field so that static getBean can look up beans by name.
 */
package com.dorrerio.dao.base;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存Spring的ApplicationContext, 让非Spring管理的代码按名称取bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static Object getBean(String name) {
		// Calling this before Spring has set the context dereferences a null field and throws
		// NullPointerException.
		return applicationContext.getBean(name);
	}
}
