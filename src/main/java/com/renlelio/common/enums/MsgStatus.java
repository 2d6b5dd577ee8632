/*
 * Defines message handling states with fixed ints from getValue: positive for success, negative
 * for failure.
 */
package com.renlelio.common.enums;

public enum MsgStatus {
	//消息处理状态
	None(0),
	SUCCESS(1),
	OK(2),
	ERROR(-1),
	FAILED(-2);
	
    public int getValue() {
        return value;
    }
    private int value;
    private MsgStatus(int value) {
        this.value = value;
    }

}
