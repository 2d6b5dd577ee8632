/*
 * Binds rows of people, each with an avatar, a nickname, an intro line and a follow label, and
 * lets the user follow or unfollow each person from the row. getView reuses rows through
 * ViewHolder and fills them from the Result at that position. It then attaches two listeners: the
 * avatar opens FriendDetailActivity, and the label sends a follow or unfollow request through
 * NetInfoUitls. Each reply is parsed as JSON, and views and toasts are touched only inside
 * runOnUiThread on mContext, so mContext must be an Activity. The item's isconcern flag is the
 * state that decides which request the next click sends.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.R;
import com.garviRia.base.BaseValue;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.MyCpeople.Result;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;

import org.json.JSONObject;

public class TeacherCpeopleAdapter extends MyBaseAdapter<Result> {

	public TeacherCpeopleAdapter(Context context) {
		super(context);
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		ImageViewPlus head;
		TextView nickname;
		TextView sign;
		ImageView gender;
		TextView guanzhu;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up just this once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_teacherfans, null);
			holder.head = (ImageViewPlus) convertView.findViewById(R.id.fanshead);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickName);
			holder.sign = (TextView) convertView.findViewById(R.id.signfans);
			holder.gender = (ImageView) convertView
					.findViewById(R.id.genderfans);
			holder.guanzhu = (TextView) convertView
					.findViewById(R.id.cancerteacherfans);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Result info = getItem(position);
		aBitmapUtils.display(holder.head, info.getMemimageurl());
		holder.sign.setText(info.getMemintro());
		holder.nickname.setText(info.getMemnickname());
		final String Id = info.getId();
		// Only "1" shows 已关注 (followed); any other value, "0" included, shows 关注.
		if (info.getIsconcern().equals("1")) {
			holder.guanzhu.setText("已关注");
		} else {
			holder.guanzhu.setText("关注");
		}
		// Tagging the label with its item lets the async callback compare the tag by identity and
		// tell whether this row has since been rebound to another item.
		holder.guanzhu.setTag(info);
		holder.head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(mContext, FriendDetailActivity.class);
				 intent.putExtra("userId", info.getId());
				 // The id goes both into the intent extra and into the static BaseValue.userId, so
				 // code that reads either one sees the tapped person.
				 BaseValue.userId = info.getId();
				 ((android.app.Activity) mContext).startActivity(intent); 
			}
		});
		holder.guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				Log.d("yrldid", Id + ",position = " + position);
				// The flag is read at click time, not bind time, so after a follow succeeds the
				// next click on the row sends an unfollow. Values other than "1" and "0" make the
				// click do nothing.
				if (info.getIsconcern().equals("1")) {
					NetInfoUitls.cancernConcer(Id, new PostComplete() {

						@Override
						public void onComplete(String responseInfo) {
							try {
								JSONObject json = new JSONObject(responseInfo);
								// Only "error" == 1 together with "flag" == "1" counts as success.
								// Parse failures end in the catch, which shows the error message.
								if (json.getInt("error") == 1)
									if (json.getString("flag").equals("1")) {
										// 成功取消
										if (mContext != null) {
											((Activity) mContext)
													.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// Label (while the row still shows this item), toast and item flag change on the
															// UI thread, since views may only be touched there.
															// This happens only after the server confirms.
															if (v instanceof TextView) {
																if (v.getTag() == info)
																	((TextView) v)
																			.setText("关注");
																ToastUtil.show(
																		mContext,
																		"取消关注成功");
																// The flag flips only after the server confirms. If
																// the label is clicked again before this runs, the
																// same request is sent again.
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
					NetInfoUitls.addConcern(Id, "5", new PostComplete() {

						@Override
						public void onComplete(String responseInfo) {
							try {
								JSONObject json = new JSONObject(responseInfo);
								// Same success test as the unfollow branch. A reply whose error is
								// not 1 takes the outer else, and a flag other than "1" calls
								// showErrorInfo; both show YrldUtils.errorInfo.
								if (json.getInt("error") == 1)
									if (json.getString("flag").equals("1")) {
										// 成功添加
										if (mContext != null) {
											((Activity) mContext)
													.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															if (v instanceof TextView) {
																if (v.getTag() == info)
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
	 * Toasts YrldUtils.errorInfo through runOnUiThread, so it can be called from the network
	 * callbacks whatever thread they run on.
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
