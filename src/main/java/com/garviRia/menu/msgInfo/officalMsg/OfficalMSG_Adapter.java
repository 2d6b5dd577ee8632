/*
 * Binds official news items to rows and tracks which ones were opened, using a local table of read
 * ids and a stored unread counter. On each bind the id is looked up to show or hide the new
 * marker, and the marker is then hidden anyway for news dated before the app's first start.
 * Tapping a row marks it read once, lowers the counter and opens WebMusicActivity with the id and
 * title.
 */
package com.garviRia.menu.msgInfo.officalMsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.database.DBAdapter;
import com.garviRia.menu.userSetting.WebMusicActivity;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.MyBaseAdapter;

public class OfficalMSG_Adapter extends MyBaseAdapter<OfficalMSG.Result> {

	private Context context;
	/**
	 * A single DBAdapter is shared by binds and clicks, and each use opens and closes it around
	 * one lookup or insert.
	 */
	private DBAdapter db;

	public OfficalMSG_Adapter(Context context) {
		super(context);
		this.context = context;
		db = new DBAdapter(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_officalmsg, null);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.time = (TextView) convertView.findViewById(R.id.time);
			h.isNew = (TextView) convertView.findViewById(R.id.newmsg);
			h.msgClick = (RelativeLayout) convertView.findViewById(R.id.msgclick);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		final OfficalMSG.Result info = getItem(position);
		final String title = info.getOntitile();
		h.name.setText(title);
		h.time.setText(info.getOnstarttime());
		final String id = info.getId();
		final TextView isNew = h.isNew;
		h.msgClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				db.open();
				// Only the first tap on an id inserts it and lowers omgsnum, so repeated taps
				// don't count twice. The counter stops at zero: 1 becomes 0, and 0 stays 0.
				if (!db.select(id)) {
					db.insertContact(id);
					int num = ((Activity) context).getSharedPreferences("officalmsg", Context.MODE_PRIVATE).getInt("omgsnum", 0);
					if (num > 0) {
						num--;
						((Activity) context).getSharedPreferences("officalmsg", Context.MODE_PRIVATE).edit().putInt("omgsnum", num)
								.commit();
					}
				}
				db.close();
				// Hides this row's marker right away instead of waiting for the list to rebind.
				isNew.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(context, WebMusicActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("Omsg", true);
				intent.putExtra("title", title);
				((Activity) context).startActivity(intent);
			}
		});

		// Ids already in the read table hide the marker; ids not yet opened show it.
		db.open();
		if (db.select(id)) {
			h.isNew.setVisibility(View.INVISIBLE);
		} else {
			h.isNew.setVisibility(View.VISIBLE);
		}
		db.close();
		long Ftime = context.getSharedPreferences("isFristStart", Context.MODE_PRIVATE).getLong("fristTime", 0);//第一次启动的时间
		// The stored time is formatted and parsed again, so it is compared in the same form as the
		// item's onstarttime string.
		Ftime = YrldUtils.getLongDate(YrldUtils.getCurrentTime2(Ftime));
		// This check runs after the database lookup, so an unopened item dated before the first
		// start still ends up hidden.
		long Otime = YrldUtils.getLongDate(info.getOnstarttime());
		if(Ftime>Otime){//早于第一次启动应用的时间不显示
			h.isNew.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView isNew;
		RelativeLayout msgClick;
	}
}
