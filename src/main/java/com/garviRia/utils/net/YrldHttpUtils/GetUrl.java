/*
 * Builds a full service address from a path, choosing the main or the sign base by NetCode and
 * storing the result in the static url shared by all instances.
 */
package com.garviRia.utils.net.YrldHttpUtils;

import com.garviRia.utils.SysParamsUtils;
import com.garviRia.yrld.base.BaseValue;

public class GetUrl {

    public static String url = null;


    public int NetCode = 1;

    public void setNetCode(int netCode) {
        NetCode = netCode;
    }

    public int getNetCode() {
        return NetCode;
    }

    public String getUrl(String homeurl) {

        //默认
        String defultUrl = "http://image.app.example:8060/yrldService/";
        String defultSignUrl="http://image.app.example:8060/yrldService/";
        String mainUrl = defultUrl;
        String signUrl = defultSignUrl;

        // The stored service list replaces both defaults only when it has exactly two entries,
        // main first and sign second.
        if (BaseValue.context!=null){
            String[] mUrls = SysParamsUtils.getYrldService(BaseValue.context);
            if (mUrls != null && mUrls.length==2) {
                mainUrl = mUrls[0];
                signUrl = mUrls[1];
            }
        }

        String site = homeurl;

        // NetCode 1 uses the main base and 2 the sign base; any other value leaves url as the last
        // call set it, possibly null.
        switch (NetCode) {
            case 1:
                url = mainUrl + site;
                break;
            case 2:
                url = signUrl + site;
                break;
            default:
                break;
        }

        return url;
    }

    public void getBaseUrl() {


    }


}
