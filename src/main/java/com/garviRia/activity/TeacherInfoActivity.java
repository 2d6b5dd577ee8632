/*
 * Shows one teacher's or expert's profile and lets the user follow or unfollow them. onCreate
 * binds views and attaches the note adapter. getInfo then reads the "t_id" extra into id and
 * fetches the profile, isNoty asks the server whether the teacher is already followed, and
 * setListener wires the follow and back buttons. Every request runs on a new thread through
 * PostResult.getBase64Ruselt and posts view changes back with runOnUiThread. The shared isnoti
 * flag decides whether a click sends a follow or an unfollow request, and it changes only after a
 * reply with error 1.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.Adapter.TeacherNote_Adapter;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：名师/专家信息的activity
 * 类名称：com.garviRia.activity.TeacherInfoActivity
 */
public class TeacherInfoActivity extends Activity {

	private TextView title;
	private TextView name;// 名师/专家名称
	private TextView num;// 关注人数
	private TextView phone;// 名师/专家电话
	private ListView listview;// 名师/专家简介
	private Button btn;// 是否关注的按钮
	private ImageView back_img;
	/**
	 * Whether the current user follows this teacher. It stays false until the existsConcern reply
	 * says otherwise, so a click before that reply arrives sends a follow request.
	 */
	private boolean isnoti = false;
	/**
	 * Teacher key read from the "t_id" extra in getInfo and sent as ccdfkid or id in every request
	 * body.
	 */
	private String id;
	private TeacherNote_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherinfo_activity);
		// Views must be bound before init, which sets the adapter on listview.
		findId();
		init(this);
		// getInfo must run before isNoty, because getInfo assigns id before starting its thread
		// and isNoty's thread reads id.
		getInfo();
		isNoty();
		setListener();
	}

	/**
	 * 初始化使关注按钮为正常状态
	 */
	private void isNoty() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://app.example:8060/yrldService/concern/existsConcern.action";
				// The body is a JSON-like string with single quotes, built by concatenation, so an
				// id of 12 gives {ccdfkid:'12'}.
				String content = "{ccdfkid:'" + id + "'}";
				Log.d("teacherId", id);
				String result = PostResult.getBase64Ruselt(url, content);
				Log.d("是否关注json", result);
				JSONObject js;
				try {
					js = new JSONObject(result);
					// Only error 1 counts as a usable reply. Any other value leaves isnoti false
					// and the button text unchanged.
					if (js.getInt("error") == 1) {
						// iscollection "0" means not followed. Any other value, not only "1", is
						// treated as followed.
						if (js.getJSONObject("result").getString("iscollection")
								.equals("0")) {
							isnoti = false;
						} else {
							isnoti = true;
						}
						// The button may only be touched on the UI thread, so the text update is
						// posted there after isnoti is set.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.d("isnoti_after", isnoti + "");
								if (isnoti) {
									btn.setText("已关注");
								} else {
									btn.setText("关注");
								}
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
	 * 设置关注按钮和返回按钮的监听
	 */
	private void setListener() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("isnoti", isnoti + "");
				Thread t = null;
				if (t != null) {
					t.interrupt();
				}
				// isnoti picks the request: false adds a follow record and true deletes it. The
				// flag and the button text flip only in the success callback, so a failed request
				// leaves both unchanged and the next click retries the same action.
				if (!isnoti) {
					Thread t1 = new Thread(new Runnable() {

						@Override
						public void run() {
							String url = "http://app.example:8060/yrldService/concern/addConcernDetai.action";
							// ccdtablename '3' is sent only to the add endpoint. Deletion sends
							// just ccdfkid.
							String content = "{ ccdfkid:'" + id
									+ "', ccdtablename:'3'}";
							String result = PostResult.getBase64Ruselt(url,
									content);
							Log.d("关注result", result);
							JSONObject js;
							try {
								js = new JSONObject(result);
								if (js.getInt("error") == 1) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(
													TeacherInfoActivity.this,
													"关注成功");
											btn.setText("已关注");
											// Set on the UI thread together with the text, so the
											// next click sends the delete request.
											isnoti = true;
										}
									});

								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(
													TeacherInfoActivity.this,
													"关注失败");
										}
									});
								}

							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(
												TeacherInfoActivity.this,
												"关注失败");
									}
								});
							}
						}
					});
					t1.start();

				} else {
					Thread t1 = new Thread(new Runnable() {

						@Override
						public void run() {
							String url = "http://app.example:8060/yrldService/concern/deleteConcern.action";
							String content = "{ccdfkid:'" + id + "'}";
							String result = PostResult.getBase64Ruselt(url,
									content);
							Log.d("关注result", result);
							JSONObject js;
							try {
								js = new JSONObject(result);
								if (js.getInt("error") == 1) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(
													TeacherInfoActivity.this,
													"取消关注成功");
											btn.setText("关注");
											// Resetting the flag here makes the next click send a
											// follow request again.
											isnoti = false;
										}
									});

								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(
													TeacherInfoActivity.this,
													"取消关注失败");
										}
									});
								}

							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(
												TeacherInfoActivity.this,
												"取消关注失败");
									}
								});
							}
						}
					});
					t1.start();
				}
			}
		});
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TeacherInfoActivity.this.finish();
			}
		});
	}
	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// The adapter is attached now so that getInfo can later add the profile note to it.
		adapter = new TeacherNote_Adapter(context);
		listview.setAdapter(adapter);
	}

	/**
	 * 对控件绑定id
	 */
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
		// Read here, before the thread starts, so id is already set when isNoty's thread uses it.
		id = this.getIntent().getStringExtra("t_id");
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://app.example:8060/yrldService/institution/findCollegeById.action";
				String content = "{id:'" + id + "'}";
				String result = PostResult.getBase64Ruselt(url, content);
				JSONObject js;
				try {
					js = new JSONObject(result);
					// On error 1 the fields are copied into final locals so the UI Runnable can
					// capture them. getString throws JSONException if a key is missing, which
					// falls to the catch below and shows the network toast.
					if (js.getInt("error") == 1) {
						JSONObject info = js.getJSONObject("result");
						final String inname = info.getString("inname");
						final String innote = info.getString("innote");
						final String cccount = info.getString("cccount");
						final String inphone = info.getString("inphone");
						final String inlabel = info.getString("inlabel");
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// inname fills the title, inlabel the name view, inphone the phone
								// view and cccount the follower count, while innote becomes the
								// list's content.
								title.setText(inname);
								name.setText(inlabel);
								phone.setText(inphone);
								num.setText(cccount);
								adapter.addData(innote);
								adapter.notifyDataSetChanged();
							}
						});
					} else {
						// Any error value other than 1 is shown as a network problem.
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
