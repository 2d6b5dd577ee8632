/*
 * Defines build variants by platform and mode, each with a fixed int from 0 to 4 returned by
 * getValue.
 */
package com.renlelio.common.enums;

public enum VersionType {
	None(0),
	Release_Linux(1),
	Release_Win(2),
	Debug_Linux(3),
	Debug_Win(4);
	
    public int getValue() {
        return value;
    }
    private int value;
    private VersionType(int value) {
        this.value = value;
    }

}
