/*
 * Delegates to Validate.validState, which throws IllegalStateException with the formatted message
 * when expression is false.
 */
package com.renlelio.common.utils;

import org.apache.commons.lang3.Validate;

public class ValidateUtil {
	
	public static void validState(boolean expression, String message,
			Object... values) {
		
		Validate.validState(expression, message, values);
		
	}

}
