package com.garviRia.exam_page.exam.ExamineeInfo.Address;

/**
 * One province, city or district of the address picker: its display name, its area code (the key
 * of its children) and the id sent to the service as cdareaid.
 */
public class AddressInfo_JB {
    private String name;
    private String code;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
