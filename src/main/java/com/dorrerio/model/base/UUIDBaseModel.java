/*
 * Each new instance gets a fresh String id from UUIDUtil.createUUID in its constructor.
 */
package com.dorrerio.model.base;

import com.dorrerio.common.util.UUIDUtil;

public class UUIDBaseModel extends BaseStringIdModel {

    public UUIDBaseModel() {
        super();
        this.setId(UUIDUtil.createUUID());
    }
}
