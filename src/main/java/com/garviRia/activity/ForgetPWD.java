/*
 * A password-reset screen taking a phone number, a verification code and a new password entered
 * twice. Tapping get_vdt checks the phone number on a background thread and posts it to the
 * send-code service. On success that same thread runs a 60-second countdown while the label stays
 * unclickable. Done checks every field on the UI thread, then a background thread sends the phone,
 * the code and the MD5 of the new password, Base64-wrapped. A reply with error 1 opens
 * LoginActivity. The code thread is kept in countdown so onDestroy can interrupt it.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.R;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.DoPost;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MD5;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPWD extends Activity implements View.OnClickListener {

	private ImageView img_back;
	private EditText account, vdt, pwd, repwd;
	private Button done;
	private TextView get_vdt;
	/**
	 * Seconds shown on the get-code label; changed only inside UI-thread Runnables and reset to 60
	 * after a countdown.
	 */
	private int sec = 60;
	/**
	 * The thread that requests the code and then runs anotherState; it is kept in a field so
	 * onDestroy can interrupt it.
	 */
	private Thread countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_activity);
		findId();
		setListener();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdown != null) {
			// Interrupting makes Thread.sleep in anotherState throw, so the loop returns early
			// instead of posting more label updates.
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

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new thread is built on each tap but started only after every check below
				// passes; it reads the fields when it runs.
				final Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						String url = 
							"http://service.example:8060/yrldService/member/forgetMemPassword.action";
						List<NameValuePair> paramList = new ArrayList<NameValuePair>();
						String num = account.getText().toString();
						String new_pwe = pwd.getText().toString();
						String new_vdt = vdt.getText().toString();
						MD5 md5 = new MD5();
						// The password is sent only as its MD5 string, under "mempassword".
						String new_pwd_md5 = md5.getMD5ofStr(new_pwe);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("memmobile", num);
						map.put("mempassword", new_pwd_md5);
						map.put("valiCode", new_vdt);
						JSONUtils json = new JSONUtils();
						String content = json.getMapToJsonContent(map);
						// The JSON goes in conditionParam and a fixed authParam, both
						// Base64Encytion-encoded; the reply is decoded with dencodeEncytion before
						// JSON parsing.
						paramList.add(new BasicNameValuePair("conditionParam",
								Base64Encytion.encodeEncytion(content)));
						paramList.add(new BasicNameValuePair("authParam",
								Base64Encytion.encodeEncytion("112")));

						String s = DoPost.dopost(url, paramList);

						String result = Base64Encytion.dencodeEncytion(s);
						try {
							JSONObject js = new JSONObject(result);
							final int state = js.getInt("error");
							Log.d("state", state + "");
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Success opens LoginActivity but leaves this screen in the
									// back stack.
									if (state == 1) {
										ToastUtil.show(ForgetPWD.this, "找回密码成功");
										startActivity(new Intent(ForgetPWD.this, LoginActivity.class));
									} else {
										ToastUtil.show(ForgetPWD.this, "找回密码失败");
									}
								}
							});
						} catch (JSONException e) {
							Log.d("获取", "失败");
							e.printStackTrace();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.show(ForgetPWD.this, "找回密码失败");
								}
							});
						}
					}
				});

				// Checks run in order and the first failure shows its toast. The phone must be 11
				// characters starting with "1", so "1" plus ten digits passes while ten characters
				// or a leading "2" fails. Then the code must be non-empty, the password 6 to 12
				// characters long, and both passwords equal.
				int pwdlenth = pwd.getText().toString().length();
				if ("".equals(account.getText().toString())
						|| account.getText().toString().length() != 11
						|| (!account.getText().toString().subSequence(0, 1)
								.equals("1"))) {
					// 判断用户输入的用户手机号码是否符合规格
					ToastUtil.show(getApplicationContext(), YrldUtils.noPhonenum);
				} else if ("".equals(vdt.getText().toString())) {
					ToastUtil.show(getApplicationContext(), YrldUtils.noVdt);
				} else if (pwdlenth < 6 || pwdlenth > 12) {
					ToastUtil.show(getApplicationContext(), YrldUtils.notPwd);
				} else if (!repwd.getText().toString()
						.equals(pwd.getText().toString())) {
					ToastUtil.show(getApplicationContext(), YrldUtils.notEqualPwdwithRepwd);
				} else {
					t.start();
				}
			}
		});

		get_vdt.setOnClickListener(this);

	}

	/**
	 * This runs on the countdown thread, so its sleeps do not block the UI. It sleeps one second
	 * 60 times, and each tick posts a decrement, so the label goes from "59s…" to "0s…" before
	 * being reset to the get-code text.
	 */
	private void anotherState() {
		get_vdt.setOnClickListener(null);
		for (int i = 60; i > 0; i--) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// On interrupt it returns without restoring the listener, label or sec.
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					sec--;
					get_vdt.setText(sec + "s后重新发送");
				}

			});
		}
		get_vdt.setOnClickListener(this);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				get_vdt.setText("获取验证码");
				sec = 60;
			}

		});

	}

	private void getVDT() {
		// The listener is removed first so repeated taps cannot start a second request; every
		// failure path below sets it again on the UI thread.
		get_vdt.setOnClickListener(null);
		// 实例化一个子线程，通过网络请求验证码
		countdown = new Thread(new Runnable() {

			@Override
			public void run() {
				String account_tv = account.getText().toString();
				// The same 11-character, leading-"1" rule as the done button.
				if ("".equals(account_tv) || account_tv.length() != 11
						|| (!account_tv.subSequence(0, 1).equals("1"))) {
					// 如果用户输入的手机号不规范则提示错误
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(), "请输出正确的手机号码");
							get_vdt.setOnClickListener(ForgetPWD.this);
						}
					});
				} else {
					String url = "http://service.example:8060/yrldService/member/sendValidationCode.action";
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("memmobile", account_tv);
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					String result = PostResult.getBase64Ruselt(url, content);
					try {
						JSONObject js = new JSONObject(result);
						if (js.getInt("error") == 1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.show(getApplicationContext(),
											"验证码已发送");
								}
							});
							// Reached only when error is 1; the countdown then runs on this same
							// background thread.
							anotherState();
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.show(getApplicationContext(),
											"获取验证码失败");
									get_vdt.setOnClickListener(ForgetPWD.this);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(),
										"获取验证码失败");
								get_vdt.setOnClickListener(ForgetPWD.this);
							}
						});
					}
				}
			}
		});

		countdown.start();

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
		switch (v.getId()) {
		// Only the get-code label uses this listener; back and done have their own anonymous
		// listeners.
		case R.id.getvdt_forget:
			getVDT();
			break;
		default:
			break;
		}

	}

}
