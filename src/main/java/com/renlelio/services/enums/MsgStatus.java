/*
 * Message delivery outcomes with fixed integer codes, where negative values mark failures and
 * positive values mark success.
 */
package com.renlelio.services.enums;

public enum MsgStatus {
    None(0),
    SUCCESS(1),// 消息发送成功，只是标识，没有终端接受
    OK(2),// 消息发送成功，标识消息已经到达接受终端
    ERROR(-1),// 消息发送失败，消息不合法
    FAILED(-2);// 消息发送失败,接受者不在线
    private int value = 0;

    private MsgStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
