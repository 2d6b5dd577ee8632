/*
 * Handles friend and socket events on the device. Each static handler updates the local database
 * adapters, posts a status-bar notification where needed, and sends a broadcast with a plain
 * action string so open screens can refresh. Every adapter is opened, used and closed inside one
 * method, and the broadcast is sent after the database change. LoginSocketIO registers the
 * logged-in user with the push socket and, on success, stores the returned withdraw limit and
 * friend types. The public static String fields are not final, so any code can reassign them.
 */
package com.garviRia.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.Service.MsgService;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.R;
import com.garviRia.biz.FriendList;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGUtils {
	public static String nttypeid = "nttypeid";
	public static String nttitile = "nttitile";
	public static String ntcontent = "ntcontent";
	public static String ntstarttime = "ntstarttime";
	public static String messageServerIP = "image.musicapp.example";
	public static String messageServerPort = "9092";
	public static String AmessageServerPort = "9093";
	public static String namespace = "country";
	public static String AREA = "D001";
	public static String NEWVERSION = "V002";
	public static String OFFICALMESSAGE = "M001";
	public static String ADDFRIENDMSG = "F001";

	public static String DELETEFDMSG = "F002";

	public static String ONLINE = "F003";

	public static String OFFLINE = "F004";

	public static String UPDATEFDINFO = "F005";

	public static String AGREEADDFRIEND = "F006";
	public static String REMIND_ME = "T001";


	/**
	 * Returns the JSON text {"result":"success"}; if building the object throws, it falls back to
	 * a fixed string literal, so a non-empty value is always returned.
	 */
	public static String result() {
		String rt = "";
		JSONObject js = new JSONObject();
		try {
			js.put("result", "success");
			rt = js.toString();
		} catch (JSONException e) {
			rt = "{result:'success'}";
			e.printStackTrace();
		}
		return rt;
	}

	/**
	 * Shows a sound notification with fixed id 0, so a newer one replaces an older one instead of
	 * stacking, then broadcasts "newaddfd". Tapping the notification opens IsFriendActivity;
	 * request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it in place.
	 */
	public static void addFriend(Context context, String title, String content) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		mBuilder.setContentTitle(title).setContentText(content).setTicker(title)
				.setWhen(System.currentTimeMillis()).setPriority(0)
				.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launch96);
		Intent intents = new Intent(context, IsFriendActivity.class);

		PendingIntent pIntent = PendingIntent.getActivity(context, 1, intents,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pIntent);

		mNotificationManager.notify(0, mBuilder.build());
		Intent mIntent = new Intent("newaddfd");
		context.sendBroadcast(mIntent);
	}

	/**
	 * fids must hold at least one id, because fids[0] is read first. The friend's row is fetched
	 * before delFd so the nickname is still available after the delete. The whole array is
	 * deleted, but only fids[0] has its chat entry cleared, is broadcast as "friendDelete" and is
	 * named in the vibrate notification with id 1.
	 */
	public static void delFriend(Context context, String[] fids, String mid) {

		DBFriendListAdapter FDB = new DBFriendListAdapter(context);
		FDB.open();
		String id = "您的一位好友";
		FriendList.result info = FDB.getInfoById(fids[0]);
		FDB.delFd(fids, mid);
		FDB.close();
		// If no row was found, info is null and the call throws; the catch restores the default
		// name so the notification still has text.
		try {
			id = info.getMemnickname();
		} catch (Exception e) {
			id = "您的一位好友";
		}
		DBChatMsgAdapter SDB = new DBChatMsgAdapter(context);
		SDB.open();
		SDB.DeleteShow(fids[0]);
		SDB.close();
		Intent mIntent = new Intent("friendDelete");
		mIntent.putExtra("fid", fids[0]);
		context.sendBroadcast(mIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		mBuilder.setContentTitle(id + "已和你解除了好友关系").setContentText("")
				.setTicker(id + "已和你解除了好友关系")
				.setWhen(System.currentTimeMillis()).setPriority(0)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true).setSmallIcon(R.drawable.ic_launch96);

		mNotificationManager.notify(1, mBuilder.build());
	}

	/**
	 * Marks every id in fids online but broadcasts only fids[0]; an empty array gets through the
	 * database step and then throws on the index.
	 */
	public static void FdOnline(Context context, String[] fids) {
		DBFriendListAdapter FDB = new DBFriendListAdapter(context);
		FDB.open();
		FDB.toOnlie(fids);
		FDB.close();
		Intent mIntent = new Intent("onlinefriend");
		mIntent.putExtra("onlinefriend", fids[0]);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Mirror of FdOnline, using the offline update and the "offlinefriend" action.
	 */
	public static void FdOffline(Context context, String[] fids) {
		DBFriendListAdapter FDB = new DBFriendListAdapter(context);
		FDB.open();
		FDB.toOfflie(fids);
		FDB.close();
		Intent mIntent = new Intent("offlinefriend");
		mIntent.putExtra("offlinefriend", fids[0]);
		context.sendBroadcast(mIntent);
	}

	/**
	 * Maps "0", "1" and "2" to TEXT, AUDIO and IMG; any other value yields the empty string, and a
	 * null argument throws.
	 */
	public static String getTyepText(String t) {
		String type = "";
		if (t.equals("0")) {
			type = "TEXT";
		} else if (t.equals("1")) {
			type = "AUDIO";
		} else if (t.equals("2")) {
			type = "IMG";
		}
		return type;
	}

	/**
	 * Instance method, unlike the handlers above. The friend-id list is read and the adapter
	 * closed before the socket call; the callback reopens the same adapter later. The timestamp
	 * and token are read even when no user is logged in, but nothing is sent in that case.
	 */
	public void LoginSocketIO(final Context context) throws JSONException {
		SharedPreferences sp = context.getSharedPreferences("myInfo",
				context.MODE_PRIVATE);
		String mid = sp.getString("myId", "112");
		final DBFriendListAdapter FDB = new DBFriendListAdapter(context);
		String timeStamp = YrldUtils.getTokenTimestamp(context);
		FDB.open();
		String orfid = FDB.getAllFid(mid);
		FDB.close();
		Log.d("yrldsocket", mid + "|" + orfid);
		SharedPreferences sp1 = context.getSharedPreferences("Exit",
				context.MODE_PRIVATE);
		String token = sp1.getString("token", "112");
		// "112" is the placeholder id used when no user is logged in
		if (!mid.equals("112")) {
			JSONObject json = YrldUtils.getNotBase64JSON(mid, "", "", "", "",
					orfid, token, timeStamp);
			MsgService.getSocketIO().sendMsg("register_Event", json,
					new ClientCallback() {
						@Override
						public void call(Object... args) {
							Log.d("yrldsocket", "----登陆成功[0]:" + args[0]);
							Log.d("yrldsocket", "----登陆成功[1]:" + args[1]);
							if (args[0].equals("SUCCESS")) {
								Log.d("yrldsocket", "----登陆成功[1]:" + args[2]);
								// A malformed reply or missing duration is only logged; the
								// friend-type update and broadcast below still run.
								try {
									JSONObject jsonObject = new JSONObject(args[1].toString());
									int maxTime = jsonObject.getInt("msgWithdrawMaxDuration");
									YrldUtils.setDrawMaxDuration(context, maxTime);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String type = args[2].toString();
								FDB.open();
								FDB.upDatetype(type);
								FDB.close();
								Intent mIntent = new Intent("updateFdListInfo");
								context.sendBroadcast(mIntent);
							}
						}
					});
		}
	}

	/**
	 * Adds the greeting message for fid, then replaces its chat list entry by deleting and
	 * re-inserting it. Each table has its own try/finally, so a failure in the first insert still
	 * closes that adapter and lets the second step run. The "friendMSG" broadcast is sent either
	 * way.
	 */
	public void addFdMsg(Context context, String fid, String time) {
		DBChatAdapter CDB = new DBChatAdapter(context);
		DBChatMsgAdapter CMDB = new DBChatMsgAdapter(context);

		CDB.open();
		try {
			CDB.insertContact(fid, "我们已经是好友了，现在开始对话吧！", "0", time, "0", "5", "1",
					"112");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CDB.close();
		}
		CMDB.open();
		try {
			CMDB.DeleteShow(fid);
			CMDB.insertContact(fid, "1", time);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CMDB.close();
		}

		Intent fIntent = new Intent("friendMSG");
		fIntent.putExtra("friendid", fid);
		context.sendBroadcast(fIntent);
	}
}
