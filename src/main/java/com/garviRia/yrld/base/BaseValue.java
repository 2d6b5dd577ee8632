/*
 * Process-wide mutable state held in public static fields: location, login token and account,
 * refresh and notification flags, and server addresses. Screens across the app read and write
 * these fields directly, and nothing here synchronises or saves them.
 */
package com.garviRia.yrld.base;

import android.content.Context;
import android.widget.ImageView;

import com.garviRia.yrld.bean.ThridInfo;

public class BaseValue {
    public static double J = 112.00;//经度
    public static double W = 37.00;//纬度
    /**
     * The string "112" is the logged-out token: YrldBaseActivity resets token to it on a forced
     * logout and skips the repeat-login check while it is set.
     */
    public static String token = "112";//用户的token值
    public static String account = "00000000000";//用户账号

    public static int piccount =0;//上传图片的次数

    public static String num;//输入框输入的微信，QQ
    public static String key;

    public static boolean FristOpen;//第一次打开

    public static ImageView chat ;
    public static ImageView wave;
    public static boolean newTalk = false;//有新的聊天
    public static String webUrl;//简历的网页
    public static boolean isFristUserInfo = false;//首次点击我的时候是否加载信息

    public static boolean isUpDataUserInfo = false;//用户信息刷新
    public static boolean isPopular =true;//是否热门 不是最新
    public static boolean isFristRefresh = true ;//首次加载和刷新

    public static Context context;
    public static ThridInfo tinfo = null;//第三方url信息
    public static String sharetype = "1";

    public static boolean isRefreshLDM = false;//是否刷新
    public static String ImgName = "1";//图片名字

    public static int shuoshuocount = 10;//表白墙的数量
    public static boolean isOffical = false;//是否官方的
    public static boolean isMsgNotic = true;//新消息的通知

    public static int yyChat= -1;//优优消息提示窗

    public static String userId = "";//用户的id(判断消息列表的值)
    public static boolean CancelDownLoad = false;//取消下载

    public static String mainUrl02 = "http://image.service.example:8060/yrldService/";//主URL
    /**
     * Equal to the initial token value, so assigning it to token puts the app back in the
     * logged-out state.
     */
    public static String defaultToken = "112";//未登录状态下的token值
    public static String updateUrl = null;//更新链接
    public static String id = "";//分组id
    public static Boolean isMove = false;//是否滑动

    public static int dragviewBottom = 0;//浮动视图的底部view的高度
}
