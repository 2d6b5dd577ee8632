/*
 * Binds MyCtrain.Result schools into the shared item_teacherfans layout: the logo fills the
 * avatar, the name fills the nickname, the signature is left empty, and a follow button sits
 * beside them. Tapping the logo opens SchoolInfoActivity with the item id under school_id. Tapping
 * the button sends a cancel or add request, chosen by the item's isconcern at click time. A reply
 * with error 1 and flag "1" relabels the button on the UI thread and stores the new isconcern in
 * the item.
 */
package com.garviRia.find_page.teacher.teacherDetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.detail_info.trainDetail.activity.SchoolInfoActivity;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCtrain;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.MyBaseAdapter;

import org.json.JSONObject;

/**
 * 收视学校ListView的adapter
 * 
 */
public class TeacherCtrainAdapter extends MyBaseAdapter<MyCtrain.Result> {
	public TeacherCtrainAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_teacherfans, null);
			h.head = (ImageViewPlus) convertView.findViewById(R.id.fanshead);
			h.nickname = (TextView) convertView.findViewById(R.id.nickName);
			h.sign = (TextView) convertView.findViewById(R.id.signfans);
			h.guanzhu = (TextView) convertView
					.findViewById(R.id.cancerteacherfans);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		final MyCtrain.Result info = getItem(position);
		// 显示头像处理
		aBitmapUtils.display(h.head, info.getInlogourl());
		
		// 显示签名
		h.sign.setText("");
		h.nickname.setText(info.getInname());

		// 处理关注功能
		if (info.getIsconcern().equals("1")) {
			// Only "1" is shown as followed; any other value gets 关注, but a click acts only on "1"
			// or "0".
			h.guanzhu.setText("已关注");
		} else {
			h.guanzhu.setText("关注");
		}
		final String Id = info.getId();
		// 点击头像进入学校详情界面
		h.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, SchoolInfoActivity.class);
				intent.putExtra("school_id", Id);
				((Activity) mContext).startActivity(intent);
			}
		});
		final NetInfoUitls netInfoUitls = new NetInfoUitls();

		// The button carries no item tag here, so the callbacks relabel whatever row v shows when
		// the reply arrives, with no check of which school it now holds.
		h.guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (info.getIsconcern().equals("1")) {
					netInfoUitls.cancernConcer(Id, mContext, new PostComplete() {

						@Override
						public void onComplete(String result) {
							try {
								JSONObject json = new JSONObject(result);
								int error = json.getInt("error");
								// In the cancel branch, error other than 1 shows nothing, and a
								// flag other than "1" shows YrldUtils.errorInfo.
								if (error == 1) {
									String flag = json.getString("flag");
									if (flag.equals("1")) {
										if (mContext != null) {

											((Activity) mContext).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													if (v instanceof TextView) {
														((TextView) v).setText("关注");
														ToastUtil.show(mContext,
																"取消关注成功");
														// Writing "0" into the item makes the next click
														// take the add branch and a rebind show 关注.
														info.setIsconcern("0");
													}
												}
											});
										}

									} else {
										((Activity) mContext).runOnUiThread(new Runnable() {

											@Override
											public void run() {

												ToastUtil.show(
														mContext,
														YrldUtils.errorInfo);
											}
										});
									}
								}
							} catch (Exception e) {
								// A reply that is not JSON, or that lacks error or flag, ends here
								// with the generic error text and no change of label or state.
								ToastUtil.show(mContext, YrldUtils.errorInfo);
							}
						}

						// A failed request changes nothing and shows nothing.
						@Override
						public void onFailed() {

						}
					});
				} else if (info.getIsconcern().equals("0")) {
					// Adds with the fixed argument "2", where the people and fans adapters pass
					// "5".
					netInfoUitls.addConcern(Id, "2", mContext, new PostComplete() {

						@Override
						public void onComplete(String result) {
							try {
								JSONObject json = new JSONObject(result);
								int error = json.getInt("error");
								// In the add branch, error != 1 and flag other than "1" both show
								// the generic error.
								if (error == 1) {
									String flag = json.getString("flag");
									if (flag.equals("1")) {
										if (mContext != null) {

											((Activity) mContext).runOnUiThread(new Runnable() {

												@Override
												public void run() {
													if (v instanceof TextView) {
														((TextView) v).setText("已关注");
														ToastUtil.show(mContext,
																"添加关注成功");
														info.setIsconcern("1");
													}
												}
											});
										}

									} else {
										ToastUtil.show(mContext, YrldUtils.errorInfo);
									}
								} else {
									((Activity) mContext).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtil.show(mContext,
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
		ImageViewPlus head; // 头像
		TextView nickname; // 昵称
		TextView sign; // 签名
		TextView guanzhu; // 关注

	}
}
