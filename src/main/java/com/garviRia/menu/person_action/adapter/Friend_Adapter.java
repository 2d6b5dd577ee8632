/*
 * Shows friends with a head image, a display name, an offline marker, a signature, a colored role
 * tag and an initial-letter header on the first row of each letter group. Online state comes from
 * a list of ids set through setOnline and checked on each bind. PersonFilter filters by nickname
 * prefix and replaces the adapter's list with the matches. Tapping a head opens
 * FriendDetailActivity and also stores the id in BaseValue.userId.
 */
package com.garviRia.menu.person_action.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.R;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.view.ImageViewPlus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class Friend_Adapter extends MyBaseAdapter<FriendList.result>
		implements Filterable {
	private Context context;
	private boolean fristshape = true;
	private BitmapUtils bitmapUtils;

	
	/**
	 * Holds the ids of friends currently online. Each entry's getId is looked up here, so a friend
	 * whose id is missing is shown as offline.
	 */
	private List<String> online;

	public List<String> getOnline() {
		return online;
	}

	public void setOnline(List<String> online) {
		this.online = online;
	}

	public Friend_Adapter(Context context) {
		super(context);
		this.context = context;
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		online = new ArrayList<String>();
	}

	/**
	 * Removes only the first entry whose id equals fid, then stops at once, so the for-each loop
	 * does not go on over a list it has just changed. Nothing is refreshed here, so the caller
	 * must call notifyDataSetChanged.
	 */
	public void removedByFid(String fid) {
		for (FriendList.result info : list) {
			if (info.getId().equals(fid)) {
				list.remove(info);
				break;
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_friends, null);			
			holder.img = (ImageViewPlus) convertView
					.findViewById(R.id.friendhead);
			holder.name = (TextView) convertView
					.findViewById(R.id.friend_nickname);
			holder.sign = (TextView) convertView.findViewById(R.id.friend_sign);
			holder.job = (TextView) convertView.findViewById(R.id.friend_job);
			holder.fristword = (TextView) convertView
					.findViewById(R.id.fristword);
			holder.R = (RelativeLayout) convertView.findViewById(R.id.toChat);
			holder.offline = (TextView) convertView.findViewById(R.id.offline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FriendList.result info = getItem(position);

		final String userName = info.getMemnickname();
		String url = info.getMemimageurl();
		String userNoteName = info.getFnamenote();
		info.getId();
		// 如果在线则显示个人签名，如果离线则显示【离线】加个人签名
		if (online.contains(info.getId())) {
			holder.offline.setVisibility(View.INVISIBLE);
			holder.sign.setText(info.getMemintro());
		} else {
			holder.offline.setVisibility(View.VISIBLE);
			holder.sign.setText("[离线] " + info.getMemintro());
		}
		// A non-empty note name takes priority over the nickname.
		if (userNoteName != null && !userNoteName.equals("")) {
			holder.name.setText(userNoteName);
		} else {
			holder.name.setText(userName);
		}

		bitmapUtils.display(holder.img, url);

		String work = info.getPrename();

		// A null role is shown as student, with the student color. A role other than the three
		// known values keeps whatever text color the reused TextView last had.
		if (work == null) {
			holder.job.setTextColor(0xfffe9c9c);// 粉红色
			holder.job.setText("学生");
		} else {
			holder.job.setText(work);
			if (work.equals("老师")) {
				holder.job.setTextColor(0xff17c20e);// 绿色
			} else if (work.equals("学生")) {
				holder.job.setTextColor(0xfffe9c9c);// 粉红色
			} else if (work.equals("业余爱好者")) {
				holder.job.setTextColor(0xff448fff);// 浅蓝色
			}
		}

		// Hidden first so a reused row does not keep a header from its earlier position. The
		// branches below show it only where a letter group starts.
		holder.fristword.setVisibility(View.GONE);
		// Takes the first letter of the nickname's pinyin, upper-cased. An empty pinyin string
		// would make substring(0, 1) throw.
		char c = PinYinUtils.getPinYin(info.getMemnickname()).substring(0, 1)
				.toUpperCase().toCharArray()[0];
		// 65 to 90 are ASCII A to Z. For example, if the pinyin of rows 0, 1 and 2 starts with A,
		// A and B, row 0 shows A, row 1 matches its predecessor and stays hidden, and row 2 shows
		// B.
		if (c >= 65 && c <= 90) {

			if (position == 0) {
				holder.fristword.setVisibility(View.VISIBLE); // 显示
				holder.fristword.setText(PinYinUtils
						.getPinYin(info.getMemnickname()).substring(0, 1)
						.toUpperCase());
			} else {
				// Only the previous row is compared, so headers mark the groups correctly only
				// when the list is ordered by this letter.
				FriendList.result infolast = getItem(position - 1);
				if (PinYinUtils.getPinYin(infolast.getMemnickname())
						.substring(0, 1).toUpperCase()
						.equals(PinYinUtils.getPinYin(info.getMemnickname())
								.substring(0, 1).toUpperCase())) {
					holder.fristword.setVisibility(View.GONE); // 隐藏
				} else {
					holder.fristword.setText(PinYinUtils.getPinYin(
							info.getMemnickname()).substring(0, 1)
							.toUpperCase());
					holder.fristword.setVisibility(View.VISIBLE); // 显示
				}
			}
		} else {
			// A non-letter initial gets a # header only on row 0. At any other position it stays
			// hidden.
			if (position == 0) {
				holder.fristword.setVisibility(View.VISIBLE); // 显示
				holder.fristword.setText("#");
			}
		}

		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, FriendDetailActivity.class);
				intent.putExtra("userId", info.getId());
				// Written alongside the intent extra, so the shared value also holds this friend's
				// id when the detail screen starts.
				BaseValue.userId = info.getId();
				((Activity) context).startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Created once. The filter keeps the list that was current at that moment as its source, so
	 * every later query starts from that list, not from a filtered result.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new PersonFilter(list);
		return filter;
	}

	private PersonFilter filter;

	private class PersonFilter extends Filter {

		private List<FriendList.result> original;

		public PersonFilter(List<FriendList.result> list) {
			original = list;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// An empty or null query restores the source list object itself, not a copy.
			if (constraint == null || constraint.length() == 0) {
				results.values = original;
				results.count = original.size();
				;
			} else {
				List<FriendList.result> mList = new ArrayList<FriendList.result>();
				for (FriendList.result p : original) {
					// Case-insensitive prefix match on the nickname: the query "an" keeps "Anna"
					// but not "Joanne".
					if (p.getMemnickname().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())
							|| (new String(p.getMemnickname())).toUpperCase()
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

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the adapter's list with the results, so later removedByFid calls act on
			// this filtered list.
			list = (List<FriendList.result>) results.values;
			notifyDataSetChanged();
		}

	}

	class ViewHolder {
		TextView name, sign, fristword, job, offline;
		ImageViewPlus img;
		RelativeLayout R;
	}

}
