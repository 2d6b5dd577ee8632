/*
 * Lists user entries, each with a head image, a nickname, a signature, a gender icon and a badge
 * for cancelling the concern. Tapping the head or the row opens FriendDetailActivity for that
 * user. Tapping the badge shows a confirm popup whose confirm button calls cancelConcern. That
 * method posts the request on a background thread and, on success, removes the entry and refreshes
 * on the UI thread. The context must be an Activity that holds a view with id myconcern, which
 * anchors the popup.
 */
package com.garviRia.menu.person_action.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCpeople;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCpeople_Adapter extends MyBaseAdapter<MyCpeople.Result> {
	private Context context;
	private BitmapUtils bitmapUtils;

	public MyCpeople_Adapter(Context context) {
		super(context);
		this.context = context;
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_myfans, null);
			holder.head = (ImageViewPlus) convertView
					.findViewById(R.id.fanshead);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.nickName);
			holder.sign = (TextView) convertView.findViewById(R.id.signfans);
			holder.gender = (ImageView) convertView
					.findViewById(R.id.genderfans);
			holder.guanzhu = (ImageView) convertView
					.findViewById(R.id.guanzhufans);
			holder.R = (RelativeLayout) convertView.findViewById(R.id.mycanerR);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners below capture this position's entry. Every listener is set again
		// on each bind, replacing those of the row's earlier entry.
		final MyCpeople.Result info = getItem(position);
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, FriendDetailActivity.class);
				intent.putExtra("userId", info.getId());
				((Activity) context).startActivity(intent);
			}
		});
		String headurl = info.getMemimageurl();
		String name = info.getMemnickname();
		String sign = info.getMemintro();
		String gender = info.getMemgender();
		final String userId = info.getId();

		holder.nickname.setText(name);
		holder.sign.setText(sign);

		// M selects the man icon, and W or an empty string selects the woman icon. Any other value
		// leaves the icon the reused row already had. gender must not be null, because equals is
		// called on it.
		if (gender.equals("M")) {
			holder.gender.setImageResource(R.drawable.main_iconman);
		} else if (gender.equals("W") || gender.equals("")) {
			holder.gender.setImageResource(R.drawable.main_iconwoman);
		}

		// Reset on every bind so every row shows the same badge, whatever the row showed before.
		holder.guanzhu.setImageResource(R.drawable.alreadyfans);

		bitmapUtils.display(holder.head, headurl);

		holder.guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				// A new popup is built on every tap and centered over the hosting Activity's
				// myconcern view.
				View v = YrldUtils.getView(context, R.layout.pop_cancelconcern);
				Button cancel = (Button) v.findViewById(R.id.cancel);
				Button done = (Button) v.findViewById(R.id.women_choose);
				final Pop_down pop = new Pop_down(context, v);
				pop.showAtLocation(((Activity)context).findViewById(R.id.myconcern),
						Gravity.CENTER, 0, 0);
				done.setOnClickListener(new View.OnClickListener() {
					
					@Override public void onClick(View arg0) {
						// The request starts before the popup closes. The list changes only later,
						// when the server replies.
						cancelConcern(userId,info,position);
						pop.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override public void onClick(View arg0) {
						pop.dismiss();
					}
					}); 
				}

		});

		holder.R.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看详情
				Intent intent = new Intent(context, FriendDetailActivity.class);
				intent.putExtra("userId", userId);
				((Activity) context).startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Sends the user id as ccdfkid. The reply's flag, msg and error are all read before branching,
	 * so any missing key goes to the catch and shows the failure toast.
	 */
	private void cancelConcern(final String userId,final MyCpeople.Result info, final int position) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				String url = "http://api.music-school.example:8060/yrldService/concern/deleteConcern.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ccdfkid", userId);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);				
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					final String flag = js.getString("flag");
					final String msg = js.getString("msg");					
					// error 1 with flag 1 removes the entry and refreshes, and flag 2 shows a
					// failure text. Any other flag shows nothing. Any other error value shows the
					// server's msg.
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								if (flag.equals("1")) {
									ToastUtil.show(context,"取消关注成功");
									// Removed by the captured object through equals, not by
									// position, and on the UI thread. A removal that has shifted
									// positions in the meantime therefore cannot make it drop the
									// wrong row.
									list.remove(info);
									notifyDataSetChanged();
									
								} else if (flag.equals("2")) {
									ToastUtil.show(context,"取消关注失败");
								}
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.show(context,msg);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.show(context,"取消关注失败");
						}
					});
				}
			}
		});
		t.start();
	}

	class ViewHolder {
		private TextView nickname, sign;
		private ImageView gender, guanzhu;
		private ImageViewPlus head;
		RelativeLayout R;
	}

}
