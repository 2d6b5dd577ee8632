/*
 * Shows one record's details, using the id from the "t_id" intent extra, and lets the user toggle
 * a follow state for it. onCreate binds the views and attaches the note adapter, then starts two
 * background threads. One POSTs the id to a lookup endpoint and fills the title, label, phone,
 * count and list. The other asks whether the id is already followed and sets the button text. Each
 * request builds a JSON body with jsonContent, sends it through PostResult, treats "error" equal
 * to 1 as success and applies UI changes through runOnUiThread. The isnoti flag is shared by these
 * threads and the click listener, which uses it to choose between the add and delete requests.
 */
package com.garviRia.find_page.teacher.teacherDetail.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.adapter.TeacherNote_Adapter;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.yrld.base.YrldBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherInfoActivity extends YrldBaseActivity {

	private Button btn;
	private TextView title, name, phone, num,label;
	private ImageView back_img;
	private TeacherNote_Adapter adapter;
	private ListView listview;
	private String id;
	/**
	 * Follow state. It stays false until the existence check replies, and it is written both from
	 * worker threads and from the UI thread.
	 */
	private boolean isnoti = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherinfo_activity);

		// Must run before init and setListener, which use the views found here.
		findId();

		init(this);

		// getInfo assigns id synchronously before starting its thread, so it must run before
		// isNoty, whose thread reads id.
		getInfo();

		isNoty();

		setListener();
	}

	private void isNoty() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://service.example:8060/yrldService/concern/existsConcern.action";
				String content = jsonContent("ccdfkid", id);
				Log.d("teacherId", id);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				Log.d("是否关注json", result);
				try {
					JSONObject js = new JSONObject(result);
					int error = js.getInt("error");
					if (error == 1) {
						JSONObject json = js.getJSONObject("result");
						String iscollection = json.getString("iscollection");
						// Any value other than "0" counts as followed.
						if (iscollection.equals("0")) {
							isnoti = false;
						} else {
							isnoti = true;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.d("isnoti_after", isnoti + "");
								if (isnoti)
									btn.setText("已关注");
								else
									btn.setText("关注");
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

	private void setListener() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("isnoti", isnoti + "");
				Thread t = null;
				if (t != null) {
					t.interrupt();
				}
				// The request is chosen from isnoti at tap time: false sends an add request and
				// true sends a delete request.
				if (!isnoti) {

					t = new Thread(new Runnable() {

						@Override
						public void run() {
							String url = "http://service.example:8060/yrldService/concern/addConcernDetai.action";
							String content = jsonContent("ccdfkid", id,
									"ccdtablename", "3");
							PostResult pr = new PostResult();
							String result = pr.getBase64Ruselt(url, content);
							Log.d("关注result", result);
							JSONObject js;
							try {
								js = new JSONObject(result);
								int error = js.getInt("error");
								if (error == 1) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(TeacherInfoActivity.this,
													"关注成功");
											btn.setText("已关注");
											// isnoti flips only after the server confirms. On
											// failure it stays false, so the next tap tries to add
											// again.
											isnoti = true;
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.show(TeacherInfoActivity.this,
													"关注失败");
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.show(TeacherInfoActivity.this,
												"关注失败");
									}
								});
							}
						}
					});
					t.start();
				} else {
					// The label switches to unfollowed before the request is sent. Both failure
					// paths below restore the followed label, and isnoti stays true until a
					// successful reply.
					btn.setText("关注");
					t = new Thread(new Runnable() {

						@Override
						public void run() {
							String url = "http://service.example:8060/yrldService/concern/deleteConcern.action";
							String content = jsonContent("ccdfkid", id);
							PostResult pr = new PostResult();
							String result = pr.getBase64Ruselt(url, content);
							Log.d("关注result", result);
							JSONObject js;
							try {
								js = new JSONObject(result);
								int error = js.getInt("error");
								if (error == 1) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(TeacherInfoActivity.this,
													"取消关注成功");
											btn.setText("关注");
											isnoti = false;
										}
									});
								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(TeacherInfoActivity.this,
													"取消关注失败");
											btn.setText("已关注");
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.show(TeacherInfoActivity.this,
												"取消关注失败");
										btn.setText("已关注");
									}
								});
							}
						}
					});
					t.start();
				}
			}
		});
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Pairs consecutive arguments as key and value. For example, ("ccdfkid", "42", "ccdtablename",
	 * "3") gives {"ccdfkid":"42","ccdtablename":"3"}, and no arguments gives "{}". If put throws,
	 * the pairs added so far are still returned.
	 */
	private static String jsonContent(String... keyValues) {
		JSONObject json = new JSONObject();
		try {
			// The i + 1 bound drops a trailing key that has no value.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				json.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private void init(Context context) {
		adapter = new TeacherNote_Adapter(context);
		listview.setAdapter(adapter);
	}

	private void findId() {
		title = (TextView) findViewById(R.id.title_teacher);
		name = (TextView) findViewById(R.id.name_teacher);
		num = (TextView) findViewById(R.id.num_teacher);
		phone = (TextView) findViewById(R.id.phone_teacher);
		listview = (ListView) findViewById(R.id.info_listview_teacher);
		btn = (Button) findViewById(R.id.guanzhu_teacher);
		back_img = (ImageView) findViewById(R.id.back_teacherinfo);
	}

	private void getInfo() {
		id = getIntent().getStringExtra("t_id");
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://service.example:8060/yrldService/institution/findCollegeById.action";
				String content = jsonContent("id", id);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					int error = js.getInt("error");
					// Any error value other than 1 shows the network toast, and so does a parse
					// failure caught below.
					if (error == 1) {
						JSONObject info = js.getJSONObject("result");
						// getString throws JSONException when a key is missing, so one absent
						// field sends the whole response to the catch block and nothing is shown.
						final String inname = info.getString("inname");
						final String innote = info.getString("innote");
						final String cccount = info.getString("cccount");
						final String inphone = info.getString("inphone");
						final String inlabel=info.getString("inlabel");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								title.setText(inname);
								// The name view receives inlabel, not inname.
								name.setText(inlabel);
								phone.setText(inphone);
								num.setText(cccount);
								// The whole note string goes in as a single list item.
								adapter.addData(innote);
								adapter.notifyDataSetChanged();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(TeacherInfoActivity.this,
										"网络连接异常");
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(TeacherInfoActivity.this,
									"网络连接异常");
						}
					});
				}
			}
		});
		t.start();
	}
}
