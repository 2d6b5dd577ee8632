/*
 * Edits a signature text of at most 20 characters, starting from the "sign" extra. A TextWatcher
 * keeps a "n/20" counter up to date and deletes input past the limit. Done sends the text on a
 * background thread as JSON through PostResult.getBase64Ruselt. When error is 1 it returns the
 * text to the caller with result code 1 and finishes; otherwise only the server's msg is toasted.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.R;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSign extends Activity implements View.OnClickListener {

	private EditText ed_sign;
	private ImageView back_img;
	private TextView back_tx;
	private TextView done_tx;
	private TextView textcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_sign_activity);
		findId();
		
		String sign =  getIntent().getStringExtra("sign");
		ed_sign.setText(sign);
		// The counter starts from the incoming text, so "hello" shows "5/20".
		textcount.setText(sign.length() + "/20");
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

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// temp is kept so afterTextChanged can check its length against the 20-character
				// limit.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = ed_sign.getSelectionStart();
				editEnd = ed_sign.getSelectionEnd();
				// Over the limit, the characters from one before the selection start through the
				// selection end are removed. For example, typing a 21st character at the end with
				// the cursor at 21 deletes range [20,21), leaving 20 characters.
				if (temp.length() > 20) {
					ToastUtil.show(getApplicationContext(),
							"最大字数不能超过20个！");
					s.delete(editStart - 1, editEnd);
					// the cursor goes back to where the removed character was
					int tempSelection = editStart - 1;
					ed_sign.setText(s);
					// The cursor goes back one position, clamped to the text length so
					// setSelection never gets an index past the end.
					ed_sign.setSelection(Math.min(tempSelection, ed_sign.getText().length()));
					textcount.setText(temp.length()+"/20");
				}else if (temp.length() <= 20){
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
			// The intent carries the text as it is at click time, and setResult hands it back
			// under the "sign" key.
			final Intent intent = new Intent();
			intent.putExtra("sign", ed_sign.getText().toString());

			Thread t1 = new Thread(new Runnable() {

				@Override
				public void run() {
					String url = "http://service.example:8060/yrldService/member/updateMemIntro.action";
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("memintro",ed_sign.getText().toString());
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					// The request body is the JSON {"memintro": text}; the reply must contain
					// "msg" and "error".
					String result = PostResult.getBase64Ruselt(url, content);
					try {
						JSONObject js = new JSONObject(result);
						final String msg = js.getString("msg");
						if(js.getInt("error") == 1){
							EditSign.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.show(getApplicationContext(), msg);
									// Result code 1 together with the "sign" extra lets the
									// calling screen pick up the saved text.
									EditSign.this.setResult(1, intent);
									EditSign.this.finish();
								}
							});
						}else {
							EditSign.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.show(getApplicationContext(), msg);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						EditSign.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), "保存失败，请稍后重试");
							}
						});
					}
				}
			});
			t1.start();
			break;
		}
	}
}
