/*
 * Looks up a member by the phone number typed into the search box and shows the match with an
 * option to send a friend request. Typing copies the text into a search row and hides any earlier
 * result. Tapping that row shows a loading dialog and posts the number to the member lookup
 * service. The reply is parsed with Gson; on the UI thread the member's fields are stored for
 * later taps and the result card is filled. The head image opens the member's detail page, the add
 * button forwards the stored fields to the friend-request screen and closes this one, and the
 * session token is saved and restored across recreation.
 */
package com.garviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.bean.MemberMsg;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友页面
 */
public class NewFriendActivity extends YrldBaseActivity {
	private EditText search;//手机号码editText
	private TextView numtv;//搜索的号码
	private ImageView cancel;//取消搜索号码
	private TextView back;//回退
	private RelativeLayout searchR;//搜索
	private ImageViewPlus head;//头像
	private TextView nickName;//昵称
	private TextView sign;//签名
	private Button add;//添加好友
	private RelativeLayout addmsg;//搜索好友的信息主体布局
	/**
	 * Set on every edit from the latest search text; this is the value sent to the lookup.
	 */
	private String num;//电话号码
	/**
	 * id and the strings below it stay null until a successful lookup fills them. The head and add
	 * handlers read them.
	 */
	private String id;//好友id
	private String signtv;
	private String nametv;
	private String headurl;
	private String gendertv;
	private BitmapUtils bitmapUitls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfriend_activity);
		// 重建Activity 恢复token
		if(savedInstanceState != null){
			// When the activity is rebuilt, the token saved in onSaveInstanceState is put back
			// into the shared BaseValue.token. The second argument is the fallback if the key is
			// missing.
			BaseValue.token = savedInstanceState.getString("basetoken","112");
		}
		bitmapUitls = new BitmapUtils(this);
		findId();
		setLintener();
	}
	
	/**
	 * 初始化控件
	 */
	private void findId() {
		search = (EditText) findViewById(R.id.searchnum);
		numtv = (TextView) findViewById(R.id.number);
		cancel = (ImageView) findViewById(R.id.cancel);
		back = (TextView) findViewById(R.id.back);
		searchR = (RelativeLayout) findViewById(R.id.Rsearch);
		// The search row starts invisible and the result card gone; the text watcher and the
		// lookup reply change them afterwards.
		searchR.setVisibility(View.INVISIBLE);
		head = (ImageViewPlus) findViewById(R.id.headimg);
		nickName = (TextView) findViewById(R.id.nickName);
		sign = (TextView) findViewById(R.id.sign);
		add = (Button) findViewById(R.id.addfriend);
		addmsg = (RelativeLayout) findViewById(R.id.addmsg);
		addmsg.setVisibility(View.GONE);
	}
	
	/**
	 * 设置监听事件
	 */
	private void setLintener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search.setText("");
			}
		});
		// Every edit hides the result card, so a member found for an older number is not shown
		// next to new text.
		search.addTextChangedListener(new TextWatcher() {// 编辑成功之后，显示搜素框，设置显示的数字
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {// 编辑框监听
						numtv.setText(s);
						num = s.toString();
						if (s.length() != 0) {
							searchR.setVisibility(View.VISIBLE);
						} else if (s.length() == 0) {
							searchR.setVisibility(View.GONE);
						}
						addmsg.setVisibility(View.GONE);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		searchR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (num != null && !"".equals("num")) {
					DialogLoadingUtils.DialogLoading(NewFriendActivity.this, "正在搜索...");
					getNewFriendInfo();
				} else {
					ToastUtil.show(getApplicationContext(), "手机号码不能为空");
				}
			}
		});
		head.setOnClickListener(new View.OnClickListener() {// 点击头像查看详情
			@Override
			public void onClick(View v) {
				// Does nothing until a lookup has returned a non-empty id.
				if (id != null && !id.equals("")) {
					Intent intent = new Intent(NewFriendActivity.this,
							FriendDetailActivity.class);
					intent.putExtra("userId", id);
					startActivity(intent);
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 添加好友,传递用户id过去
				// The request screen opens only while the button shows "加好友", which the lookup
				// sets when isfriend is "0". Each extra is added only when it is non-null, and
				// this page finishes once the request screen is started.
				if (add.getText().toString().equals("加好友")) {
					Intent intent = new Intent(NewFriendActivity.this,
							AddFriendSendMsg.class);
					if (id != null)
						intent.putExtra("id", id);
					if (nametv != null)
						intent.putExtra("name", nametv);
					if (signtv != null)
						intent.putExtra("sign", signtv);
					if (headurl != null)
						intent.putExtra("head", headurl);
					if (gendertv != null)
						intent.putExtra("gender", gendertv);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_up,
							R.anim.activity_noanim);
					finish();
				}
			}
		});
	}
	
	/**
	 * 查找号码
	 */
	private void getNewFriendInfo() {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// The number is wrapped in a map, turned into JSON, and then into POST parameters by
		// PostParams before the asynchronous request is made.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memmobile", num);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap<String, String> params = postParams.getParams(content);
		httpManager.postAsync("member/findMemberByMemMobile.action", params,
				this, new PostComplete() {
					@Override
					public void onFailed() {
						// On failure, the loading dialog from the search tap is closed and a toast
						// is shown, both on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogLoadingUtils.DialogLoadingDisMiss();
								ToastUtil.show(getApplicationContext(), "网络请求失败");
							}
						});

					}

					@Override
					public void onComplete(String result) {
						// getNewFriendInfo_values makes its own hand-off to the UI thread, so this
						// callback only passes the raw reply on.
						getNewFriendInfo_values(result);
					}
				});
	}

	/**
	 * 解析查找结果
	 */
	private void getNewFriendInfo_values(String result) {
		Gson gs = new Gson();
		// An error code of 1 means a member was found. Any other code shows the server's msg as a
		// toast.
		final MemberMsg info = gs.fromJson(result, MemberMsg.class);
		final String msg = info.getMsg();
		if (info.getError() == 1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The fields are assigned on the UI thread, the same thread that reads them in
					// the click handlers.
					id = info.getResult().getId();
					signtv = info.getResult().getMemintro();
					nametv = info.getResult().getMemnickname();
					gendertv = info.getResult().getMemgender();
					headurl = info.getResult().getMemimageurl();
					searchR.setVisibility(View.GONE);
					addmsg.setVisibility(View.VISIBLE);
					nickName.setText(info.getResult().getMemnickname());// 昵称
					sign.setText(info.getResult().getMemintro());// 签名
					// 头像
					bitmapUitls.display(head, info.getResult().getMemimageurl());
					// isfriend "0" gives the add label; any other value shows the already-friends
					// label, which the add handler ignores.
					if (info.getResult().getIsfriend().equals("0")) {// 不是朋友
						add.setText("加好友");// 按钮文字
					} else {
						add.setText("已是好友");
					}
					if (info.getResult().getIsmyself().equals("0")) {
						add.setVisibility(View.GONE);
					} else {
						add.setVisibility(View.VISIBLE);
					}
					// Both reply branches close the loading dialog that was opened when the search
					// started.
					DialogLoadingUtils.DialogLoadingDisMiss();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogLoadingUtils.DialogLoadingDisMiss();
					ToastUtil.show(getApplicationContext(), msg);
				}
			});
		}
	}




	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the token so that onCreate can restore it into BaseValue.token if the activity is
		// recreated.
		outState.putString("basetoken",BaseValue.token);
	}
	
}
