/*
 * Lists friends with avatar, display name and a checkbox for choosing whom to remind, grouped
 * under first-letter headers. Chosen friend ids live in the choose list, which the caller can
 * replace through setChoose. Each user tap adds or removes an id both there and in
 * DBRemindFriendAdapter, capped at ten, and reports the new size through checkedListener. getView
 * derives a header letter from the nickname's pinyin and compares it with the previous row, so the
 * list is expected to be sorted by that letter. getFilter narrows the list by nickname prefix and
 * swaps the adapter's list.
 */
package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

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
import com.garviRia.database.DBRemindFriendAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RemindFriend_Adapter extends MyBaseAdapter<FriendList.result> implements
		Filterable
{

	private BitmapUtils mBitmapUtils;
	private OnAdapterListener checkedListener;
	private Context context;
	private PersonFilter filter;
	/**
	 * After setChoose the caller's list object itself is used, so ticks made here show up in it
	 * and vice versa.
	 */
	private List<String> choose;// 好友id
	private DBRemindFriendAdapter RFDB;

	public RemindFriend_Adapter(Context context)
	{
		super(context);
		this.context = context;
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		RFDB = new DBRemindFriendAdapter(context);
		choose = new ArrayList<String>();
	}

	public void setChoose(List<String> choose)
	{
		this.choose = choose;
	}

	public void setCheckedListener(OnAdapterListener checkedListener)
	{
		this.checkedListener = checkedListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder h;
		if (convertView == null)
		{
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_remindfriend, null);
			h.img = (ImageViewPlus) convertView.findViewById(R.id.friendhead);
			h.name = (TextView) convertView.findViewById(R.id.friend_nickname);
			h.fristword = (TextView) convertView.findViewById(R.id.fristword);
			h.R = (RelativeLayout) convertView.findViewById(R.id.toChat);
			h.cb_check = (CheckBox) convertView
					.findViewById(R.id.choosefriend_remind);
			convertView.setTag(h);
		} else
		{
			h = (ViewHolder) convertView.getTag();
		}
		FriendList.result info = getItem(position);

		final String userName = info.getMemnickname();
		final String url = info.getMemimageurl();
		final String userNoteName = info.getFnamenote();
		final String id = info.getId();

		mBitmapUtils.display(h.img, url);

		// The checked state comes from choose; it is set before the new listener is attached, so a
		// recycled row's old listener may fire, but its press check keeps it from changing
		// anything.
		if (choose.contains(id))
		{
			h.cb_check.setChecked(true);
		} else
		{
			h.cb_check.setChecked(false);
		}

		// The note name wins over the nickname unless it is null or empty.
		if (userNoteName == null || userNoteName.equals(""))
		{
			h.name.setText(userName);
		} else
		{
			h.name.setText(userNoteName);
		}

		h.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked)
			{
				if (btn.isShown() && btn.isPressed())
				{
					if (isChecked)
					{
						// The size is checked before adding, so ticks are accepted up to 10 ids;
						// with 10 already chosen the tick is reversed and a toast shown.
						if (choose.size() < 10)
						{
							addRemind(id);
						} else
						{
							btn.setChecked(false);
							ToastUtil.show(context, "您最多能提醒10个好友");
						}
					} else
					{
						deleteRemind(id);
					}
				}
			}
		});

		h.fristword.setVisibility(View.GONE);
		// The header key is the upper-cased first pinyin letter, and codes 65 to 90 are 'A' to
		// 'Z'; e.g. a pinyin starting with "z" gives 'Z' = 90, a letter section.
		int i = PinYinUtils.getPinYin(info.getMemnickname()).substring(0, 1)
				.toUpperCase().toCharArray()[0];
		if (i >= 65 && i <= 90)
		{
			// A letter header shows on the first row and wherever the letter differs from the
			// previous row's, e.g. rows An, Bo, Bai show A, B, then nothing.
			if (position == 0)
			{
				h.fristword.setVisibility(View.VISIBLE);
				h.fristword.setText(PinYinUtils.getPinYin(info.getMemnickname())
						.substring(0, 1).toUpperCase());
			} else
			{
				FriendList.result infolast = getItem(position - 1);
				if (PinYinUtils.getPinYin(infolast.getMemnickname())
						.substring(0, 1).toUpperCase()
						.equals(PinYinUtils.getPinYin(info.getMemnickname())
								.substring(0, 1).toUpperCase()))
				{
					h.fristword.setVisibility(View.GONE);
				} else
				{
					h.fristword
							.setText(PinYinUtils
									.getPinYin(info.getMemnickname())
									.substring(0, 1).toUpperCase());
					h.fristword.setVisibility(View.VISIBLE);
				}
			}

		} else
		{
			// A non-letter initial gets a "#" header only at position 0; on later rows it stays
			// hidden by the GONE set above.
			if (position == 0)
			{
				h.fristword.setVisibility(View.VISIBLE);
				h.fristword.setText("#");
			}
		}
		return convertView;
	}

	private void addRemind(String fid)
	{
		// The contains check keeps ids unique in the list; the database insert runs regardless,
		// and a failure there is printed and swallowed with the list already changed.
		if (!choose.contains(fid))
		{
			choose.add(fid);
		}
		try
		{
			RFDB.open();
			RFDB.insertDate(fid);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			RFDB.close();
		}
		if (checkedListener != null)
		{
			// The chosen count goes in the second argument; the view is null and the third
			// argument 0.
			checkedListener.clickListener(null, choose.size(), 0);
		}
	}

	private void deleteRemind(String fid)
	{
		if (choose.contains(fid))
		{
			choose.remove(fid);
		}
		try
		{
			RFDB.open();
			RFDB.deleteDate(fid);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			RFDB.close();
		}
		if (checkedListener != null)
		{
			checkedListener.clickListener(null, choose.size(), 0);
		}
	}

	class ViewHolder
	{
		TextView name;
		ImageViewPlus img;
		RelativeLayout R;
		TextView fristword;
		CheckBox cb_check;
	}

	@Override
	public Filter getFilter()
	{
		// The filter is built once and keeps the list reference current at that moment, so every
		// later search starts from that list even after publishResults has replaced the adapter's
		// list with a subset.
		if (filter == null)
		{
			filter = new PersonFilter(list);
		}
		return filter;
	}

	private class PersonFilter extends Filter
	{

		private List<FriendList.result> original;

		public PersonFilter(List<FriendList.result> list)
		{
			original = list;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults results = new FilterResults();
			// A null or empty query returns the original list itself, bringing every friend back.
			if (constraint == null || constraint.length() == 0)
			{
				results.values = original;
				results.count = original.size();
			} else
			{
				List<FriendList.result> mList = new ArrayList<FriendList.result>();
				for (FriendList.result p : original)
				{
					// Case-insensitive prefix match on the nickname; e.g. "li" matches "Lily" but
					// not "Ali".
					if (p.getMemnickname().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())
							|| new String("" + p.getMemnickname())
									.toUpperCase().startsWith(
											constraint.toString().toUpperCase()))
					{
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
				FilterResults results)
		{
			// The cast holds because performFiltering always stores a list of friends in values.
			list = (List<FriendList.result>) results.values;
			notifyDataSetChanged();
		}

	}
}
