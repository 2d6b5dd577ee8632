/*
 * Holds one upload's state in memory. The constructor sets path, title and description, while size
 * and progress start at 0 and are set later. PolyvUDBService reads these fields to insert a row,
 * and updatePercent sets percent and total.
 */
package com.garviRia.utils.polyV.polySdk;

/**
 * One video upload: its file, title, description, size and progress (bytes sent of total).
 */
public class PolyvUploadInfo {

    private String filepath;
    private String title;
    private String desc;
    private long filesize;
    /**
     * Amount sent as stored by updatePercent; read against total, for example 50 of 200 is a
     * quarter.
     */
    private long percent;
    private long total;

    public PolyvUploadInfo(String filepath, String title, String desc) {
        this.filepath = filepath;
        this.title = title;
        this.desc = desc;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
