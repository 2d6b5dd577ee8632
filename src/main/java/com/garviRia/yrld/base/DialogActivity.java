/*
 * Base activity holding a province, city and district tree for address pickers. The province array
 * supplies the keys of a map to each province's cities, each city keys a map to its districts, and
 * three strings hold the current selection.
 */
package com.garviRia.yrld.base;

import android.app.Activity;

import com.garviRia.find_page.allTrain.bean.Province;

import java.util.HashMap;
import java.util.Map;

public class DialogActivity extends Activity
{
    /**
     * 所有省
     */
    protected Province.result[]   mProvinceDatas;
    /**
     * key - 省 value - 市s
     */
    protected Map<Province.result, Province.result.cInfo[]> mCitisDatasMap
            = new HashMap<Province.result, Province.result.cInfo[]>();
    /**
     * key - 市 values - 区s
     */
    protected Map<Province.result.cInfo, Province.result.cInfo.qInfo[]> mDistrictDatasMap
            = new HashMap<Province.result.cInfo, Province.result.cInfo.qInfo[]>();

    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName ="";


    /**
     * Empty hook for subclasses to fill the three collections; nothing here calls it.
     */
    protected void initProvinceDatas_overwrite()
    {

    }
}
