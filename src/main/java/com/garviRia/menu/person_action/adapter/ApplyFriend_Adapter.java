/*
 * Lists incoming friend applications with avatar, note, nickname and a state icon chosen from the
 * item's ofoptype. Only pending items ("3") are clickable; they open a popup whose agree or refuse
 * button posts a JSON request on a background thread. On a success reply, the item and its icon
 * are updated on the UI thread. An agree also saves the friend in the local database, broadcasts
 * an "AddFriend" intent and records a friend message. The adapter can be filtered by a
 * case-insensitive nickname prefix.
 */
package com.garviRia.menu.person_action.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.yrld.base.MyBaseAdapter;
import com.garviRia.activity.bean.ApplyFriends;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.Pop_down;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFriend_Adapter extends MyBaseAdapter<ApplyFriends.result>
		implements Filterable {
	private BitmapUtils bitmapUtils;
	private PersonFilter filter;
	private DBFriendListAdapter DBFD;
	private Context context;

	public ApplyFriend_Adapter(Context context) {
		super(context);
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		DBFD = new DBFriendListAdapter(context);

	}

	class ViewHolder {
		ImageViewPlus head;
		TextView nickName;
		TextView sign;
		ImageView img;

	}

	/**
	 * Returns the item's aid, which is replaced by the server's opfriendlogid after a successful
	 * agree or refuse.
	 */
	public String getId(int position) {
		ApplyFriends.result info = getItem(position);
		return info.getAid();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_applyfriends, null);
			h.img = (ImageView) convertView
					.findViewById(R.id.applystate);
			h.nickName = (TextView) convertView
					.findViewById(R.id.friend_nickname);
			h.sign = (TextView) convertView.findViewById(R.id.friend_sign);
			h.head = (ImageViewPlus) convertView
					.findViewById(R.id.friendhead);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		final ApplyFriends.result info = getItem(position);
		bitmapUtils.display(h.head, info.getMemimageurl());
		h.sign.setText(info.getAfnote());
		h.nickName.setText(info.getMemnickname());
		// Rows are recycled, so the "0" and "1" branches clear the click listener a pending row
		// may have left; any other ofoptype value leaves the recycled icon and listener as they
		// were.
		if (info.getOfoptype().equals("0")) {
			h.img.setImageResource(R.drawable.cancel_icon);
			h.img.setOnClickListener(null);
		} else if (info.getOfoptype().equals("1")) {
			h.img.setImageResource(R.drawable.alreadyadd_icon);
			h.img.setOnClickListener(null);
		} else if (info.getOfoptype().equals("3")) {
			h.img.setImageResource(R.drawable.addfriend_icon);
			h.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v instanceof ImageView) {
						Log.d("yrld1111", "yes");
						// The applicant's id and the clicked icon are passed on so the reply can
						// update this exact icon and item.
						dialogAdd(position, info.getId(), v, info);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Builds the popup with cancel, agree and refuse buttons and shows it centred over the host
	 * activity's R.id.isfriend view. Agree and refuse start their request, then dismiss the popup
	 * without waiting for the reply.
	 */
	private void dialogAdd(final int position, final String id,
			final View img, final ApplyFriends.result info) {

		View v = LayoutInflater.from(context).inflate(R.layout.pop_addfriend,
				null);
		final Pop_down pop = new Pop_down(context, v);

		Button cancel = (Button) v.findViewById(R.id.cancel);
		Button agree = (Button) v.findViewById(R.id.agree);
		Button disAgree = (Button) v.findViewById(R.id.refuse);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});

		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFriend(position, id, img, info);
				pop.dismiss();
			}
		});
		disAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reFuse(position, id, img, info);
				pop.dismiss();
			}
		});

		pop.showAtLocation(((Activity) context).findViewById(R.id.isfriend),
				Gravity.CENTER, 0, 0);

	}

	/**
	 * Posts ofmemid with ofoptype "0" on a new thread, because it is a network call. The toast and
	 * the icon change are posted back with runOnUiThread.
	 */
	private void reFuse(final int position, final String id, final View v,
			final ApplyFriends.result info) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://image.app.example:8060/yrldService/applyFriend/deleteApply.action";
				Map<String, Object> map = new HashMap<>();
				map.put("ofmemid", id);
				map.put("ofoptype", "0");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				final String result = PostResult.getBase64Ruselt(url, content);

				Log.d("yrld", result);
				try {
					final JSONObject js = new JSONObject(result);

					// Only error == 1 counts as success; any other value, or a reply that does not
					// parse or lacks "error", ends in the failure toast.
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "拒绝成功");
								String id = new String();
								try {
									id = js.getJSONObject("result").getString(
											"opfriendlogid");
									Log.d("yrldid", id);
									// If opfriendlogid is missing, aid is left unchanged, but the
									// icon and ofoptype are still switched to refused.
									info.setAid(id);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								((ImageView) v)
										.setImageResource(R.drawable.cancel_icon);
								((ImageView) v).setOnClickListener(null);
								// Changing the item itself means the row shows the refused state
								// when getView redraws it after scrolling.
								info.setOfoptype("0");

							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "拒绝失败");
							}
						});

					}
				} catch (JSONException e) {
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(context, "拒绝失败");
						}
					});
				}
			}
		});
		t.start();
	}

	private void addFriend(final int position, final String id, final View v,
			final ApplyFriends.result info) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Same request shape as the refuse path, with ofoptype "1".
				String url = "http://image.app.example:8060/yrldService/friend/agreeApply.action";
				Map<String, Object> map = new HashMap<>();
				map.put("ofmemid", id);
				map.put("ofoptype", "1");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				final String result = PostResult.getBase64Ruselt(url, content);

				Log.d("yrld", result);
				try {
					final JSONObject js = new JSONObject(result);

					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "已同意");
								String id = new String();
								String identy = new String();
								try {
									id = js.getJSONObject("result").getString(
											"opfriendlogid");
									// identy comes from result.applyMember.presenceName. If either
									// lookup throws, identy stays empty, and so does anything
									// after the throw, such as the aid update.
									identy = js.getJSONObject("result")
											.getJSONObject("applyMember")
											.getString("presenceName");
									Log.d("yrldid", id);
									info.setAid(id);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								((ImageView) v)
										.setImageResource(R.drawable.alreadyadd_icon);
								((ImageView) v).setOnClickListener(null);
								info.setOfoptype("1");
								SharedPreferences sp = context
										.getSharedPreferences("myInfo", Context.MODE_PRIVATE);
								// The current user's id comes from the "myInfo" preferences, with
								// "112" as the default when it is not stored.
								String mid = sp.getString("myId", "112");
								// The database is opened just for this insert and closed right
								// after it; the new contact is written with state "1".
								DBFD.open();
								DBFD.insertContact(info.getId(), mid,
										info.getMemintro(), "1", identy,
										info.getMemimageurl(),
										info.getMemnickname(), "");
								DBFD.close();
								// Other screens listening for "AddFriend" get the new friend's id,
								// identy, avatar, intro and nickname as extras.
								Intent mIntent = new Intent("AddFriend");
								mIntent.putExtra("id", info.getId());
								mIntent.putExtra("identy", identy);
								mIntent.putExtra("head", info.getMemimageurl());
								mIntent.putExtra("sign", info.getMemintro());
								mIntent.putExtra("name", info.getMemnickname());
								((Activity) context).sendBroadcast(mIntent);
								// Records a friend message for the new contact, stamped with the
								// current time.
								MSGUtils mUtils = new MSGUtils();
								mUtils.addFdMsg(context, info.getId(),
										YrldUtils.getCurrentTime2());
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "添加失败");
							}
						});

					}
				} catch (JSONException e) {
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(context, "添加失败");
						}
					});
				}
			}
		});
		t.start();
	}

	@Override
	public Filter getFilter() {
		// The filter is made once, holding the list as it is at that moment; later filtering
		// always starts from that same list.
		if (filter == null) {
			filter = new PersonFilter(list);
		}
		return filter;
	}

	private class PersonFilter extends Filter {
		private List<ApplyFriends.result> original;

		public PersonFilter(List<ApplyFriends.result> list) {
			original = list;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// An empty or null constraint restores the full starting list.
			if (constraint == null || constraint.length() == 0) {
				results.values = original;
				results.count = original.size();
			} else {
				List<ApplyFriends.result> mList = new ArrayList<>();
				for (ApplyFriends.result p : original) {
					// Match is a case-insensitive prefix test on the nickname, so "an" keeps
					// "Anna" but not "Joan".
					if (p.getMemnickname()
							.toUpperCase()
							.startsWith(
									constraint.toString().toUpperCase())
							|| new String(
									p.getMemnickname()
											)
									.toUpperCase()

									.startsWith(
											constraint.toString()
													.toUpperCase())) {
						mList.add(p);
					}
				}
				results.values = mList;
				results.count = mList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The adapter's list is replaced with the filtered result, so getItem and getCount
			// reflect the filter until the next filtering.
			list = (List<ApplyFriends.result>) results.values;
			notifyDataSetChanged();
		}

	}
}
