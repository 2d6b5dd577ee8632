/*
 * Binds rows that show a logo, a name and a follow label, using the same row layout as the people
 * adapters but with the intro line left blank. getView recycles rows through ViewHolder. A tap on
 * the logo opens NineSchoolInfoActivity with the item's id. A tap on the label sends a follow or
 * unfollow request through NetInfoUitls, and the JSON reply is handled on the UI thread through
 * the Activity held in mContext. The item's isconcern flag, read when the label is clicked,
 * chooses the request and is flipped only after a confirmed reply.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.NineSchoolInfoActivity;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.MyCtrain.Result;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;

import org.json.JSONObject;

public class TeacherCtrainAdapter extends MyBaseAdapter<Result> {

	public TeacherCtrainAdapter(Context context) {
		super(context);
	}

	class ViewHolder {
		ImageViewPlus head;
		TextView nickname;
		TextView sign;
		TextView guanzhu;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_teacherfans, null);
			holder.head = (ImageViewPlus) convertView.findViewById(R.id.fanshead);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickName);
			holder.sign = (TextView) convertView.findViewById(R.id.signfans);
			holder.guanzhu = (TextView) convertView
					.findViewById(R.id.cancerteacherfans);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Result info = getItem(position);
		aBitmapUtils.display(holder.head, info.getInlogourl());
		// This data has no intro text, so the line is cleared; otherwise a recycled row would keep
		// the previous item's text.
		holder.sign.setText("");
		holder.nickname.setText(info.getInname());
		// Only "1" shows 已关注 (followed); anything else shows 关注.
		if (info.getIsconcern().equals("1")) {
			holder.guanzhu.setText("已关注");
		} else {
			holder.guanzhu.setText("关注");
		}
		// Captured once per bind, so both listeners send the id of the item bound at that moment.
		final String Id = info.getId();
		//点击头像
		holder.head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The target screen receives the id under the extra key school_id, not userId as
				// in the people adapters.
				Intent intent = new Intent(mContext,NineSchoolInfoActivity.class);
				intent.putExtra("school_id", Id);
				((Activity)mContext).startActivity(intent);
			}
		});
		//点击关注
		holder.guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Read at click time so that an earlier successful click is taken into account.
				// Values other than "1" and "0" send nothing.
				if (info.getIsconcern().equals("1")) {
					NetInfoUitls.cancernConcer(Id, new PostComplete() {

						@Override
						public void onComplete(String responseInfo) {
							try {
								JSONObject json = new JSONObject(responseInfo);
								// Success requires "error" == 1 and "flag" == "1". Parse failures
								// end in the catch, which shows the error message.
								if (json.getInt("error") == 1)
									if (json.getString("flag").equals("1")) {
										// 成功取消
										if (mContext != null) {
											((Activity) mContext)
													.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// The label text, toast and flag change together,
															// only after the server has confirmed the change.
															if (v instanceof TextView) {
																((TextView) v)
																		.setText("关注");
																ToastUtil.show(
																		mContext,
																		"取消关注成功");
																info.setIsconcern("0");
															}
														}
													});
										}
									} else {
										// 取消失败
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														ToastUtil.show(
																mContext,
																YrldUtils.errorInfo);
													}
												});

									}
							} catch (Exception e) {
								showErrorInfo();
							}
						}
					});
				} else if (info.getIsconcern().equals("0")) {
					NetInfoUitls.addConcern(Id, "2", new PostComplete() {

						@Override
						public void onComplete(String responseInfo) {
							try {
								JSONObject json = new JSONObject(responseInfo);
								// A reply whose error is 1 but whose flag is not "1" goes to
								// showErrorInfo. Any other error value takes the outer else. Both
								// paths toast YrldUtils.errorInfo.
								if (json.getInt("error") == 1)
									if (json.getString("flag").equals("1")) {
										// 成功添加
										if (mContext != null) {
											((Activity) mContext)
													.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															if (v instanceof TextView) {
																((TextView) v)
																		.setText("已关注");
																ToastUtil.show(
																		mContext,
																		"添加关注成功");
																info.setIsconcern("1");
															}
														}
													});
										}
									} else {
										// 添加失败
										showErrorInfo();
									}
								else {
									((Activity) mContext)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													ToastUtil.show(mContext,
															YrldUtils.errorInfo);
												}
											});
								}
							} catch (Exception e) {
								showErrorInfo();
							}
						}
					});
				}
			}
		});
		return convertView;
	}


	/**
	 * Posts the error toast through runOnUiThread, so the network callbacks can call it whatever
	 * thread they run on. mContext must be an Activity for the cast.
	 */
	private void showErrorInfo() {
		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtil.show(mContext, YrldUtils.errorInfo);
			}
		});
	}
}
