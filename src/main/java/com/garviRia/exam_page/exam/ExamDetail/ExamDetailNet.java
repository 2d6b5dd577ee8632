/*
 * Requests one exam's detail: the id goes into a JSON map, PostParams.getParams turns that JSON
 * into request parameters, and HttpManager.postAsync posts them to the relative action path. The
 * caller's PostComplete receives the raw response string or a failure, and each call uses new
 * helper objects.
 */
package com.garviRia.exam_page.exam.ExamDetail;

import android.content.Context;

import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.util.HashMap;
import java.util.Map;

public class ExamDetailNet {
    private String findExaminationInfo = "examination/findExaminationInfo.action";

    public void getExamDetail(String id, Context context, PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap();
        map.put("id", id);
        JSONUtils conditionParam = new JSONUtils();
        String content = conditionParam.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(findExaminationInfo, params, context, complete);

    }
}
