/*
 * Friend picker for choosing up to ten friends to remind. Each row shows an avatar, the note name
 * if one is set and otherwise the nickname, and a checkbox that reflects whether the friend's id
 * is in choose. Taps add or remove the id in choose and in the DBRemindFriendAdapter table, then
 * report the new count to the OnAdapterListener. Rows get letter headers from the pinyin initial
 * of the nickname. getFilter narrows the inherited list by nickname prefix.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.FriendList.result;
import com.garviRia.database.DBRemindFriendAdapter;
import com.garviRia.myInterface.OnAdapterListener;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.view.ImageViewPlus;

import java.util.ArrayList;
import java.util.List;

public class RemindFriend_Adapter extends MyBaseAdapter<result> implements Filterable {

	private Context context;
	private BitmapUtils mBitmapUtils; 

	private DBRemindFriendAdapter RFDB;

	public RemindFriend_Adapter(Context context) {
		super(context);
		this.context = context;
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		RFDB = new DBRemindFriendAdapter(context);
		choose = new ArrayList<>();
	}
	
	private PersonFilter filter;
	private OnAdapterListener checkedListener;
	/**
	 * Holds the ids of chosen friends; its size is what the ten-friend limit and the listener
	 * callbacks use.
	 */
	private List<String> choose;

	/**
	 * This replaces the list reference, so later ticks and unticks change the caller's list
	 * directly.
	 */
	public void setChoose(List<String> choose) {
		this.choose = choose;
	}

	public void setCheckedListener(OnAdapterListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	class ViewHolder {
		ImageViewPlus img;
		TextView name;
		TextView fristword;
		RelativeLayout R;
		CheckBox cb_check;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if(convertView == null){
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_remindfriend, null);
			h.img = (ImageViewPlus) convertView.findViewById(R.id.friendhead);
			h.name = (TextView) convertView.findViewById(R.id.friend_nickname);
			h.fristword = (TextView) convertView.findViewById(R.id.fristword);
			h.R = (RelativeLayout) convertView.findViewById(R.id.toChat);
			h.cb_check = (CheckBox) convertView.findViewById(R.id.choosefriend_remind);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		
		final result info = getItem(position);
		final String userName = info.getMemnickname();
		String url =info.getMemimageurl();
		String userNoteName = info.getFnamenote();
		final String id = info.getId();
		
		mBitmapUtils.display(h.img, url);
		
		if (choose.contains(id)) {
			h.cb_check.setChecked(true);
		}else{
			h.cb_check.setChecked(false);
		}
		
		if(userNoteName!=null&&!userNoteName.equals("")){
			h.name.setText(userNoteName);
		}else{
			h.name.setText(userName);
		}
		h.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				if (btn.isShown()&&btn.isPressed()) {
					
					if (isChecked) {
						// A tap is accepted while fewer than 10 ids are chosen, so the tenth
						// friend can be added. With 10 already chosen, the box is reverted and a
						// toast shows the limit.
						if (choose.size() < 10) {
							addRemind(id);
						} else {
							btn.setChecked(false);
							ToastUtil.show(context, "您最多能提醒10个好友");
						}
					} else {
						deleteRemind(id);
					} 
				}
			}
		});


		
		h.fristword.setVisibility(View.GONE);
		// Takes the upper-cased first character of the nickname's pinyin; this needs a non-empty
		// pinyin string. Codes 65 to 90 are 'A' to 'Z'.
		int i = PinYinUtils.getPinYin(info.getMemnickname()).substring(0, 1)
				.toUpperCase().toCharArray()[0];

		if (i >= 65 && i <= 90) {
			if (position == 0) {
				h.fristword.setVisibility(View.VISIBLE);
				h.fristword.setText(PinYinUtils.getPinYin(info.getMemnickname())
						.substring(0, 1).toUpperCase());
			} else {
				// A header appears only when the initial differs from the previous row's, so
				// grouping holds only if the list is ordered by initial. If the initials come out
				// as A, B, B, headers show A, then B, then none.
				result infolast = getItem(position - 1);
				if (PinYinUtils.getPinYin(infolast.getMemnickname())
						.substring(0, 1).toUpperCase()
						.equals(PinYinUtils.getPinYin(info.getMemnickname())
								.substring(0, 1).toUpperCase())) {
					h.fristword.setVisibility(View.GONE);
				} else {
					h.fristword.setText(PinYinUtils
							.getPinYin(info.getMemnickname()).substring(0, 1)
							.toUpperCase());
					h.fristword.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A non-letter initial gets the "#" header only at position 0; at any other position
			// the header stays hidden.
			if (position == 0) {
				h.fristword.setVisibility(View.VISIBLE);
				h.fristword.setText("#");
			}
		}
		return convertView;
	}
	
	private void addRemind(String fid) {
		
		//记入内存
		if (!choose .contains(fid)) {
			// The contains check keeps the same id from appearing twice; the database insert still
			// runs every time.
			choose.add(fid);
		}
		
		//记入数据库
		try {
			RFDB.open();
			RFDB.insertDate(fid);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			RFDB.close();
		}
		
		if (checkedListener != null) {
			// The listener receives a null view and the current number of chosen friends.
			checkedListener.clickListener(null, choose.size(), 0);
		}
	}
	
	
	
	private void deleteRemind(String fid) {
		
		//从内存删除
		if (choose .contains(fid)) {
			choose.remove(fid);
		}
		
		//从数据库删除
		try {
			RFDB.open();
			RFDB.deleteDate(fid);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			RFDB.close();
		}
		
		if (checkedListener != null) {
			checkedListener.clickListener(null ,choose.size(), 0);
		}
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// The filter is created once and keeps the list reference held at that moment. An
			// empty constraint therefore restores that first full list, even after publishResults
			// has replaced list.
			filter = new PersonFilter(list);
		}
		return filter;
	}

	private class PersonFilter extends Filter{
		
		private List<result> original;

		public PersonFilter(List<result> list) {
			original = list;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (constraint == null || constraint.length() == 0) {
				results.values = original;
				results.count = original.size();
				
			}else{
				List<result> mList = new ArrayList<result>();
				
				for (result p : original) {
					// Matching is a case-insensitive prefix test on the nickname only; note names
					// are not searched.
					if(p.getMemnickname().toUpperCase().startsWith(constraint.toString().toUpperCase())||new String(p.getMemnickname()).toUpperCase().startsWith(constraint.toString().toUpperCase())){
						mList.add(p);
					}
				}
				results.values = mList;
				results.count = mList.size();
				
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps the adapter's inherited list for the filtered one and redraws.
			list = (List<result>) results.values;
			notifyDataSetChanged();
		}
	}
}
