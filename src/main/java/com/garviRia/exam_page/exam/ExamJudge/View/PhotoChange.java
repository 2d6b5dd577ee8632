package com.garviRia.exam_page.exam.ExamJudge.View;

/**
 * EventBus event posted by the exam ClipmidActivity screens after a picture was uploaded and
 * saved: type is the picture code the screen was opened with ("E000", e.g. 1002 standard photo,
 * 2002 id card front, 4004 judge certificate), url the picture's new address.
 */
public class PhotoChange {
    private final int type;
    private final String url;

    public PhotoChange(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
