/*
 * Shows a list of fans with avatar, nickname, intro, gender and a follow toggle, and lets the user
 * follow or unfollow each fan or open their profile. getView binds each recycled row from its
 * item, and the item's isconcern string decides both the toggle icon and the click action.
 * addConcern and cancelConcern post to the server on worker threads. On the UI thread they then
 * flip isconcern on the same item object and call notifyDataSetChanged. The rebind that follows
 * swaps the icon and the handler together. The context must be an Activity.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.R;
import com.garviRia.base.BaseValue;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.MyFans;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFans_Adapter extends MyBaseAdapter<MyFans.Result> {

	private BitmapUtils bitmapUtils;

	private Context context;

	public MyFans_Adapter(Context context) {
		super(context);
		this.context = context;
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_myfans, null);
			h.head = (ImageView) convertView.findViewById(R.id.fanshead);
			h.nickname = (TextView) convertView.findViewById(R.id.nickName);
			h.sign = (TextView) convertView.findViewById(R.id.signfans);
			h.gender = (ImageView) convertView.findViewById(R.id.genderfans);
			h.guanzhu = (ImageView) convertView.findViewById(R.id.guanzhufans);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		final MyFans.Result info = getItem(position);
		final String headurl = info.getMemimageurl();
		final String name = info.getMemnickname();
		final String sign = info.getMemintro();
		String gender = info.getMemgender();
		final String userId = info.getId();
		final String guanzhu = info.getIsconcern();

		h.nickname.setText(name);
		h.sign.setText(sign);
		// gender must not be null, because equals is called on it. "M" picks the man icon, and "W"
		// or the empty string picks the woman icon. Any other value leaves the icon that the
		// recycled row showed last.
		if (gender.equals("M"))
			h.gender.setImageResource(R.drawable.main_iconman);
		else if (gender.equals("W") || gender.equals("")) {
			h.gender.setImageResource(R.drawable.main_iconwoman);
		}

		// isconcern follows the same rule: only "0" and "1" set an icon, and a null value throws.
		if (guanzhu.equals("0"))
			h.guanzhu.setImageResource(R.drawable.addfans);
		else if (guanzhu.equals("1"))
			h.guanzhu.setImageResource(R.drawable.alreadyfans);

		// This callback replaces the default display. On success the loaded bitmap is rounded
		// before it is set on the view; on failure the callback does nothing.
		BitmapLoadCallBack<View> headcallback = new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
			}

			@Override
			public void onLoadCompleted(View v, String arg1, Bitmap b,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				// The corner radius is half the shorter side. Width and height are ints, so the
				// division truncates before the result becomes a float. For example, a 121 by 300
				// bitmap gives 121 / 2 = 60, stored as 60.0f, and a square image becomes a circle.
				float ret;
				if (b.getWidth() < b.getHeight())
					ret = b.getWidth() / 2;
				else
					ret = b.getHeight() / 2;
				Bitmap roundImage = Bitmap_Uitls.getRoundImage(b, ret);
				ImageView head = (ImageView) v;
				head.setImageBitmap(roundImage);
			}
		};
		bitmapUtils.display(h.head, headurl, headcallback);

		h.guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This reads the isconcern value captured at bind time. After a successful toggle,
				// notifyDataSetChanged rebinds the row, so the next tap sees the new value. The
				// "5" is sent unchanged as ccdtablename.
				if (guanzhu.equals("0"))
					addConcern(userId, "5", context, info);
				else if (guanzhu.equals("1")) {
					cancelConcern(userId, context, info);
				}
			}
		});
		h.head.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(context, FriendDetailActivity.class);
				intent.putExtra("userId", info.getId());
				// The id also goes into the static BaseValue.userId, which is shared state that
				// outlives this click, in addition to the intent extra.
				BaseValue.userId = info.getId();

				((Activity) context).startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView nickname;
		TextView sign;
		ImageView gender;
		ImageView guanzhu;
	}

	/**
	 * Posts a follow request on a new thread. On flag "1" it marks info as followed and refreshes
	 * the list. Flag "2" shows a failure toast. A non-1 error shows the server msg. A
	 * JSONException is printed and shows the failure toast.
	 */
	public void addConcern(final String userId, final String type,
			final Context context, final MyFans.Result info) {
		Thread t = new Thread(new Runnable() {

			public void run() {
				String url = "http://api.server.example:8060/yrldService/concern/addConcernDetai.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ccdfkid", userId);
				map.put("ccdtablename", type);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					// flag and msg are read before error is checked, so a response that lacks
					// either key goes to the catch block.
					final String flag = js.getString("flag");
					final String msg = js.getString("msg");
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (flag.equals("1")) {
									ToastUtil.show(context, "添加关注成功");
									// Changing the bound item and then calling
									// notifyDataSetChanged rebinds the row with the followed icon
									// and the unfollow handler.
									info.setIsconcern("1");
									notifyDataSetChanged();
								} else if (flag.equals("2")) {
									ToastUtil.show(context, "添加关注失败");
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
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(context, "添加关注失败");
						}
					});
				}
			}
		});
		t.start();

	}

	/**
	 * Works like addConcern but calls the delete endpoint and sends only ccdfkid. When error is 1
	 * and flag is "1", it sets isconcern to "0" and refreshes, so the row shows the follow icon
	 * and handler again. Flag "2" or a JSONException shows the failure toast, and any other error
	 * value shows the server's msg.
	 */
	public void cancelConcern(final String userId, final Context context,
			final MyFans.Result info) {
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
					final String flag = js.getString("flag");
					final String msg = js.getString("msg");
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (flag.equals("1")) {
									ToastUtil.show(context, "取消关注成功");
									info.setIsconcern("0");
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
