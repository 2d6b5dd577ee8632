/*
 * Binds rows of followers, each with an avatar, a nickname, an intro line and a follow label, and
 * lets the user follow back or unfollow from the row. getView recycles rows through ViewHolder. A
 * tap on the label sends the request through NetInfoUitls, and a confirmed JSON reply updates the
 * label, a toast and the item's isconcern flag on the UI thread of the Activity in mContext. A tap
 * on the avatar opens FriendDetailActivity for that user. A reply that fails to parse is caught
 * and ignored, so the label stays as it was.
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
import com.garviRia.biz.MyFans.Result;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

import org.json.JSONObject;

public class TeacherFansAdapter extends MyBaseAdapter<Result> {

	public TeacherFansAdapter(Context context) {
		super(context);
	}

	class ViewHolder {
		ImageView head;
		TextView nickname;
		TextView sign;
		TextView guanzhu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_teacherfans, null);
			holder.head = (ImageView) convertView.findViewById(R.id.fanshead);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickName);
			holder.sign = (TextView) convertView.findViewById(R.id.signfans);
			holder.guanzhu = (TextView) convertView
					.findViewById(R.id.cancerteacherfans);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Result info = getItem(position);
		String headurl = info.getMemimageurl();
		final String name = info.getMemnickname();
		final String sign = info.getMemintro();
		final String userId = info.getId();
		// This bind-time value only picks the label text. The click handler rereads
		// info.getIsconcern() so that it sees flips made by earlier clicks.
		final String guanzhu = info.getIsconcern();
		Log.d("yrld", guanzhu);
		if(guanzhu.equals("1")){
			
			holder.guanzhu.setText("已关注");
		}else{
			holder.guanzhu.setText("关注");
		}
		
		holder.nickname.setText(name);
		holder.sign.setText(sign);
		aBitmapUtils.display(holder.head, headurl);
		holder.guanzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// The flag decides the request: "1" sends an unfollow, "0" sends a follow, and any
				// other value sends nothing.
				if(info.getIsconcern().equals("1")){
						NetInfoUitls.cancernConcer(userId, new PostComplete() {
							
							@Override
							public void onComplete(String responseInfo) {
								try {
									JSONObject json = new JSONObject(responseInfo);
									// In this unfollow branch, a reply whose error is not 1 ends
									// with no message. A flag other than "1" toasts
									// YrldUtils.errorInfo.
									if(json.getInt("error")==1){
										if(json.getString("flag").equals("1")){
											//成功取消
											if(mContext!=null){
												((Activity)mContext).runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														if(v instanceof TextView){
															
															((TextView)v).setText("关注");
															ToastUtil.show(mContext, "取消关注成功");
															// The flag flips only after success, so it stays in
															// step with what the server reported.
															info.setIsconcern("0");
														}
													}
												});
											}
											
										}else{
											//取消失败
											((Activity)mContext).runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													ToastUtil.show(mContext, YrldUtils.errorInfo);
												}
											});
											
										}
									}
								} catch (Exception e) {
								}
							}
						});
				}else if(info.getIsconcern().equals("0")){
					NetInfoUitls.addConcern(userId, "5", new PostComplete() {
						
						@Override
						public void onComplete(String responseInfo) {
							try {
								JSONObject json = new JSONObject(responseInfo);
								// In the follow branch, both an error other than 1 and a flag
								// other than "1" toast YrldUtils.errorInfo.
								if(json.getInt("error")==1){
									if(json.getString("flag").equals("1")){
											//成功添加
										if(mContext!=null){
											((Activity)mContext).runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													if(v instanceof TextView){
														
														((TextView)v).setText("已关注");
														ToastUtil.show(mContext, "添加关注成功");
														info.setIsconcern("1");
													}
												}
											});
										}
									}
									else{
										//添加失败
										((Activity)mContext).runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												ToastUtil.show(mContext, YrldUtils.errorInfo);
											}
										});
									}
								}else{
									((Activity)mContext).runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											ToastUtil.show(mContext, YrldUtils.errorInfo);
										}
									});
								}
							} catch (Exception e) {
							}
						}
					});
				}
			}
		});		
		holder.head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FriendDetailActivity.class);
				intent.putExtra("userId", info.getId());
				// The id is passed both as the userId extra and through the static
				// BaseValue.userId, so the detail screen can read it either way.
				BaseValue.userId = info.getId();
				((Activity)mContext).startActivity(intent);
			}
		});
		return convertView;
	}

}
