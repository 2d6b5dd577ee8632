/*
 * Wraps calls to the app's server. Each public method puts its arguments into a HashMap under the
 * server's field names and turns that map into a JSON string with JSONUtils.getMapToJsonContent.
 * It wraps the string with PostParams.getParams, adding a count in the paged calls, and posts it
 * through a new HttpManager to a relative action path held in a field. Most methods hand the
 * caller's PostComplete straight through, so the caller parses the reply. setFriendNote and
 * getExamCode instead wrap it and read error, flag and msg themselves. PingPicService and
 * UpLoadFile post through HttpManager_Img, whose base URL is set with setMainUrl before postAsync.
 */
package com.garviRia.utils;

import android.content.Context;

import com.dorrerio.common.util.UUIDUtil;
import com.lidroid.xutils.HttpUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager_Img;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.net.myInterface.onComplete;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method except getApplyFriendNum is an instance method, so callers create an instance for
 * the rest. Each call builds its own HttpManager, PostParams and map, and the fields only hold
 * paths and reply keys, so calls share no request state.
 */
public class NetInfoUitls {
	private static HttpUtils http = new HttpUtils();
	/**
	 * These reply keys are read only by setFriendNote. getExamCode spells the same keys as string
	 * literals, so changing one of these fields changes setFriendNote's parsing alone.
	 */
	private static String mFlag = "flag";
	private static String mError = "error";
	private static String mMsg = "msg";
	/**
	 * This path is static because the static getApplyFriendNum reads it, and a static method
	 * cannot reference the instance fields that hold the other paths.
	 */
	private static String findApplyFriendNum = "applyFriend/findApplyFriendNum.action";// 好友申请试
	/**
	 * Sends friendid and fnamenote, then parses the reply here instead of handing it back raw. The
	 * caller receives error, flag and msg through onComplete.success. The path comes from the
	 * instance field setFriendNote, declared below; it is read inside the method, so declaration
	 * order does not matter.
	 */
	public void setFriendNote(String fid, String note, Context context,
			final onComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("friendid", fid);
		map.put("fnamenote", note);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(setFriendNote, params, context,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						JSONObject json;
						try {
							// The reply must be a JSON object with flag and msg as strings and
							// error as an int. A non-object reply or a missing key throws
							// JSONException, which is only printed, and success is then never
							// called.
							json = new JSONObject(result);
							String flag = json.getString(mFlag);
							String msg = json.getString(mMsg);
							int error = json.getInt(mError);
							// complete may be null. The request is then still sent and the reply
							// still parsed, with nothing reported back.
							if (complete != null) {
								complete.success(error, flag, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// This body is empty, so when the request fails the caller's callback receives
					// no call of any kind.
					@Override
					public void onFailed() {

					}
				});
	}

	/**
	 * Action paths are relative, with no host. Each field from here to the next group is posted to
	 * by exactly one method below.
	 */
	private String setFriendNote = "friend/updateFriendFnamenote.action";// 修改好友备注
	private String TalkAboutLabel = "talkaboutLabel/findTalkabouLabelList.action";
	/**
	 * searchTalkResult posts to this path, not a method named allTalk.
	 */
	private String allTalk = "talkabout/findAllTalkAboutV001.action";
	/**
	 * This field shares its name with the method getSearchContent. Java keeps fields and methods
	 * apart, so the method posts to this field's path without a clash.
	 */
	private String getSearchContent = "talkaboutSearch/findTalkaboutSearchHistory.action";

	private String findExistToken = "member/findExistToken.action";
	private String talkaboutOfficialdetail = "talkaboutOfficial/findTalkaboutOfficialById.action";
	private String findCommentsListByTalkOfficial = "comment/findCommentsListByTalkOfficial.action";
	private String findCourseListByInid = "course/findCourseListByInid.action";
	private String findCourseById = "course/findCourseById.action";
	private String findICollectionTalkaboutOfficial = "talkaboutOfficial/findICollectionTalkaboutOfficialV002.action";

	private String findTeacher = "teacher/findTeacher.action";
	private String findTeacherById = "teacher/findTeacherById.action";
	private String findTeacherVideoPage = "courseTeacherVideo/findTeacherVideoPage.action";
	private String findConcernMemberMember = "member/findConcernMemberMember.action";
	private String addConcern = "concern/addConcernDetai.action";
	private String cancernConcer = "concern/deleteConcern.action";
	private String findTalkaboutByMemid = "talkabout/findMemTalkByTatypeV001.action";
	private String BuyCourseById = "course/toBuyCourseById.action";

	// 获取话题标签列表
	public void getTalkAboutLabel(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// The body is the literal empty JSON object, so the map and JSONUtils steps used elsewhere
		// are skipped.
		String content = "{}";
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(TalkAboutLabel, params, context, complete);
	}

	// 获取话题返回的列表 0 题
	public void searchTalkResult(String addtime, String content, int count,
			Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// addtime and the search text go under addtime and tacontent. count is passed to the
		// two-argument getParams together with the JSON string.
		map.put("addtime", addtime);
		map.put("tacontent", content);
		JSONUtils conditionParam = new JSONUtils();
		String content1 = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content1, count);
		httpManager.postAsync(allTalk, params, context, complete);
	}

	// 获取话题搜索的结果 0 题
	public void getSearchContent(String content, int count, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The search text is stored under tsname and is posted with count to the path held in the
		// getSearchContent field.
		map.put("tsname", content);
		JSONUtils conditionParam = new JSONUtils();
		String content1 = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content1, count);

		httpManager.postAsync(getSearchContent, params, context, complete);

	}

	// 是否重复登录 0
	public void IsRepeat(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The body is a fixed one-key object and the method takes no data of its own, so only the
		// server's reply carries the outcome.
		map.put("tsname", "1");
		JSONUtils conditionParam = new JSONUtils();
		String content1 = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content1);
		httpManager.postAsync(findExistToken, params, context, complete);

	}

	// 获取官方活动内容 0
	public void getTalkaboutOfficialDetail(String oid, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", oid);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		// This fetches a single record but still uses the two-argument getParams, passing a fixed
		// count of 0.
		HashMap params = postParams.getParams(content, 0);
		httpManager.postAsync(talkaboutOfficialdetail, params, context,
				complete);
	}

	// 获取官方活动评论列表 0
	public void getCommentsListByTalkOfficial(String oid, String addtime,
			int count, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The activity id and addtime are sent together, with the caller's count passed to
		// getParams next to them.
		map.put("id", oid);
		map.put("addtime", addtime);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findCommentsListByTalkOfficial, params, context,
				complete);
	}

	// 获取培训机构的课程列表
	public void getTrainClassInfo(String id, String addtime, int count,
			Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The body has the same shape as in getCommentsListByTalkOfficial, id plus addtime with
		// count, but it is posted to the course-list path.
		map.put("id", id);
		map.put("addtime", addtime);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findCourseListByInid, params, context, complete);
	}

	// 获取课程详情
	public void getTrainClassDetail(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		// A single course is looked up by id, so the one-argument getParams without a count is
		// used.
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findCourseById, params, context, complete);
	}

	// 获取收藏的官方活动列表
	public void getCollectionTalkaboutOfficial(int count, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// id is a fixed literal rather than caller data, so this request varies only by the count
		// passed to getParams.
		map.put("id", ",");
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findICollectionTalkaboutOfficial, params,
				context, complete);
	}

	/**
	 * Only queryorder, the two coordinates and tcname go into the map. The coordinates are stored
	 * as boxed Double values rather than strings: memlongitude under tclongitude and memlatitude
	 * under tcglatitude.
	 */
	public void getfindTeacher(int count, String addtime, String queryorder,
			double memlatitude, double memlongitude, String tcname,
			Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("queryorder", queryorder);
		map.put("tclongitude", memlongitude);
		map.put("tcglatitude", memlatitude);
		map.put("tcname", tcname);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findTeacher, params, context, complete);
	}

	/**
	 * Looks up one teacher by id with the one-argument getParams, so no count is sent.
	 */
	public void getTeacherDetailInfo(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findTeacherById, params, context, complete);
	}

	/**
	 * Sends the teacher id with count to the paged video path.
	 */
	public void getTeacherVideoInfobyId(String id, int count, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findTeacherVideoPage, params, context, complete);
	}

	/**
	 * Same body as getTeacherVideoInfobyId, the id plus count, posted to the path held in
	 * findConcernMemberMember.
	 */
	public void getTeacherFansbyId(String id, int count, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findConcernMemberMember, params, context,
				complete);
	}

	/**
	 * The target id goes under ccdfkid and the caller's type string under ccdtablename, both
	 * passed on unchanged.
	 */
	public void addConcern(String id, String type, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ccdfkid", id);
		map.put("ccdtablename", type);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(addConcern, params, context, complete);
	}

	/**
	 * Sends only ccdfkid, the same key addConcern uses, so the id passed here must be the one that
	 * was followed. No type is sent.
	 */
	public void cancernConcer(String id, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ccdfkid", id);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(cancernConcer, params, context, complete);
	}

	/**
	 * The id argument is stored under tamemid, next to tatype and addtime, and count goes to
	 * getParams.
	 */
	public void getTalkById(String id, String tatype, int count,
			String addtime, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tatype", tatype);
		map.put("tamemid", id);
		map.put("addtime", addtime);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findTalkaboutByMemid, params, context, complete);
	}

	/**
	 * Posts the course id to the path held in BuyCourseById. Any result comes back raw in the
	 * caller's callback.
	 */
	public void buyCourseResult(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(BuyCourseById, params, context, complete);
	}

	private String errorLog = "apperrorlog/addAndroidApperrorLog.action";// 日志上传

	/**
	 * The log text goes under aecontent unchanged. aecode is the same fixed literal on every
	 * upload.
	 */
	public void UpLoadErrorLog(String errorlog, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("aecode", "E001");
		map.put("aecontent", errorlog);
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(errorLog, params,
				context, complete);
	}

	/**
	 * Static, so it can be called without an instance. That is why the path it reads,
	 * findApplyFriendNum, is static as well.
	 */
	public static void getApplyFriendNum(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The body is a fixed one-key object that carries no caller data.
		map.put("zhangsan", "sb");
		JSONUtils conditionParam = new JSONUtils();
		String content = conditionParam.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findApplyFriendNum, params, context, complete);
	}

	// 单文件图片服务器的链接 需要单独的处理
	public void PingPicService(String MainPic, PostComplete complete) {
		HttpManager_Img httpManager = new HttpManager_Img();
		// The base URL has to be set before postAsync, because the path posted below is relative.
		httpManager.setMainUrl(MainPic);
		PostParams postParams = new PostParams();
		// The content is a single space rather than a JSON object, so no map or JSONUtils step is
		// needed.
		HashMap params = postParams.getParams(" ");
		httpManager.postAsync("imgservice/ping.action", params, complete);
	}

	private String findMemInfo = "member/findMemInfo.action";// 获取个人信息

	/**
	 * getMemInfo, getInfoDynamic and MemExit send the identical fixed body, memaddress "e", and
	 * differ only in the path they post to.
	 */
	public void getMemInfo(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memaddress", "e");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findMemInfo, params, context, complete);

	}

	private String Dynamic = "member/findMemberDynamic.action";// 获取动态

	public void getInfoDynamic(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memaddress", "e");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(Dynamic, params, context, complete);
	}

	private String menExit = "member/deleteToken.action";// 退出重复登录

	public void MemExit(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memaddress", "e");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(menExit, params, context, complete);
	}

	private String newVersion = "appver/findAndroidNewAppver.action";// 内测版升级文件地址

	/**
	 * The body is the fixed pair cmdfkid "1" and takes no caller data.
	 */
	public void findNewBeta(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmdfkid", "1");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(newVersion, params, context, complete);
	}

	private String upDateGender = "member/updateMemgender.action";// 修改性别

	/**
	 * The gender string is sent as given under memgender. Any check of its value is left to the
	 * server.
	 */
	public void upDateGender(String gender, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memgender", gender);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(upDateGender, params, context, complete);
	}

	/**
	 * Unlike the other paths this field is public, so other code can reassign it. EditNickName
	 * reads it at call time and would post to the new value.
	 */
	public String upDateNickName = "member/updateMemNickName.action";// 修改昵称

	public void EditNickName(String name, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memnickname", name);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(upDateNickName, params, context, complete);
	}

	private String findApprovePresence = "presence/findApprovePresence.action";// 修改身份,申请身份

	/**
	 * The body holds a fixed memnickname literal, not caller data, so every call sends the same
	 * request.
	 */
	public void FindIdenties(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memnickname", "泡泡龙");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findApprovePresence, params, context, complete);
	}

	private String upDatePresence = "member/updateMemPresenceId.action";// 修改身份,申请身份

	/**
	 * identyId is sent under presenceid to the updateMemPresenceId path.
	 */
	public void ChangeIdenty(String identyId, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("presenceid", identyId);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(upDatePresence, params, context, complete);
	}

	private String headimg = "member/updateMemImageUrl.action";// 上传个人头像

	/**
	 * Only the image URL string is sent here, under memimageurl. The image itself is not uploaded
	 * by this method.
	 */
	public void UpLoadingHeadImg(String imgUrl, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memimageurl", imgUrl);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(headimg, params, context, complete);
	}

	private String NewTalkAboutDetail = "talkabout/newFindTalkaboutInfoById.action";// 话题详情

	public void getTalkDetail(String id, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		// A single talk is fetched, yet the paged getParams is used with a fixed count of 0, as in
		// getTalkaboutOfficialDetail.
		HashMap params = postParams.getParams(content, 0);
		httpManager.postAsync(NewTalkAboutDetail, params, context, complete);
	}

	private String findTalkMoreComments = "comment/findTalkaboutCommentsListV001.action";// 评论详情

	/**
	 * Reads a page of comments for the given id from the findTalkMoreComments path. Adding a
	 * comment is done by AddNewComment.
	 */
	public void AddComment(String id, String addtime, int count,
			Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("addtime", addtime);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		// The caller's count is taken as one-based and lowered by one before sending: count 1
		// sends 0 and count 3 sends 2. Other paged methods here pass count unchanged.
		int pageParam = count - 1;
		HashMap params = postParams.getParams(content, pageParam);
		httpManager.postAsync(findTalkMoreComments, params, context, complete);
	}

	private String newAddCommentVersionOne = "comment/addCommentVersionOne.action";// 上传评论

	public void AddNewComment(String id, boolean isYY, boolean isOffical,
			String comment, String time, boolean isReply, String replyid,
			String replymenid, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// cmdtype is "1" unless isYY is set, when it becomes "2". For example isYY true with
		// isOffical false sends cmdtype "2" and cmdtablename "6".
		String cmdtype = "1";
		if (isYY) {
			cmdtype = "2";
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmdfkid", id);
		// cmdtablename is "6", or "7" when isOffical is true. The choice is independent of isYY.
		String cType = "6";
		if (isOffical) {
			cType = "7";
		}
		map.put("cmdtablename", cType);
		map.put("cmdcontent", comment);

		map.put("cmdtype", cmdtype);
		map.put("cmdtimes", time);
		// The reply keys are added only when isReply is true. Otherwise replyid and replymenid are
		// ignored even if they are non-null, and the keys are absent from the JSON.
		if (isReply) {
			map.put("cmdreplyid", replyid);
			map.put("cmdreplymemid", replymenid);
		}
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(newAddCommentVersionOne, params, context,
				complete);
	}

	private String fileUpload = "file/fileUploadEncodeStr.action";// 上传文件

	/**
	 * Uploads the file at filePath to the image server at MainPicUrl. The caller's callback gets
	 * the raw reply.
	 */
	public void UpLoadFile(String MainPicUrl, String filePath,
			PostComplete complete) {
		HttpManager_Img httpManager = new HttpManager_Img();
		// Type 1 and the base URL are both set on this fresh manager. Nothing carries over from
		// PingPicService, since each call builds its own HttpManager_Img.
		httpManager.setType(1);
		httpManager.setMainUrl(MainPicUrl);
		String isEncrypt = "fasle";
		// A new UUID is made on each call and sent as the file name, so two uploads of the same
		// file go up under different names.
		String originalFileName = UUIDUtil.createUUID();
		// The file at filePath is read into a string by ToString.readStream, and that string is
		// what gets sent.
		String bytesEncode = ToString.readStream(filePath);
		PostParams postParams = new PostParams();
		// getImgParams is used instead of getParams because the content is the file string, passed
		// with the generated name and the isEncrypt string.
		HashMap params = postParams.getImgParams(bytesEncode,
				originalFileName, isEncrypt);
		// The path posted to is this string literal, relative to the base URL set above.
		httpManager.postAsync("file/fileImgUploadEncodeStr.action", params,
				complete);
	}

	private String complaints = "complaints/addComplaints.action";// 发送警告

	/**
	 * The id, type and complaint text go under cpfkid, cptablename and cpcontent.
	 */
	public void policeMsg(String id, String type, String Content,
			Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cpfkid", id);
		map.put("cptablename", type);
		map.put("cpcontent", Content);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(complaints, params, context, complete);
	}

	private String deleteTalk = "talkabout/deleteTalkabout.action";
	private String deleteCollectionTalk = "collections/deleCollection.action";

	/**
	 * IsMyTalk picks both the path and the key. When it is true the id goes under id to
	 * deleteTalk. When it is false the id goes under ctdfkid to the collection-delete path.
	 */
	public void deleteTalk(String id, boolean IsMyTalk, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		if (IsMyTalk) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			JSONUtils json = new JSONUtils();
			String content = json.getMapToJsonContent(map);
			HashMap params = postParams.getParams(content);
			httpManager.postAsync(deleteTalk, params, context, complete);
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			// deleteCollectionTalk holds the same path as cancelCollection and the body uses the
			// same key, so this branch sends the same request as cancelCollection(id).
			map.put("ctdfkid", id);
			JSONUtils json = new JSONUtils();
			String content = json.getMapToJsonContent(map);
			HashMap params = postParams.getParams(content);
			httpManager.postAsync(deleteCollectionTalk, params, context,
					complete);
		}
	}

	private String talkaboutLike = "likes/addLikesV001.action";// 添加点赞

	/**
	 * Sends ldfkid and ldtablename. cancelLike sends only ldfkid, so the same id undoes the like
	 * without the type.
	 */
	public void addLike(String id, String type, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ldfkid", id);
		map.put("ldtablename", type);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(talkaboutLike, params, context, complete);

	}

	// 取消点赞
	private String talkaboutCancelLike = "likes/deleteLikes.action";

	public void cancelLike(String id, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ldfkid", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(talkaboutCancelLike, params, context, complete);
	}

	private String addCollection = "collections/addCollectionV001.action";// 收藏话题

	/**
	 * Sends ctdfkid and ctdtablename. cancelCollection and deleteTalk's else branch remove the
	 * entry by ctdfkid alone.
	 */
	public void addCollection(String id, String type, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ctdfkid", id);
		map.put("ctdtablename", type);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(addCollection, params, context, complete);
	}

	private String cancelCollection = "collections/deleCollection.action";// 取消收藏话题

	public void cancelCollection(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ctdfkid", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(cancelCollection, params, context, complete);
	}

	private String deleteApply = "applyFriend/deleteApply.action";// 拒绝好友请求

	/**
	 * refuseApply and AgreeApply send the same body, ofmemid and ofoptype, and differ only in the
	 * path they post to.
	 */
	public void refuseApply(String id, String type, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ofmemid", id);
		map.put("ofoptype", type);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(deleteApply, params, context, complete);
	}

	private String agreeApply = "friend/agreeApply.action";// 同意好友请求

	public void AgreeApply(String id, String type, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ofmemid", id);
		map.put("ofoptype", type);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(agreeApply, params, context, complete);
	}

	private String deleteComment = "comment/deleteCommentById.action";
	// 删除评论根据ID
	public void deleteComment(String id, String cmdfkid, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("cmdfkid", cmdfkid);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(deleteComment, params, context, complete);
	}

	private String ISREGISTER = "member/validationPhoneNumOnly.action";
	private String SENDCODE = "member/sendValidationCode.action";
	private String REGISTER = "member/memberRegister.action";
	private String ThridBangding = "member/updateBindingPhone.action";

	/**
	 * isRegister and sendCode send the same body, the number under memmobile, to different paths.
	 */
	public void isRegister(String num, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memmobile", num);
		JSONUtils jsono = new JSONUtils();
		String content = jsono.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(ISREGISTER, params, context, complete);
	}

	public void sendCode(String num, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memmobile", num);
		JSONUtils jsono = new JSONUtils();
		String content = jsono.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(SENDCODE, params, context, complete);
	}

	/**
	 * type picks the path: 0 posts to REGISTER and 1 to ThridBangding. Both post the same four
	 * fields.
	 */
	public void RegisterOrThridBangding(String account, String pwd_md5,
			String vdt, String pwd_aes, int type, Context context,
			PostComplete complete) {
		// For any type other than 0 or 1, actionname keeps this initial value.
		String actionname = "";
		switch (type) {
		case 0:
			actionname = REGISTER;
			break;
		case 1:
			actionname = ThridBangding;
			break;

		default:
			break;
		}
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// All four values are put in as the caller passed them, with no hashing or encryption done
		// here.
		map.put("memmobile", account);
		map.put("mempassword", pwd_md5);
		map.put("valiCode", vdt);
		map.put("restpassword", pwd_aes);
		JSONUtils jsono = new JSONUtils();
		String content = jsono.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(actionname, params, context, complete);
	}

	private String findExaminationLevelBathesInfoById = "examinationLevelBathes/findExaminationLevelBathesInfoById.action";

	/**
	 * Looks up one exam batch by id, with no count.
	 */
	public void findExaminationLevelById(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findExaminationLevelBathesInfoById, params,
				context, complete);
	}

	private String registerExam = "examinationCandidate/registerExamV001.action";

	/**
	 * The id argument goes under batchid, and sosumitid is passed through unchanged.
	 */
	public void registerExam(String id, String sosumitid, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sosumitid", sosumitid);
		map.put("batchid", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(registerExam, params, context, complete);
	}

	// 获取考试费用信息 ---- 用户已经报名但是未支付成功
	private String findExamExaminationCandidateProcessToPayById = "examinationCandidate/findExamExaminationCandidateProcessToPayById.action";

	/**
	 * Sends the id under id to the to-pay lookup path. The caller's callback gets the raw reply.
	 */
	public void getExamPayInfo(String id, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findExamExaminationCandidateProcessToPayById,
				params, context, complete);
	}

	// 获取考试信息
	private String findToExamExaminationCandidateByBatchid = "examinationCandidate/findToExamExaminationCandidateByBatchid.action";

	/**
	 * The batch id is sent under batchid, not id, unlike the neighbouring exam lookups.
	 */
	public void startExamInfo(String batchid, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("batchid", batchid);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findToExamExaminationCandidateByBatchid, params,
				context, complete);
	}

	// 预览开始考试
	private String updateExamExaminationCandidateProcessToExamingById = "examinationCandidate/updateExamExaminationCandidateProcessToExamingById.action";

	/**
	 * Posts the id to the path that moves the candidate's process to examining.
	 */
	public void startExam(String id, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(updateExamExaminationCandidateProcessToExamingById, params, context, complete);
	}

	// 提交视频考试
	private String addExaminationCandidateContent = "examinationCandidateContent/addExaminationCandidateContent.action";

	/**
	 * Sends exacandid, bvvid and bvpicurl together, as passed, in one JSON body.
	 */
	public void sendVideoExam(String exacandid, String bvvid, String bvpicurl,
			Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("exacandid", exacandid);
		map.put("bvvid", bvvid);
		map.put("bvpicurl", bvpicurl);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(addExaminationCandidateContent, params, context,
				complete);
	}

	// 正在考试的数据
	private String findExamExaminationCandidateProcessToExamingById = "examinationCandidate/findExamExaminationCandidateProcessToExamingById.action";

	/**
	 * Same body as startExam, the id under id, posted to the read path for examining data.
	 */
	public void getExamingInfo(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findExamExaminationCandidateProcessToExamingById,
				params, context, complete);
	}

	// 获取我被评判的信息
	private String findMyExaminationCandidate = "examinationCandidate/findMyExaminationCandidate.action";

	/**
	 * id is the fixed literal "id", so only count varies between calls.
	 */
	public void getMyExam(int count, Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", "id");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager
				.postAsync(findMyExaminationCandidate, params, context, complete);
	}

	// 获取评判未完成的数据
	private String findJudgesCheckParperByJudgesMemid = "examinationCandidate/findJudgesCheckParperByJudgesMemid.action";

	/**
	 * getNoChecked and getYesChecked send the same batchid plus count and differ only in path.
	 */
	public void getNoChecked(String batchid, int count, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("batchid", batchid);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findJudgesCheckParperByJudgesMemid, params,
				context, complete);
	}

	// 获取评判完成的数据
	private String findJudgesCheckedParperByJudgesMemid = "examinationCandidate/findJudgesCheckedParperByJudgesMemid.action";

	public void getYesChecked(String batchid, int count, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("batchid", batchid);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, count);
		httpManager.postAsync(findJudgesCheckedParperByJudgesMemid, params,
				context, complete);
	}

	// 获取评判状态
	private String findJudgesSelectExaminationProcess = "examinationProcess/findJudgesSelectExaminationProcess.action";

	/**
	 * The body is a fixed placeholder key with no caller data and no count.
	 */
	public void getJudgeState(Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", "id");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findJudgesSelectExaminationProcess, params,
				context, complete);
	}

	// 未评判完成的数据
	private String findExaminationCandidateNoCheckById = "examinationCandidate/findExaminationCandidateNoCheckById.action";

	/**
	 * Looks up one unchecked candidate record by id.
	 */
	public void getExamCheckInfo(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findExaminationCandidateNoCheckById, params,
				context, complete);
	}

	// 修改用户姓名
	private String updateMemName = "member/updateMemName.action";

	/**
	 * The name goes under memname. This is a separate path from EditNickName's memnickname.
	 */
	public void ChangeMemName(String memname, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memname", memname);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(updateMemName, params, context, complete);
	}

	private String findExamExaminationCandidateProcessToExamedById = "examinationCandidate/findExamExaminationCandidateProcessToExamedById.action";

	/**
	 * seleteExamFinish and seleteExamFinishJudge send the same id body to different result paths.
	 */
	public void seleteExamFinish(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findExamExaminationCandidateProcessToExamedById,
				params, context, complete);
	}

	// 查询考试完成的评判结果
	private String findExaminationCandidateToExamResultById = "examinationCandidate/findExaminationCandidateToExamResultById.action";

	public void seleteExamFinishJudge(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findExaminationCandidateToExamResultById, params,
				context, complete);
	}

	private String updateExaminationCandidateCheckToChecked = "examinationCandidate/updateExaminationCandidateCheckToCheckedV001.action";

	/**
	 * mapList is put into the map as a single value under examinationJudgesItems, so it is nested
	 * inside the same JSON body as the other three fields.
	 */
	public void ChechedExam(String exacandid, String ejppaperdesc,
			List<Map<String, String>> mapList, String sosumitid,
			Context context, PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("exacandid", exacandid);
		map.put("ejppaperdesc", ejppaperdesc);
		map.put("examinationJudgesItems", mapList);
		map.put("sosumitid", sosumitid);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(updateExaminationCandidateCheckToChecked, params,
				context, complete);
	}

	private String findJudgescheckedExaminationCandidateResultById = "examinationCandidate/findJudgescheckedExaminationCandidateResultById.action";

	/**
	 * Sends the id to the judged-result path, with no count.
	 */
	public void JudgeExamFinish(String id, Context context,
			PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findJudgescheckedExaminationCandidateResultById,
				params, context, complete);
	}

	// type: 1 按 exacandid 查询, 2 按 batchid 查询
	private String findExaminationCandidateInfoById = "examinationCandidate/findExaminationCandidateInfoById.action";

	/**
	 * Type 1 looks the candidate up by exacandid and type 2 by batchid. Any other type sends an
	 * empty map. The caller's callback receives the epcode string when error is 1 and flag is "1".
	 * It receives "-1" in every other case, including a reply that does not parse. A network
	 * failure is passed on as onFailed.
	 */
	public void getExamCode(int type, String id, Context context,
			final PostComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the value of type decides which key carries the id. The id string itself is sent
		// unchanged.
		switch (type) {
		case 1:
			map.put("exacandid", id);
			break;
		case 2:
			map.put("batchid", id);
			break;
		default:
			break;
		}
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync(findExaminationCandidateInfoById, params,
				context, new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							JSONObject js = new JSONObject(result);
							// getInt throws when error is missing or not numeric. The catch below
							// then reports "-1".
							int error = js.getInt("error");
							if (error == 1) {
								// msg is read but not passed on. A reply without msg still throws
								// here, so it yields "-1" even when flag is "1".
								String flag = js.getString("flag");
								String msg = js.getString("msg");

								if (flag.equals("1")) {
									// A missing result object or epcode key throws into the catch.
									// For example {"error":1,"flag":"1","result":{"epcode":"A"}}
									// delivers "A", while the same reply without result delivers
									// "-1".
									String epcode = js.getJSONObject("result")
											.getString("epcode");
									if (complete != null) {
										complete.onComplete(epcode);
									}
								} else if (complete != null) {
									complete.onComplete("-1");
								}
							} else {
								if (complete != null) {
									complete.onComplete("-1");
								}
							}

						} catch (JSONException e) {
							// The exception is printed and then turned into "-1", so the caller is
							// still called back, unlike in setFriendNote.
							e.printStackTrace();
							if (complete != null) {
								complete.onComplete("-1");
							}
						}
					}

					@Override
					public void onFailed() {
						// Network failure is forwarded as onFailed rather than "-1", so callers
						// can tell a failed request from a negative reply.
						if (complete != null) {
							complete.onFailed();
						}
					}
				});
	}

}
