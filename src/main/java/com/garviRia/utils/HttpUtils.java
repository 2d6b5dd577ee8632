/*
 * Holds the network endpoints as string constants: three base URLs on one host with different
 * ports, and many relative action paths such as "member/memLogin.action" that carry no host. A few
 * constants are built by concatenating MAIN_HTML5_ServiceIP with a page path, so they are already
 * full URLs while their neighbours are not. Every field is static final and set from literals or
 * constant expressions. That makes each one a compile-time constant that Java copies into the
 * classes that read it, so editing a value means rebuilding those classes too.
 */
package com.garviRia.utils;

public class HttpUtils {
	
	public static final  String MAINURL = "http://image.musicapp.example:8060/yrldService/";

	/**
	 * Same host as MAINURL but port 8080 instead of 8060, so joining a path to the wrong base
	 * reaches a different service.
	 */
	public static final  String MainPic = "http://image.musicapp.example:8080/yrldPicService/";
	
	/**
	 * AboutLD, SysNewbate and the web page constants further down are all built by appending a
	 * page path to this base.
	 */
	public static final String MAIN_HTML5_ServiceIP = "http://image.musicapp.example:8062/app/";
	
	/**
	 * ISREGISTER holds the same path as isRegister further down; they are separate constants, so
	 * editing one leaves the other unchanged.
	 */
	public static final  String LOGIN = "member/memLogin.action",
			ISREGISTER = "member/validationPhoneNumOnly.action";
	
	public static final  String FORGET_PWD="member/forgetMemPassword.action";
	
	public static final  String REGISTER = "member/memberRegister.action",
	SENDCODE = "member/sendValidationCode.action";
	
	public static final String MoreAddress = "member/updateMemAddress.action";
	
	public static final  String NoToken = "member/findExistToken.action";
	
	public static final  String Exit = "member/deleteToken.action";
	
	public static final  String ThridLOGIN = "member/addThirdMemberOfRegion.action";
	
	public static final  String ThridInfo = "thirdLoginType/findAllThirdLoginType.action";
	
	public static final String ThridBangding = "member/updateBindingPhone.action";
	
	public static final String findByMemMobile = "member/findMemberByMemMobile.action";
	
	public static final  String AboutLD = MAIN_HTML5_ServiceIP+"aboute";
	
	public static final  String Dynamic = "member/findMemberDynamic.action",
			                    AreaId = "member/updateMemAreaId.action",
			                    addNewPresence="member/updateMemNewPresenceId.action",
			                    nerFriend="member/findNearbyPeople.action",
												updateCoordinates="member/updateCoordinates.action";
	
	public static final  String Area = "area/findAllArea.action",
			                    Province = "area/findProvince.action";
	
	/**
	 * Most of this group are relative action paths, but SysNewbate is a full URL built from
	 * MAIN_HTML5_ServiceIP, so it cannot be handled like its neighbours SysMessage and newVersion.
	 */
	public static final  String upDateName = "member/updateMemName.action",
			                    upDateNickName = "member/updateMemNickName.action",
			                    upDateLike = "member/updateMemLike.action",
			                    upDateGender = "member/updateMemgender.action",
			                    upDatePresence = "member/updateMemPresenceId.action",
			                    upDatePosition = "member/updatePermanentPosition.action",
			                    upDateSign = "member/updateMemIntro.action",
			                    upDatePWD = "member/changeMemPassword.action",
	                            headimg = "member/updateMemImageUrl.action",
	                            
	                            FindInfo="member/findMemInfo.action",
	                            
	                            SysNewbate = HttpUtils.MAIN_HTML5_ServiceIP+"sysinfo/versionInfo",
	                            SysMessage = "appver/findAllAppverByAndroid.action",
	                            newVersion ="appver/findAndroidNewAppver.action";
	
	public static final String OfficalMessage = "offcialNews/findOffcialNewsV001.action";
	
	public static final String memConcernTrain = "member/findMemberConcernTrain.action",
	                           memConcernPeople = "member/findMemberConcernMember.action",
	                           
	                           
	                           findHonorCollegs = "institution/findHonorColleges.action",
	                           findMusicalTeachers = "institution/findMusicalTeachers.action",
	                           findProvinceTrain = "institution/findProvinceTrain.action",
	                           nearSchool = "institution/findNearbyTrain.action";
	           
	           
	
	/**
	 * One declaration defines three constants, all relative paths under "ldalltype/".
	 */
	public static final String Nine="ldalltype/nine.action",NineAndCollegs = "ldalltype/findSchoolAndProvice.action",
			                   yuekaoNews = "ldalltype/yuekaoNews.action";
	
	public static final String trainInfo = "institution/findTrainByIdVersionOne.action";
	
	public static final String AllConcert = "ldsectioncontent/findAllConcert.action";
	
	public static final String SchoolInfo = "institution/findCollegeById.action",
			                   ConcernDetai = "concern/addConcernDetai.action";
	
	/**
	 * Holds the same path as findMemberById declared later; the two are independent constants with
	 * equal values.
	 */
	public static final String friendinfoById = "member/findMemberById.action";
	
	public static final String frienList = "friend/findAllFriend.action";
	
	public static final String  addTalkabout = "talkabout/addTalkabout.action",
			                    memTalk = "talkabout/findMemTalkByTatypeV001.action",
			                    findNewTalkAbout = "talkabout/newFindTalkAbout.action";

	
	
	
	public static final String complaints = "complaints/addComplaints.action";
	
	public static final String findTalkAbout = "talkabout/findTalkAbout.action";
	
	public static final String findTalkById = "talkabout/findTalkaboutInfoById.action";
	
	public static final String addCollection = "collections/addCollection.action",
			                   addFriend = "applyFriend/applyFriend.action",
			addShare = "share/addShare.action",
			addComment= "comment/addComment.action",
	findTalkMoreComments = "comment/findTalkaboutCommentsListV001.action",
												findNews = "ldsectioncontent/findNews.action",
	                    deleteComment = "comment/deleteCommentById.action";
	 
	
	public static final  String New_HTML5=MAIN_HTML5_ServiceIP+"news/newcontent",
                                    ShareTalk = MAIN_HTML5_ServiceIP + "share/sharetalk/",
	                                Music_HTML5 = MAIN_HTML5_ServiceIP + "news/musiccontent",
	                                OfficalMSG_HTM5 = MAIN_HTML5_ServiceIP + "sysinfo/sysmessage";


public static final String applyFriend = "applyFriend/findApplyPeople.action";
	
public static final String deleteApply = "applyFriend/deleteApply.action";
public static final String agreeApply = "friend/agreeApply.action";
	
public static final String deleteFriend = "friend/deleteFriend.action";

public static final String friendMsgOffLine = "opFriendLog/findFriendLogByOfmemid.action",
                           deleteAddInfo = "opFriendLog/deleteFriendLog.action";

/**
 * Same value as ISREGISTER; changing only one of them makes the two diverge.
 */
public static final String isRegister = "member/validationPhoneNumOnly.action";

public static final String existsConcern = "concern/existsConcern.action";

public static final String  myFans = "member/findConcernMeMember.action";

public static final String  myConcernPeople = "member/findMyConcernMember.action";

public static final String myConcernTrain = "member/findMyConcernTrain.action";

public static final String findApprovePresence="presence/findApprovePresence.action";

public static final String findMyTlakV001 = "talkabout/findTalkaboutByMemidV001.action",
                         findNewTalkAboutV001 = "talkabout/findAllTalkAboutV001.action";

public static final String cancelComment = "comment/deleteComment.action";
public static final String cancelShare = "share/deleteShare.action";
/**
 * Its value matches delectCollectionTalk, declared separately below.
 */
public static final String cancelCollection = "collections/deleCollection.action";

public static final String talkaboutLike = "likes/addLikes.action";

public static final String talkaboutCancelLike = "likes/deleteLikes.action";

public static final String fileUpload = "file/fileUploadEncodeStr.action";

public static final String imgUpload = "file/fileImgUploadEncodeStr.action";

public static final String findMyTalk = "talkabout/findTalkaboutByMemid.action";

public static final String findMemberById = "member/findMemberById.action";
public static final String NewaddComment = "comment/newAddComment.action";
public static final String NewTalkAboutDetail = "talkabout/newFindTalkaboutInfoById.action";

public static final String newAddCommentVersionOne = "comment/addCommentVersionOne.action";

public static final String deleteTalk = "talkabout/deleteTalkabout.action",myInvo = "talkabout/findMemberCommentTalkabout.action",
						   myNewInvo = "talkabout/findMemberCommentContainTalk.action";

public static final String delectCollectionTalk = "collections/deleCollection.action";
public static final String myCollectionTalk = "talkabout/newFindICollectionTalkabout.action";
public static final String getTeachUrl="collegeAccount/obtainLdCollegeUrl.action";

public static final String deleteConcern = "concern/deleteConcern.action";

public static final String findAllPicType = "picType/findAllPicType.action";

public static final String memberLogin = "member/ExistsTokenAddNotice.action";

public static final  String findNotice = "notice/findAfterNtstarttimeNoticeForAndroid.action";
}
