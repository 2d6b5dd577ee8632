/*
 * Sends one examination id to a fixed relative action path: getjudgechoose puts the id under the
 * key examinationid in a map, converts it to content with JSONUtils.getMapToJsonContent, turns
 * that into request parameters with PostParams, and passes them to HttpManager.postAsync, which
 * reports back through the caller's PostComplete. A new HttpManager is made per call.
 */
package com.garviRia.exam_page.exam.ExamJudge;

import android.content.Context;

import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.util.HashMap;
import java.util.Map;

public class JudgeChooseNet {
   private  String jugdechooseinfo =  "examinationCandidate/judgesfindCanCheckExaminationCandidateByExaminationid.action";
    public JudgeChooseNet() {
    }

    public void getjudgechoose(String id, Context context, PostComplete postComplete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("examinationid", id);
        JSONUtils conditionParam = new JSONUtils();
        String content = conditionParam.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(jugdechooseinfo,params,context,postComplete);
    }
}
