package com.garviRia.menu.person_action.activity.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.R;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.database.bean.ThirdString;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends MyBaseAdapter<String> {
	private DBFriendListAdapter DBFINFO;
	private DBChatAdapter DBCHAT;
	private BitmapUtils mBitmapUtils;
	private List<String> online;
	public ClickEvent onClickEvent;
	private Context context;

	public interface ClickEvent {
		public void setVisibility(TextView t);
	}

	public List<String> getOnline() {
		return online;
	}

	public void setOnline(List<String> online) {
		this.online = online;

	}

	public ChatMsgAdapter(Context context) {
		super(context);
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		DBCHAT = new DBChatAdapter(context);
		DBFINFO = new DBFriendListAdapter(context);
		online = new ArrayList<>();
		this.context = context;
	}

	public void addFristData(String id) {
		list.add(0, id);
	}

	public void removeById(String id) {
		list.remove(id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_chatmsg, null);
			h = new ViewHolder();
			h.nametv = (TextView) convertView.findViewById(R.id.name);
			h.contenttv = (TextView) convertView.findViewById(R.id.content);
			h.time = (TextView) convertView.findViewById(R.id.time);
			h.num = (TextView) convertView.findViewById(R.id.num);
			h.head = (ImageViewPlus) convertView.findViewById(R.id.head);
			h.offline = (TextView) convertView.findViewById(R.id.offline);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		final String id = getItem(position);
		if (DBFINFO == null) {
			DBFINFO = new DBFriendListAdapter(context);
		}

		DBFINFO.open();
		FriendList.result nameAndhead = DBFINFO.getInfoById(id);
		String mid = YrldUtils.getMid(context);
		String noteName = DBFINFO.getFdNoteName(id, mid);
		DBFINFO.close();
		if (nameAndhead != null) {
			if (nameAndhead != null) {

				if (noteName != null && !noteName.equals("")) {
					h.nametv.setText(noteName);
				} else {
					h.nametv.setText(nameAndhead.getMemnickname());
				}
				mBitmapUtils.display(h.head, nameAndhead.getMemimageurl());
				DBCHAT.open();
				int unread = DBCHAT.getUnRead(id);
				ThirdString ts = DBCHAT.getLastTimeAndContentAndMedia(id);
				DBCHAT.close();
				if (unread == 0) {
					h.num.setVisibility(View.INVISIBLE);
				} else {
					h.num.setVisibility(View.VISIBLE);
					h.num.setText(unread + "");
				}

				if (ts == null) {
					h.contenttv.setText(" ");

					if (online.contains(id)) {
						h.offline.setVisibility(View.INVISIBLE);
					} else
						h.offline.setVisibility(View.VISIBLE);
					return convertView;
				} else {
					h.time.setText(ts.getTwo());
					String media = ts.getThrid();
					if (online.contains(id)) {
						h.offline.setVisibility(View.INVISIBLE);
						if (media.equals("0")) {
							h.contenttv.setText(ts.getOne());
						} else if (media.equals("1")) {
							h.contenttv.setText("[语音消息]");
						} else if (media.equals("2")) {
							h.contenttv.setText("[图片]");
						} else if (media.equals("4")) {
							h.contenttv.setText(ts.getOne());
						} else if (media.equals("5")) {
							h.contenttv.setText("我们已经是好友了，现在开始对话吧！");
						}
					} else {
						h.offline.setVisibility(View.VISIBLE);
						if (media.equals("0")) {
							h.contenttv.setText("[离线] " + ts.getOne());
						} else if (media.equals("1")) {
							h.contenttv.setText("[离线] " + "[语音消息]");
						} else if (media.equals("2")) {
							h.contenttv.setText("[离线] " + "[图片]");
						} else if (media.equals("4")) {
							h.contenttv.setText("[离线] " + ts.getOne());
						} else if (media.equals("5")) {
							h.contenttv.setText("[离线] " + "我们已经是好友了，现在开始对话吧！");
						}
					}
				}

			}
			h.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							FriendDetailActivity.class);
					intent.putExtra("userId", id);
					BaseValue.userId = id;
					((Activity) context).startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {

		ImageViewPlus head;
		TextView nametv;
		TextView contenttv;
		TextView time;
		TextView num;
		TextView offline;

	}

	public void setOnClickEvent(ClickEvent onClickEvent) {
		this.onClickEvent = onClickEvent;
	}
}
