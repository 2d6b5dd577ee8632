/*
 * Shows the logged-in account in masked form and lets the user change the password through a
 * dialog. After local checks, the old and new passwords are MD5-hashed and posted to
 * member/changeMemPassword.action. When the reply's error is "1", the code sends userExit_Event
 * over MsgService's socket, overwrites the stored token, key and user id, posts
 * member/deleteToken.action, and then opens LoginActivity whatever that request returns. Any other
 * error value only shows the server's msg and leaves the user on this screen.
 */
package com.garviRia.menu.userSetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.R;
import com.garviRia.menu.login.activity.LoginActivity;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MD5;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;
import com.garviRia.yrld.service.MsgService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDatePWD extends YrldBaseActivity implements View.OnClickListener {
	TextView back_tx,num_tx;
	ImageView img_tx;
	RelativeLayout update_pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd_layout);
		findId();
		// The account comes from the "userCount" preferences. With the fallback "12345678900",
		// substring(0,3) gives "123" and substring(7) gives "8900", so "123****8900" is shown. Any
		// stored value needs at least 7 characters, or substring(7) throws.
		String num=getSharedPreferences("userCount",MODE_PRIVATE).getString("account", "12345678900");
		Log.d("yrldphone", num);
		String num1=num.substring(0,3);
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
			case R.id.back_update_pwd:
			case R.id.back_tx_update_pwd:
				finish();
				break;
			case R.id.pwd_update_pwd:
				dialog_pwd();
				break;
			default:
				break;
		}
	}

	private void dialog_pwd() {
		View v=LayoutInflater.from(this).inflate(R.layout.dialog_editpwd, null);
		final Dialog d = new AlertDialog.Builder(this,R.style.mystyle) .create();
		d.show();
		// The dialog's window is only populated after show(), so the custom view is set
		// afterwards.
		d.getWindow().setContentView(v);
		d.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// 此flag可以控制 setSoftInputMode 是否生效
		d.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		final EditText old=(EditText) v.findViewById(R.id.editoldpwd);
		final EditText newpwd=(EditText) v.findViewById(R.id.editnewpwd);
		final EditText renewpwd=(EditText) v.findViewById(R.id.makesure_newpwd);
		ImageView cancelold=(ImageView) v.findViewById(R.id.cancelold);
		ImageView cancelnew=(ImageView) v.findViewById(R.id.cancelnew);
		ImageView cancelmaksure=(ImageView) v.findViewById(R.id.cancelmaksure);
		YrldUtils.CancelEdit(old,cancelold);
		YrldUtils.CancelEdit(newpwd,cancelnew);
		YrldUtils.CancelEdit(renewpwd,cancelmaksure);

		Button done=(Button) v.findViewById(R.id.confirm_btn);
		Button cancel=(Button) v.findViewById(R.id.cancel_btn);
		View.OnClickListener l=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancel_btn:
					d.dismiss();
					break;
				case R.id.confirm_btn:
					String oldString=old.getText().toString();
					String newpwdString=newpwd.getText().toString();
					String renewpwdString=renewpwd.getText().toString();
					// Checks run in order: old password present, new password present, length
					// range, confirmation present, confirmation equal. Only the first failing
					// check produces a toast.
					int lenth=newpwdString.length();
					if("".equals(oldString)){
						ToastUtil.show(getApplicationContext(), "请输入原密码");
					}else if("".equals(newpwdString)){
						ToastUtil.show(getApplicationContext(), "请输入新密码");
					}else if(lenth<=12&&lenth>=6){
						if("".equals(renewpwdString)){
							ToastUtil.show(getApplicationContext(), "请确认密码");
						}else if(!newpwdString.equals(renewpwdString)){
							ToastUtil.show(getApplicationContext(), "两次输入的密码不一致");
						}else{
							upDataPWD(oldString,newpwdString);
							// The dialog closes as soon as the request is queued, before any reply
							// arrives; results appear only as toasts.
							d.dismiss();
						}
					}else{
						ToastUtil.show(getApplicationContext(), "请输入6~12位新密码");
					}
					break;
				default:
					break;
				}
			}
		};

		cancel.setOnClickListener(l);
		done.setOnClickListener(l);
		// The three edit fields share the listener, but their ids match no case, so taps on them
		// fall to default and do nothing.
		old.setOnClickListener(l);
		newpwd.setOnClickListener(l);
		renewpwd.setOnClickListener(l);
	}

	/**
	 * Only MD5 hex strings are sent. The server compares "mempassword" against the stored hash and
	 * stores "newMemPassword".
	 */
	private void upDataPWD(String oldpwd, String newpwd) {
		MD5 md5=new MD5();
		String old_md5=md5.getMD5ofStr(oldpwd);
		String new_md5=md5.getMD5ofStr(newpwd);

		HttpManager httpManager=new HttpManager();
		PostParams postParams=new PostParams();
		Map<String  , Object > map=new HashMap<String, Object>();
		map.put("mempassword", old_md5);
		map.put("newMemPassword", new_md5);

		JSONUtils json=new JSONUtils();
		String content=json.getMapToJsonContent(map);
		HashMap params=postParams.getParams(content);
		httpManager.postAsync("member/changeMemPassword.action", params, this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				try {
					// JSONExceptions from parsing or reading the reply land here and show the
					// generic failure toast.
					upDataPWD_values(result);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "修改密码失败，请稍后重试");
				}
			}
			@Override
			public void onFailed() {
				ToastUtil.show(getApplicationContext(), "修改密码失败，请稍后重试");
			}
		});
	}
	private void upDataPWD_values(String result) throws JSONException {
		final JSONObject js;
		js = new JSONObject(result);
		// "msg" is read before the error check, so a reply without it throws even on success and
		// ends in the caller's failure toast.
		final String msg=js.getString("msg");
		// "error" is compared as text "1" here, so a numeric 1 also matches through getString.
		if(js.getString("error").equals("1")){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), msg);
				}
			});
			// mid and token are read before menexit overwrites them, so the exit event carries the
			// session being closed.
			String mid = YrldUtils.getMid(this);
			String token = YrldUtils.getToken(this);
			try {
				JSONObject json0 = YrldUtils.getNotBase64JSON(mid, "", "", "", "", "", token, "");
				MsgService.socket_namespace.sendMsg("userExit_Event", json0, new ClientCallback() {
					@Override
					public void call(Object... args) {
						Log.d("yrldsocket", args[1].toString());
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
				// Runs even when building the socket payload failed, because that catch only logs.
				menexit();

		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), msg);
				}
			});

		}
	}

	private void menexit() {
		HttpManager httpManager=new HttpManager();
		PostParams postParams=new PostParams();
		Map<String  , Object > map=new HashMap<String, Object>();
		map.put("memaddress", "e");

		JSONUtils json=new JSONUtils();
		String content=json.getMapToJsonContent(map);
		// 先带着旧token组好参数，服务端才能删除它
		HashMap params=postParams.getParams(content);
		// The in-memory and stored token, key, timestamp and myId are overwritten before the
		// request is sent, so both callbacks can go straight to LoginActivity.
		BaseValue.token = "112";
		YrldUtils.setToken(getApplicationContext(), "112");
		YrldUtils.setTokenAndEixt(getApplicationContext(),true);
		BaseValue.key="";
		BaseValue.isUpDataUserInfo=true;
		YrldUtils.setTokenTimestamp(getApplicationContext(), YrldUtils.timedefault);
		getSharedPreferences("myInfo",MODE_PRIVATE).edit().putString("myId", "112").commit();
		
		httpManager.postAsync("member/deleteToken.action", params, this, new PostComplete() {
			@Override
			public void onComplete(final String result) {
				menexit_values(result);
			}
			@Override
			public void onFailed() {
				// A failed deletion still ends the session on the device and sends the user to
				// login.
				startActivity(new Intent(UpDatePWD.this,LoginActivity.class));
				finish();
			}
		});
	}

	private void menexit_values(String result) {
		try {
			JSONObject js;
			js = new JSONObject(result);
			// The values are read and discarded, and parse errors are only logged, so
			// LoginActivity always opens after any reply.
			js.getInt("error");
			js.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(UpDatePWD.this,LoginActivity.class));
		finish();
	}
}
