/*
 * Wraps several server actions as asynchronous form posts whose results reach a PostComplete. Each
 * method puts its arguments into a map and turns the map into JSON with JSONUtils. PostParams then
 * encodes that JSON and the current token into conditionParam and authParam, and a new HttpManager
 * posts them. Each call builds its own HttpManager with Type left at 0, so replies are decoded and
 * checked for another login before complete sees them.
 */
package com.garviRia.utils.net.YrldHttpUtils;

import android.content.Context;

import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.util.HashMap;
import java.util.Map;

public class HTTPUtils_Plus {

    /**
     * Sends the id under the key "id"; context is passed on so HttpManager can show the
     * other-login dialog.
     */
    public void getSysParams(String id, final Context context, final
                    PostComplete complete) {
        HttpManager httpManager=new HttpManager();
        PostParams postResult=new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);

        JSONUtils conditionParam=new JSONUtils();
        String conditionParamResult=conditionParam.
                getMapToJsonContent(map);

        HashMap paramsMap=postResult.getParams(conditionParamResult);
        httpManager.postAsync("systeminfoset/findAndroidEnableSysteminfoset.action",
                paramsMap,context,complete);

    }


    /**
     * The datesign text is sent under the key memintro.
     */
    public void getDateSign(String datesign, final Context context, final PostComplete complete) {

        HttpManager httpManager=new HttpManager();
        PostParams postParams=new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memintro", datesign);

        JSONUtils conditionParam=new JSONUtils();
        String conditionParamResult=conditionParam.
                getMapToJsonContent(map);

        HashMap paramsMap=postParams.getParams(conditionParamResult);
        httpManager.postAsync("member/updateMemIntro.action",
                paramsMap,context,complete);

    }

    /**
     * pkid goes under batchid and sumbitid under sosumitid.
     */
    public void getpay(String pkid, String sumbitid, final Context context, final PostComplete complete) {
        HttpManager httpManager=new HttpManager();
        PostParams postResult=new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("batchid", pkid);
        map.put("sosumitid", sumbitid);

        JSONUtils conditionParam=new JSONUtils();
        String conditionParamResult=conditionParam.
                getMapToJsonContent(map);

        HashMap paramsMap=postResult.getParams(conditionParamResult);
        httpManager.postAsync("examinationCandidate/toPayExamChargeV002.action",
                paramsMap,context,complete);

    }

    /**
     * Posts to the same action as getpay but with only batchid, so no sosumitid field is sent.
     */
    public void getgetKEY_PV(String pkid, final Context context, final PostComplete complete) {
        HttpManager httpManager=new HttpManager();
        PostParams postResult=new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("batchid", pkid);

        JSONUtils conditionParam=new JSONUtils();
        String conditionParamResult=conditionParam.
                getMapToJsonContent(map);

        HashMap paramsMap=postResult.getParams(conditionParamResult);
        httpManager.postAsync("examinationCandidate/toPayExamChargeV002.action",
                paramsMap,context,complete);
    }

}
