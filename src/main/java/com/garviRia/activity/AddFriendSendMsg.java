/*
 * Shows another user's profile passed in by the launching Intent and lets the user send a friend
 * request with a note of at most 20 characters. onCreate sets the layout, then findId must run
 * before initDate and setListener, since both use the view fields it fills. Tapping send makes
 * sendAddMsg start a background thread that posts the target id and note as JSON and shows the
 * server's msg on the UI thread, closing the screen on success. The shared BaseValue.token is
 * saved in onSaveInstanceState and read back in onCreate when the activity is recreated.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.R;
import com.garviRia.base.BaseValue;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.view.ImageViewPlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendSendMsg extends Activity {
	private ImageView back;
	private TextView send;
	//身份信息
	private ImageViewPlus head; 
	private TextView nickName;
	private TextView sign; 
	private ImageView gender;
	private EditText ed; //留言
	private TextView tvnum;
	/**
	 * Profile values copied from the Intent extras; id is later sent to the server as afmemid.
	 */
	private String id,nametv,signtv,gendertv,headurl;
	//网络加载图片工具bitmapUtils,这个工具的功能很强大。能够显示网络图片，自动缓存，
	//还能够控制缓存过期时间等
	private BitmapUtils bitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewfriendsendmsg);
		 // Only a recreated activity gets a non-null bundle; the given default applies when the
		 // key is absent.
		 if (savedInstanceState != null) {  //合适的时候恢复token
			 BaseValue.token = savedInstanceState.getString("basetoken", "112");
	        }
		 bitmapUtils = new BitmapUtils(this);
		 findId();
		 initDate();
		 setListener();
	}
	/**
	 * Reads the target's id, head image URL, name, signature and gender from the Intent extras.
	 * Gender "M" or "W" picks an icon, and any other value leaves the layout's default. Name,
	 * signature and head image are set only when their extra is non-null.
	 */
	private void initDate() {
		//获取对方的所有信息
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		headurl = intent.getStringExtra("head");
		nametv = intent.getStringExtra("name");
		signtv = intent.getStringExtra("sign");
		gendertv = intent.getStringExtra("gender");
		//显示所有用户信息并加载图片
		if(gendertv.equals("M")){
			gender.setImageResource(R.drawable.main_iconman);
		}else if(gendertv.equals("W")){
			gender.setImageResource(R.drawable.main_iconwoman);
		}
		if(nametv!=null){
			nickName.setText(nametv);
		}
		if(signtv!=null){
			sign.setText(signtv);
		}
		if(headurl!=null){
			bitmapUtils.display(head, headurl);
		}
		//获取自己的昵称并显示在哪里当做提示语
		SharedPreferences slocal = getSharedPreferences("myInfo", Context.MODE_PRIVATE); 
		String myName = slocal.getString("myName","ld9527");
		// The hint is a greeting with the user's own saved name from myInfo, and sendAddMsg sends
		// this hint as the note when the box is left empty.
		ed.setHint("你好！我是"+myName);
	}
	private void findId() {
		back = (ImageView) findViewById(R.id.back);
		send = (TextView) findViewById(R.id.sendmsg);
		head = (ImageViewPlus)findViewById(R.id.head);
		nickName = (TextView)findViewById(R.id.nickName);
		sign  = (TextView)findViewById(R.id.sign);
		gender = (ImageView)findViewById(R.id.gender);
		ed = (EditText)findViewById(R.id.msg);
		tvnum = (TextView)findViewById(R.id.txnum);
	}
	private void setListener() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes with the slide-down exit animation; onBackPressed and a successful send
				// use the same finish-then-animate pair.
				AddFriendSendMsg.this.finish();
				AddFriendSendMsg.this.overridePendingTransition(0,R.anim.activity_down);
			}
		});
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAddMsg(); //向服务器发送发给好友申请的请求
			}
		});
		ed.addTextChangedListener(new TextWatcher() {

			// Text seen in beforeTextChanged; afterTextChanged reads its length to check the
			// 20-character limit and to fill the counter, e.g. 12 characters shows "12/20".
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				editStart = ed.getSelectionStart();
				editEnd = ed.getSelectionEnd();
				if (temp.length() > 20) {
					ToastUtil.show(getApplicationContext(), "最大字数不能超过20个！");
					// Over the limit, one character before the cursor is removed, the text is set
					// back and the cursor returns to its old start index.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					ed.setText(s);
					ed.setSelection(tempSelection);

					tvnum.setText(temp.length() + "" + "/20");
				} else if (temp.length() <= 20) {
					tvnum.setText(temp.length() + "" + "/20");
				}
			}
		});
	
	}
	/**
	 * Builds the request on a new thread so the network call stays off the UI thread, and posts
	 * every UI update back with runOnUiThread.
	 */
	@SuppressWarnings("deprecation")
	private void sendAddMsg() {
		Runnable r = new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				String url = "http://api.friends.example:8060/yrldService/applyFriend/applyFriend.action";
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("afmemid", id);
				// An empty box sends the hint, i.e. the greeting with the user's own name, as
				// afnote.
				if(!ed.getText().toString().equals("")){
					map.put("afnote", ed.getText().toString());
				}else{
					map.put("afnote", ed.getHint().toString());
				}
				JSONUtils js = new JSONUtils();
				String jsoncontent = js.getMapToJsonContent(map);
				
				// Posts the JSON body through PostResult and parses the reply text as a JSON
				// object with fields error and msg.
				String result = PostResult.getBase64Ruselt(url,jsoncontent);
				try {
					JSONObject jsonObject = new JSONObject(result);
					final int  resultcode = jsonObject.getInt("error");
					final String msg = jsonObject.getString("msg");
					// An error code of 1 counts as success: show msg, close and slide down. Any
					// other code shows msg and keeps the screen open so the user can retry.
					if(resultcode==1){
						AddFriendSendMsg.this.runOnUiThread(new Runnable() {  // 申请发送成功，并back回“通讯录”
							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), msg);
								finish();
								overridePendingTransition(0,R.anim.activity_down);
							}
						});
					}else{  //未成功也提示一下错误原因
						AddFriendSendMsg.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), msg);
							}
						});
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks error or msg, ends here and shows a
					// network failure toast.
					e.printStackTrace();
					AddFriendSendMsg.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(), "发送失败，请检查网络后重试");
						}
					});
				}
			}
		};
		// Each tap on send starts its own thread, so repeated taps send repeated requests.
		Thread t = new Thread(r);
		t.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.activity_down);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate under the same key "basetoken".
		outState.putString("basetoken", BaseValue.token);
	}

}
