/*
 * Signs a user in with a phone number and a password, and keeps the numbers that signed in before
 * so they can be picked from a drop-down. onCreate looks up the views, loads the saved numbers and
 * then wires the clicks; this order matters because initAccounts and setListener use the fields
 * that findId fills. The login button checks the input, Login builds and posts the request, and
 * Login_values stores the returned token and ids in static values and shared preferences. It then
 * notifies the rest of the app through EventBus and closes with RESULT_OK.
 */
package com.garviRia.menu.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.menu.login.adapter.Account_Adapter;
import com.garviRia.utils.AESOperator;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.IdentyUitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MD5;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号+密码，保存过的账号可下拉选择；可进入注册、找回密码
 */
public class LoginActivity extends YrldBaseActivity implements View.OnClickListener {

	private EditText edt_account, edt_pwd;
	private Button btn_login;
	private TextView tv_register, tv_forget;
	private ImageView img_back, img_more;
	private ListView lv_accounts;
	private Account_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		findId();
		initAccounts();
		setListener();
	}

	private void findId() {
		edt_account = (EditText) findViewById(R.id.account_login);
		edt_pwd = (EditText) findViewById(R.id.pwd_login);
		btn_login = (Button) findViewById(R.id.done_login);
		tv_register = (TextView) findViewById(R.id.register_login);
		tv_forget = (TextView) findViewById(R.id.forget_login);
		img_back = (ImageView) findViewById(R.id.back_login);
		img_more = (ImageView) findViewById(R.id.more_account_login);
		lv_accounts = (ListView) findViewById(R.id.accounts_login);
	}

	/**
	 * 读取保存过的账号(userCounts)
	 */
	private void initAccounts() {
		adapter = new Account_Adapter(this);
		// The saved numbers are the keys of userCounts; Login_values writes each number as its own
		// key, so signing in again with the same number adds no duplicate.
		Map<String, ?> counts = getSharedPreferences("userCounts", Context.MODE_PRIVATE).getAll();
		adapter.addDataList(new ArrayList<String>(counts.keySet()));
		lv_accounts.setAdapter(adapter);
		// The arrow that opens the list is hidden when no number is saved.
		img_more.setVisibility(counts.isEmpty() ? View.GONE : View.VISIBLE);
		// Picking a saved number fills the number field, clears any typed password and closes the
		// list.
		adapter.setChoosedata(new Account_Adapter.OnNoData() {
			@Override
			public void onNoData(String account) {
				edt_account.setText(account);
				edt_pwd.setText("");
				lv_accounts.setVisibility(View.GONE);
			}
		});
		// The adapter's no-data callback hides both the list and the arrow that opens it.
		adapter.setNodata(new Account_Adapter.OnNoData() {
			@Override
			public void onNoData(String account) {
				lv_accounts.setVisibility(View.GONE);
				img_more.setVisibility(View.GONE);
			}
		});
	}

	private void setListener() {
		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_login:
			finish();
			break;
		case R.id.more_account_login:
			// The arrow toggles the drop-down list between shown and hidden.
			lv_accounts.setVisibility(lv_accounts.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.register_login:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.forget_login:
			startActivity(new Intent(this, ForgetPWD.class));
			break;
		case R.id.done_login:
			// The number is trimmed but the password is not, so spaces in a password are kept.
			String account = edt_account.getText().toString().trim();
			String pwd = edt_pwd.getText().toString();
			// The checks run in order: empty number, number format, empty password. The first one
			// that fails shows its message, and Login runs only when all three pass.
			if (account.equals("")) {
				ToastUtil.show(this, YrldUtils.noPhonenum);
			} else if (!YrldUtils.isPhoneNum(this, account)) {
				ToastUtil.show(this, YrldUtils.notPhonenum);
			} else if (pwd.equals("")) {
				ToastUtil.show(this, YrldUtils.noPwd);
			} else {
				Login(account, pwd);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 *
	 * @param account 手机号
	 * @param pwd     密码
	 */
	private void Login(final String account, String pwd) {
		String pwd_aes;
		try {
			// If encryption throws, the generic message is shown and no request is sent.
			pwd_aes = new AESOperator().encrypt(pwd);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// The request carries the number, an MD5 hash of the plain password and the AES-encrypted
		// password in three separate fields.
		map.put("memmobile", account);
		map.put("mempassword", new MD5().getMD5ofStr(pwd));
		map.put("restpassword", pwd_aes);
		String content = new JSONUtils().getMapToJsonContent(map);
		HashMap params = new PostParams().getParams(content);
		// Disabled while the request is in flight so that repeated taps send only one login; both
		// callbacks enable it again.
		btn_login.setEnabled(false);
		new HttpManager().postAsync("member/memLogin.action", params, this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				btn_login.setEnabled(true);
				try {
					// A reply that cannot be parsed or lacks a required key ends in the generic
					// message; by then the button is already enabled again.
					Login_values(result, account);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
				}
			}

			@Override
			public void onFailed() {
				btn_login.setEnabled(true);
				ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
			}
		});
	}

	private void Login_values(String result, String account) throws JSONException {
		JSONObject js = new JSONObject(result);
		// Any error code other than 1 shows the server's msg and keeps the screen open.
		if (js.getInt("error") != 1) {
			ToastUtil.show(this, js.getString("msg"));
			return;
		}
		JSONObject res = js.getJSONObject("result");
		String token = res.getString("mentoken");
		// Both num and account take the phone number.
		BaseValue.num = account;
		BaseValue.account = account;
		BaseValue.token = token;
		// The set drops repeated identity codes; if identityList is missing or empty, null is
		// stored instead of an empty set.
		Set<String> identyCode = new HashSet<String>();
		JSONArray array = res.optJSONArray("identityList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				identyCode.add(array.getJSONObject(i).getString("midentitycode"));
			}
		}
		IdentyUitls.setIdentyCode(this, identyCode.isEmpty() ? null : identyCode);
		// userCounts collects every number that has signed in and feeds the drop-down, userCount
		// keeps only the latest number, and Exit stores the token and marks the user as signed in
		// with isExit false.
		getSharedPreferences("userCounts", Context.MODE_PRIVATE).edit()
				.putString(account, account).commit();
		getSharedPreferences("userCount", Context.MODE_PRIVATE).edit()
				.putString("account", account).commit();
		getSharedPreferences("Exit", Context.MODE_PRIVATE).edit()
				.putString("token", token).putBoolean("isExit", false).commit();
		YrldUtils.setMid(this, res.getString("memid"));
		YrldUtils.setTokenTimestamp(this, res.getString("addtime"));
		// 登录推送服务器(register_Event)
		try {
			// If the push-socket login fails, the failure is only logged and the login still
			// completes.
			new MSGUtils().LoginSocketIO(getApplicationContext());
		} catch (JSONException e) {
			Log.d("yrldsocket", "login socket failed", e);
		}
		// Both events are posted after the token, ids and preferences are stored.
		EventBus.getDefault().post(new IdentyUitls());
		EventBus.getDefault().post(EventBusName.LoginOrExit);
		BaseValue.isRefreshLDM = true;
		ToastUtil.show(this, "登录成功");
		// RESULT_OK tells a caller that used startActivityForResult that the login succeeded.
		setResult(RESULT_OK);
		finish();
	}
}
