package com.garviRia.detail_info.personDetail.bean;

/**
 * EventBus event that keeps the talk lists and the talk detail in step. type: "0" like, "1" collect,
 * "2" follow, "3" share, "4" comment count, "100" reload the feed; isAdd "1" added / "0" removed; TAG is
 * the sender, so a list can skip the events it posted itself.
 */
public class DataSynEvent {

    private String id;
    private String type;
    private String isAdd;
    private String TAG;

    public DataSynEvent() {
    }

    public DataSynEvent(String id, String type, String isAdd) {
        this.id = id;
        this.type = type;
        this.isAdd = isAdd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }
}
