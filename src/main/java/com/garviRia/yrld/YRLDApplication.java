/*
 * Sets up process-wide state when the Android application starts: an OkHttp client with persistent
 * cookies for OkHttpUtils, a crash handler, the Universal-Image-Loader singleton and the
 * MsgService push service. It then reads two SharedPreferences files, one to restore a saved token
 * and one to tell a first launch from later ones. Last, it posts an asynchronous request for
 * server-side system parameters. The callback parses the reply with Gson and passes each usable
 * field to SysParamsUtils, so those values are stored some time after onCreate returns. Static
 * fields expose the single instance to code that has no Context.
 */
package com.garviRia.yrld;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;
import com.garviRia.activity.R;
import com.garviRia.utils.CrashHandler;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.bean.SystemParams;
import com.garviRia.yrld.service.MsgService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class YRLDApplication extends MultiDexApplication {
    public static SocketIOClientKeepAlive socket_namespace;
    /**
     * Assigned in onCreate; until then getApplication returns null and getContext throws.
     */
    public static YRLDApplication yrldApplication;

    /**
     * 全局上下文
     */
    public static Context getContext() {
        // Dereferences the static instance, so calling this before onCreate has run throws
        // NullPointerException.
        return yrldApplication.getApplicationContext();
    }

    public static YRLDApplication getApplication() {
        return yrldApplication;
    }
    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //获取并存储Context
        BaseValue.context = getApplicationContext();
        // Set early in onCreate so that getContext works for everything that runs later in this
        // method.
        yrldApplication = this;
        // PersistentCookieStore keeps cookies in app storage, so server sessions survive a process
        // restart.
        CookieJarImpl cookieJar1 = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Connect and read timeouts are each 10000 ms, that is 10 seconds per request phase.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar1)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)

                .build();

        // Registers this client as the one OkHttpUtils uses for its requests from now on.
        OkHttpUtils.initClient(okHttpClient);

        //未捕获异常的处理方式
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        //初始化Universal-Image-Loader此框架的配置
        this.initImageLoader();

        Intent servers=new Intent(this,MsgService.class);
        // Asks any running MsgService to stop before the running check below decides whether to
        // start it.
        stopService(servers);

        // The "Exit" preferences hold the flag and the token; both are read in mode 0, which is
        // Context.MODE_PRIVATE.
        boolean isExit=getSharedPreferences("Exit",0).getBoolean("isExit",false);
        String token=getSharedPreferences("Exit",0).getString("token","112");
        // Only when isExit is false is the stored token copied into BaseValue; otherwise
        // BaseValue.token keeps whatever value it already had.
        if(isExit==false){//没有退出过
            BaseValue.token=token;
        }


        //启动消息推送Socket长连接(START)
        new YrldUtils();
        // The service is looked up by a class-name string, and a new start is requested only when
        // that lookup reports it is not running.
        boolean isRunning=YrldUtils.isServiceWork(this,"com.garviRia.Service.MsgService");
        if(isRunning==false)
        {
            Intent intent=new Intent(this,MsgService.class);
            startService(intent);

        }
        //启动消息推送Socket长连接(END)


        boolean isfrist=getSharedPreferences("isFristStart",Context.MODE_PRIVATE).getBoolean("isfrist",true);
        // Records the flag before it is flipped below, so BaseValue.FristOpen is true only for the
        // launch that finds no stored "isfrist" value.
        BaseValue.FristOpen=isfrist;
        if(isfrist)//第一次进app
        {
            // On a first launch the flag becomes false and the launch time in milliseconds is
            // saved, both in one commit.
            SharedPreferences.Editor editor = getSharedPreferences("isFristStart",Context.MODE_PRIVATE).edit().putBoolean("isfrist",false);
            editor.putLong("fristTime",System.currentTimeMillis());
            editor.commit();
            // Saves the formatted first-open time in a separate file; later launches read it back
            // in the else branch.
            getSharedPreferences("isLastNtime",Context.MODE_PRIVATE).edit().putString("fristopentime", YrldUtils.getCurrentTime2()).commit();
            YrldUtils.getNetProvinceinfo(getApplicationContext());//获取 获取网络省份
        }
        else {
            // If the time was never saved, the current time is used as the default and passed to
            // getOffMsg.
            String time=getSharedPreferences("isLastNtime", Context.MODE_PRIVATE).getString("fristopentime", YrldUtils.getCurrentTime2());
            YrldUtils.getOffMsg(time,this);
        }
        // Runs on every launch, whichever branch above was taken.
        setSysParams();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate runs.
        MultiDex.install(this);
    }

    //获取后台的参数
    private void setSysParams() {
        HttpManager httpManager = new HttpManager();
        PostParams postResult = new PostParams();
        Map<String, Object> postparam = new HashMap<>();
        // The request body is the map {"id":"1"}, turned into a JSON string and then into post
        // parameters by PostParams.getParams.
        postparam.put("id", "1");
        JSONUtils jsonUtil = new JSONUtils();
        String json_requestStr = jsonUtil.getMapToJsonContent(postparam);
        HashMap params_bySysparam = postResult.getParams(json_requestStr);
        String actionName_forSysparam = "systeminfoset/findAndroidEnableSysteminfoset.action";

        // The call is asynchronous: onCreate finishes first, and the reply arrives later in
        // onComplete.
        httpManager.postAsync(actionName_forSysparam, params_bySysparam, this, new PostComplete() {
            @Override
            public void onComplete(String result) {

                //解析json数据
                setSysParams_vaule(result);
            }

            // On failure nothing is parsed or written by this class.
            @Override
            public void onFailed() {

            }
        });
    }
    //配置参数的处理（判断请求是否成功，根据成功信息去保存各项参数）
    private void setSysParams_vaule(String result) {
        Gson gs = new Gson();
        SystemParams info;
        try {
            // Malformed JSON is logged and ends the method; an empty reply makes Gson return null,
            // which the next check handles.
            info = gs.fromJson(result, SystemParams.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        if (info == null) {
            return;
        }
        // Values are stored only when error is 1, flag is "1" and result is not null; flag "2"
        // reaches an empty branch.
        if (info.getError() == 1) {
            if ("1".equals(info.getFlag()) && info.getResult() != null) {
                // The numeric fields are ints, and 0 is treated below as "not provided", so a 0
                // from the server is never stored.
                int vidsize = info.getResult().getSsandroidvideosize();
                int vidtime = info.getResult().getSsandroidvideotime();
                String buyinfo = info.getResult().getSsbuyinfo();
                String memheadurl = info.getResult().getSsmemimageurl();
                String offheadurl = info.getResult().getSsofficialimageurl();
                int vdtmaxtime = info.getResult().getSsvalicodetime();
                String sign = info.getResult().getSspushsign();
                String phonereg = info.getResult().getSsphonereg();
                String telphone = info.getResult().getSstelephonereg();
                String a_mobilephonebrand = info.getResult().getA_mobilephonebrand();
                String ployvparam = info.getResult().getAndroidployvparam();
                String PicServiceUrl=info.getResult().getPicServiceUrl();
                String yrldserviceUrl=info.getResult().getYrldServiceUrl();
                String messageServiceUrl=info.getResult().getMessageServiceUrl();


                String wxAppSecret=info.getResult().getAndroidwxparam();
                String idcardreg=info.getResult().getIdcardreg();

                String exaJudgesPicSize=info.getResult().getExaJudgesPicSize(); //评委图片大小限制
                String exaStudentPicSize=info.getResult().getExaStudentPicSize(); //考生图片大小限制

                String ssstrnameparam=info.getResult().getSsstrnameparam();



                // Fields checked with TextUtils.isEmpty skip both null and ""; those checked with
                // != null further down still store an empty string.
                if(!TextUtils.isEmpty(ssstrnameparam))
                {
                    SysParamsUtils.setAppSecretJson(getApplicationContext(),ssstrnameparam);
                }
                if(!TextUtils.isEmpty(wxAppSecret))
                {
                    try {
                        // This field holds a JSON object, and only its "appsecret" key is stored;
                        // bad JSON or a missing key throws JSONException, which skips only this
                        // field.
                        JSONObject wxappsecret=new JSONObject(wxAppSecret);
                        String appsecret=wxappsecret.getString("appsecret");
                        SysParamsUtils.setWXappSecret(getApplicationContext(),appsecret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (messageServiceUrl != null) {
                    SysParamsUtils.setMessageServiceUrl(getApplicationContext(), messageServiceUrl);
                }
                if (yrldserviceUrl != null) {
                    SysParamsUtils.setYrldService(getApplicationContext(), yrldserviceUrl);
                }
                if (PicServiceUrl != null) {
                    // Logs the picture service URL under the tag "PicServiceUrl" before storing
                    // it.
                    Log.d("PicServiceUrl",PicServiceUrl);
                    SysParamsUtils.setPicServiceUrl(getApplicationContext(), PicServiceUrl);
                }
                if (ployvparam != null) {
                    JSONObject js;
                    try {

                        // Same pattern as the other JSON field above: only the "appsdk" key is
                        // stored, and a parse failure skips just this value.
                        js = new JSONObject(ployvparam);
                        String ployvparam_app = js.getString("appsdk");
                        SysParamsUtils.setPloyvparam(getApplicationContext(), ployvparam_app);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (buyinfo != null) {
                    SysParamsUtils.setBuyClass(getApplicationContext(), buyinfo);
                }
                // For example, a vidsize of 0 leaves the stored maximum untouched, while 50 is
                // passed to setVidSizeMax.
                if (vidsize != 0) {
                    SysParamsUtils.setVidSizeMax(getApplicationContext(), vidsize);
                }
                if (vidtime != 0) {
                    SysParamsUtils.setVidTimeMax(getApplicationContext(), vidtime);
                }
                if (memheadurl != null) {
                    SysParamsUtils.setMemheadurl(getApplicationContext(), memheadurl);
                }
                if (offheadurl != null) {
                    SysParamsUtils.setOfficalheadurl(getApplicationContext(), offheadurl);
                }
                if (vdtmaxtime != 0) {
                    SysParamsUtils.setVdtMaxTime(getApplicationContext(), vdtmaxtime);
                }
                if (sign != null) {
                    SysParamsUtils.setSign(getApplicationContext(), sign);
                }
                if (phonereg != null) {
                    SysParamsUtils.setPhonereg(getApplicationContext(), phonereg);
                }
                if (telphone != null) {

                    SysParamsUtils.setTelphonereg(getApplicationContext(), telphone);
                }
                if (a_mobilephonebrand != null) {
                    SysParamsUtils.setPhoneFactory(getApplicationContext(), a_mobilephonebrand);
                }
                if(!TextUtils.isEmpty(idcardreg))
                {
                    SysParamsUtils.setIdCradReg(getApplicationContext(), idcardreg);
                }

                if(!TextUtils.isEmpty(exaJudgesPicSize))
                {
                    SysParamsUtils.setExaJudgesPicSize(getApplicationContext(), exaJudgesPicSize);
                }
                if(!TextUtils.isEmpty(exaStudentPicSize))
                {
                    SysParamsUtils.setExaStudentPicSize(getApplicationContext(), exaStudentPicSize);
                }


            } else if ("2".equals(info.getFlag())) {

            }
        }
    }

    //此框架的配置
    private void initImageLoader() {
        // Both the empty-URI image and the failure image are the launcher icon; images are cached
        // in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())            //获取到上下文
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(3 * 1024 * 1024) // 设置硬盘中的缓存图片大小为3M
                .discCacheFileCount(100)// 设置硬盘中缓存图片个数为100
                .writeDebugLogs() // 当运行时，写调试日志

                .memoryCache(new WeakMemoryCache())
                .build();
        // Initialises the ImageLoader singleton with this configuration during onCreate.
        ImageLoader.getInstance().init(config);
    }


}
