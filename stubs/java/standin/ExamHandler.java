package standin;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in service: the exam endpoints. Seed stubs/seed/exam.json, what the
 * service's admins make: "examnews" (the exam tab's news bar: id, atname), "sectioncontent" (news
 * of a bar or school: atid, id, sctitle...; other areas may seed rows under their own atid),
 * "instrument", "institution", "examination" (id, exatitle, exasubtitle, exalogourl, mechanismid,
 * instrumentid, exahot), "examswitchpic" (examinationid, id, scimageurl, sctitle),
 * "examinationlevel" (id, examinationid, elname), "examinationLevelBathes" (a level's batch: id,
 * levelid, elbname, price, texts, sample video, elbvideolimit, elbpassscore, pass/fail texts),
 * "examinationlevelstandard" (id, levelid, standardname), "examinationlevelitem" (rsiid,
 * standardid, rsiname, rsiscore), "examinationprocess" (epcode, epmsg and the candidate's and the
 * judge's process pictures per status), "examinationJudges" (a judge: id, memmobile of the member,
 * name, pictures), "examinationJudgesBatch" (judgeid, batchid: what a judge marks), "payaes"
 * (ssskey, ssspv: the key the pay order is encrypted with).
 * Kept from what the app sends: "candidates" (the examinee form, one per registration),
 * "examinationCandidate" (a registration: id = exacandid, memid, batchid, candidateid, epcode,
 * ecticketnumber, the pay order, the video, and once marked ecispassed, score, ejppaperdesc).
 * Status codes: E002 registered, E003 form handed in (to pay), E004 paid, E005 in the exam, E006
 * handed in, E009 marked (result out). Only acceptExamPayResultForAPP with a paid Alipay result
 * for the order this service made moves E003 to E004.
 */
final class ExamHandler implements Handler {

    private static final String[] FORM_FIELDS = {"cdname", "cdsex", "cdcarded", "cdnation", "cdmobile",
            "cdaddress", "cdstandardpicurl", "cdcardedfaceurl", "cdcardedtailsurl"};
    private static final String[] FORM_NAMES = {"姓名", "性别", "身份证号", "民族", "手机号码",
            "证书邮寄地址", "标准照片", "身份证正面照片", "身份证背面照片"};

    @Override
    public void register(Routes routes) {
        // Browsing
        routes.post("ldalltype/yuekaoNews.action", this::newsBar);
        routes.post("ldsectioncontent/findNews.action", this::news);
        routes.post("examination/findExamination.action", this::hotExams);
        routes.post("instrument/findExamInstrumentList.action", this::instruments);
        routes.post("institution/findExamInstitutionByInstrument.action", this::institutionsOfInstrument);
        routes.post("examination/findExaminationByMechanismidAndInstrumentid.action", this::examsOf);
        routes.post("institution/findExamInstitution.action", this::institutions);
        routes.post("instrument/findExamInstrumentByInstitution.action", this::instrumentsOfInstitution);
        routes.post("examination/findExaminationInfo.action", this::examDetail);
        routes.post("examinationLevelBathes/findExaminationLevelBathesInfoById.action", this::batchInfo);
        routes.get("examination/findexaminationByid", this::examPage);
        // Registration and the examinee form
        routes.post("examinationCandidate/registerExamV001.action", this::registerExam);
        for (String field : new String[]{"Cdname", "Cdsex", "Cdcarded", "Cdnation", "Cdmobile",
                "Cdstandardpicurl", "Cdcardedfaceurl", "Cdcardedtailsurl"}) {
            final String key = field.toLowerCase();
            routes.post("candidates/updateCandidates" + field + "ById.action", req -> updateForm(req, "id", key));
        }
        routes.post("candidates/updateCandidatesPostAddressById.action", this::updateAddress);
        routes.post("recommend/addRecommendRmname.action", req -> updateForm(req, "rmdataid", "rmname"));
        routes.post("recommend/addRecommendRmmobile.action", req -> updateForm(req, "rmdataid", "rmmobile"));
        routes.post("candidates/validationCandidatesInfoV001.action", this::submitForm);
        routes.post("candidates/findCandidatesByExacandid.action", this::formOf);
        // A20 pay
        routes.post("systeminfoset/findAES.action", this::payKey);
        routes.post("examinationCandidate/findExamExaminationCandidateProcessToPayById.action", this::payInfo);
        routes.post("examinationCandidate/toPayExamChargeV002.action", this::payOrder);
        routes.post("examinationCandidate/acceptExamPayResultForAPP.action", this::payResult);
        // The exam and its results
        routes.post("examinationCandidate/findToExamExaminationCandidateByBatchid.action", this::toExam);
        routes.post("examinationCandidate/updateExamExaminationCandidateProcessToExamingById.action", this::startExam);
        routes.post("examinationCandidateContent/addExaminationCandidateContent.action", this::addVideo);
        routes.post("examinationCandidate/findExamExaminationCandidateProcessToExamingById.action", this::examing);
        routes.post("examinationCandidate/updateExamExaminationCandidateProcessToExamedById.action", this::handIn);
        routes.post("examinationCandidate/findExamExaminationCandidateProcessToExamedById.action", this::waiting);
        routes.post("examinationCandidate/findExaminationCandidateToExamResultById.action", this::examResult);
        routes.post("examinationCandidate/findMyExaminationCandidate.action", this::myExams);
        routes.post("examinationCandidate/findExaminationCandidateInfoById.action", this::examCode);
        // Judging
        routes.post("examinationCandidate/judgesfindCanCheckExaminationCandidateByExaminationid.action", this::judgeChoose);
        routes.post("examinationCandidate/judgesfindCanCheckExaminationCandidate.action", this::judgeAll);
        routes.post("examinationProcess/findJudgesSelectExaminationProcess.action", this::judgeProcess);
        routes.post("examinationCandidate/findJudgesCheckParperByJudgesMemid.action", req -> papers(req, false));
        routes.post("examinationCandidate/findJudgesCheckedParperByJudgesMemid.action", req -> papers(req, true));
        routes.post("examinationCandidate/findExaminationCandidateNoCheckById.action", this::paper);
        routes.post("examinationCandidate/updateExaminationCandidateCheckToCheckedV001.action", this::mark);
        routes.post("examinationCandidate/findJudgescheckedExaminationCandidateResultById.action", this::markResult);
        routes.post("examinationJudges/findExaminationJudgesByMemid.action", this::judgeInfo);
        for (String field : new String[]{"Ejstanderpicurl", "Ejcardfacepicurl", "Ejcardtailspicurl", "Ejcertificatepicurl"}) {
            final String key = field.toLowerCase();
            routes.post("examinationJudges/update" + field + "ById.action", req -> updateJudge(req, key));
        }
        routes.post("member/updateMemName.action", this::updateName);
    }

    // ---- Browsing

    private Reply newsBar(Request req) {
        List<Map<String, Object>> bars = store().table("examnews");
        return bars.isEmpty() ? Reply.none() : Reply.ok(bars);
    }

    /** One page of a bar's news; past the last one the app expects a refusal ("no more news"). */
    private Reply news(Request req) {
        List<Map<String, Object>> rows = where("sectioncontent", "atid", req.cond("atid"));
        List<Map<String, Object>> page = req.page(rows);
        return page.isEmpty() ? Reply.fail("没有更多新闻") : Reply.ok(page);
    }

    private Reply hotExams(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> exam : store().table("examination")) {
            if ("1".equals(text(exam, "exahot"))) {
                rows.add(exam);
            }
        }
        return Reply.rows(req, rows, "2").msg("暂时没有更多的数据");
    }

    private Reply instruments(Request req) {
        return list(store().table("instrument"));
    }

    private Reply institutions(Request req) {
        return list(store().table("institution"));
    }

    /** The organisations that hold exams for the instrument. */
    private Reply institutionsOfInstrument(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> exam : where("examination", "instrumentid", req.cond("instrumentid"))) {
            Map<String, Object> inst = store().find("institution", "id", exam.get("mechanismid"));
            if (inst != null && !rows.contains(inst)) {
                rows.add(inst);
            }
        }
        return list(rows);
    }

    /** The instruments the organisation holds exams for. */
    private Reply instrumentsOfInstitution(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> exam : where("examination", "mechanismid", req.cond("mechanismid"))) {
            Map<String, Object> ins = store().find("instrument", "id", exam.get("instrumentid"));
            if (ins != null && !rows.contains(ins)) {
                rows.add(ins);
            }
        }
        return list(rows);
    }

    private Reply examsOf(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> exam : store().table("examination")) {
            if (text(exam, "instrumentid").equals(req.cond("instrumentid"))
                    && text(exam, "mechanismid").equals(req.cond("mechanismid"))) {
                rows.add(exam);
            }
        }
        return list(rows);
    }

    /** An exam's banner and its batches, each with the member's own status in it (E001 none). */
    private Reply examDetail(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        String examId = req.cond("id");
        if (store().find("examination", "id", examId) == null) {
            return Reply.none().msg("该考级不存在");
        }
        List<Map<String, Object>> grades = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> batch : batchesOfExam(examId)) {
            Map<String, Object> level = store().find("examinationlevel", "id", batch.get("levelid"));
            Map<String, Object> mine = registration(me, text(batch, "id"));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("elbid", batch.get("id"));
            row.put("elname", level.get("elname"));
            row.put("elbname", batch.get("elbname"));
            row.put("epcode", mine == null ? "E001" : mine.get("epcode"));
            row.put("ecid", mine == null ? null : mine.get("id"));
            row.put("id", mine == null ? batch.get("id") : mine.get("id"));
            grades.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("epcandidatepicurl", process("E001").get("epcandidatepicurl"));
        result.put("gradeExamList", grades);
        result.put("switchPic", where("examswitchpic", "examinationid", examId));
        return Reply.ok(result);
    }

    /** The H5 page of an exam's banner picture (its id names the picture, whose exam it shows) or of an exam. */
    private Reply examPage(Request req) {
        Map<String, Object> pic = store().find("examswitchpic", "id", req.cond("id"));
        Map<String, Object> exam = store().find("examination", "id", pic == null ? req.cond("id") : pic.get("examinationid"));
        if (exam == null) {
            return Reply.status(404, "no exam " + req.cond("id"));
        }
        StringBuilder levels = new StringBuilder();
        for (Map<String, Object> level : where("examinationlevel", "examinationid", exam.get("id"))) {
            levels.append("<li>").append(text(level, "elname")).append("</li>");
        }
        return Reply.html(text(exam, "exatitle"), "<p>" + text(exam, "exasubtitle") + "</p><ul>" + levels + "</ul>");
    }

    private Reply batchInfo(Request req) throws Request.NotLoggedIn {
        req.member();
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", req.cond("id"));
        if (batch == null) {
            return Reply.none().msg("该考级不存在");
        }
        return Reply.ok(levelInfo(batch, "E001"));
    }

    // ---- Registration and the examinee form

    /**
     * Registers the member for the batch, or answers the registration already made: flag "1" with
     * the form while it can still be filled in, "15" with it once it was handed in.
     */
    private Reply registerExam(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", req.cond("batchid"));
        if (batch == null) {
            return Reply.fail("该考级不存在");
        }
        Map<String, Object> mine = registration(me, text(batch, "id"));
        if (mine == null) {
            Map<String, Object> form = new LinkedHashMap<String, Object>();
            form.put("memid", me.get("id"));
            for (String field : FORM_FIELDS) {
                form.put(field, "");
            }
            form.put("cdareaid", "");
            form.put("cddetailedaddress", "");
            form.put("rmname", "");
            form.put("rmmobile", "");
            store().insert("candidates", form);
            mine = new LinkedHashMap<String, Object>();
            mine.put("memid", me.get("id"));
            mine.put("batchid", batch.get("id"));
            mine.put("candidateid", form.get("id"));
            mine.put("epcode", "E002");
            mine.put("ecticketnumber", String.format("KJ%08d", store().table("examinationCandidate").size() + 1));
            mine.put("addtime", store().now());
            mine.put("sosumitid", req.cond("sosumitid"));
            store().insert("examinationCandidate", mine);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("candidates", store().find("candidates", "id", mine.get("candidateid")));
        result.put("examinationCandidate", mine.get("id"));
        if ("E002".equals(mine.get("epcode"))) {
            return Reply.ok(result).msg("报名成功");
        }
        return Reply.flag("15", result).msg("您已经报名成功");
    }

    /** Changes one field of the member's own form while it has not been handed in. */
    private Reply updateForm(Request req, String idKey, String field) throws Request.NotLoggedIn {
        Map<String, Object> form = editableForm(req, req.cond(idKey));
        if (form == null) {
            return Reply.fail("提交后个人信息将不能修改");
        }
        form.put(field, req.cond(field) == null ? "" : req.cond(field));
        return Reply.ok(null).msg("修改成功");
    }

    /** The area (province city district names) and the detailed address make the postal address. */
    private Reply updateAddress(Request req) throws Request.NotLoggedIn {
        Map<String, Object> form = editableForm(req, req.cond("id"));
        if (form == null) {
            return Reply.fail("提交后个人信息将不能修改");
        }
        List<String> names = new ArrayList<String>();
        if (!areaPath(store().table("area"), req.cond("cdareaid"), names)) {
            return Reply.fail("地区不存在");
        }
        form.put("cdareaid", req.cond("cdareaid"));
        form.put("cddetailedaddress", req.cond("cddetailedaddress"));
        form.put("cdaddress", String.join(" ", names) + " " + req.cond("cddetailedaddress"));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("cdaddress", form.get("cdaddress"));
        return Reply.ok(result).msg("修改成功");
    }

    /** Hands the form in when every field is filled; the registration then waits for payment. */
    private Reply submitForm(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("exacandid"));
        if (mine == null) {
            return Reply.fail("报名信息不存在");
        }
        if (!"E002".equals(mine.get("epcode"))) {
            return Reply.fail("您已经提交过考生信息");
        }
        Map<String, Object> form = store().find("candidates", "id", mine.get("candidateid"));
        for (int i = 0; i < FORM_FIELDS.length; i++) {
            if (text(form, FORM_FIELDS[i]).trim().isEmpty()) {
                return Reply.fail("请完善考生信息：" + FORM_NAMES[i]);
            }
        }
        mine.put("epcode", "E003");
        return Reply.ok(null).msg("报名成功");
    }

    private Reply formOf(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("exacandid"));
        if (mine == null) {
            return Reply.none().msg("报名信息不存在");
        }
        return Reply.ok(store().find("candidates", "id", mine.get("candidateid")));
    }

    // ---- A20 pay

    /** The key and vector of the pay order's encryption, as the app keeps them. */
    private Reply payKey(Request req) {
        Map<String, Object> aes = first("payaes");
        Map<String, Object> value = new LinkedHashMap<String, Object>();
        value.put("ssskey", aes.get("ssskey"));
        value.put("ssspv", aes.get("ssspv"));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("asparamvalue", Store.GSON.toJson(value));
        return Reply.ok(result);
    }

    private Reply payInfo(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("id"));
        if (mine == null) {
            return Reply.none().msg("报名信息不存在");
        }
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
        return Reply.ok(levelInfo(batch, text(mine, "epcode")));
    }

    /**
     * The Alipay order for the member's registration in the batch, encrypted with the pay key; flag
     * "18" once paid. The order is kept: only its paid result counts as payment.
     */
    private Reply payOrder(Request req) throws Exception {
        Map<String, Object> mine = registration(req.member(), req.cond("batchid"));
        if (mine == null) {
            return Reply.fail("请先报名");
        }
        String code = text(mine, "epcode");
        if ("E002".equals(code)) {
            return Reply.fail("请先提交考生信息");
        }
        if (!"E003".equals(code)) {
            return Reply.flag("18", null).msg("您已缴费，可以开始考试");
        }
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
        Map<String, Object> level = store().find("examinationlevel", "id", batch.get("levelid"));
        int attempt = ((Number) (mine.get("payattempts") == null ? 0L : mine.get("payattempts"))).intValue() + 1;
        mine.put("payattempts", (long) attempt);
        String order = "app_id=standin&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                + mine.get("id") + "-" + attempt + "\",\"total_amount\":\"" + batch.get("elbprice")
                + "\",\"subject\":\"" + level.get("elname") + "\"}";
        mine.put("payorder", order);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("aliPayOrderInfoStr", aes(order));
        result.put("payerrortip", "");
        return Reply.ok(result);
    }

    /** Marks the registration paid only for a paid Alipay result ("9000") of the order made here. */
    private Reply payResult(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("id"));
        if (mine == null) {
            return Reply.fail("报名信息不存在");
        }
        if (!"E003".equals(mine.get("epcode"))) {
            return "E002".equals(mine.get("epcode")) ? Reply.fail("请先提交考生信息") : Reply.ok(null).msg("支付成功");
        }
        Map<String, Object> result;
        try {
            result = Store.GSON.fromJson(req.cond("payResultContent"), new TypeToken<Map<String, Object>>() {}.getType());
        } catch (RuntimeException e) {
            result = null;
        }
        if (result == null || !"9000".equals(text(result, "resultStatus"))
                || mine.get("payorder") == null || !text(mine, "payorder").equals(text(result, "result"))) {
            return Reply.fail("支付未完成");
        }
        mine.put("epcode", "E004");
        mine.put("paytime", store().now());
        return Reply.ok(null).msg("支付成功");
    }

    // ---- The exam and its results

    /** The paid registration in the batch, ready to start. */
    private Reply toExam(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = registration(req.member(), req.cond("batchid"));
        if (mine == null) {
            return Reply.none().msg("请先报名");
        }
        if (!paid(mine)) {
            return Reply.none().msg("请先缴费");
        }
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
        Map<String, Object> result = examInfo(mine);
        result.put("elbnote", batch.get("elbnote"));
        result.put("elbcontent", batch.get("elbcontent"));
        return Reply.ok(result);
    }

    private Reply startExam(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("id"));
        if (mine == null || !paid(mine)) {
            return Reply.fail("请先缴费");
        }
        if ("E004".equals(mine.get("epcode"))) {
            mine.put("epcode", "E005");
        }
        return "E005".equals(mine.get("epcode")) ? Reply.ok(null) : Reply.fail("考试已结束");
    }

    private Reply addVideo(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("exacandid"));
        if (mine == null || !"E005".equals(mine.get("epcode"))) {
            return Reply.fail("当前不在考试中");
        }
        if (text(req.conditions(), "bvvid").isEmpty()) {
            return Reply.fail("视频上传失败");
        }
        mine.put("bvvid", req.cond("bvvid"));
        mine.put("bvpicurl", req.cond("bvpicurl"));
        mine.put("videotime", store().now());
        return Reply.ok(null).msg("上传成功");
    }

    private Reply examing(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("id"));
        if (mine == null || !"E005".equals(mine.get("epcode"))) {
            return Reply.none().msg("当前不在考试中");
        }
        return Reply.ok(examInfo(mine));
    }

    /** Hands the exam in once a video was sent. */
    private Reply handIn(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("id"));
        if (mine == null || !"E005".equals(mine.get("epcode"))) {
            return Reply.fail("当前不在考试中");
        }
        if (text(mine, "bvvid").isEmpty()) {
            return Reply.none().msg("请先录制考试视频");
        }
        mine.put("epcode", "E006");
        mine.put("handintime", store().now());
        return Reply.ok(null).msg("交卷成功");
    }

    private Reply waiting(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("id"));
        if (mine == null || !"E006".equals(mine.get("epcode"))) {
            return Reply.none().msg("没有等待评审的考试");
        }
        return Reply.ok(examInfo(mine));
    }

    /** The result once marked: passed or not (with the score), the judge's comment. */
    private Reply examResult(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = ownRegistration(req, req.cond("id"));
        if (mine == null || !"E009".equals(mine.get("epcode"))) {
            return Reply.none().msg("成绩尚未公布");
        }
        return Reply.ok(resultInfo(mine));
    }

    private Reply myExams(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> all = store().table("examinationCandidate");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> mine = all.get(i);
            if (!text(mine, "memid").equals(text(me, "id"))) {
                continue;
            }
            Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
            Map<String, Object> level = store().find("examinationlevel", "id", batch.get("levelid"));
            Map<String, Object> exam = store().find("examination", "id", level.get("examinationid"));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", mine.get("id"));
            row.put("batchid", mine.get("batchid"));
            row.put("levelid", level.get("id"));
            row.put("elname", exam.get("exatitle") + " " + level.get("elname"));
            row.put("epcode", mine.get("epcode"));
            row.put("epmsg", process(text(mine, "epcode")).get("epmsg"));
            row.put("exalogourl", exam.get("exalogourl"));
            row.put("elbenrollendtime", batch.get("elbenrollendtime"));
            row.put("ecispassed", text(mine, "ecispassed"));
            rows.add(row);
        }
        return Reply.rows(req, rows, "4").msg("暂无考试");
    }

    /** The status of the member's registration, by its id or by the batch. */
    private Reply examCode(Request req) throws Request.NotLoggedIn {
        Map<String, Object> mine = req.cond("exacandid") != null ? ownRegistration(req, req.cond("exacandid"))
                : registration(req.member(), req.cond("batchid"));
        if (mine == null) {
            return Reply.none().msg("报名信息不存在");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("epcode", mine.get("epcode"));
        return Reply.ok(result);
    }

    // ---- Judging

    /** The batches of one exam that the judge marks, with the exam's banner. */
    private Reply judgeChoose(Request req) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        if (judge == null) {
            return Reply.fail("您不是评委");
        }
        String examId = req.cond("examinationid");
        List<Map<String, Object>> rows = judgeBatches(judge, examId);
        if (rows.isEmpty()) {
            return Reply.none().msg("暂无需要评审的考级");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("epjudgespicurl", process("E006").get("epjudgespicurl"));
        result.put("examinationCandidateLevelList", rows);
        result.put("switchPic", where("examswitchpic", "examinationid", examId));
        return Reply.ok(result);
    }

    /** "My marking": one page of all the batches the judge marks; flag "4" past the last. */
    private Reply judgeAll(Request req) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        if (judge == null) {
            return Reply.fail("您不是评委");
        }
        List<Map<String, Object>> rows = judgeBatches(judge, null);
        if (rows.isEmpty()) {
            return Reply.none().msg("暂无需要评审的考级");
        }
        List<Map<String, Object>> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.flag("4", null).msg("没有更多了");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("epjudgespicurl", process("E006").get("epjudgespicurl"));
        result.put("examinationCandidateLevelList", page);
        return Reply.ok(result);
    }

    private Reply judgeProcess(Request req) throws Request.NotLoggedIn {
        if (judge(req) == null) {
            return Reply.fail("您不是评委");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("epjudgespicurl", process("E006").get("epjudgespicurl"));
        return Reply.ok(result);
    }

    /** A batch's papers this judge still has to mark (handed in), or has marked. */
    private Reply papers(Request req, boolean checked) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        if (judge == null || !marks(judge, req.cond("batchid"))) {
            return Reply.fail("您不是该考级的评委");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> mine : where("examinationCandidate", "batchid", req.cond("batchid"))) {
            boolean isChecked = "E009".equals(mine.get("epcode")) && text(mine, "judgeid").equals(text(judge, "id"));
            if (checked ? isChecked : "E006".equals(mine.get("epcode"))) {
                Map<String, Object> form = store().find("candidates", "id", mine.get("candidateid"));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", mine.get("id"));
                row.put("cdname", form.get("cdname"));
                row.put("ecticketnumber", mine.get("ecticketnumber"));
                row.put("addtime", checked ? mine.get("checktime") : mine.get("handintime"));
                row.put("ecispassed", text(mine, "ecispassed"));
                rows.add(row);
            }
        }
        return Reply.rows(req, rows, "4").msg(checked ? "暂无已评审的考生" : "暂无待评审的考生");
    }

    /** A paper to mark: the level, the video and the standards with their items. */
    private Reply paper(Request req) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        Map<String, Object> mine = store().find("examinationCandidate", "id", req.cond("id"));
        if (judge == null || mine == null || !marks(judge, text(mine, "batchid"))) {
            return Reply.fail("您不是该考级的评委");
        }
        if (!"E006".equals(mine.get("epcode"))) {
            return Reply.none().msg("该考生已评审");
        }
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
        Map<String, Object> level = store().find("examinationlevel", "id", batch.get("levelid"));
        List<Map<String, Object>> standards = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> standard : where("examinationlevelstandard", "levelid", level.get("id"))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("standardname", standard.get("standardname"));
            row.put("examinationLevelItemsList", where("examinationlevelitem", "standardid", standard.get("id")));
            standards.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("examinationLevelStandard", standards);
        result.put("epcandidatepicurl", process("E006").get("epcandidatepicurl"));
        result.put("epjudgespicurl", process("E006").get("epjudgespicurl"));
        result.put("bvpicurl", mine.get("bvpicurl"));
        result.put("bvvid", mine.get("bvvid"));
        result.put("elname", level.get("elname"));
        result.put("elbcontent", batch.get("elbcontent"));
        return Reply.ok(result);
    }

    /**
     * Marks a paper: one item for every standard of the level and a comment; the items' scores add
     * up to the score, passed when it reaches the batch's pass mark. The same sosumitid again
     * answers the marking already made.
     */
    private Reply mark(Request req) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        Map<String, Object> mine = store().find("examinationCandidate", "id", req.cond("exacandid"));
        if (judge == null || mine == null || !marks(judge, text(mine, "batchid"))) {
            return Reply.fail("您不是该考级的评委");
        }
        if (!"E006".equals(mine.get("epcode"))) {
            boolean again = req.cond("sosumitid") != null && req.cond("sosumitid").equals(mine.get("checksosumitid"));
            return again ? Reply.ok(null).msg("评审成功") : Reply.fail("该考生已评审");
        }
        if (text(req.conditions(), "ejppaperdesc").trim().isEmpty()) {
            return Reply.fail("请填写评语");
        }
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
        List<Map<String, Object>> standards = where("examinationlevelstandard", "levelid", batch.get("levelid"));
        Object sent = req.conditions().get("examinationJudgesItems");
        List<?> picks = sent instanceof List ? (List<?>) sent : new ArrayList<Object>();
        long score = 0;
        List<String> done = new ArrayList<String>();
        for (Object o : picks) {
            if (!(o instanceof Map)) {
                return Reply.fail("请为每项评审标准打分");
            }
            Map<?, ?> pick = (Map<?, ?>) o;
            Map<String, Object> item = store().find("examinationlevelitem", "rsiid", pick.get("itemid"));
            String standardId = String.valueOf(pick.get("standerid"));
            if (item == null || !text(item, "standardid").equals(standardId) || done.contains(standardId)) {
                return Reply.fail("请为每项评审标准打分");
            }
            done.add(standardId);
            score += ((Number) item.get("rsiscore")).longValue();
        }
        for (Map<String, Object> standard : standards) {
            if (!done.contains(text(standard, "id"))) {
                return Reply.fail("请为每项评审标准打分");
            }
        }
        if (standards.isEmpty()) {
            return Reply.fail("该考级没有评审标准");
        }
        mine.put("epcode", "E009");
        mine.put("judgeid", judge.get("id"));
        mine.put("score", score);
        mine.put("ecispassed", score >= ((Number) batch.get("elbpassscore")).longValue() ? "1" : "2");
        mine.put("ejppaperdesc", req.cond("ejppaperdesc"));
        mine.put("judgeitems", picks);
        mine.put("checktime", store().now());
        mine.put("checksosumitid", req.cond("sosumitid"));
        return Reply.ok(null).msg("评审成功");
    }

    private Reply markResult(Request req) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        Map<String, Object> mine = store().find("examinationCandidate", "id", req.cond("id"));
        if (judge == null || mine == null || !text(mine, "judgeid").equals(text(judge, "id"))) {
            return Reply.none().msg("没有该评审结果");
        }
        Map<String, Object> result = resultInfo(mine);
        result.put("epjudgespicurl", process("E009").get("epjudgespicurl"));
        result.put("judgesmsg", "评审完成，得分" + mine.get("score") + "分，"
                + ("1".equals(mine.get("ecispassed")) ? "通过" : "未通过"));
        return Reply.ok(result);
    }

    private Reply judgeInfo(Request req) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        return judge == null ? Reply.none().msg("您不是评委") : Reply.ok(judge);
    }

    private Reply updateJudge(Request req, String field) throws Request.NotLoggedIn {
        Map<String, Object> judge = judge(req);
        if (judge == null || !text(judge, "id").equals(req.cond("id"))) {
            return Reply.fail("您不是评委");
        }
        judge.put(field, req.cond(field));
        return Reply.ok(null).msg("修改成功");
    }

    /** The member's real name; a judge's record shows it. */
    private Reply updateName(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        String name = req.cond("memname");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("姓名不能为空");
        }
        me.put("memname", name);
        Map<String, Object> judge = store().find("examinationJudges", "memmobile", me.get("memmobile"));
        if (judge != null) {
            judge.put("name", name);
        }
        return Reply.ok(null).msg("修改成功");
    }

    // ---- helpers

    private static Store store() {
        return Store.get();
    }

    private static String text(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    private static List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store().table(table)) {
            if (value != null && String.valueOf(value).equals(text(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> first(String table) {
        List<Map<String, Object>> rows = store().table(table);
        return rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(0);
    }

    private static Reply list(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? Reply.none().msg("暂时没有数据") : Reply.ok(rows);
    }

    private static Map<String, Object> process(String epcode) {
        Map<String, Object> row = store().find("examinationprocess", "epcode", epcode);
        return row == null ? new LinkedHashMap<String, Object>() : row;
    }

    private static List<Map<String, Object>> batchesOfExam(String examId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> level : where("examinationlevel", "examinationid", examId)) {
            rows.addAll(where("examinationLevelBathes", "levelid", level.get("id")));
        }
        return rows;
    }

    /** The member's registration in the batch, or null. */
    private static Map<String, Object> registration(Map<String, Object> me, String batchId) {
        for (Map<String, Object> mine : where("examinationCandidate", "batchid", batchId)) {
            if (text(mine, "memid").equals(text(me, "id"))) {
                return mine;
            }
        }
        return null;
    }

    /** The registration with this id when it is the logged-in member's, or null. */
    private static Map<String, Object> ownRegistration(Request req, String id) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> mine = store().find("examinationCandidate", "id", id);
        return mine != null && text(mine, "memid").equals(text(me, "id")) ? mine : null;
    }

    /** The member's own form, while its registration has not been handed in; else null. */
    private static Map<String, Object> editableForm(Request req, String formId) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> form = store().find("candidates", "id", formId);
        if (form == null || !text(form, "memid").equals(text(me, "id"))) {
            return null;
        }
        Map<String, Object> mine = store().find("examinationCandidate", "candidateid", formId);
        return mine != null && "E002".equals(mine.get("epcode")) ? form : null;
    }

    private static boolean paid(Map<String, Object> mine) {
        return Arrays.asList("E004", "E005", "E006", "E009").contains(text(mine, "epcode"));
    }

    /** The batch's page as ExamDetailLevel shows it, with the process picture of the status. */
    private static Map<String, Object> levelInfo(Map<String, Object> batch, String epcode) {
        Map<String, Object> level = store().find("examinationlevel", "id", batch.get("levelid"));
        Map<String, Object> result = new LinkedHashMap<String, Object>(batch);
        result.put("elname", level.get("elname"));
        result.put("epcode", epcode);
        result.put("epmsg", process(epcode).get("epmsg"));
        result.put("epcandidatepicurl", process(epcode).get("epcandidatepicurl"));
        return result;
    }

    /** The registration as the exam screens show it: level, examinee, ticket, video. */
    private static Map<String, Object> examInfo(Map<String, Object> mine) {
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
        Map<String, Object> level = store().find("examinationlevel", "id", batch.get("levelid"));
        Map<String, Object> form = store().find("candidates", "id", mine.get("candidateid"));
        String code = text(mine, "epcode");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("id", mine.get("id"));
        result.put("batchid", mine.get("batchid"));
        result.put("elname", level.get("elname"));
        result.put("cdname", form.get("cdname"));
        result.put("cdcarded", form.get("cdcarded"));
        result.put("cdmobile", form.get("cdmobile"));
        result.put("cdaddress", form.get("cdaddress"));
        result.put("ecticketnumber", mine.get("ecticketnumber"));
        result.put("addtime", mine.get("handintime") != null ? mine.get("handintime") : mine.get("addtime"));
        result.put("epcode", code);
        result.put("epmsg", process(code).get("epmsg"));
        result.put("epcandidatepicurl", process(code).get("epcandidatepicurl"));
        result.put("elbexamendtime", batch.get("elbexamendtime"));
        result.put("elbvideolimit", batch.get("elbvideolimit"));
        result.put("elbcontentpicurl", batch.get("elbcontentpicurl"));
        result.put("bvvid", text(mine, "bvvid"));
        result.put("bvpicurl", text(mine, "bvpicurl"));
        return result;
    }

    /** examInfo with the verdict: passed or not with the score, the comment, the posting note. */
    private static Map<String, Object> resultInfo(Map<String, Object> mine) {
        Map<String, Object> batch = store().find("examinationLevelBathes", "id", mine.get("batchid"));
        Map<String, Object> result = examInfo(mine);
        String score = "（得分" + mine.get("score") + "分）";
        result.put("ecispassed", mine.get("ecispassed"));
        result.put("ejppaperdesc", mine.get("ejppaperdesc"));
        result.put("elbpassedinfo", batch.get("elbpassedinfo") + score);
        result.put("elbnopassedinfo", batch.get("elbnopassedinfo") + score);
        result.put("elblogisticsinfo", batch.get("elblogisticsinfo"));
        return result;
    }

    /** The judge record of the logged-in member (by phone), or null. */
    private static Map<String, Object> judge(Request req) throws Request.NotLoggedIn {
        return store().find("examinationJudges", "memmobile", req.member().get("memmobile"));
    }

    private static boolean marks(Map<String, Object> judge, String batchId) {
        for (Map<String, Object> row : where("examinationJudgesBatch", "judgeid", judge.get("id"))) {
            if (text(row, "batchid").equals(batchId)) {
                return true;
            }
        }
        return false;
    }

    /** The judge's batches (of one exam, or all), each with its number of papers to mark. */
    private static List<Map<String, Object>> judgeBatches(Map<String, Object> judge, String examId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> link : where("examinationJudgesBatch", "judgeid", judge.get("id"))) {
            Map<String, Object> batch = store().find("examinationLevelBathes", "id", link.get("batchid"));
            Map<String, Object> level = store().find("examinationlevel", "id", batch.get("levelid"));
            Map<String, Object> exam = store().find("examination", "id", level.get("examinationid"));
            if (examId != null && !examId.equals(text(exam, "id"))) {
                continue;
            }
            int open = 0;
            for (Map<String, Object> mine : where("examinationCandidate", "batchid", batch.get("id"))) {
                if ("E006".equals(mine.get("epcode"))) {
                    open++;
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("elbid", batch.get("id"));
            row.put("elname", level.get("elname"));
            row.put("elbname", batch.get("elbname"));
            row.put("exatitle", exam.get("exatitle"));
            row.put("nochecknum", String.valueOf(open));
            rows.add(row);
        }
        return rows;
    }

    /** Fills names with the area path (province, city, district) down to the id; false if none. */
    private static boolean areaPath(List<?> areas, String id, List<String> names) {
        if (areas == null || id == null) {
            return false;
        }
        for (Object o : areas) {
            @SuppressWarnings("unchecked")
            Map<String, Object> area = (Map<String, Object>) o;
            names.add(text(area, "arename"));
            if (id.equals(text(area, "id")) || areaPath((List<?>) area.get("son"), id, names)) {
                return true;
            }
            names.remove(names.size() - 1);
        }
        return false;
    }

    /** The pay order encrypted as the app's AESOperator decrypts it (AES/CBC, Base64). */
    private static String aes(String text) throws Exception {
        Map<String, Object> key = first("payaes");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(text(key, "ssskey").getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(text(key, "ssspv").getBytes(StandardCharsets.UTF_8), 16)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
