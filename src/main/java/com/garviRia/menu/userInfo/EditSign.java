/*
 * Edits a short text of at most 20 characters and shows a live n/20 counter. onCreate binds the
 * views, fills the field from the "sign" extra, then attaches the listeners. Pressing done sends
 * the text through HTTPUtils_Plus, and EditSign_values reads the JSON reply to decide whether to
 * return the text to the caller and close.
 */
package com.garviRia.menu.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HTTPUtils_Plus;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.YrldBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSign extends YrldBaseActivity implements View.OnClickListener {

	private TextView done_tx, back_tx,textcount;
	private ImageView back_img;
	private EditText ed_sign;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_sign_activity);

		findId();
		String sign =getIntent().getStringExtra("sign");
		ed_sign.setText(sign);
		// The watcher is attached only later in setListener, so the first counter value has to be
		// set by hand here.
		textcount.setText(sign.length()+"/20");
		
		setListener();

	}

	private void setListener() {
		back_img.setOnClickListener(this);
		back_tx.setOnClickListener(this);
		done_tx.setOnClickListener(this);
		
		
		ed_sign.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// temp holds the sequence passed in before the change; afterTextChanged compares
				// its length with the limit.
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				// 获取光标位置，以便在文字超过规定长度的时候删除对应的文字，并重新设置光标的位置
				editStart = ed_sign.getSelectionStart();
				editEnd = ed_sign.getSelectionEnd();
				// 如果超过限制的字数，对文本进行截取。
				if (temp.length() > 20) {
					// 提示用户
					ToastUtil.show(getApplicationContext(), "最大字数不能超过20个！");
					//让s删除光标前超出的字符（一次输入或粘贴可能超出不止一个）
					int excess = temp.length() - 20;
					// Example: 23 characters with the cursor at 23 give excess 3 and tempSelection
					// 20, so characters 20 to 23 are removed and the cursor goes back to 20. With
					// the cursor at 2 the start is clamped to 0.
					int tempSelection = Math.max(editStart - excess, 0);
					s.delete(tempSelection, tempSelection + excess);
					// setText runs this watcher again; the text is now within 20, so that pass
					// only refreshes the counter.
					ed_sign.setText(s);
					// 重新设置光标的位置
					ed_sign.setSelection(tempSelection);
					textcount.setText(temp.length()+"/20");
				} else if (temp.length() <= 20) {
					// 显示当前字数
					textcount.setText(temp.length()+"/20");
				}
			}
		});
	}

	private void findId() {
		ed_sign = (EditText) findViewById(R.id.sign_edit);
		back_img = (ImageView) findViewById(R.id.back_sign);
		back_tx = (TextView) findViewById(R.id.back_tx_sign);
		done_tx = (TextView) findViewById(R.id.done_signedit);
		textcount = (TextView) findViewById(R.id.textcount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_sign:
		case R.id.back_tx_sign:
			finish();
			break;
		case R.id.done_signedit:
			// 将信息提交上去，根据结果返回
			final Intent intent = new Intent();
			// The intent is built before the request so that the callback can hand back the
			// submitted text.
			intent.putExtra("sign", ed_sign.getText().toString());
			HTTPUtils_Plus httpUtils_plus = new HTTPUtils_Plus();
			httpUtils_plus.getDateSign(ed_sign.getText().toString(), this,
					new PostComplete() {

						@Override
						public void onFailed() {

						}

						@Override
						public void onComplete(String result) {
							try {
								EditSign_values(result, intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		}
	}

	private void EditSign_values(String result, final Intent intent)
			throws JSONException {
		JSONObject js = new JSONObject(result);
		final String msg = js.getString("msg");
		// error == 1 counts as success; any other value only shows msg. A reply without msg or
		// error throws JSONException, which onComplete prints and otherwise ignores.
		int i = js.getInt("error");
		if (i == 1) {
			// Posting to the UI thread keeps the toast, setResult and finish on the main thread,
			// whichever thread delivers the reply.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), msg);
					// Result code 1 with the "sign" extra tells the caller which text was saved.
					setResult(1, intent);
					finish();
				}
			});
		} else {
			// 发送失败通知
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), msg);
				}
			});
		}
	}

}
