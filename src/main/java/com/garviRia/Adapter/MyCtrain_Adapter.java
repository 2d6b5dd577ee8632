/*
 * Binds followed-institution rows into the layout shared with the fans list, and lets the user
 * unfollow an institution or open its detail screen. getView reuses rows through ViewHolder, fills
 * in the name, main text and logo, and sets two click handlers on each row. The follow icon opens
 * a confirmation popup, and its confirm button calls cancelConcern. cancelConcern posts the
 * request on a worker thread and switches back to the UI thread before it touches the inherited
 * list. The context must be an Activity, because it is cast for popups, navigation and
 * runOnUiThread.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.NineSchoolInfoActivity;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.MyCtrain;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.Pop_down;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCtrain_Adapter extends MyBaseAdapter<MyCtrain.Result> {

	private Context context;
	private BitmapUtils bitmapUtils;

	public MyCtrain_Adapter(Context context) {
		super(context);
		this.context = context;
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_myfans, null);
			h.head = (ImageViewPlus) convertView.findViewById(R.id.fanshead);
			h.nickname = (TextView) convertView.findViewById(R.id.nickName);
			h.sign = (TextView) convertView.findViewById(R.id.signfans);
			h.gender = (ImageView) convertView.findViewById(R.id.genderfans);
			h.guanzhu = (ImageView) convertView.findViewById(R.id.guanzhufans);
			h.R = (RelativeLayout) convertView.findViewById(R.id.mycanerR);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// The fans layout has a gender icon that has no meaning for institutions, so it is hidden
		// on every bind, whether the row is new or recycled.
		h.gender.setVisibility(View.INVISIBLE);
		final MyCtrain.Result info = getItem(position);
		final String headurl = info.getInlogourl();
		String sign = info.getMain();
		final String name = info.getInname();
		final String userId = info.getId();
		// Every row in this list is already followed, so the icon is fixed to the followed state
		// instead of being read from the item.
		h.guanzhu.setImageResource(R.drawable.alreadyfans);
		h.nickname.setText(name);
		h.sign.setText(sign);
		// The fallback image for failed loads is set on the shared BitmapUtils before each display
		// call. The logo URL then loads asynchronously into the head view of this possibly
		// recycled row.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launch96);
		bitmapUtils.display(h.head, headurl);

		h.guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final View v = YrldUtils.getView(context,
						R.layout.pop_cancelconcern);
				final Button cancel = (Button) v.findViewById(R.id.cancel);
				final Button done = (Button) v.findViewById(R.id.women_choose);
				TextView textView = (TextView) v.findViewById(R.id.TextView2);
				textView.setText("确认不再关注此机构?");

				final Pop_down pop = new Pop_down(context, v);

				// The popup is anchored on the myconcern view of the hosting Activity's layout, so
				// this adapter needs a screen that contains that id.
				pop.showAtLocation(
						((Activity) context).findViewById(R.id.myconcern),
						Gravity.CENTER, 0, 0);
				done.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						cancelConcern(userId, info, position);
						// The popup closes right away without waiting for the server; the result
						// shows up later as a toast.
						pop.dismiss();
					}
				});
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						pop.dismiss();

					}

				});
			}
		});
		h.R.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, NineSchoolInfoActivity.class);
				// The institution id is passed to NineSchoolInfoActivity as the school_id extra.
				intent.putExtra("school_id", userId);
				((Activity) context).startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageViewPlus head;
		TextView nickname;
		TextView sign;
		ImageView gender;
		ImageView guanzhu;
		RelativeLayout R;
	}

	/**
	 * Sends the unfollow request on a new thread. On flag "1" it removes this row's item from the
	 * list. A JSONException, including a missing key, is only printed,
	 * and no toast appears.
	 */
	private void cancelConcern(final String userId, final MyCtrain.Result info,
			final int position) {
		// The network call runs off the main thread. Each result path posts back through
		// runOnUiThread, because list changes and notifyDataSetChanged must run on the UI thread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				String url = "http://api.server.example:8060/yrldService/concern/deleteConcern.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ccdfkid", userId);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					// getString throws JSONException when flag or msg is missing, so the code
					// jumps to the catch block even when error is present.
					final String flag = js.getString("flag");
					final String msg = js.getString("msg");
					// flag is checked only when error equals 1. Flag "1" removes the row, "2"
					// shows a failure toast, and any other flag shows nothing. Any other error
					// value shows the server's msg.
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (flag.equals("1")) {
									ToastUtil.show(context, "取消关注成功");
									// The item is removed by object, not by the captured position,
									// so the right item goes even if earlier rows were removed
									// after this row was bound.
									list.remove(info);
									notifyDataSetChanged();
								} else if (flag.equals("2")) {
									ToastUtil.show(context, "取消关注失败");
								}
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, msg);
							}
						});
					}
				} catch (JSONException e) {
					// After the stack trace is printed, the failure toast is still posted to the
					// UI thread.
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(context, "取消关注失败");
						}
					});
				}
			}
		});
		t.start();
	}

}
