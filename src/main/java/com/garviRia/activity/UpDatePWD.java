/*
 * Shows the stored account with its middle digits masked and lets the user change the password in
 * a dialog. The input is checked in the dialog, then upDataPWD hashes both passwords with MD5 and
 * posts them from a worker thread. When the reply's error is "1", the code sends a userExit_Event
 * over the message socket and shows the server message. It then calls menexit to delete the token
 * and reset the login values in BaseValue, opens LoginActivity and closes this screen. Any other
 * reply only shows the message.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.Service.MsgService;
import com.garviRia.base.BaseValue;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MD5;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDatePWD extends Activity implements OnClickListener {
	TextView back_tx,num_tx;
	RelativeLayout update_pwd;
	ImageView img_tx;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.update_pwd_layout);
	findId();
	// A fixed default number is used when no account is saved.
	SharedPreferences sp=getSharedPreferences("userCount", 0);
	String num=sp.getString("account", "12345678900");
	Log.d("yrldphone", num);
	// Keeps the first three characters and everything from index 7 onward, so 12345678900 becomes
	// 123****8900. The account must have at least seven characters or substring throws.
	String num1=num.substring(0, 3);
	String num2=num.substring(7);
	num=num1+"****"+num2;
	num_tx.setText(num);
	setListener();
}
private void setListener() {
	back_tx.setOnClickListener(this);
	img_tx.setOnClickListener(this);
	update_pwd.setOnClickListener(this);
}


private void findId() {
	back_tx=(TextView) findViewById(R.id.back_tx_update_pwd);
	img_tx=(ImageView) findViewById(R.id.back_update_pwd);
	update_pwd=(RelativeLayout) findViewById(R.id.pwd_update_pwd);
	num_tx=(TextView) findViewById(R.id.account_num);
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	// The back arrow and the back text both close the screen.
	case R.id.back_update_pwd:
	case R.id.back_tx_update_pwd:
		finish();
		break;
	case R.id.pwd_update_pwd:
		dialog_pwd();
		break;
	}
}
private void dialog_pwd() {
	View v=LayoutInflater.from(UpDatePWD.this).inflate(R.layout.update_pwd_dialog_layout, null);
	// The custom layout is set on the window after show(), once the AlertDialog has built its
	// window.
	final Dialog d= new AlertDialog.Builder(UpDatePWD.this).create();
    d.show();
    d.getWindow().setContentView(v);
	final EditText old,newpwd,renewpwd;
	Button done,cancel;
	old=(EditText) v.findViewById(R.id.oldpwd_update);
	newpwd=(EditText) v.findViewById(R.id.newpwd_update);
	renewpwd=(EditText) v.findViewById(R.id.renewpwd_update);
	done=(Button) v.findViewById(R.id.done);
	cancel=(Button) v.findViewById(R.id.cancel);
	OnClickListener l=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				d.dismiss();
				break;
			case R.id.done:
				String oldString=old.getText().toString();
				String newpwdString=newpwd.getText().toString();
				String renewpwdString=renewpwd.getText().toString();
				int lenth=newpwdString.length();
				Log.d("yrldleng", lenth+"");
				// The checks run in order and stop at the first failure: empty old password, both
				// new fields empty, mismatch (which also catches a single empty field), then a
				// length of 6 to 12. For example, two matching 5-character entries fail only the
				// length check.
				if("".equals(oldString)){
					ToastUtil.show(getApplicationContext(), "旧密码不能为空");
				}else if("".equals(newpwdString)&&"".equals(renewpwdString)){
					ToastUtil.show(getApplicationContext(), "新密码不能为空");
				}else if(!newpwdString.equals(renewpwdString)){
					ToastUtil.show(getApplicationContext(), "两次输入密码结果不同");
				}else if(lenth>12||lenth<6){
					ToastUtil.show(getApplicationContext(), "请输入6~12位密码");
				}else{
					// The dialog closes at once, and the outcome arrives later as a toast from the
					// worker thread.
					upDataPWD(oldString,newpwdString);
					d.dismiss();
				}
				break;
			case R.id.oldpwd_update:
			case R.id.newpwd_update:
			case R.id.renewpwd_update:
				// Tapping any input field clears the flag that keeps the AlertDialog from taking
				// input-method focus, so the soft keyboard can appear.
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				break;
			}
		}
	};
	cancel.setOnClickListener(l);
	done.setOnClickListener(l);
	old.setOnClickListener(l);
	newpwd.setOnClickListener(l);
	renewpwd.setOnClickListener(l);
}
/**
 * Hashing, the request and the reply handling all run on a new thread, with toasts posted to the
 * UI thread.
 */
private void upDataPWD(final String oldpwd,final String newpwd) {
	Thread t=new Thread(new Runnable() {
		@Override
		public void run() {
	    MD5 md5=new MD5();
	    final String old_md5=md5.getMD5ofStr(oldpwd);
	    final String new_md5=md5.getMD5ofStr(newpwd);
		String url="http://server.example:8060/yrldService/member/changeMemPassword.action";
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("mempassword", old_md5);
		map.put("newMemPassword", new_md5);
		JSONUtils json=new JSONUtils();
		String content=json.getMapToJsonContent(map);
		String result=PostResult.getBase64Ruselt(url, content);
		try {
			String mid=YrldUtils.getMid(UpDatePWD.this);
			String token=YrldUtils.getToken(UpDatePWD.this);
			// On success the socket is told the user exited, using the stored mid and token. A
			// JSON build failure here is only printed, and the flow continues.
			if("1".equals(new JSONObject(result).getString("error"))){
			try {
				JSONObject json0=YrldUtils.getNotBase64JSON(mid,"", "", "","","",token,"");
				MsgService.socket_namespace.sendMsg("userExit_Event", json0, new ClientCallback() {
					@Override
					public void call(Object... args) {
						Log.d("yrldsocket", args[1].toString());
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			// The reply is parsed again here. A missing error or msg field raises JSONException,
			// which shows the generic failure toast.
			JSONObject js=new JSONObject(result);
			final String msg=js.getString("msg");
			if(js.getString("error").equals("1")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getApplicationContext(), msg);
					}
				});
				// menexit starts its own thread, so the login screen opens without waiting for the
				// token to be deleted.
				menexit();
				startActivity(new Intent(UpDatePWD.this,LoginActivity.class));
				UpDatePWD.this.finish();
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getApplicationContext(), msg);
					}
				});
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), "修改密码失败，请稍后重试");
				}
			});
		}
	}});
	t.start();
}


/**
 * Asks the server to delete the token. When error is 1, or when the reply cannot be parsed, it
 * resets the token and key in BaseValue and sets isUpDataUserInfo. For any other error value it
 * only shows the message and leaves those values as they are.
 */
private void menexit() {
	Thread t=new Thread(new Runnable() {
		@Override
		public void run() {
			String url="http://server.example:8060/yrldService/member/deleteToken.action";		
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("memaddress", "e");
			JSONUtils json=new JSONUtils();
			String content=json.getMapToJsonContent(map);
			String result=PostResult.getBase64Ruselt(url, content);
			try {
				JSONObject js=new JSONObject(result);
				final int state=js.getInt("error");
				final String msg=js.getString("msg");
				if(state==1){
					BaseValue.token=112+"";
					BaseValue.key="";
					BaseValue.isUpDataUserInfo=true;
					UpDatePWD.this.finish();
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(), msg);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				BaseValue.token=112+"";
				BaseValue.key="";
				BaseValue.isUpDataUserInfo=true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getApplicationContext(), "退出登录失败");
					}
				});
			}
		}
	});
	t.start();
}
}
