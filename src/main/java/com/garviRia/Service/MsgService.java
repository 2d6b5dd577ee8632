/*
 * Runs as an Android service that keeps one static keep-alive socket client, connects it to the
 * namespace taken from MSGUtils, and registers a handler for each server event. onCreate gets the
 * shared client through getSocketIO, sets no-force-new and reconnection, then calls socketIOEvent,
 * which connects and attaches callbacks for login, friend chat, friend-list changes, repeat login
 * or expired token, message withdrawal and group broadcasts. Handlers write to the chat, chat-list
 * and friend-list database adapters, post notifications, and tell app screens what changed through
 * package-scoped broadcasts with named extras. onDestroy closes the client and clears the static
 * field, so the next getSocketIO builds a new one.
 */
package com.garviRia.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.services.enums.MsgProtocol;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.renlelio.services.pushmsg.client.ConnectCallback;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;
import com.renlelio.services.utils.MsgUtil;
import com.garviRia.activity.DialogActivity;
import com.garviRia.activity.MSGorFriendActivity;
import com.garviRia.activity.OfficalMSG;
import com.garviRia.activity.R;
import com.garviRia.activity.SYSMSGActivity;
import com.garviRia.base.BaseValue;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.utils.MSGUtils;
import com.garviRia.utils.YrldUtils;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgService extends Service {
    //访问的命名空间
    public static SocketIOClientKeepAlive socket_namespace;
    /**
     * Server address, port and namespace are copied from MSGUtils once, when the class is
     * initialised, so later reassignments of those MSGUtils fields do not reach this service.
     */
    private static String messageServerIP = MSGUtils.messageServerIP;
    private static String messageServerPort = MSGUtils.messageServerPort;
    private static String namespace = MSGUtils.namespace;
    /**
     * Both adapters get this service as their Context at construction; each use below opens them
     * and closes them in a finally block, and the chat handler rebuilds them if they are null.
     */
    private DBChatAdapter db = new DBChatAdapter(this);
    private DBChatMsgAdapter dbCShow = new DBChatMsgAdapter(this);

    static final String TAG = "yrldsocket";

    /**
     * Returning null means clients cannot bind; the service only works when it is started.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * The client is created on the first call and the same instance is returned until onDestroy clears it.
     * onCreate and any other caller therefore share one connection object.
     */
    public static SocketIOClientKeepAlive getSocketIO() {
        if (socket_namespace == null) {
            socket_namespace = new SocketIOClientKeepAlive(messageServerIP, messageServerPort);
        }
        return socket_namespace;
    }

    /**
     * Order matters: the shared client must exist before its options are set, and the options are
     * set before socketIOEvent calls connectServer, so the connection is made with no forced new
     * connection and with reconnection on.
     */
    public void onCreate() {
        socket_namespace = getSocketIO();
        socket_namespace.setForceNew(false);  //不强制新建连接
        socket_namespace.setReConnection(true); //断线重连
        socketIOEvent();
        super.onCreate();
    }

    /**
     * The intent is ignored and nothing is re-registered here, because connecting and registering
     * handlers happens only in onCreate; repeated startService calls therefore do not add
     * duplicate handlers.
     */
    public int onStartCommand(Intent intent,int flags,int startId)
    {
        //START_NOT_STICKY：服务被kill后不自动重启
        return START_NOT_STICKY;
    }

    /**
     * 平台的监听与处理事件
     */
    public void socketIOEvent() {
        // One try covers every registration, so an exception from connectServer or any onEvent
        // call stops the registrations after it and is only printed.
        try {
            socket_namespace.connectServer(namespace, new ConnectCallback() {

                @Override
                public void call(Object... args) {
                    System.out.println("--------服务器连接信息 args[0]="+args[0]);
                    Log.d(TAG, "--------服务器连接信息 args[0]="+args[0]);
                }
            });

             //serverEvent: 服务监听事件, cb:回调处理函数 [异步回调][对服务器进行监听，获得服务器返回信息]
             socket_namespace.onEvent("connect_Namespace_Event", new ClientCallback() {//设置回调函数
                // args[1] carries the namespace connection result; only the exact string "SUCCESS"
                // triggers a login request through MSGUtils.LoginSocketIO with this service as
                // context, and any other value is only logged.
                @Override
                public void call(Object... args) {
                    System.out.println("----连接成功 args[0]=" + args[0]);
                    System.out.println("----连接成功 args[1]=" + args[1]);
                    Log.d(TAG, "----连接成功 args[0]=" + args[0]);
                    Log.d(TAG, "----连接成功 args[1]=" + args[1]);
                    try {
                        if (args[1].equals("SUCCESS")) {
                            //发送登陆请求
                            MSGUtils msgutils = new MSGUtils();
                            msgutils.LoginSocketIO(MsgService.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

             //好友聊天消息
             socket_namespace.onEvent("msg_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    // The lock is the anonymous callback object, so deliveries of msg_Event run
                    // through this block and recevieMsg one at a time.
                    synchronized (this){//确保同一时间只有一个线程执行
                    DBFriendListAdapter FDB = new DBFriendListAdapter(
                            MsgService.this);
                    // b stays false if reading userId throws, so a malformed message is dropped
                    // rather than stored.
                    boolean b = false;
                    FDB.open();
                    try {
                        String mid = YrldUtils
                                .getMid(MsgService.this);
                        JSONObject friend = (JSONObject) args[2];
                        String fid = friend.getString("userId");
                        // Only messages whose sender userId is in the friend list of the current
                        // user id from YrldUtils.getMid are passed to recevieMsg.
                        b = FDB.checkIshave(mid, fid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        FDB.close();
                    }
                    if (b) {
                        try {
                            recevieMsg(args);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                }

                // Reads every field from the JSONObject at args[2], stores the message, refreshes
                // the chat list, shows a notification and broadcasts "Chat" and "friendMSG" so
                // open screens can update.
                private void recevieMsg(Object... args) throws JSONException {
                    System.out.println("----接收发给自己的聊天数据 id = " + ((JSONObject) args[2]).get("id"));
                    System.out.println("----接收发给自己的聊天数据 msg = " + ((JSONObject) args[2]).get("message"));
                    System.out.println("----接收发给自己的聊天数据  = " + ((JSONObject) args[2]));
                    System.out.println("----接收发给自己的聊天数据time  = " + ((JSONObject) args[2]).get("msgTimestamp"));
                    System.out.println("----接收发给自己的聊天数据msyType  = " + ((JSONObject) args[2]).get("msgType"));
                    JSONObject friend = (JSONObject) args[2];
                    String time = friend.getString("msgTimestamp");
                    String friendid = friend.getString("userId");
                    String msgid = friend.getString("id");
                    String micPath = new String();
                    String picpath = new String();
                    String otherMsg = friend.getString("otherMsg");
                    // otherMsg is decoded with Base64Encytion.dencodeEncytion and parsed as JSON;
                    // its MessageType is only the fallback media code.
                    otherMsg = Base64Encytion.dencodeEncytion(otherMsg);
                    JSONObject js = new JSONObject(otherMsg);
                    String media = js.getString("MessageType");
                    String msgType = (String) ((JSONObject) args[2]).get("msgType");
                    // msgType overrides the fallback: TEXT gives "0", AUDIO gives "1", IMG gives
                    // "2"; for example msgType "AUDIO" yields media "1" whatever MessageType said,
                    // while an unlisted msgType keeps MessageType as it is.
                    if (msgType.equals("TEXT")) {
                        media = "0";
                    }
                    else if (msgType.equals("AUDIO")) {
                        media = "1";
                    }
                    else if (msgType.equals("IMG")){
                        media = "2";
                    }
                    // MsgUtil.replaceForIOSBase64String is applied to message and userName before
                    // the dencodeEncytion calls further down.
                    String content = MsgUtil.replaceForIOSBase64String(friend
                            .getString("message"));
                    String name = MsgUtil.replaceForIOSBase64String(friend
                            .getString("userName"));
                    String online = friend.getString("msgCode");
                    //判断朋友是在线，更改记录
                    if (online != null && online.equals("ON_LINE")) {
                        DBFriendListAdapter FDB = new DBFriendListAdapter(
                                MsgService.this);
                        FDB.open();
                        try {
                            if (!FDB.isInFriendList(MsgService.this, friendid)) {
                                FDB.toOnlie(new String[]{friendid});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            FDB.close();
                        }
                    }
                    // Only text content is decoded here; audio and image content stays encoded and
                    // is handed to YrldUtils.StringToFile, which writes it to a file.
                    if (media.equals("0")) {
                        //文本
                        content = Base64Encytion.dencodeEncytion(content);
                    }
                    Log.d(TAG, content);
                    name = Base64Encytion.dencodeEncytion(name);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            MsgService.this);
                    // The title and ticker use the decoded sender name; the body shows the text
                    // itself for media "0" and fixed labels for voice ("1") and picture ("2").
                    mBuilder.setContentTitle(name + "发来了一条信息")
                            .setTicker(name + "发来了一条信息")
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_launch96);
                    if (media.equals("0")) {
                        mBuilder.setContentText(content);
                    } else if (media.equals("1")) {
                        mBuilder.setContentText("[语音]");
                    } else if (media.equals("2")) {
                        mBuilder.setContentText("[图片]");
                    }
                    Intent intents = new Intent(MsgService.this,
                            MSGorFriendActivity.class);
                    // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, updating
                    // its extras, so each tap opens MSGorFriendActivity.
                    PendingIntent pIntent = PendingIntent.getActivity(
                            MsgService.this, 1, intents,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pIntent);
                    //判断是否允许通知
                    if (BaseValue.isMsgNotic) {
                        // Every notify call in this service uses id 0, so a newer notification
                        // replaces whichever one is showing.
                        mNotificationManager.notify(0, mBuilder.build());
                    }
                    // A null timestamp falls back to the current time from getDate; otherwise
                    // everything from the last '.' on is cut off, e.g. "10:15:30.250" becomes
                    // "10:15:30", and a value without '.' is kept as it is.
                    if (time == null) {
                        time = getDate();
                    } else {
                        int end = time.lastIndexOf(".");
                        if (end >= 0) {
                            time = time.substring(0, end);
                        }
                    }
                    Log.d(TAG, media);
                    if (db == null) db = new DBChatAdapter(MsgService.this);
                    db.open();
                    try {
                        // The insertContact arguments differ only in the stored body: the decoded
                        // text for media "0", or the path of the written file for audio and image.
                        if (media.equals("0")) {
                            db.insertContact(friendid, content, "1",
                                    time, "0", media, "1", msgid);
                        } else if (media.equals("1")) {
                            // The file name is built from the cache path, a fixed subfolder, the
                            // prefix "f" and YrldUtils.getCurrentTime, and the row is inserted
                            // only when StringToFile returns true.
                            micPath = YrldUtils.getCachePath(MsgService.this) + "/" + "AudioRecorder2/f" + YrldUtils.getCurrentTime() + ".mp3";
                            if (YrldUtils.StringToFile(content, micPath)) {
                                db.insertContact(friendid, micPath, "1",
                                        time, "0", media, "1", msgid);
                            }
                        } else if (media.equals("2")) {
                            picpath = YrldUtils.getCachePath(MsgService.this) + "/" + "YRLDPIC/f" + YrldUtils.getCurrentTime() + ".jpg";
                            if (YrldUtils.StringToFile(content, picpath)) {
                                db.insertContact(friendid, picpath, "1",
                                        time, "0", media, "1", msgid);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.close();
                    }
                    // Deleting the friend's row before inserting it keeps a single chat-list entry
                    // per friend that carries the latest time.
                    if (dbCShow == null) dbCShow = new DBChatMsgAdapter(MsgService.this);
                    dbCShow.open();
                    try {
                        dbCShow.DeleteShow(friendid);
                        dbCShow.insertContact(friendid, "1", time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dbCShow.close();
                    }
                    // "content" is the text for media "0" or the file path for "1" and "2"; for
                    // any other media code the extra is left out.
                    Intent mIntent = new Intent("Chat");
                    mIntent.setPackage(MsgService.this.getPackageName());
                    mIntent.putExtra("friendid", friendid);
                    if (media.equals("0")) {
                        mIntent.putExtra("content", content);
                    } else if (media.equals("1")) {
                        mIntent.putExtra("content", micPath);
                    } else if (media.equals("2")) {
                        mIntent.putExtra("content", picpath);
                    }
                    mIntent.putExtra("time", time);
                    mIntent.putExtra("media", media);
                    mIntent.putExtra("id", msgid);
                    MsgService.this.sendBroadcast(mIntent);
                    // "friendMSG" carries only the friend id, which is enough for a listener to
                    // reload that friend's entry.
                    Intent fIntent = new Intent("friendMSG");
                    fIntent.setPackage(MsgService.this.getPackageName());
                    fIntent.putExtra("friendid", friendid);
                    MsgService.this.sendBroadcast(fIntent);
                }
            }, MSGUtils.result());

            //     平台系统消息监听【加好友,删除好友,修改好友消息】
            socket_namespace.onEvent("sendtoFriends_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    // The handler needs at least three arguments and args[1] equal to "SUCCESS";
                    // args[0] is the event type, compared with MsgProtocol names and with literal
                    // strings.
                    if (args.length >= 3) {
                        Log.d(TAG, args[0].toString());
                        Log.d(TAG, args[1].toString());
                        Log.d(TAG, args[2].toString());
                        if (args[1].equals("SUCCESS")) {
                            String type = args[0].toString();
                            if (MsgProtocol.FRIEND_ADD.name().equals(type)) {
                                try {
                                    // For FRIEND_ADD the message is decoded, and its dataContent
                                    // object supplies the friend id, intro, nickname, image URL
                                    // and prename.
                                    JSONObject ob = new JSONObject(args[2].toString());
                                    String msg = ob.getString("message");
                                    msg = Base64Encytion.dencodeEncytion(msg);
                                    Log.d(TAG, msg);
                                    JSONObject msgjs = new JSONObject(msg);
                                  JSONObject memjs=msgjs.getJSONObject("dataContent");
                                    String fid = memjs.getString("id");
                                    String myid = YrldUtils.getMid(MsgService.this);
                                    String content = memjs.getString("memintro");
                                    String name = memjs.getString("memnickname");
                                    String headurl = memjs.getString("memimageurl");
                                    String identy = memjs.getString("prename");
                                    // The lock is this callback object, so two FRIEND_ADD events
                                    // cannot both pass checkIshave before either inserts, and the
                                    // same friend is not inserted twice.
                                    synchronized (this){//确保同一时间只有一个线程执行
                                    DBFriendListAdapter FDB = new DBFriendListAdapter(MsgService.this);
                                    FDB.open();
                                    boolean b = FDB.checkIshave(myid, fid);
                                    if (!b) {
                                        FDB.insertContact(fid, myid, content, "1",
                                                identy, headurl, name, "");
                                    }
                                        FDB.close();
                                    MSGUtils mUtils=new MSGUtils();
                                    // addFdMsg is called with the current time whether or not the
                                    // friend was new, but the "AddFriend" broadcast goes out only
                                    // when a row was inserted.
                                    mUtils.addFdMsg(MsgService.this,fid,getDate());
                                    if (!b) {
                                        Intent mIntent = new Intent("AddFriend");
                                        mIntent.setPackage(MsgService.this.getPackageName());
                                        mIntent.putExtra("id", fid);
                                        mIntent.putExtra("head", headurl);
                                        mIntent.putExtra("sign", content);
                                        mIntent.putExtra("name", name);
                                        mIntent.putExtra("identy", identy);
                                        MsgService.this.sendBroadcast(mIntent);
                                    }
                                   }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("FRIEND_APPLY".equals(type)){
                                try {
                                    addFd(args);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //删除好友成功
                            } else if (MsgProtocol.FRIEND_DELETE.name().equals(type)) {
                                try {
                                    JSONObject ob = new JSONObject(args[2].toString());
                                    String fid = ob.getString("userId");
                                    String[] fids = new String[]{fid};
                                    String mid = YrldUtils.getMid(MsgService.this);
                                    //向信息界面的列表中删除一个人,及该好友的聊天记录【若有】
                                    MSGUtils.delFriend(MsgService.this, fids, mid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //修改好友属性成功
                            } else if (MsgProtocol.FRIEND_INFOMODIFY.name().equals(type)) {
                                try {
                                    JSONObject ob = new JSONObject(args[2].toString());
                                    String fid = ob.getString("userId");
                                    //准备刷新本地好友信息存储【下次进入信息界面时】
                                    YrldUtils yu = new YrldUtils();
                                    yu.updateFdinfo(fid, MsgService.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //好友下线(获取到某台设备已下线的通知)
                            } else if ("USER_EXIT".equals(type)) {
                                //发过来的数据,是下线好友的id
                                try {
                                    JSONObject ob = new JSONObject(args[2].toString());
                                    String fid = ob.getString("userId");
                                    String[] fids = new String[]{fid};
                                    MSGUtils.FdOffline(MsgService.this, fids);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("USER_LOGIN".equals(type)) {
                                try {
                                    JSONObject ob = new JSONObject(args[2].toString());
                                    String fid = ob.getString("userId");
                                    String[] fids = new String[]{fid};
                                    //好友上线
                                    MSGUtils.FdOnline(MsgService.this, fids);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if(MsgProtocol.GENERAL_PROTOCOL.name().equals(type)){
                                JSONObject ob;
                                try {
                                    ob = (JSONObject) args[2];
                                    String result = (String) ob.get("message");
                                    Log.d(TAG, result);
                                    result = Base64Encytion.dencodeEncytion(result);
                                    Log.d(TAG+"_decode", result);
                                    JSONObject js = new JSONObject(result);
                                    String title=js.getString("nttitile");
                                    js.getString("ntcontent");
                                    String time=js.getString("ntstarttime");
                                    Log.d("yrldfristtime", time);
                                    // ntstarttime is saved under "fristopentime" in the
                                    // "isLastNtime" preferences before the notification is posted.
                                    getSharedPreferences("isLastNtime", 0).edit().putString("fristopentime", time).commit();
                                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                                            Context.NOTIFICATION_SERVICE);
                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                                            MsgService.this);
                                    // The notification shows only the title with empty text and no
                                    // content intent.
                                    mBuilder.setContentTitle(title)
                                            .setContentText("")
                                            .setTicker(title)
                                            .setWhen(System.currentTimeMillis())
                                            .setPriority(Notification.PRIORITY_DEFAULT)
                                            .setDefaults(Notification.DEFAULT_SOUND)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.ic_launch96);
                                   mNotificationManager.notify(0, mBuilder.build());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Decodes args[2]'s message, reads the field whose name is MSGUtils.nttitile, and
                // passes it to MSGUtils.addFriend with a single space as the third argument.
                private void addFd(Object... args) throws JSONException {
                    JSONObject ob = new JSONObject(args[2].toString());
                    String msg = ob.getString("message");
                    msg = Base64Encytion.dencodeEncytion(msg);
                    JSONObject msgjs = new JSONObject(msg);
                    String title = msgjs.getString(MSGUtils.nttitile);
                    MSGUtils.addFriend(MsgService.this,title," ");
                }
            }, MSGUtils.result());

            //检测用户重复登陆
            socket_namespace.onEvent("systemAppMsg_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    System.out.println("----监听用户重复登陆状态 : " + args[0]);
                    System.out.println("----监听用户重复登陆新token = " + args[1]);
                    Log.d(TAG, "----监听用户重复登陆状态 : " + args[0].toString());
                    Log.d(TAG, "----监听用户重复登陆新token = " + args[1].toString());
                    // REPEAT_LOGIN and TOKEN_EXPIRE both overwrite the in-memory token and the
                    // stored user id with the same fixed value, set the exit flag through
                    // setTokenAndEixt, and then show the dialog.
                    if (args[0].equals("REPEAT_LOGIN")) {
                        BaseValue.token = "112";
                        YrldUtils.setToken(MsgService.this, "112");
                        YrldUtils.setMid(MsgService.this, "112");
                        YrldUtils.setTokenAndEixt(MsgService.this,true);
                        OtherLoginDialog();
                    }else if (args[0].equals("USER_EXIT")) {
                        // Here args[1] itself is taken as the offline friend's id, while
                        // sendtoFriends_Event reads it from the userId field of a JSON object.
                        String[] fids = new String[]{(args[1]).toString()};
                        MSGUtils.FdOffline(MsgService.this, fids);
                    } else if (args[0].equals("TOKEN_EXPIRE")) {
                        BaseValue.token = "112";
                        // TOKEN_EXPIRE writes the token and isExit straight into the "Exit"
                        // preferences instead of calling YrldUtils.setToken.
                        getSharedPreferences("Exit", 0).edit().putString("token","112").putBoolean("isExit", true).commit();
                        YrldUtils.setMid(MsgService.this, "112");
                        YrldUtils.setTokenAndEixt(MsgService.this, true);
                        OtherLoginDialog();
                    }
                }
            });


            //好友消息撤回
            socket_namespace.onEvent("msgWithdraw_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    // args[2] holds the JSON with the friend's userId and the withdrawn message
                    // id.
                    Log.d(TAG, "-----------对方撤销消息监听:" + args[1]);
                    Log.d(TAG, "-----------对方撤销消息监听结果:" + args[2]);
                    try {
                        JSONObject json = new JSONObject(args[2].toString());
                        String fid = json.getString("userId");
                        String msgid = json.getString("id");
                        DBChatAdapter CDB = new DBChatAdapter(MsgService.this);
                        CDB.open();
                        try {
                            // cancelMsg is given the message id and the notice text shown in its
                            // place; an exception here is caught inside, so both broadcasts still
                            // go out.
                            CDB.cancelMsg(msgid, "对方撤回了一条消息");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            CDB.close();
                        }
                        // "friendMSG" refreshes the sender's entry in the chat list, and
                        // "cancelChat" tells an open conversation which message id to replace.
                        Intent fIntent = new Intent("friendMSG");
                        fIntent.setPackage(MsgService.this.getPackageName());
                        fIntent.putExtra("friendid", fid);
                        MsgService.this.sendBroadcast(fIntent);
                        Intent mIntent = new Intent("cancelChat");
                        mIntent.setPackage(MsgService.this.getPackageName());
                        mIntent.putExtra("msgid", msgid);
                        MsgService.this.sendBroadcast(mIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, MSGUtils.result());

            //广播
            socket_namespace.onEvent("groupMsg_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    // Group broadcasts carry their JSONObject in args[1], not args[2] as the other
                    // events do.
                    System.out.println("----接收本组广播数据  args.length = " + args.length);
                    System.out.println("----接收本组广播数据  args[0] = " + args[0]);
                    System.out.println("----接收本组广播数据  args[1] = " + args[1]);
                    Log.d(TAG, "----接收本组广播数据  args.length = " + args.length);
                    Log.d(TAG, "----接收本组广播数据  args[0] = " + args[0]);
                    Log.d(TAG, "----接收本组广播数据  args[1] = " + args[1]);
                    JSONObject ob;
                    try {
                        System.out.println("----接收本组广播数据  msg = " + ((JSONObject) args[1]).get("message"));
                        Log.d(TAG, "----接收本组广播数据  msg = " + ((JSONObject) args[1]).get("message"));
                        ob = (JSONObject) args[1];
                        String result = (String) ob.get("message");
                        Log.d(TAG, result);
                        result = Base64Encytion.dencodeEncytion(result);
                        Log.d(TAG+"_decode", result);
                        JSONObject js = new JSONObject(result);
                        // The decoded message provides nttypeid, which selects the action, plus
                        // the title, body and start time.
                        String type = js.getString("nttypeid");
                        String title = js.getString("nttitile");
                        String content = js.getString("ntcontent");
                        String time = js.getString("ntstarttime");
                        Log.d("yrldfristtime" , time);
                        // The start time is saved for every type before branching, even for types
                        // that post no notification.
                        getSharedPreferences("isLastNtime", 0).edit().putString("fristopentime" , time).commit();
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MsgService.this);
                            mBuilder.setContentTitle(title).setContentText(content).setTicker(title).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setSmallIcon(R.drawable.ic_launch96);
                            // AREA only refreshes province data through
                            // YrldUtils.getNetProvinceinfo; the builder prepared above is never
                            // posted for this type.
                            if (type.equals(MSGUtils.AREA)) {
                                YrldUtils.getNetProvinceinfo(MsgService.this);
                            } else if (type.equals(MSGUtils.NEWVERSION)) {
                                Intent intents = new Intent(MsgService.this, SYSMSGActivity.class);
                                PendingIntent pIntent = PendingIntent.getActivity(MsgService.this, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder.setContentIntent(pIntent);
                                mNotificationManager.notify(0, mBuilder.build());
                            } else if (type.equals(MSGUtils.OFFICALMESSAGE)) {
                            Intent intents = new Intent(MsgService.this, OfficalMSG.class);
                            PendingIntent pIntent = PendingIntent.getActivity(MsgService.this, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(pIntent);
                            // The official-message counter goes up by one per message, e.g. a
                            // stored 2 becomes 3, with a missing value read as 0, and "Oshow" is
                            // set to true.
                            int num = getSharedPreferences("officalmsg", 0).getInt("omgsnum", 0) + 1;
                            getSharedPreferences("officalmsg", 0).edit().putInt("omgsnum",num).putBoolean("Oshow",true).commit();
                            mNotificationManager.notify(0, mBuilder.build());//官方信息
                            // "AddOMSG" has no extras; it only signals that the official-message
                            // count changed.
                            Intent mIntent = new Intent("AddOMSG");
                            mIntent.setPackage(MsgService.this.getPackageName());
                            MsgService.this.sendBroadcast(mIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录失效下线弹框并发送广播
    private void OtherLoginDialog() {
        // FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when an activity is started
        // from a service context rather than from another activity.
        Intent it = new Intent(MsgService.this,DialogActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
        // The "repeatLogin" broadcast goes out after the dialog activity is started, so open
        // screens can react to the forced logout.
        Intent mIntent = new Intent("repeatLogin");
        mIntent.setPackage(getPackageName());
        MsgService.this.sendBroadcast(mIntent);
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from close is only printed, so the field is still cleared below.
            socket_namespace.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the static reference makes the next getSocketIO create a new client instead of
        // reusing the closed one.
        socket_namespace = null;
    }

    //获取当前时间
    private String getDate() {
        // A new formatter on every call avoids sharing a SimpleDateFormat between socket callback
        // threads; the output looks like "yyyy-MM-dd HH:mm:ss" in the default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(System.currentTimeMillis());
        return date;
    }
}
