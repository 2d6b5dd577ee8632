/*
 * Defines message content formats, each with a fixed int from getValue; UNCERTAIN jumps to 20
 * after 1 to 6.
 */
package com.renlelio.common.enums;

public enum MsgType {
	//消息内容格式(文本,音视频,图片,文档)
	None(0),
	IMG(1),
	TEXT(2),
	PDF(3),
	DOCX(4),
	VIDEO(5),
	AUDIO(6),
	UNCERTAIN(20);
	
    public int getValue() {
        return value;
    }
    private int value;
    private MsgType(int value) {
        this.value = value;
    }

}
