/*
 * Lets the user edit an examinee's area and detailed address, then save both to the server.
 * initParams fills the fields from the launching Intent, and two text watchers keep the
 * address_isFilled and location_isFilled flags current. The flags drive the Done button's
 * background and gate the save. Tapping the area row opens a Pop_down whose AddressPop_Helper
 * reports the chosen area back through OnSelectComplete. That callback updates areaid and the
 * label. Done posts id, areaid and the edited text through UpdateAddress, and a successful reply
 * finishes the activity with the new values as its result.
 */
package com.garviRia.exam_page.exam.ExamineeInfo.Address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo_Activity;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.BaseValue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits an examinee's area and detailed address. On a successful save it finishes with result code
 * ExamineeInfo_Activity.UPDATE_ADDRESS, passing the area id, detailed address and the server's
 * cdaddress as extras.
 */
public class Address_Activity extends Activity implements View.OnClickListener {
	private RelativeLayout address_layout_address;
	private EditText edit_loction_address;
	private TextView address_address;
	private ImageView back;
	private LinearLayout address_main;
	private Button done_address;
	private String areaid;
	private String location;
	private String id;
	private Pop_down pop;
	/**
	 * The Done button is styled and enabled only when both fields are filled.
	 */
	private boolean address_isFilled = false;
	private boolean location_isFilled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores BaseValue.token from the bundle written by onSaveInstanceState when the
		// activity is recreated.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		if (pop != null) {
			pop.dismiss();
		}
		setContentView(R.layout.activity_exam_address);
		// The views are looked up before initParams, because initParams writes into them.
		findId();
		initParams();
		// The watchers are attached only after initParams has set the initial text, so that first
		// fill does not trigger them. initParams sets both flags itself instead.
		setListener();
	}

	private void initParams() {
		areaid = getIntent().getStringExtra("areaid_examinee");
		location = getIntent().getStringExtra("location_examinee");
		id = getIntent().getStringExtra("id_examinee");
		// An empty or missing areaid counts as unfilled. Otherwise it is turned into display text
		// through YrldUtils.getAddressInfoById.
		if (areaid != null && (!areaid.equals(""))) {
			address_isFilled = true;
			String address_tx = YrldUtils.getAddressInfoById(areaid, this);
			address_address.setText(address_tx);
		} else {
			address_isFilled = false;
		}
		if (location != null && (!location.equals(""))) {
			location_isFilled = true;
			edit_loction_address.setText(location);
		} else {
			location_isFilled = false;
		}
		// The button is only restyled here, never disabled. onClick checks the same two flags
		// before saving.
		if (address_isFilled && location_isFilled) {
			done_address.setBackgroundResource(R.drawable.bule_select_exam);
		} else {
			done_address.setBackgroundResource(R.color.color_d6d7dc);
		}

	}

	private void findId() {
		address_layout_address = (RelativeLayout) findViewById(R.id.address_layout_address);// 地址.
		edit_loction_address = (EditText) findViewById(R.id.edit_loction_address);// 详细地址
		address_address = (TextView) findViewById(R.id.address_address);// 填写地址
		back = (ImageView) findViewById(R.id.back_exam_address);// 返回键
		address_main = (LinearLayout) findViewById(R.id.address_main);// 主布局
		done_address = (Button) findViewById(R.id.done_address);// 完成
	}

	private void setListener() {
		edit_loction_address.setOnClickListener(this);
		address_layout_address.setOnClickListener(this);
		address_main.setOnClickListener(this);
		back.setOnClickListener(this);
		done_address.setOnClickListener(this);
		edit_loction_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptiness is judged by raw length, so text made only of spaces still counts as
				// filled.
				if (s.toString().length() == 0) {
					location_isFilled = false;
				} else {
					location_isFilled = true;
				}
				if (address_isFilled && location_isFilled) {
					done_address.setBackgroundResource(R.drawable.bule_select_exam);
				} else {
					done_address.setBackgroundResource(R.color.color_d6d7dc);
				}
			}
		});
		// address_address is a TextView that the user cannot type into. This watcher fires when
		// the popup's selection callback sets its text.
		address_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					address_isFilled = false;
				} else {
					address_isFilled = true;
				}
				if (address_isFilled && location_isFilled) {
					done_address.setBackgroundResource(R.drawable.bule_select_exam);
				} else {
					done_address.setBackgroundResource(R.color.color_d6d7dc);
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background or the area row hides the cursor and the keyboard, so the popup
		// or the layout is not covered.
		case R.id.address_main:
			edit_loction_address.setCursorVisible(false);
			YrldUtils.downKeybroad(this, edit_loction_address);
			break;
		case R.id.back_exam_address:
			finish();
			break;
		case R.id.address_layout_address:
			edit_loction_address.setCursorVisible(false);
			YrldUtils.downKeybroad(this, edit_loction_address);
			pop_address();
			break;
		case R.id.edit_loction_address:
			edit_loction_address.setCursorVisible(true);
			break;
		case R.id.done_address:
			if (address_isFilled && location_isFilled) {
				// The current field text is read here rather than the Intent value, so any edits
				// since launch are sent. areaid may have been replaced by a popup selection.
				location = edit_loction_address.getText().toString();
				UpdateAddress(areaid, location);
			}
			break;
		default:
			break;
		}

	}

	private void pop_address() {
		View v = YrldUtils.getView(this, R.layout.pop_select_address);
		ImageView cancel_addresspop = (ImageView) v.findViewById(R.id.cancel_addresspop);
		pop = new Pop_down(this, v);
		// The helper receives the current areaid, which it can use as the starting selection.
		AddressPop_Helper hleper = new AddressPop_Helper(this,v,areaid);
		hleper.setComplete(new OnSelectComplete() {
			
			@Override
			public void SelectComplete(String id,String pName,String cName,String qName) {
				// areaid is always replaced, even when neither label branch below matches and the
				// old text stays.
				areaid = id;
				// With names "A", "B", "C" the label becomes "A B C". An empty but non-null qName
				// still takes this branch and gives "A B " with a trailing space. The else branch
				// is reached only when qName is null, giving "A B".
				if(qName != null && pName != null && cName != null){
					String addressName = pName + " " + cName +" " + qName;
					address_address.setText(addressName);
				}else if(qName == null || qName.equals("")){
					String addressName = pName + " " + cName;
					address_address.setText(addressName);
				}
				pop.dismiss();
			}
		});
		// Centered over the main layout; closed by a selection, or by the cancel icon wired below.
		pop.showAtLocation(findViewById(R.id.address_main), Gravity.CENTER, 0,
				0);
		cancel_addresspop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * The parameters shadow the fields of the same names, while id still comes from the field set
	 * in initParams. The map is converted to JSON and wrapped by PostParams.getParams before
	 * posting.
	 */
	public void UpdateAddress(final String areaid, final String location) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("cdareaid", areaid);
		map.put("cddetailedaddress", location);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("candidates/updateCandidatesPostAddressById.action", params,
				this, new PostComplete() {

					@Override
					public void onComplete(String result) {
						Log.d("address", result);
						try {
							JSONObject js = new JSONObject(result);
							int error = js.getInt("error");
							// Success needs both error == 1 and flag "1". A flag other than "1"
							// shows the server's msg. Any other error value, or a reply that fails
							// to parse, shows YrldUtils.errorInfo.
							if (error == 1) {
								String flag = js.getString("flag");
								if (flag.equals("1")) {
									JSONObject jsresult = js.getJSONObject("result");
									String cdadress = jsresult.getString("cdaddress");
									Intent intent = new Intent();
									intent.putExtra("areaid_examinee", areaid);
									intent.putExtra("location_examinee",location);
									intent.putExtra("cdaddress_examinee",cdadress);
									// The result code ExamineeInfo_Activity.UPDATE_ADDRESS, plus
									// the three extras, is what the caller reads to refresh its
									// display. cdaddress comes from the server reply, not from
									// local input.
									Address_Activity.this.setResult(ExamineeInfo_Activity.UPDATE_ADDRESS,intent);
									ToastUtil.show(getApplicationContext(),
											YrldUtils.successUpdate);
									Address_Activity.this.finish();
								} else {
									ToastUtil.show(getApplicationContext(),
											js.getString("msg"));
								}
							} else {
								ToastUtil.show(getApplicationContext(),
										YrldUtils.errorInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);
						}

					}

					@Override
					public void onFailed() {
						// The failure toast is posted with runOnUiThread, since this callback may
						// arrive off the main thread.
						Address_Activity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(),
										YrldUtils.errorInfo);
							}
						});
					}
				});
	}
}
