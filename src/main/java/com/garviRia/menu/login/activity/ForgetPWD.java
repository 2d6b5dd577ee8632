/*
 * Resets a forgotten password in two steps: the user first asks the server to send a verification
 * code to a phone number, then submits that code with a new password. Tapping the code button runs
 * getVDT, which posts the number; a success reply from getVDT_vaules starts anotherState, a
 * 60-second countdown on a background thread. The done button validates the form and calls
 * changePWD, which posts the number, the code and an MD5 digest of the new password;
 * changePWD_values reads the reply and opens LoginActivity on success. The code button's click
 * listener is removed and restored to block repeat requests while one is pending or the countdown
 * runs. The countdown shares the sec field with the UI thread and is interrupted in onDestroy.
 */
package com.garviRia.menu.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MD5;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPWD extends YrldBaseActivity implements OnClickListener {

	private ImageView img_back;
	private EditText account, vdt, pwd, repwd;
	private Button done;
	private TextView get_vdt;
	/**
	 * Seconds left on the code button's label, lowered by one on the UI thread each tick and set
	 * back to 60 when the countdown ends.
	 */
	private int sec = 60;
	/**
	 * Kept so onDestroy can interrupt the countdown thread.
	 */
	private Thread countdown;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_activity);

		// findId must run first, because setListener and init use the views it assigns.
		findId();
		setListener();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdown != null) {
			// The interrupt makes the pending Thread.sleep throw, so the countdown returns instead
			// of updating views of a closed screen.
			countdown.interrupt();
		}
	}

	private void init() {
		account.setHint("请输入手机号码");
		vdt.setHint("请输入验证码");
		pwd.setHint("请输入6~12位新密码");
		repwd.setHint("请确认密码");

		account.setHintTextColor(0xffcacaca);
		vdt.setHintTextColor(0xffcacaca);
		pwd.setHintTextColor(0xffcacaca);
		repwd.setHintTextColor(0xffcacaca);
	}

	private void setListener() {
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order (phone, code, password length, match), and the first failure
				// shows its toast and stops. For example, "13800000000" passes the phone check (11
				// characters, starts with "1"), while a five-character password fails with notPwd.
				int pwdlenth = pwd.getText().toString().length();
				if (!"".equals(account.getText().toString())
						&& account.getText().toString().length() == 11
						&& (account.getText().toString().subSequence(0, 1)
								.equals("1"))) {
					if ("".equals(vdt.getText().toString())) {
						ToastUtil.show(getApplicationContext(),
								YrldUtils.noVdt);
					} else {
						if (pwdlenth < 6 || pwdlenth > 12) {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.notPwd);
						} else {
							if (!repwd.getText().toString()
									.equals(pwd.getText().toString())) {
								ToastUtil.show(getApplicationContext(),
										YrldUtils.notEqualPwdwithRepwd);
							} else {
								changePWD();
							}
						}
					}
				} else {
					ToastUtil
							.show(getApplicationContext(), YrldUtils.noPhonenum);
				}

			}
		});

		// The activity itself is the listener, so later code can detach it and reattach it by
		// passing ForgetPWD.this.
		get_vdt.setOnClickListener(this);

	}

	private void changePWD() {
		String num = account.getText().toString();
		String new_pwe = pwd.getText().toString();
		String new_vdt = vdt.getText().toString();

		MD5 md5 = new MD5();
		// Only the digest from getMD5ofStr goes into the request, never the typed password.
		String new_pwd_md5 = md5.getMD5ofStr(new_pwe);

		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memmobile", num);
		map.put("mempassword", new_pwd_md5);
		map.put("valiCode", new_vdt);
		JSONUtils json = new JSONUtils();
		final String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("member/forgetMemPassword.action", params, this,
				new PostComplete() {

					public void onFailed() {

					}

					public void onComplete(String result) {
						try {
							// Any JSONException from a bad reply is caught here and shown as a
							// failure toast.
							changePWD_values(result);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(ForgetPWD.this, "找回密码失败");
						}
					}
				});

	}

	/**
	 * 根据返回的JSONObject 执行操作
	 * 
	 * **/
	private void changePWD_values(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		// An "error" value of 1 means success; any other value shows the failure toast.
		final int state = json.getInt("error");
		Log.d("state", state + "");
		// The toast and the new activity are posted to the UI thread, whatever thread the callback
		// runs on.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (state == 1) {
					ToastUtil.show(ForgetPWD.this, "找回密码成功");

					Intent intent = new Intent(ForgetPWD.this,
							LoginActivity.class);
					startActivity(intent);
				} else
					ToastUtil.show(ForgetPWD.this, "找回密码失败");
			}
		});
	}

	/** 验证码发送成功后，60S内使按钮不可响应 **/
	private void anotherState() {
		// With no listener, taps on the code button do nothing until the countdown puts the
		// listener back.
		get_vdt.setOnClickListener(null);
		Runnable r = new Runnable() {

			public void run() {
				// The label shows sec, not i. The first tick shows "59s后重新发送" and the sixtieth
				// shows "0s", after which the label becomes "获取验证码" again.
				for (int i = 60; i > 0; i--) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Returning here also skips putting the listener back and resetting sec.
						return;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							sec = sec - 1;
							get_vdt.setText(sec + "s后重新发送");
						}
					});
				}
				get_vdt.setOnClickListener(ForgetPWD.this);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						get_vdt.setText("获取验证码");
						// Set back to 60 so the next countdown starts from 60 again.
						sec = 60;
					}
				});
			}
		};
		countdown = new Thread(r);
		countdown.start();
	}

	/** 发送验证码请求，并进入倒计时状态 **/
	private void getVDT() {
		String account_tv = account.getText().toString();
		if (YrldUtils.isPhoneNum(this, account_tv)) {
			// Removed before the request so taps during a pending request send nothing. It is
			// restored on each failure path and stays off through the countdown after success.
			get_vdt.setOnClickListener(null);
			HttpManager httpManager = new HttpManager();
			PostParams postParams = new PostParams();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("memmobile", account_tv);
			JSONUtils json = new JSONUtils();
			final String content = json.getMapToJsonContent(map);
			HashMap params = postParams.getParams(content);
			httpManager.postAsync("member/sendValidationCode.action", params,
					this, new PostComplete() {

						public void onFailed() {
							get_vdt.setOnClickListener(ForgetPWD.this);
						}

						public void onComplete(String result) {
							try {
								getVDT_vaules(result);
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.show(getApplicationContext(), "获取验证码失败");
								get_vdt.setOnClickListener(ForgetPWD.this);
							}
						}
					});
		} else {
			ToastUtil.show(getApplicationContext(), YrldUtils.notPhonenum);
		}
	}

	/**
	 * 根据返回的JSONObject 执行操作
	 * 
	 * **/
	private void getVDT_vaules(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		int state = json.getInt("error");
		if (state == 1) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), "验证码已发送");
				}
			});
			// Called from the callback directly; anotherState starts its own thread and posts its
			// UI updates.
			anotherState();
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), "获取验证码失败");
					get_vdt.setOnClickListener(ForgetPWD.this);
				}
			});
		}
	}

	private void findId() {
		img_back = (ImageView) findViewById(R.id.top_back_forget);

		account = (EditText) findViewById(R.id.account_forget);
		vdt = (EditText) findViewById(R.id.vdt_forget);
		pwd = (EditText) findViewById(R.id.pwd_forget);
		repwd = (EditText) findViewById(R.id.repwd_forget);
		done = (Button) findViewById(R.id.done_forget);

		get_vdt = (TextView) findViewById(R.id.getvdt_forget);

	}

	public void getNew() {

	}

	@Override
	public void onClick(View v) {
		// Only the code button is routed here; clicks from other views fall through and do
		// nothing.
		switch (v.getId()) {
		case R.id.getvdt_forget:
			getVDT();
			break;
		}
	}

}
