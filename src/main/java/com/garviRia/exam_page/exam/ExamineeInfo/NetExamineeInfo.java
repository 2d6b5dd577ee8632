/*
 * Builds and sends the examinee and examiner profile update requests, and uploads photos to a
 * picture server. Each update method puts its fields into a map and turns it into JSON with
 * JSONUtils. It wraps that with PostParams.getParams and posts it asynchronously to one of the
 * relative action paths held in the fields, handing the server's reply to the caller's
 * PostComplete. SucOrFailed and getMsg read such replies through Gson and NoResult. Photo upload
 * runs in two steps: pingPic probes the semicolon-separated picture server list with retries, then
 * pingPic_values posts the encoded bitmap to the server that answered and reports the stored file
 * URL. The retry counters are instance fields shared across the recursive pingPic calls, so one
 * instance should run one upload at a time.
 */
package com.garviRia.exam_page.exam.ExamineeInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean.NoResult;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager_Img;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.YRLDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考生基本信息网络请求
 */
public class NetExamineeInfo {
    /**
     * Relative action paths for the examinee-side updates; each one is passed unchanged as the
     * first argument of HttpManager.postAsync by exactly one method below.
     */
    private String updateCandidatesCdstandardpicurlById = "candidates/updateCandidatesCdstandardpicurlById.action";//上传头像
    private String updatemembankgroundurl = "member/updateMembankgroundurl.action";//上传背景图像
    private String updateCandidatesCdnameById = "candidates/updateCandidatesCdnameById.action";//上传姓名
    private String updateCandidatesCdmobileById = "candidates/updateCandidatesCdmobileById.action";//手机修改
    private String updateCandidatesCdcardedById = "candidates/updateCandidatesCdcardedById.action";//身份证号修改
    private String updateCandidatesCdcardedfaceurlById = "candidates/updateCandidatesCdcardedfaceurlById.action";//身份证正面
    private String updateCandidatesCdcardedtailsurlById = "candidates/updateCandidatesCdcardedtailsurlById.action";//身份证背面
    private String updateCandidatesCdnationById = "candidates/updateCandidatesCdnationById.action";//用于修改民族
    private String updateCandidatesPostAddressById = "candidates/updateCandidatesPostAddressById.action";//用于修改联系地址
    private String updateCandidatesCdsexById = "candidates/updateCandidatesCdsexById.action";//性别
    private String addRecommendRmname = "recommend/addRecommendRmname.action";//推荐人名字
    private String addRecommendRmmobile = "recommend/addRecommendRmmobile.action";//推荐人电话

    /**
     * Paths for submitting the collected data and for the examiner-side review record and its
     * image updates, used the same way.
     */
    private String validationCandidatesInfo = "candidates/validationCandidatesInfoV001.action";//提交资料
    private String findExaminationJudgesByMemid = "examinationJudges/findExaminationJudgesByMemid.action";//获取考官审核信息
    private String updateEjstanderpicurlById = "examinationJudges/updateEjstanderpicurlById.action";//上传照片
    private String updateEjcardfacepicurlById = "examinationJudges/updateEjcardfacepicurlById.action";//上传身份证正面
    private String updateEjcardtailspicurlById = "examinationJudges/updateEjcardtailspicurlById.action";//上传身份证反面
    private String updateEjcertificatepicurlById = "examinationJudges/updateEjcertificatepicurlById.action";//上传证书






    /**
     * 上传本地头像
     * @param id   考生id
     * @param cdstandardpicurl 头像字符流
     * @param complete
     */
    public void UpdateHeadPic(String id,String cdstandardpicurl,Context context,PostComplete complete) {
        // A fresh HttpManager and PostParams are made per call, so these update methods keep no
        // request state on this object.
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();

        // Keys are the server's field names; the map becomes the JSON content that getParams wraps
        // into the parameters sent by postAsync, and the reply string goes to complete.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdstandardpicurl",cdstandardpicurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesCdstandardpicurlById, params, context, complete);
    }
    /**
     * 上传背景头像
     *
     * @param membankgroundurl 头像字符流
     * @param complete
     */
    public void membankgroundurl(String membankgroundurl, Context context, PostComplete complete) {
        // Unlike the other candidate updates this one sends no id, only the image value.
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();

        Map<String, Object> map = new HashMap<>();
        map.put("membankgroundurl",membankgroundurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updatemembankgroundurl, params, context, complete);
    }
    /**
     * 考生姓名修改
     * @param id   考生id
     * @param cdname 考生姓名
     * @param complete
     */
    public void UpdateName(String id,String cdname,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();

        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdname",cdname);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesCdnameById, params, context, complete);
    }
    /**
     * 手机修改
     * @param id   考生id
     * @param cdmobile 手机号
     * @param complete
     */
    public void UpdatePhone(String id,String cdmobile,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();

        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdmobile",cdmobile);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesCdmobileById, params, context, complete);
    }


    /**
     * 身份证号修改
     * @param id   考生id
     * @param cdcarded 身份证号
     * @param complete
     */
    public void UpdateIdCardNum(String id,String cdcarded,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdcarded",cdcarded);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // The ID-card number is sent as given under cdcarded; nothing here checks its format, so
        // the server's reply decides success.
        httpManager.postAsync(this.updateCandidatesCdcardedById, params, context, complete);
    }

    /**
     * 身份证正面修改
     * @param id   考生id
     * @param cdcardedfaceurl 身份证正面
     * @param complete
     */
    public void UpdateIdCardFront(String id,String cdcardedfaceurl,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdcardedfaceurl",cdcardedfaceurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesCdcardedfaceurlById, params, context, complete);
    }

    /**
     * 身份证反面修改
     * @param id   考生id
     * @param cdcardedtailsurl 身份证反面
     * @param complete
     */
    public void UpdateIdCardBack(String id,String cdcardedtailsurl,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdcardedtailsurl",cdcardedtailsurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesCdcardedtailsurlById, params, context, complete);
    }


    /**
     * 民族修改
     * @param id   考生id
     * @param cdnation 民族名
     * @param complete
     */
    public void UpdateNation(String id,String cdnation,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdnation",cdnation);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesCdnationById, params, context, complete);
    }

    /**
     * 地址修改
     * @param id   考生id
     * @param cdareaid
     * @param cddetailedaddress
     */
    public void UpdateAddress(String id,String cdareaid,String cddetailedaddress,PostComplete complete) {
        // Has no Context parameter; the post is made with the application context from
        // YRLDApplication instead of a caller's one.
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        // The address is split into an area id and free-text detail, and both go in one request.
        map.put("id",id);
        map.put("cdareaid",cdareaid);
        map.put("cddetailedaddress",cddetailedaddress);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesPostAddressById, params, YRLDApplication.getContext(), complete);
    }


    /**
     * 性别修改
     * @param id   考生id
     * @param cdsex 性别
     * @param complete
     */
    public void UpdateGender(String id,String cdsex,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("cdsex",cdsex);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateCandidatesCdsexById, params, context, complete);
    }
    /**
     * 推荐人名字修改
     * @param id   考生id
     * @param rmname 推荐人名字
     * @param complete
     */
    public void UpDateRefereeName(String id,String rmname,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        // The examinee id is sent under rmdataid rather than id, unlike the candidate updates
        // above.
        map.put("rmdataid",id);
        map.put("rmname",rmname);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.addRecommendRmname, params, context, complete);
    }
    /**
     * 推荐人电话修改
     * @param id   考生id
     * @param rmmobile 推荐人电话
     * @param complete
     */
    public void UpDateRefereePhone(String id,String rmmobile,Context context,PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        // Same rmdataid key as UpDateRefereeName, paired with the referee phone.
        map.put("rmdataid",id);
        map.put("rmmobile",rmmobile);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.addRecommendRmmobile, params, context, complete);
    }






    /**
     * 提交成功和失败判断
     *
     * @param result
     * @return
     */
    public boolean SucOrFailed(String result) {
        // Parses the reply JSON into NoResult with Gson; success needs both error equal to 1 and
        // flag equal to the string "1", so a reply with error 1 and flag "0" gives false.
        boolean b = false;
        Gson gs = new Gson();
        NoResult info = gs.fromJson(result, NoResult.class);
        info.getMsg();
        if (info.getError()==1 && info.getFlag().equals("1")) {
            b = true;
        }
        return b;
    }

    /**
     * 获取Message
     *
     * @param result
     * @return
     */
    public String getMsg(String result) {
        // Parses the same NoResult shape as SucOrFailed and returns its msg unchanged, e.g. for
        // showing the server's text after a failure.
        Gson gs = new Gson();
        NoResult info = gs.fromJson(result, NoResult.class);
        return info.getMsg();
    }





    /**
     * Failed pings against the current address; reset to 0 on success, on moving to the next
     * address, and when the retries give up.
     */
    private int PicPingCount = 0;
    /**
     * Address used by the current ping; overwritten from the server list at the start of every
     * pingPic call before it is read.
     */
    private String mainPicUrl = "http://images.example:8080/picService/";
    /**
     * Set when the ping about to run is the last allowed one; its failure then ends the retries
     * and calls complete.onFailed.
     */
    private boolean isbreak = false;
    /**
     * Index into the split server list; reset to 0 on success and when retries end, so the next
     * upload starts at the first address.
     */
    private int nowPicUrlIndex = 0;
    /**
     * 1.先ping上传图片服务器
     * 2.ping成功则开始执行上传本地图片
     * 3.ping失败则自动ping，如果ping了三次，则跟换mainpicurl地址,如果地址全部ping完成，则直接返回上传失败
     *
     * @param photo
     * complete
     */

    public void pingPic(final Bitmap photo, final Context context, final PostComplete complete) {
        // Shows the loading dialog on every call, including each retry; onFailed dismisses it
        // before the next attempt.
        DialogLoadingUtils.DialogLoadingData(context, "正在上传，请稍候...", false);
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        // The server list comes from system parameters as one semicolon-separated string, and the
        // split order is the order addresses are tried.
        final String picUrls = SysParamsUtils.getPicServiceUrl(context);
        Log.d("picUrl", picUrls);
        final String[] picUrl = picUrls.split(";");
        // A third failure on an address moves to the next one with a fresh count: pings with
        // counts 0, 1 and 2 fail on picUrl[0], the count becomes 3, so this call switches to
        // picUrl[1].
        if (PicPingCount > 2) {
            nowPicUrlIndex++;
            PicPingCount = 0;
        }
        if (PicPingCount > 0 || nowPicUrlIndex > 0) {
            netInfoUitls = new NetInfoUitls();
        }
        // Chosen before the give-up check below resets the index, so the final attempt still
        // targets the last address.
        mainPicUrl = picUrl[nowPicUrlIndex];
        /**
         * 三次努力结束，已经无力回天，全部的mainurl已经ping完成，
         */
        if (PicPingCount >= 2 && nowPicUrlIndex >= (picUrl.length - 1)) {
            isbreak = true;
            nowPicUrlIndex = 0;
        }
        // The ping runs asynchronously; its callbacks drive either the upload or the next retry.
        netInfoUitls.PingPicService(mainPicUrl, new PostComplete() {
            /**
             * 一定要记住这里的mainpicurl是变化的，所以需要将mainPicUrl当作参数传到最后上传图片的接口中
             * @param result
             */
            @Override
            public void onComplete(String result) {
                Log.d("picerror", "上传视频缩略图成功_ping");
                // Counters reset before uploading so a later pingPic starts again at the first
                // address with a zero count, while mainPicUrl still holds the address that
                // answered.
                PicPingCount = 0;
                nowPicUrlIndex = 0;
                pingPic_values(mainPicUrl, photo, complete);
            }

            @Override
            public void onFailed() {
                // Dismissed here because the recursive pingPic call shows the dialog again.
                DialogLoadingUtils.DisMiss(context);
                Log.d("picerror", "上传视频缩略图失败_ping");
                // 等待一秒后递归重试ping，直到计数与地址用尽
                try {
                    // Blocks the thread delivering onFailed for one second between attempts.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Incremented before recursing, because the next pingPic call uses this count to
                // decide whether to switch address or give up.
                PicPingCount++;
                if (isbreak == false) {
                    if (picUrl != null) {
                        pingPic(photo, context, complete);
                    } else {
                        nowPicUrlIndex = 0;
                        PicPingCount = 0;
                        if (complete != null) {
                            complete.onFailed();
                        }
                    }
                } else {
                    // isbreak and both counters are cleared before reporting failure, so the next
                    // upload begins a full new round.
                    isbreak = false;
                    nowPicUrlIndex = 0;
                    PicPingCount = 0;
                    if (complete != null) {
                        complete.onFailed();
                    }
                }
            }
        });
    }

    public void pingPic_values(String MainPicUrl, Bitmap photo, final PostComplete complete) {
        // A separate HTTP helper for images, aimed through setMainUrl at the server that answered
        // the ping.
        HttpManager_Img httpManager_img = new HttpManager_Img();
        httpManager_img.setMainUrl(MainPicUrl);
        // The bitmap travels as an encoded string built by CalculateBitmap, together with the
        // generated file name and the encrypt flag.
        String bytesEncode = CalculateBitmap.bitmapToString(photo);
        String isEncrypt = "fasle";
        // A random UUID name keeps repeated uploads from colliding; the .jpg suffix is fixed
        // whatever the bitmap holds.
        String originalFileName = UUIDUtil.createUUID() + ".jpg";

        PostParams postParams = new PostParams();
        HashMap params = postParams.getImgParams(bytesEncode,originalFileName,isEncrypt);
        httpManager_img.postAsync("file/fileImgUploadEncodeStr.action", params, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("picerror", "上传视频缩略图成功");
                //    {"msg":"","result":{"fileurl":"/prf/img/1087754397172.jpg"},"error":"1","exception":""}
                JSONObject js;
                try {
                    // Here error is read as a string and compared to "1"; only then is
                    // result.fileurl pulled out and given to complete.onComplete, so callers
                    // receive the stored path, not the raw reply.
                    js = new JSONObject(result);
                    String errors = js.getString("error");
                    if (errors.equals("1")) {
                        JSONObject result2 = js.getJSONObject("result");
                        String imgUrl = result2.getString("fileurl");
                        if (complete != null) complete.onComplete(imgUrl);
                    } else {

                        if (complete != null) complete.onFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (complete != null) complete.onFailed();
                }
            }

            @Override
            public void onFailed() {
                // Transport failure of the upload itself; unlike a failed ping, it is not retried
                // here.
                Log.d("picerror", "上传视频缩略图失败");
                if (complete != null) complete.onFailed();
            }
        });
    }

    //提交资料
    public void SubmitMsg(String id, Context context, PostComplete complete) {
        // Sends the examinee id under exacandid to have the server validate the submitted data,
        // and the reply is passed raw to complete.
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("exacandid", id);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.validationCandidatesInfo, params, context, complete);
    }

    //获取考官审核信息
    public void getExamCheckInfo(Context context, PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", "id");
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.findExaminationJudgesByMemid, params, context, complete);
    }

    //上传照片
    public void getChangePhoto(String id, String ejstanderpicurl, Context context, PostComplete complete) {
        // Examiner image updates follow one pattern: the record id plus one image value, each sent
        // under its own key to its own path.
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("ejstanderpicurl", ejstanderpicurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateEjstanderpicurlById, params, context, complete);
    }

    //上传身份证正面
    public void getChangeIdCard(String id, String ejcardfacepicurl, Context context, PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("ejcardfacepicurl", ejcardfacepicurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateEjcardfacepicurlById, params, context, complete);
    }

    //上传身份证反面
    public void getChangeIdCardBack(String id, String ejcardtailspicurl, Context context, PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("ejcardtailspicurl", ejcardtailspicurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(this.updateEjcardtailspicurlById, params, context, complete);
    }
    //上传证书
    public void getChangeCertificate(String id, String ejcertificatepicurl, Context context, PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("ejcertificatepicurl", ejcertificatepicurl);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // The reply is handed back raw, so callers can test it with SucOrFailed and read its text
        // with getMsg.
        httpManager.postAsync(this.updateEjcertificatepicurlById, params, context, complete);
    }
}
