/*
 * Fills item_teacherfans rows with MyCpeople.Result people: avatar, nickname, intro and a follow
 * button labelled 已关注 or 关注 from the item's isconcern. Tapping the avatar opens UserInfoActivity02
 * for that person. Tapping the button sends a cancel or add request through NetInfoUitls, picked
 * by isconcern at click time. On error 1 with flag "1", the PostComplete callback switches the
 * label on the UI thread and writes the new value back into the item, so the next tap and the next
 * bind see it.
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
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCpeople;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import org.json.JSONObject;

public class TeacherCpeopleAdapter extends MyBaseAdapter<MyCpeople.Result> {

	public TeacherCpeopleAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A row is inflated only when no recycled view is given, so the findViewById lookups run
		// once per row view.
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_teacherfans, null);
			h.head = (ImageViewPlus) convertView.findViewById(R.id.fanshead);
			h.nickname = (TextView) convertView.findViewById(R.id.nickName);
			h.sign = (TextView) convertView.findViewById(R.id.signfans);
			h.gender = (ImageView) convertView.findViewById(R.id.genderfans);
			h.guanzhu = (TextView) convertView
					.findViewById(R.id.cancerteacherfans);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		final MyCpeople.Result info = getItem(position);
		//  显示头像处理
		aBitmapUtils.display(h.head, info.getMemimageurl());
		// 显示签名
		h.sign.setText(info.getMemintro());
		h.nickname.setText(info.getMemnickname());

		// 处理关注功能
		final String Id = info.getId();
		// Any value other than "1" shows 关注, but a click acts only on "1" or "0"; any other value
		// leaves the button inert.
		if (info.getIsconcern().equals("1")) {
			h.guanzhu.setText("已关注");
		} else {
			h.guanzhu.setText("关注");
		}
		// Tagging the button with this item lets the async callbacks check that the recycled row
		// still shows the same person before they relabel it.
		h.guanzhu.setTag(info);
		// 点击头像进入用户信息界面
		h.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserInfoActivity02.class);
				intent.putExtra("userId", info.getId());
				// The id goes both into the intent extra and into the shared static
				// BaseValue.userId before the activity starts.
				BaseValue.userId = info.getId();
				((Activity) mContext).startActivity(intent);

			}
		});
		final NetInfoUitls netInfoUitls = new NetInfoUitls();

		h.guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				Log.d("yrldid", Id + ",position = " + position);
				// Read at click time rather than bind time, so it reflects a state an earlier
				// callback wrote into the item.
				if (info.getIsconcern().equals("1")) {
					netInfoUitls.cancernConcer(Id, mContext,
							new PostComplete() {

								@Override
								public void onComplete(String result) {
									try {
										// Malformed JSON or a missing key lands in the catch,
										// which shows the error message; the label and state
										// stay as they were.
										JSONObject json = new JSONObject(result);
										int error = json.getInt("error");
										// When error is not 1 nothing is shown; with error 1, flag
										// "1" means success and any other flag shows
										// YrldUtils.errorInfo.
										if (error == 1) {
											String flag = json
													.getString("flag");
											if (flag.equals("1")) {
												if (mContext != null) {

													((Activity) mContext)
															.runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	if (v instanceof TextView) {
																		// If the row was rebound to another item while the
																		// request ran, the tag no longer equals info, so
																		// only the relabel is skipped; the toast and the
																		// state change still happen.
																		if (v.getTag() == info)
																			((TextView) v)
																					.setText("关注");
																		ToastUtil
																				.show(mContext,
																						"取消关注成功");
																		info.setIsconcern("0");
																	}
																}
															});
												}

											} else {
												((Activity) mContext).runOnUiThread(new Runnable() {

													@Override
													public void run() {

														ToastUtil
																.show(mContext,
																		YrldUtils.errorInfo);
													}
												});
											}
										}

									} catch (Exception e) {
										ToastUtil.show(mContext, YrldUtils.errorInfo);
									}
								}

								// A failed request changes nothing and shows nothing.
								@Override
								public void onFailed() {
									
								}
							});
				} else if (info.getIsconcern().equals("0")) {
					// Adds with the fixed argument "5", where the school adapter passes "2".
					netInfoUitls.addConcern(Id, "5",
							mContext, new PostComplete() {

								@Override
								public void onComplete(String result) {
									try {
										JSONObject json = new JSONObject(result);
										// msg is read before error, so a reply without a msg key
										// falls into the catch even when the add succeeded.
										final String msg = json.getString("msg");
										int error = json.getInt("error");
										if (error == 1) {
											String flag = json
													.getString("flag");
											if (flag.equals("1")) {
												if (mContext != null) {

													((Activity) mContext)
															.runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	if (v instanceof TextView) {
																		if (v.getTag() == info)
																			((TextView) v)
																					.setText("已关注");
																		ToastUtil
																				.show(mContext,
																						"添加关注成功");
																		info.setIsconcern("1");
																	}
																}
															});
												}

											} else {
												// With error 1 but a flag other than "1", the label
												// is still set to 已关注 and the server's msg is shown,
												// yet isconcern stays "0", so the next tap tries to
												// add again; no tag check guards this relabel.
												if (mContext != null) {

													((Activity) mContext)
															.runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	if (v instanceof TextView) {
																		((TextView) v)
																				.setText("已关注");
																		ToastUtil
																				.show(mContext,
																						msg);
																	}
																}
															});
												}
											}
										} else {
											((Activity) mContext).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													ToastUtil
															.show(mContext,
																	YrldUtils.errorInfo);
												}
											});
										}

									} catch (Exception e) {
										ToastUtil.show(mContext, YrldUtils.errorInfo);
									}
								}

								@Override
								public void onFailed() {
									
								}
							});
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageViewPlus head; //头像
		TextView nickname; //昵称
		TextView sign; // 签名
		ImageView gender;
		TextView guanzhu; // 关注

	}
}
