/*
 * Static, app-wide location fields; province and city start as empty strings, while qu and Info
 * start as null.
 */
package com.garviRia.menu.userSetting.bean;

import com.garviRia.find_page.allTrain.bean.Province;

/**location
 */
public class ProvinceHelper {
    public static String province = "";
    public static String city = "";
    public static String qu;
    public static Province Info;
}
