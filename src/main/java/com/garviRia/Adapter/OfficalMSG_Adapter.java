/*
 * Binds official-message items to list rows that show a title, a start time and a "new" marker,
 * and opens the message in WebMusicActivity when its row is tapped. Read state is kept in the
 * DBAdapter table keyed by message id, and an unread counter is kept in the "officalmsg"
 * preferences under "omgsnum". The context is cast to Activity in several places, so it must be
 * one.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.activity.WebMusicActivity;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.OfficalMSG;
import com.garviRia.database.DBAdapter;
import com.garviRia.utils.YrldUtils;

public class OfficalMSG_Adapter extends MyBaseAdapter<OfficalMSG.Result> {

	private Context context;
	private DBAdapter db;

	public OfficalMSG_Adapter(Context context) {
		super(context);
		this.context = context;
		// One DBAdapter is shared by every row and by the click handlers, and each use opens and
		// closes it around a single lookup or insert.
		db = new DBAdapter(context);
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView isNew;
		RelativeLayout R;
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
			h.R = (RelativeLayout) convertView.findViewById(R.id.msgclick);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		OfficalMSG.Result info = getItem(position);

		final String title = info.getOntitile();
		h.name.setText(title);
		h.time.setText(info.getOnstarttime());
		final String id = info.getId();

		final TextView isNew = h.isNew;
		h.R.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				db.open();
				// Only the first tap on an id inserts it and lowers the counter, so later taps on
				// a read message leave omgsnum unchanged; the num > 0 check keeps the counter from
				// going below zero.
				if (!db.select(id)) {
					db.insertContact(id);
					SharedPreferences sp = ((Activity) context)
							.getSharedPreferences("officalmsg",
									Context.MODE_PRIVATE);
					int num = sp.getInt("omgsnum", 0);
					if (num > 0) {
						num--;
						((Activity) context)
								.getSharedPreferences("officalmsg",
										Context.MODE_PRIVATE).edit()
								.putInt("omgsnum", num).commit();
					}
				}
				db.close();
				// The marker captured at bind time is hidden at once, without waiting for the list
				// to rebind.
				isNew.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(context, WebMusicActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("Omsg", true);
				intent.putExtra("title", title);
				((Activity) context).startActivity(intent);

			}
		});

		db.open();
		// The marker is shown only when the id has no row in the read table.
		if (db.select(id)) {
			h.isNew.setVisibility(View.INVISIBLE);
		} else {
			h.isNew.setVisibility(View.VISIBLE);
		}
		db.close();
		
		// A message that started before the stored first-start time is never marked new, even when
		// unread. The stored value, or 0 when none is stored, goes through YrldUtils so that it
		// has the same long form as the message start time.
		long Ftime = context.getSharedPreferences("isFristStart", Context.MODE_PRIVATE).getLong("fristTime", 0);
		Ftime = YrldUtils.getLongDate(YrldUtils.getCurrentTime2(Ftime));
		long Otime = YrldUtils.getLongDate(info.getOnstarttime());
		
		if (Ftime > Otime) {
			h.isNew.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
