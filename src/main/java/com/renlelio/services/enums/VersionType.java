/*
 * Build variants, each carrying a fixed integer code that getValue returns.
 */
package com.renlelio.services.enums;

public enum VersionType {
    None(0),
    Release(1),
    Debug_Win(2),
    Debug_Linux(3);
    private int value = 0;

    private VersionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
