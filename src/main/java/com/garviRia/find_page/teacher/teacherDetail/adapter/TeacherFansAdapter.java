/*
 * Binds a teacher's fans (MyFans.Result) into item_teacherfans rows: avatar, nickname, intro and a
 * follow button labelled from isconcern. The button sends a cancel request when isconcern is "1"
 * and an add request when it is "0", both through one NetInfoUitls created per bind. On error 1
 * with flag "1", the callback relabels the clicked view on the UI thread and stores the new value
 * in the item. Tapping the avatar stores the fan's id in BaseValue.userId and opens
 * UserInfoActivity02 with it as the userId extra.
 */
package com.garviRia.find_page.teacher.teacherDetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyFans;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import org.json.JSONObject;

public class TeacherFansAdapter extends MyBaseAdapter<MyFans.Result>{

	public TeacherFansAdapter(Context context) {
		super(context);
		
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_teacherfans, null);
			h.head = (ImageView) convertView
					.findViewById(R.id.fanshead);
			h.nickname = (TextView) convertView.findViewById(R.id.nickName);
			h.sign = (TextView) convertView.findViewById(R.id.signfans);
			h.guanzhu = (TextView)convertView.findViewById(R.id.cancerteacherfans);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Fields are copied into locals for binding; only info and userId are captured by the
		// listeners, so click logic sees the item's current isconcern, not the bound one.
		final MyFans.Result info = getItem(position);
		String headurl = info.getMemimageurl();
		String name = info.getMemnickname();
		String sign = info.getMemintro();
		
		final String userId = info.getId();
		String guanzhu=info.getIsconcern();
		Log.d("yrld",guanzhu);
		if(guanzhu.equals("1")){
			h.guanzhu.setText("已关注");
		}else{
			h.guanzhu.setText("关注");
		}
		h.nickname.setText(name);
		h.sign.setText(sign);
		aBitmapUtils.display(h.head, headurl);

		final NetInfoUitls netInfoUitls = new NetInfoUitls();

		h.guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// Checked at click time, so a value written back by an earlier callback picks the
				// opposite request.
				if (info.getIsconcern().equals("1")) {
					netInfoUitls.cancernConcer(userId, mContext, new PostComplete() {
								@Override
								public void onComplete(String result) {
									Log.d("yrldfans", result);

									// The catch below is empty: a reply that is not valid JSON, or
									// that lacks a key, shows nothing and changes nothing.
									try {
										JSONObject json = new JSONObject(result);
										// msg is read before error, so a reply lacking it fails
										// even when the request succeeded.
										final String msg = json.getString("msg");
										int error = json.getInt("error");
										if (error == 1) {
											String flag = json.getString("flag");
											if (flag.equals("1")) {
												if (mContext != null) {

													((Activity) mContext).runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// No tag check guards the relabel, so a recycled row
															// shows the new label whatever fan it now holds.
															if (v instanceof TextView) {
																((TextView) v).setText("关注");
																ToastUtil.show(mContext,"取消关注成功");
																info.setIsconcern("0");
															}
														}
													});
												}

											} else {
												((Activity) mContext).runOnUiThread(new Runnable() {

													@Override
													public void run() {
														
														// A flag other than "1" shows the server's msg
														// instead of the generic error text.
														ToastUtil.show(mContext,msg);
													}
												});
											}
										}else{
											((Activity) mContext).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													
													ToastUtil.show(mContext,YrldUtils.errorInfo);
												}
											});
										}
									} catch (Exception e) {

									}
								}

								@Override
								public void onFailed() {
									
								}
							});
				} else if (info.getIsconcern().equals("0")) {
					// Adds with the fixed argument "5", as the people adapter does.
					netInfoUitls.addConcern(userId, "5", mContext, new PostComplete() {

								@Override
								public void onComplete(String result) {
									try {
										JSONObject json = new JSONObject(result);
										final String msg = json.getString("msg");
										int error = json.getInt("error");
										if (error == 1) {
											String flag = json.getString("flag");
											if (flag.equals("1")) {
												if (mContext != null) {

													((Activity) mContext).runOnUiThread(new Runnable() {

														@Override
														public void run() {
															if (v instanceof TextView) {
																((TextView) v).setText("已关注");
																ToastUtil.show(mContext,"添加关注成功");
																info.setIsconcern("1");
															}
														}
													});
												}

											} else {
												// Unlike the people adapter, a flag other than "1"
												// here leaves the label as 关注 and only shows msg.
												if (mContext != null) {

													((Activity) mContext).runOnUiThread(new Runnable() {

														@Override
														public void run() {
															ToastUtil.show(mContext,msg);
														}
													});
												}
											}
										}else{
											((Activity) mContext).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													
													ToastUtil.show(mContext,YrldUtils.errorInfo);
												}
											});
										}

									} catch (Exception e) {
										// A parse failure in the add branch only prints the stack
										// trace; the user sees nothing and the state stays "0".
										e.printStackTrace();
									}
								}

								@Override
								public void onFailed() {
									
								}
							});
				}
			}
		});


		// Bound on every getView, so a recycled avatar always opens the fan that the row currently
		// shows.
		h.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserInfoActivity02.class);
				intent.putExtra("userId", info.getId());
				BaseValue.userId = info.getId();
				((Activity) mContext).startActivity(intent);

			}
		});
		return convertView;
	}
	
	


	class ViewHolder {
		ImageView head; // 头像
		TextView nickname; // 昵称
		TextView sign;  // 签名
		TextView guanzhu;
	}

	
}
