/*
 * At application start it installs the crash handler, restarts the socket message service and
 * restores the saved login token unless the user logged out. It then either records the first
 * launch or fetches offline messages. Last, it requests the system settings and saves them through
 * SysParamsUtils. Both the first-open time saved on first launch and the offline-message fetch on
 * later launches use the "isLastNtime" preferences.
 */
package com.garviRia.yrldApplication;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;
import com.garviRia.Service.MsgService;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.SystemParams;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.CrashHandler;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;

public class YRLDApplication extends Application{
	public static SocketIOClientKeepAlive socket_namespace;
	
	public void onCreate() {
		super.onCreate();
		//bug分析崩溃存储初始化
		CrashHandler.getInstance().init(this);
		
		// MsgService is stopped here, before the running check below; it is started again there
		// only if isServiceWork reports it not running.
		Intent intent =new Intent(this,MsgService.class);
		stopService(intent);
		//判断是否已退出登录，未退出则使用存储的token
		boolean b= getSharedPreferences("Exit", 0).getBoolean("isExit", false);
        String token =getSharedPreferences("Exit", 0).getString("token", "112");
        // The stored token replaces BaseValue.token only when isExit is false; after a logout
        // BaseValue.token keeps whatever value it already had.
        if (b == false) {
        	BaseValue.token=token;	
		}
		//看socketio的服务有没有开启，开启不用管，没开的话开启service
		boolean isRuningServece =new YrldUtils().isServiceWork(this, "com.garviRia.Service.MsgService");
		if (!isRuningServece) {
			System.out.println("yrldsocketnot");
			Intent  intent2= new Intent(this,MsgService.class);
			startService(intent2);
		}else {
			System.out.println("yrldsocketruning");
		}
		//初始化第一次打开记录,及第一次打开时间
		boolean b2=getSharedPreferences("isFristStart", 0).getBoolean("isfrist", true);
		// BaseValue.FristOpen is read before the flag is cleared below, so it stays true for the
		// whole first session.
		BaseValue.FristOpen=b2;
		if (b2) {
			// Clearing the flag sends later launches to the else branch; commit writes
			// synchronously, so the next start sees it.
			getSharedPreferences("isFristStart", 0).edit().putBoolean("isfrist", false).putLong("fristTime", System.currentTimeMillis()).commit();
			getSharedPreferences("isLastNtime", 0).edit().putString("fristopentime", YrldUtils.getCurrentTime2()).commit();//存储第一次打开时的时间，取离线消息时使用
			//获取网络省市信息
			YrldUtils.getNetProvinceinfo(getApplicationContext());
		}else {
			//取离线消息
			String Lasttime= getSharedPreferences("isLastNtime", 0).getString("fristopentime", YrldUtils.getCurrentTime2());
						YrldUtils.getOffMsg(Lasttime, this);
		}
		//获取系统设置并保存
		NetInfoUitls.getSystemSet(new PostComplete() {
			@Override
			public void onComplete(String result) {
				Log.d("yrldsystemset", result);
				int vidsize;
				int vidtime;
				int vdtmaxtime;
				String buyinfo;
				String memheadurl;
				String offheadurl;
				String sign;
				String phonereg;
				Gson gs=new Gson();
				SystemParams info;
				try {
					// Malformed JSON ends the callback without saving anything.
					info=gs.fromJson(result, SystemParams.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
					return;
				}
				// Settings are saved only when error equals 1 and a result is present; otherwise
				// the previously stored values stay.
				if (info!=null && info.getError()==1 && info.getResult()!=null) {
					vidsize=info.getResult().getSsandroidvideosize();
					vidtime=info.getResult().getSsandroidvideotime();
					buyinfo=info.getResult().getSsbuyinfo();
					memheadurl=info.getResult().getSsmemimageurl();
					offheadurl =info.getResult().getSsofficialimageurl();
					vdtmaxtime=info.getResult().getSsvalicodetime();
					sign = info.getResult().getSspushsign();
					phonereg = info.getResult().getSsphonereg();
				
				SysParamsUtils.setBuyClass(getApplicationContext(), buyinfo);
				SysParamsUtils.setVidSizeMax(getApplicationContext(), vidsize);
				SysParamsUtils.setVidTimeMax(getApplicationContext(), vidtime);
				SysParamsUtils.setMemheadurl(getApplicationContext(), memheadurl);
				SysParamsUtils.setOfficalheadurl(getApplicationContext(), offheadurl);
				SysParamsUtils.setVdtMaxTime(getApplicationContext(), vdtmaxtime);
				SysParamsUtils.setSign(getApplicationContext(), sign);
				SysParamsUtils.setPhonereg(getApplicationContext(), phonereg);
				}
			}
		});
	}

	
	
}
