/*
 * Binds each entry to a recycled row that shows its note and add time, and opens WebMusicActivity
 * with the entry's id and title when the row is tapped. The "new" marker can appear only on the
 * first row, and only when the installed version name matches that entry's version number.
 */
package com.garviRia.menu.msgInfo.betaMsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.menu.userSetting.WebMusicActivity;
import com.garviRia.utils.VersionUtils;
import com.garviRia.yrld.base.MyBaseAdapter;

public class SysMsg_Adapter extends MyBaseAdapter<SysAppMsg.Result> {

	private Context context;

	public SysMsg_Adapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A new row is inflated only when there is nothing to recycle; its views are cached in a
		// ViewHolder tag so later binds skip findViewById.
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
		final SysAppMsg.Result info = getItem(position);
		final String id = info.getId();
		final String title = info.getApnote();
		h.name.setText(title);
		h.time.setText(info.getAddtime());
		// Only position 0 is checked; if the installed version matches row 0's apnum the marker
		// shows, and every other row stays INVISIBLE, which keeps its layout space.
		if (position == 0 && VersionUtils.isVersionNameEquals(VersionUtils.getVersionName(context), info.getApnum())) {
			h.isNew.setVisibility(View.VISIBLE);
		} else {
			h.isNew.setVisibility(View.INVISIBLE);
		}
		// The listener is set on every bind, not just on inflate, so a recycled row captures the
		// id and title of the item it now shows.
		h.msgClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebMusicActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("Smsg", true);
				intent.putExtra("title", title);
				((Activity) context).startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView isNew;
		RelativeLayout msgClick;
	}
}
