/*
 * Drives a phone sign-up screen that turns into a phone-binding screen when the launching intent
 * carries the "bangding" extra. Tapping the code button checks the number against a pattern. A
 * worker thread then asks the server whether the number is free, requests a verification code and
 * counts down 60 seconds on the button. Tapping done validates the fields in order and, off the UI
 * thread, posts the password both MD5-hashed and AES-encrypted. Binding then closes the screen,
 * while registration logs in at once, stores the token and account, announces the member id over
 * the message socket and opens the main screen.
 */
package com.garviRia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.Service.MsgService;
import com.garviRia.base.BaseActivity;
import com.garviRia.base.BaseValue;
import com.garviRia.utils.AESOperator;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MD5;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements OnClickListener{

	private Context context;
	Button btn_done;
	EditText edt_num, edt_vdt, edt_pwd, edt_repwd;
	TextView btn_getVdt,tv_xieyi;
	private String vdt;
	private ImageView img_back;
	int isRegister_state = 0;
	/**
	 * Volatile because onDestroy writes it on the UI thread while anotherState reads it on the
	 * worker thread; it is never reset to false.
	 */
	private volatile boolean stopTime = false;  
	/**
	 * Seconds shown on the button; changed only inside UI-thread runnables, counting 60 down to 0
	 * and then reset to 60.
	 */
	private int sec = 60;//计时
	private TextView title_tx;
	Handler handler ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		context = this;
		findId();
		// Register reads the same extra again to choose between the binding and the register
		// endpoints.
		if(getIntent().getBooleanExtra("bangding", false)){
			title_tx.setText("绑定手机号");
		}
		initEditText();
		setListener();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes the countdown loop break at its next check, so a running countdown ends within
		// about one sleep after the screen closes.
		stopTime = true;
	}

	private void initEditText() {
		edt_num.setHint("请输入手机号");
		edt_vdt.setHint("请输入验证码");
		edt_pwd.setHint("请输入6~12密码");
		edt_repwd.setHint("请确认密码");
		edt_num.setHintTextColor(0xffd6d7dc);
		edt_vdt.setHintTextColor(0xffd6d7dc);
		edt_pwd.setHintTextColor(0xffd6d7dc);
		edt_repwd.setHintTextColor(0xffd6d7dc);
	}

	private void setListener() {
		btn_done.setOnClickListener(this);
		btn_getVdt.setOnClickListener(this);
		img_back.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
		
	}

	private void findId() {
		btn_done = (Button) findViewById(R.id.done_rgt);
		edt_num = (EditText) findViewById(R.id.edt_account);
		edt_pwd = (EditText) findViewById(R.id.pwd_rgt);
		edt_repwd = (EditText) findViewById(R.id.repwd_rgt);
		edt_vdt = (EditText) findViewById(R.id.vdt_rgt);
		btn_getVdt = (TextView) findViewById(R.id.getvdt_rdt);
		img_back = (ImageView) findViewById(R.id.top_back_rgt);
		tv_xieyi = (TextView) findViewById(R.id.xieyi_rgt);
		title_tx = (TextView) findViewById(R.id.top_tx_rgt);
		// Underlines the agreement link that opens XYActivity.
		tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the four views wired in setListener and tells them apart by view id.
		switch (v.getId()) {
		case R.id.top_back_rgt:
			finish();
			break;
		case R.id.getvdt_rdt:
			// Used only for the pattern check; the worker thread in getVdt reads the field again
			// itself.
			String num = edt_num.getText().toString();
			getVdt(num);
			break;
		case R.id.xieyi_rgt:
			startActivity(new Intent(this,XYActivity.class));
			break;
		case R.id.done_rgt:
				getMSG();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Runs on getVdt's worker thread and blocks it for up to 60 seconds. Each pass sleeps one
	 * second, then posts a UI update, so after the first tick the button reads "59s后重新发送" and
	 * after the last "0s后重新发送".
	 */
	private void anotherState() {

		for (int i = 60; i > 0; i--) {

			if (stopTime) {

				break;
			}

			try {

				// An interrupt is only logged and the loop carries on with the next second.
				Thread.sleep(1000);

			} catch (InterruptedException e) {

				e.printStackTrace();

			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					sec -= 1;

					btn_getVdt.setText(new StringBuilder(sec + "").append("s后重新发送").toString());

				}

			});

		}
		// Restores the click handling that getVdt removed when the request started.
		btn_getVdt.setOnClickListener(this);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btn_getVdt.setText("获取验证码");
				// Resets the counter so the next countdown again starts from 60.
				sec = 60;
			}

		});
	}
	/**
	 * The thread is built first but started only when the number matches the pattern. Removing the
	 * click listener right after the start keeps repeated taps from launching parallel requests
	 * until a failure branch or the countdown restores it.
	 */
	private void getVdt(String num){
		
		
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String num = edt_num.getText().toString();
				String url_reg="http://server.example:8060/yrldService/member/validationPhoneNumOnly.action";
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("memmobile", num);
				JSONUtils jsono = new JSONUtils();
				String content_re = jsono.getMapToJsonContent(map);
				// Two-step check: error 1 from this call means the number is free, and any other
				// value leads to the "already registered" toast.
				String result_re = PostResult.getBase64Ruselt(url_reg, content_re);
				try {
					JSONObject js_re = new JSONObject(result_re);
					if(js_re.getInt("error")==1){
						String url="http://server.example:8060/yrldService/member/sendValidationCode.action";
						// Unlike the other requests, this body is built by string concatenation
						// rather than through JSONUtils.
						String content = "{memmobile:'"+num+"'}";
						String result = PostResult.getBase64Ruselt(url, content);
						
						try {
							JSONObject json = new JSONObject(result);
							int error = json.getInt("error");
							if (error == 1) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(context, "验证码已发送");
									}
								});

					// The countdown runs on this same thread before the code is read, so vdt is
					// assigned only after the countdown ends or stopTime breaks it.
					anotherState();
									
							JSONObject js = new JSONObject(result);
							vdt = js.getString("valiCode");
							
							}else {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(context, YrldUtils.errorInfo);
										btn_getVdt.setOnClickListener(RegisterActivity.this);
									}
								});
							}

						} catch (JSONException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.show(context, YrldUtils.errorInfo);
									btn_getVdt.setOnClickListener(RegisterActivity.this);
								}
							});
						}
					}else{
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "该手机号码已注册");
								btn_getVdt.setOnClickListener(RegisterActivity.this);
							}
						});
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					btn_getVdt.setOnClickListener(RegisterActivity.this);
				}
			}
		});
		
		Pattern pattern = Pattern.compile(SysParamsUtils.getPhonereg(context));//验证是否是手机号码
		Matcher match = pattern.matcher(num);
		
		if (!match.matches()) {
			ToastUtil.show(context, YrldUtils.noPhonenum);
		
		}else {
			t.start();
			btn_getVdt.setOnClickListener(null);
		}
	}
		/**
		 * Checks run in a fixed order and the first failure shows its toast and stops. For
		 * example, a password "12345" has length 5, fails the 6 to 12 range and shows notPwd even
		 * if the confirmation is empty. Only input that passes every check reaches Register.
		 */
		private void getMSG(){
			String num = edt_num.getText().toString();
			String pwd = edt_pwd.getText().toString();
			String repwd = edt_repwd.getText().toString();
			String vdt = edt_vdt.getText().toString();
		
			// The empty test comes before the format test, so a blank number gets noPhonenum
			// rather than notPhonenum.
			if (num.equals("")) {
				ToastUtil.show(this, YrldUtils.noPhonenum);
			} else if (!YrldUtils.isPhoneNum(context, num)) {
				ToastUtil.show(this, YrldUtils.notPhonenum);
			} else if (vdt.equals("")) {
				ToastUtil.show(this, YrldUtils.noVdt);
			} else if (pwd.equals("")) {
				ToastUtil.show(this, YrldUtils.noPwd);
			} else if (!(pwd.length()>=6&&pwd.length()<=12)) {
				ToastUtil.show(this, YrldUtils.notPwd);
			} else if (repwd.equals("")) {
				ToastUtil.show(this, YrldUtils.noRepwd);
			} 
			else if (!pwd.equals(repwd)){
				ToastUtil.show(this, YrldUtils.notEqualPwdwithRepwd);
						} else {
				Register(num,pwd,vdt);
							
						}
	}
		/**
		 * All work happens on a new thread. The plain password is hashed with MD5 for mempassword
		 * and AES-encrypted for restpassword, and the same pair is reused by Login.
		 */
		public void Register(String account,String pwd,String vdt){
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					String pwd_aes = pwd;
					MD5 md5 = new MD5();
					String pwd_md5 = md5.getMD5ofStr(pwd);
					String url;
					if (getIntent().getBooleanExtra("bangding", false)) {
						url = "http://server.example:8060/yrldService/member/updateBindingPhone.action";
					}else {
						url = "http://server.example:8060/yrldService/member/memberRegister.action";
					}
					AESOperator AESO = new AESOperator();
					try {
						// If encryption throws, a busy toast is posted to the UI thread and the
						// request below is still built.
						pwd_aes = AESO.encrypt(pwd_aes);
					} catch (Exception e1) {
						e1.printStackTrace();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), "服务器忙，请重试");
							}
						});
					}
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("memmobile", account);
					map.put("mempassword", pwd_md5);
					map.put("valiCode", vdt);
					map.put("restpassword",pwd_aes);
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);

					String result = PostResult.getBase64Ruselt(url, content);
					
					try {
						JSONObject js = new JSONObject(result);
						final String msg = js.getString("msg");
						// error 1 means success; any other value shows the server's msg text on
						// the UI thread.
						int state = js.getInt("error");
						//注册成功
						if (state==1) {
							if (getIntent().getBooleanExtra("bangding", false)) {
								ToastUtil.show(context, msg);
								// Binding keeps the number in BaseValue and closes the screen
								// without logging in.
								BaseValue.account = account;
								finish();
							}else {
								// Registration logs in synchronously on this same worker thread
								// with the hash and ciphertext just sent.
								Login(account, pwd_md5, pwd_aes);
							}
							
								
						} else {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.show(context, msg);
									
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
			t.start();
		}

		/**
		 * Called from Register's worker thread. It performs the login request there and hands the
		 * parsed reply to the UI thread, where all view and preference work happens.
		 */
		private void Login(final String account,final String pwd_md5,final String pwd_aes) {

			final String url = "http://server.example:8060/yrldService/member/memLogin.action";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("memmobile", account);
			map.put("mempassword", pwd_md5);
			map.put("restpassword", pwd_aes);
			JSONUtils json = new JSONUtils();
			String content = json.getMapToJsonContent(map);
			String result = PostResult.getBase64Ruselt(url, content);

			try {
				final JSONObject js = new JSONObject(result);
				final int state = js.getInt("error");
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (state == 1) {
							try {
								/**
								 * 登录成功后，给BASE赋值
								 */
								BaseValue.num = edt_num.getText().toString();
								JSONObject res = js.getJSONObject("result");
								String token = res.getString("mentoken");
								BaseValue.token = token;
								/**
								 * 登录成功后，存储帐号
								 */
								SharedPreferences ac = getSharedPreferences("userCount", Context.MODE_PRIVATE);
								Editor edit1 = ac.edit();
								edit1.putString("account", account);
								edit1.commit();
								
								SharedPreferences sharedPreferences = getSharedPreferences("Exit", Context.MODE_PRIVATE);
								Editor edit = sharedPreferences.edit();
								edit.putString("token", token);
								edit.putBoolean("isExit", false);
								edit.commit();
								
								String memid = res.getString("memid");
								String tokenTimestamp = res.getString("addtime");
								Log.d("yrldtokenTimestamp", tokenTimestamp);
								
								try {
									// A failure to build the socket message is only logged, so the
									// main screen still opens.
									getId(memid, "", "", token, tokenTimestamp);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(RegisterActivity.this,LDMainActivity.class);
								intent.putExtra("login", 1);
								startActivity(intent);
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Placed after the inner try, so this toast appears even when reading
							// the result fields failed.
							ToastUtil.show(context, "注册登录成功");
						} else {
							ToastUtil.show(context, "注册失败");
						}
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(context, YrldUtils.errorInfo);
					}
				});
			}
		}

		/**
		 * Builds the socket payload with empty strings in the unused slots and emits
		 * register_Event on the shared namespace; the callback only logs its first two arguments.
		 * A JSONException from building the payload propagates to the caller before anything is
		 * sent or stored.
		 */
		public void getId(String id,String nickname,String msg,String token,String tokenTimestamp) throws JSONException{
			Log.d("yrldsocket", tokenTimestamp);
			JSONObject json = YrldUtils.getNotBase64JSON(id, nickname, "", "", "", msg, token, tokenTimestamp);

			MsgService.socket_namespace.sendMsg("register_Event", json, new ClientCallback() {
				
				@Override
				public void call(Object... args) {
					Log.d("yrldsocket", "----登陆成功[0]:"+args[0]);
					Log.d("yrldsocket", "----登陆成功[1]:"+args[1]);
				}
			});
		
			
			// Written right after sendMsg is called, without waiting for the callback.
			getSharedPreferences("myInfo",Context.MODE_PRIVATE).edit().putString("myId", id).commit();
		}
		/**
		 * Encodes and decodes with the same charset, so well-formed text comes back with the same
		 * characters. UTF-8 is a charset every Java platform must support, so the null result is
		 * not reached in practice.
		 */
		public static String toUtf8(String str) {
			String result = null;
			try {
				result = new String(str.getBytes("UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}
	
	
	
}
