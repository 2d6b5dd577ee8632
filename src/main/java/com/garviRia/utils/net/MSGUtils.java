/*
 * Handles friend events and chat resending for a socket-based messaging client. Static helpers
 * update friend rows in the local databases, post system notifications and send broadcast intents
 * for the UI to react to, while the preference helpers keep notice flags and remind counts in the
 * "showMsgNotice" and "officalmsg" files. LoginSocketIO registers with the socket using the stored
 * id and token. On SUCCESS it stores the withdraw duration, starts a thread running sendHistoryMsg
 * and marks the friends the server lists. sendHistoryMsg waits three seconds, reloads failed chat
 * records and resends each one through "msg_Event", then updates the record and posts a
 * ChatHistoryMsg event on a FRIEND_GOOD reply.
 */
package com.garviRia.utils.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.menu.person_action.activity.chat.bean.ChatHistoryMsg;
import com.garviRia.menu.person_action.activity.chat.bean.ChatRecord;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.ToString;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.service.MsgService;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MSGUtils {
    /**
     * Each constant's value equals its own name, so it can be used directly as a JSON key.
     */
    public static String nttypeid = "nttypeid", nttitile = "nttitile", ntcontent = "ntcontent", ntstarttime = "ntstarttime";
    /**
     * Server host and port are kept as strings, together with the namespace string below.
     */
    public static String messageServerIP = "msg.server.example";//服务器地址
    public static String messageServerPort = "9092";
    public static String namespace = "country";
    /**
     * Message-type codes held as opaque strings, grouped by a letter prefix (D, V, M, F, T, S).
     */
    public static String AREA = "D001", NEWVERSION = "V002", OFFICALMESSAGE = "M001", ADDFRIENDMSG = "F001", DELETEFDMSG = "F002",
            ONLINE = "F003", OFFLINE = "F004", UPDATEFDINFO = "F005", AGREEADDFRIEND = "F006", REMIND_ME = "T001", APPSYSTEM_SETING="S001";

    /**
     * Builds {"result":"success"}; if JSONException is thrown, a fixed literal is returned
     * instead, so callers always get a string.
     */
    public static String result() {
        JSONObject js = new JSONObject();
        try {
            js.put("result", "success");

            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{result:'success'}";
        }


    }

    /**
     * 被对方添加时调用此开始通知返回
     *
     * @param context
     */
    public static void addFriend(Context context, String title, String content) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setContentTitle(title).setContentText(content)
                .setTicker(title).setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launch96);
        // Tapping the notification opens IsFriendActivity; request code 1 with FLAG_UPDATE_CURRENT
        // reuses and refreshes the same PendingIntent on repeated adds.
        Intent intents = new Intent(context, IsFriendActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent);
        Notification n = mBuilder.build();
        // delFriend uses id 1, so a delete notice does not replace this one.
        mNotificationManager.notify(0, n);
        // The "newaddfd" broadcast has no extras and only tells receivers that a friend request
        // arrived.
        Intent mIntent = new Intent("newaddfd");
        context.sendBroadcast(mIntent);
    }
    /**
     * Every id in fids is removed in the database, but only fids[0] drives the name lookup, the
     * chat clearing, the broadcast and the notice; an empty array throws at the first index.
     */
    public static void delFriend(Context context,String[] fids,String mid){
        DBFriendListAdapter FDB=new DBFriendListAdapter(context);
        FDB.open();
        // The friend row is read before delFd so that the nickname is still there after the row is
        // deleted.
        FriendList.result info=FDB.getInfoById(fids[0]);
        FDB.delFd(fids, mid);
        FDB.close();
        String name=new String();
        // This fallback label is kept whenever the lookup returned null (the NullPointerException
        // is swallowed) or getMemnickname throws.
        name="您的一位好友";
        try {
            name=info.getMemnickname();
        }catch (Exception e) {
        }
        //清空聊天信息
        DBChatMsgAdapter SDB=new DBChatMsgAdapter(context);
        SDB.open();
        // Removes the shown chat entry for the removed friend so it drops out of the chat list.
        SDB.DeleteShow(fids[0]);
        SDB.close();

        // Receivers get the removed id under the "fid" extra and can close or refresh views for
        // that friend.
        Intent mIntent = new Intent("friendDelete");
        mIntent.putExtra("fid", fids[0]);
        context.sendBroadcast(mIntent);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        // Title and ticker both read "<name> has ended the friendship"; the content is empty, and
        // this notice vibrates where addFriend plays a sound.
        mBuilder.setContentTitle(name+"已和你解除了好友关系").setContentText("")
                .setTicker(name+"已和你解除了好友关系").setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launch96);

        Notification n = mBuilder.build();
        mNotificationManager.notify(1, n);
    }

    /**
     * Marks every given id online, but the broadcast carries only fids[0], under an extra key
     * equal to the action name.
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
     * Mirror of FdOnline: marks the ids offline and broadcasts only the first id.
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


    public void LoginSocketIO(final Context context) throws JSONException {
        // "112" is the default meaning no stored id; registration at the check below is skipped
        // when it is still present.
        final String mid = context.getSharedPreferences("myInfo", Context.MODE_PRIVATE).getString("myId", "112");//我的Id
        final DBFriendListAdapter FDB = new DBFriendListAdapter(context);
        String tokenTimestamps = YrldUtils.getTokenTimestamp(context);
        //获取好友Id
        FDB.open();
        // The friend ids for this user are read once and sent with the registration, so the server
        // knows whose status to report.
        String friendId = FDB.getAllFid(mid);
        FDB.close();
        Log.d("yrldsocket",mid+"|"+friendId);
        // The token also defaults to "112", but only the id is checked before registering.
        final String token = context.getSharedPreferences("Exit", Context.MODE_PRIVATE).getString("token", "112");
        if (!mid.equals("112")) {

            JSONObject json = YrldUtils.getNotBase64JSON(mid, "", "", "", "", friendId, token, tokenTimestamps);

            json.put("deviceName", YrldUtils.getPhoneName(context));
            json.put("deviceId", YrldUtils.getPhoneId());
            Log.d("deviceId===",YrldUtils.getPhoneId());
            MsgService.getSocketIO().sendMsg("register_Event", json, new ClientCallback() {
                @Override
                public void call(Object... args) {
                    Log.d("yrldsocket", "----登陆成功[0]:" + args[0]);
                    Log.d("yrldsocket", "----登陆成功[1]:" + args[1]);

                    // args[0] is the status, args[1] a JSON string holding msgWithdrawMaxDuration,
                    // and args[2] the friend ids used for upDatetype.
                    if (args[0].equals("SUCCESS")) {
                        int maxTime = 0;
                        Log.d("yrldsocket", "----登陆成功[1]:" + args[2]);
                        try {
                            // If parsing or getInt throws, setDrawMaxDuration is never reached and
                            // the stored duration stays unchanged.
                            JSONObject objMaxTime = new JSONObject(args[1].toString());
                            maxTime = objMaxTime.getInt("msgWithdrawMaxDuration");
                            YrldUtils.setDrawMaxDuration(context, maxTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    // sendHistoryMsg sleeps for three seconds and then does database and socket
                    // work, so it runs on its own thread instead of blocking this callback.
                    Runnable r = new Runnable() {

                        @Override
                        public void run() {
                            try {
                                sendHistoryMsg(context);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                    };
                        Thread t1 = new Thread(r);
                        t1.start();
                        String fids = args[2].toString();
                        // FDB from the outer method is reopened here after its earlier close; each
                        // open is paired with a close.
                        FDB.open();
                        FDB.upDatetype(fids);
                        FDB.close();
                        // "updateFdListInfo" tells list screens to reload after the friend states
                        // change.
                        Intent mIntent = new Intent("updateFdListInfo");
                        context.sendBroadcast(mIntent);

                    }
                }
            });

        }

    }

    /**
     * Seeds a new friendship: it writes a greeting record ("we are friends now, start chatting")
     * with fixed flag values, then resets the shown chat entry.
     */
    public void addFdMsg(Context context, String fid, String time) {
        DBChatAdapter CDB = new DBChatAdapter(context);
        DBChatMsgAdapter CMDB = new DBChatMsgAdapter(context);
        CDB.open();
        try {
            CDB.insertContact(fid, "我们已经是好友了，现在开始对话吧！", "0", time, "0", "5", "1", "112");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each adapter is closed in finally, so an insert failure is only printed and the
            // broadcast below is still sent.
            CDB.close();
        }
        CMDB.open();
        try {
            // Deleting before inserting keeps a single shown entry per fid even when this runs
            // twice.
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

    /**
     * Maps media codes to names, for example "1" gives "AUDIO"; any other code gives an empty
     * string, and a null code throws.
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
     * 是否有新的通知
     *
     * @param context
     * @return
     */
    public static boolean hasNewBeta(Context context) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",
                Context.MODE_PRIVATE);
        boolean b = false;
        b = pre.getBoolean("isShowNewBeta", b);
        return b;
    }

    /**
     * 设置是否有新的通知
     *
     * @param context
     */
    public static void setNewBeta(Context context, boolean b) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",
                Context.MODE_PRIVATE);
        // commit() writes synchronously; its boolean result is ignored. The four keys here share
        // the "showMsgNotice" file.
        pre.edit().putBoolean("isShowNewBeta", b).commit();
    }
    public static void setRemindNum(Context context, int i) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",
                Context.MODE_PRIVATE);
        // "talkremind" and "talkremindfromfd" are separate counters, and both read back as 0 when
        // never set.
        pre.edit().putInt("talkremind", i).commit();
    }
    public static int getRemindNum(Context context) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",
                Context.MODE_PRIVATE);
        return pre.getInt("talkremind", 0);
    }
    public static void setRemindNumFromFd(Context context, int i) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",Context.MODE_PRIVATE);
        pre.edit().putInt("talkremindfromfd", i).commit();
    }
    public static int getRemindNumFromFd(Context context) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",
                Context.MODE_PRIVATE);
        return pre.getInt("talkremindfromfd", 0);
    }

    /**
     * 是否有新的通知
     *
     * @param context
     * @return
     */
    public static boolean hasNewNotice(Context context) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",
                Context.MODE_PRIVATE);
        boolean b = false;
        b = pre.getBoolean("isShowNotice", b);
        return b;
    }

    /**
     * 设置是否有新的通知
     *
     * @param context
     */
    public static void setNewNotice(Context context, boolean b) {
        SharedPreferences pre = context.getSharedPreferences("showMsgNotice",
                Context.MODE_PRIVATE);
        pre.edit().putBoolean("isShowNotice", b).commit();
    }

    /**
     * 是否有新的官方通知
     *
     * @param context
     * @return
     */
    public static boolean hasOfficalNotice(Context context) {
        // Official notices use their own "officalmsg" file, apart from "showMsgNotice".
        SharedPreferences pre = context.getSharedPreferences("officalmsg",
                Context.MODE_PRIVATE);
        return pre.getBoolean("Oshow", false);
    }

    /**
     * 设置是否有官方新的通知
     *
     */

    public static void setOfficalNotice(Context context, boolean b) {
        SharedPreferences pre = context.getSharedPreferences("officalmsg",Context.MODE_PRIVATE);
        pre.edit().putBoolean("Oshow", b).commit();
    }
    public static void sendHistoryMsg(Context context) throws JSONException{
         Log.d("liaotian","================开始查找未发送的信息");
         try {
             // The three-second wait comes before the query; an interruption is only printed and
             // the resend still goes ahead.
             Thread.sleep(3000);
         } catch (InterruptedException e1) {
             e1.printStackTrace();
         }
         
         final DBChatAdapter CDB = new DBChatAdapter(context);
         CDB.open();
         // The list is loaded once and captured by every callback; the adapter is closed here and
         // reopened inside each callback.
         final List<ChatRecord> list = CDB.getFailedChatRecord();
         CDB.close();
        Iterator<ChatRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            ChatRecord info = iterator.next();
            String type = info.getMedia();
            String myId = YrldUtils.getMid(context);
            String myName = context.getSharedPreferences("myInfo", Context.MODE_PRIVATE).getString("myName", "yrld9527");
            final String friendid = info.getFid();
            // The record's local msgid travels as "lastid" inside mjson so that the reply can name
            // which record it answers.
            final String Last_id = info.getMsgid();
            JSONObject mjson = new JSONObject();
            mjson.put("MessageType", type);
            mjson.put("lastid", Last_id);
            String msgType = getTyepText(type);
            String contString = info.getContent();
                     // For audio ("1") and image ("2") the stored content is a file path; an
                     // existing file is replaced by its encoded content, and a missing file leaves
                     // the path to be sent.
                     if (type.equals("1")) {
                        File f = new File(contString);
                        if (f.exists()) {
                            contString = ToString.readStream(contString);
                        }
                    } else if (type.equals("2")) {

                        File imgf = new File(contString);
                        if (imgf.exists()) {
                            contString = CalculateBitmap.bitmapToString(contString);
                        }
                    }
            Log.d("yrldliaotian", type);
            Log.d("yrldliaotian", contString);
            Log.d("yrldliaotian", msgType);
            final JSONObject	json = YrldUtils.getJSON(myId, myName, contString, friendid, mjson.toString(), msgType);

            // Sends are asynchronous; the loop sends every record without waiting for replies.
            MsgService.getSocketIO().sendMsg("msg_Event", json, new ClientCallback() {
                     @Override
                     public void call(final Object... args) {
                         // Replies with fewer than four values are ignored, so the record keeps
                         // its failed state.
                         if (args == null || args.length < 4) {
                             return;
                         }
                         Log.d("yrldsocket", "----发送聊天是否成功 = " + args[0]);
                         Log.d("yrldsocket", "----发送聊天数据成功,返回值 args = " + args[1]);
                         Log.d("yrldsocket", "----发送聊天数据成功,返回id = " + args[2].toString());
                         Log.d("yrldsocket", "----发送聊天数据成功,返回 = " + args[3].toString());
                         final String suc, msgId;
                             // suc is "1" only when args[1] is FRIEND_GOOD and args[0] is not
                             // FAILED; for example ("SUCCESS","FRIEND_GOOD") gives "1", while
                             // ("FAILED","FRIEND_GOOD") or any other args[1] gives "0".
                             String suc0="0";
                             if (args[1].equals("FRIEND_GOOD")) {
                             if (args[0].toString().equals("FAILED")) {
                                 suc0 = "0";//失败
                             } else {
                                 suc0 = "1";

                             }
                         }
                         suc=suc0;
                         // 存储发送成功的数据库
                         msgId = args[2].toString();

                           if (args[1].equals("FRIEND_GOOD")) {
                                 // 判断是否发送成功
                                 String message = Base64Encytion.dencodeEncytion(args[3].toString());

                                 try {
                                     JSONObject json = new JSONObject(message);

                                     String lastId = json.getString("lastid");

                                     for ( ChatRecord info : list) {
                                         if (lastId.equals(info.getId())) {
                                             CDB.open();
                                             // Stores the server msgId and suc on the row keyed by
                                             // this send's Last_id; a non-numeric Last_id throws
                                             // NumberFormatException, which the JSONException
                                             // handler does not catch.
                                             CDB.upDateMsgInfo(msgId, suc, Integer.valueOf(Last_id));
                                             CDB.close();
                                             // Updating the in-memory record keeps the shared list
                                             // in step with the database for later callbacks.
                                             info.setId(msgId);
                                             info.setSuc(suc);
                                             // Subscribers get the friend id and the local message
                                             // id so they can refresh that message's sent state.
                                             EventBus.getDefault().post(new ChatHistoryMsg(friendid, Last_id));
                                         }

                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             }
                         System.out.println("----发送聊天数据成功,返回值 args = " + args[0]);
                         System.out.println("----发送聊天数据成功,返回值 args = " + args[1]);
                     }

                 });

        }

     }

}
