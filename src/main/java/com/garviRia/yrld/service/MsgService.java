/*
 * Runs an Android background service that keeps one shared push-message socket client connected
 * and turns its events into local state. onCreate picks the main server, connects through
 * connectService02 and then registers listeners in socketIOEvent. Connection outcomes are posted
 * to the handler, which counts failures and steps through the configured server list. Incoming
 * chat, friend, notice and system events are written to the local chat, friend-list and notice
 * tables, shown as notifications and announced through broadcasts and EventBus posts. The client
 * sits in the static socket_namespace, so it outlives a single service instance until onDestroy
 * closes and clears it.
 */
package com.garviRia.yrld.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.common.enums.MsgProtocol;
import com.renlelio.common.utils.MsgUtil;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.renlelio.services.pushmsg.client.ConnectCallback;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.database.DBMsgNoticeAdapter;
import com.garviRia.main_page.DialogActivity;
import com.garviRia.menu.msgInfo.betaMsg.SYSMSGActivity;
import com.garviRia.menu.msgInfo.notifyMsg.MsgNotice;
import com.garviRia.menu.msgInfo.officalMsg.OfficalMSGActivity;
import com.garviRia.menu.person_action.activity.chat.activity.MSGorFriendActivity;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.yrld.base.BaseValue;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started rather than bound service: onBind returns null, and all work is driven by callbacks on
 * the static socket client that onCreate sets up.
 */
public class MsgService extends Service {
    private static final String TAG = "yrldsocket";
    /**
     * Shared by every caller in the process through getSocketIO; onDestroy sets it back to null,
     * and the handler replaces it whenever it switches servers.
     */
    public static SocketIOClientKeepAlive socket_namespace;
    /**
     * Built-in defaults from MSGUtils; onCreate overwrites the address and port with the first
     * configured server when that entry contains "://", and the handler falls back to these two
     * after it has tried the whole list.
     */
    private static String messageServerIP = MSGUtils.messageServerIP;
    private static String messageServerPort = MSGUtils.messageServerPort;
    private static String namespace = MSGUtils.namespace;

    /**
     * Failures counted by the handler since the last successful namespace connect;
     * connectService02 resets it to 0 on success.
     */
    public static int ConnectCount = 0;
    /**
     * Number of failures allowed per server before the handler moves on, so server index =
     * ConnectCount / ChangeCount.
     */
    public static int ChangeCount = 5;

    /**
     * Chat-record and chat-list adapters, opened and closed around each write in recevieMsg, which
     * rebuilds them if they are null.
     */
    private DBChatAdapter db = new DBChatAdapter(this);
    private DBChatMsgAdapter dbCShow = new DBChatMsgAdapter(this);

    /**
     * Completed passes through the server list; after 10 passes the handler stops resetting
     * ConnectCount and stops routing failures back to itself.
     */
    private int CirCleCount = 0;

    /**
     * Receives the outcome posted by the connect callback: arg1 == 1 means connected, anything
     * else is a failure that drives the server switching below. Created with the no-argument
     * constructor, it runs on the Looper of the thread that constructed the service.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.arg1 == 1){


                Log.d(TAG,"--------连接上了");

            }else {
                Log.d(TAG,"--------没连接上");
                String messageServiceUrls = null;
                Log.d(TAG,"--------循环次数="+CirCleCount);
                // after repeated failures, switch through the configured message servers
                if(ConnectCount>=ChangeCount) {
                    // Same semicolon-separated list onCreate reads; entry 0 is the main server, so
                    // switching starts at index 1.
                    messageServiceUrls = SysParamsUtils.getMessageServiceUrl(MsgService.this);
                    Log.d(TAG,messageServiceUrls);
                    String[] messageServiceUrl = messageServiceUrls.split(";");
                    Log.d(TAG,(ConnectCount/ChangeCount)+","+messageServiceUrl.length);
                    // With ChangeCount 5 and three entries: failures 0 to 4 stay put, the failure
                    // seen at ConnectCount 5 gives 5/5 = 1 and 5%5 = 0, so entry 1 is tried; at
                    // 10, entry 2; counts in between match neither branch and only increment.
                    if((ConnectCount/ChangeCount)<messageServiceUrl.length&&((ConnectCount%ChangeCount)==0)){
                        int i = ConnectCount/ChangeCount;
                        String messageIP = messageServiceUrl[i].substring(messageServiceUrl[i].indexOf("://")+3, messageServiceUrl[i].lastIndexOf(":"));
                        String messagePort = messageServiceUrl[i].substring(messageServiceUrl[i].lastIndexOf(":")+1,messageServiceUrl[i].length());
                        Log.d(TAG,messageIP);
                        Log.d(TAG,messagePort);
                        try {
                            // The old client is closed before the field is replaced so only one
                            // connection is kept.
                            socket_namespace.close();
                            socket_namespace = null;
                            socket_namespace = new SocketIOClientKeepAlive(messageIP, messagePort);
                            socket_namespace.setForceNew(false);
                            socket_namespace.setReConnection(true);
                            // Connect first, then re-register: socketIOEvent attaches listeners to
                            // whatever socket_namespace now holds, so the new client would
                            // otherwise deliver no events.
                            connectService02();
                            socketIOEvent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if((ConnectCount/ChangeCount)>=messageServiceUrl.length){
                        if(CirCleCount<10) {
                            CirCleCount++;
                            // Resetting to 0 (it becomes 1 after the increment below) restarts the
                            // walk, so the next switch happens again at a multiple of ChangeCount.
                            ConnectCount = 0;
                            try {
                                socket_namespace.close();
                                socket_namespace = null;
                                socket_namespace = new SocketIOClientKeepAlive(messageServerIP, messageServerPort);
                                socket_namespace.setForceNew(false);
                                socket_namespace.setReConnection(true);
                                connectService02();
                                socketIOEvent();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            // From the eleventh pass on, the client is still rebuilt on the main
                            // server, but its connect callback below only logs, so its failures no
                            // longer reach the handler and switching ends.
                            try {
                                socket_namespace.close();
                                socket_namespace = null;
                                socket_namespace = new SocketIOClientKeepAlive(messageServerIP, messageServerPort);
                                socket_namespace.setForceNew(false);
                                socket_namespace.setReConnection(true);
                                socket_namespace.connectServer(namespace, new ConnectCallback() {
                                    @Override
                                    public void call(Object... args) {
                                        Log.d(TAG, args[0].toString());

                                    }
                                });
                                socketIOEvent();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                Log.d(TAG,""+ConnectCount);
                // Incremented after the checks, so the value tested above is the number of
                // failures before this one.
                ConnectCount++;

            }
        }
    };



    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the socket is reached through the static
        // getSocketIO instead.
        return null;
    }
    /**
     * Lazily creates the client from the current address and port; if one already exists it is
     * returned unchanged, even when the address has since changed.
     */
    public static SocketIOClientKeepAlive getSocketIO() {
        if (socket_namespace == null) {
            socket_namespace = new SocketIOClientKeepAlive(messageServerIP, messageServerPort);
        }
        return socket_namespace;
    }

    @Override
    public void onCreate() {
        // The first configured message server (system settings) is the main one; the built-in
        // address is used until the settings have been fetched.
        String mainServer = SysParamsUtils.getMessageServiceUrl(this).split(";")[0];
        // An entry without "://" leaves the built-in address in place.
        if (mainServer.contains("://")) {
            messageServerIP = mainServer.substring(mainServer.indexOf("://") + 3, mainServer.lastIndexOf(":"));
            messageServerPort = mainServer.substring(mainServer.lastIndexOf(":") + 1);
        }
        // If a client from an earlier service instance was never closed, it is reused here and the
        // address just parsed is not applied to it.
        socket_namespace = getSocketIO();

        socket_namespace.setForceNew(false);
        socket_namespace.setReConnection(true);
        // connectService02 must run before socketIOEvent, the same order the handler uses; a
        // failure in either is only logged.
        try {
                connectService02();
                socketIOEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base onCreate is called only after the socket setup has been started.
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // unless a new start request arrives.
        return START_NOT_STICKY ;
    }

    /**
     * Starts the namespace connection and translates its status string into a handler message; the
     * callback may run on the client's own thread, which is why results go through the handler.
     */
    private void connectService02() throws Exception {
        socket_namespace.connectServer(namespace, new ConnectCallback() {

            @Override
            public void call(Object... args) {

                Log.d(TAG,"--------服务器连接信息connectServer"+" args[0]="+args[0]);
                // The three failure statuses all count as one failure; any other status except the
                // success value below is ignored.
                if(args[0].toString().equals("CONNECT_ERROR")||args[0].toString().equals("CONNECT_TIMEOUT")||args[0].toString().equals("CONNECT_DISCONNECT")){
                    Message msg = new Message();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }else if(args[0].toString().equals("CONNECT_NAMESPACE_SUCCESS")){
                    // Reset before posting, so the handler sees a clean counter when it logs the
                    // success.
                    ConnectCount = 0;
                    Message msg = new Message();
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Registers every server event listener on the current socket_namespace; any exception during
     * registration is caught and logged, leaving later listeners unregistered.
     */
    public void socketIOEvent()  {
        try {
            socket_namespace.onEvent("connect_Namespace_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    Log.d(TAG,"----连接成功"+" args[0]="+args[0]);
                    Log.d(TAG,"----连接成功"+" args[1]="+args[1]);
                    Log.d(TAG,"----socket_namespace Id="+socket_namespace.getSocketID());
               try {
                   // Only a "SUCCESS" namespace result triggers the login request through
                   // MSGUtils.LoginSocketIO.
                   if(args[1].equals("SUCCESS")){
                       MSGUtils msgutils = new MSGUtils();
                       msgutils.LoginSocketIO(MsgService.this);
                   }
               }catch (JSONException e){
                e.printStackTrace();
               }

                }
            });

            // Handles a chat message sent to this user. args[2] must be a JSONObject holding the
            // message fields; the message is stored only when the sender is already in this user's
            // friend list.
            socket_namespace.onEvent("msg_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    // Locks on this callback object, so overlapping deliveries of msg_Event are
                    // handled one at a time; the friend event listener locks on its own callback
                    // instead.
                    synchronized (this) {
                        DBFriendListAdapter FDB = new DBFriendListAdapter(MsgService.this);
                        boolean b = false;
                        FDB.open();
                        try {
                            String mid =  YrldUtils.getMid(MsgService.this);
                            String fid = ((JSONObject)args[2]).getString("userId");
                            // If the friend lookup throws, b stays false and the message is
                            // dropped.
                            b = FDB.checkIshave(mid,fid);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }finally {
                            FDB.close();
                        }
                        if(b) {
                            try {
                                recevieMsg(args);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Decodes one chat message, updates the sender's online state, shows a
                // notification, stores the record and chat-list entry, then broadcasts it to open
                // screens.
                private void recevieMsg(Object... args) throws  JSONException{
                    System.out.println("----接收发给自己的聊天数据 id = " + ((JSONObject)args[2]).get("id"));
                    System.out.println("----接收发给自己的聊天数据 msg = " +((JSONObject)args[2]).get("message"));
                    System.out.println("----接收发给自己的聊天数据  = " + args[2]);
                    System.out.println("----接收发给自己的聊天数据time  = " +((JSONObject)args[2]).get("msgTimestamp"));
                    System.out.println("----接收发给自己的聊天数据msyType  = " +((JSONObject)args[2]).get("msgType"));
                    String time = ((JSONObject)args[2]).getString("msgTimestamp");
                    String friendid = ((JSONObject)args[2]).getString("userId");
                    String msgid = ((JSONObject)args[2]).getString("id");
                    String micPath = new String();
                    String picpath = new String();
                    // otherMsg is Base64 text of a JSON object whose MessageType is the default
                    // media code.
                    String otherMsg = ((JSONObject)args[2]).getString("otherMsg");
                    otherMsg	= Base64Encytion.dencodeEncytion(otherMsg);
                    JSONObject js	= new JSONObject(otherMsg);
                    String media = js.getString("MessageType");
                    String msgType  = (String) ((JSONObject)args[2]).get("msgType");
                    // The msgType field wins over MessageType: TEXT, AUDIO and IMG map to "0", "1"
                    // and "2"; any other msgType keeps the decoded MessageType.
                    if(msgType.equals("TEXT"))media = "0";
                    else if(msgType.equals("AUDIO"))media = "1";
                    else if(msgType.equals("IMG"))media = "2";
                    // Text, name and media content pass through replaceForIOSBase64String before
                    // any Base64 decoding below.
                    String content = MsgUtil.replaceForIOSBase64String(((JSONObject)args[2]).getString("message"));
                    String name = MsgUtil.replaceForIOSBase64String(((JSONObject)args[2]).getString("userName"));
                    String online = ((JSONObject)args[2]).getString("msgCode");
                    // An ON_LINE status marks the sender online through toOnlie, but only when
                    // isInFriendList returns false for that id.
                    if(online != null&&online.equals("ON_LINE")){
                        DBFriendListAdapter FDB = new DBFriendListAdapter(MsgService.this);
                        FDB.open();
                        try {
                            if(!FDB.isInFriendList(MsgService.this,friendid))FDB.toOnlie(new String[]{friendid});
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            FDB.close();
                        }
                    }
                    // Only text is decoded here; audio and image content stays Base64 and is
                    // written to a file further down.
                    if(media.equals("0")){
                        content = Base64Encytion.dencodeEncytion(content);
                    }
                    Log.d(TAG,content);
                    name = Base64Encytion.dencodeEncytion(name);
                    Service context = MsgService.this;
                    String ns = MsgService.this.NOTIFICATION_SERVICE;
                    NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MsgService.this);
                    mBuilder.setContentTitle(name+"发来了一条信息")
                            .setTicker(name+"发来了一条信息")
                            .setWhen(System.currentTimeMillis())
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setAutoCancel(true)
                            .setSmallIcon(R.mipmap.ic_launch96);
                    // The notification shows the text itself, or a voice or picture placeholder
                    // for media codes 1 and 2.
                    if(media.equals("0")) mBuilder.setContentText(content);
                    else if(media.equals("1")) mBuilder.setContentText("[语音]");
                    else if(media.equals("2")) mBuilder.setContentText("[图片]");


                    Intent intents = new Intent(MsgService.this,MSGorFriendActivity.class);
                    // Request code 1 with FLAG_UPDATE_CURRENT makes every chat notification reuse
                    // and refresh the same PendingIntent.
                    PendingIntent pIntent = PendingIntent.getActivity(MsgService.this, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pIntent);

                     // Id 0 is shared with the notice notifications, so each new one replaces the
                     // previous; nothing is shown while BaseValue.isMsgNotic is false.
                     if(BaseValue.isMsgNotic)mNotificationManager.notify(0, mBuilder.build());
                    if(time == null){
                        time = getDate();
                    }else {
                        // Cuts from the last '.' onward, so "10:15:30.123" becomes "10:15:30". A
                        // timestamp without a '.' is kept as it is.
                        if (time.lastIndexOf(".") >= 0) time = time.substring(0, time.lastIndexOf("."));
                    }
                    Log.d(TAG,media);

                    // The chat record is written with the sender id, the text or file path, the
                    // time and the message id.
                    if(db == null)db = new DBChatAdapter(MsgService.this);
                    db.open();
                    try {
                        if(media.equals("0")){
                            db.insertContact(friendid, content, "1", time,"0",media,"1",msgid);
                        }else if(media.equals("1")){
                            // Media files are named from the current time under the cache path;
                            // the record is written only if StringToFile reports success.
                            micPath =  YrldUtils.getCachePath(MsgService.this)+"/AudioRecorder2/f"+ YrldUtils.getCurrentTime()+".mp3";
                            if( YrldUtils.StringToFile(content, micPath)) db.insertContact(friendid, micPath, "1", time, "0", media,"1",msgid);
                        }else if(media.equals("2")){
                            picpath = YrldUtils.getCachePath(MsgService.this)+"/YRLDPIC/f"+YrldUtils.getCurrentTime()+".jpg";
                            if(YrldUtils.StringToFile(content, picpath))  db.insertContact(friendid, picpath, "1", time, "0", media,"1",msgid);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        db.close();
                    }

                    if(dbCShow == null)dbCShow  = new DBChatMsgAdapter(MsgService.this);
                    dbCShow.open();
                    try {
                        // Deleting before inserting keeps a single chat-list row per friend,
                        // stamped with this message's time.
                        dbCShow.DeleteShow(friendid);
                        dbCShow.insertContact(friendid,"1",time);
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        dbCShow.close();
                    }



                    // The "Chat" broadcast carries the text or the saved file path; for a media
                    // code other than 0 to 2, content is left out and no record was stored.
                    Intent mIntent = new Intent("Chat");
                    mIntent.setPackage(getPackageName());
                    mIntent.putExtra("friendid",friendid);
                    if(media.equals("0")){
                        mIntent.putExtra("content", content);
                    }else if(media.equals("1")){
                        mIntent.putExtra("content", micPath);
                    }else if(media.equals("2")){
                        mIntent.putExtra("content", picpath);
                    }
                    mIntent.putExtra("time",time);
                    mIntent.putExtra("media",media);
                    mIntent.putExtra("id",msgid);
                    sendBroadcast(mIntent);
                    // "friendMSG" carries only the friend id, which receivers use to refresh that
                    // friend's entry.
                    Intent fIntent = new Intent("friendMSG");
                    fIntent.setPackage(getPackageName());
                    fIntent.putExtra("friendid", friendid);
                    sendBroadcast(fIntent);

                }
            }, MSGUtils.result());








            // Handles friend-related notices. Events need at least three arguments and args[1]
            // equal to "SUCCESS"; args[0] names the type and args[2] carries the JSON payload.
            socket_namespace.onEvent("sendtoFriends_Event", new ClientCallback() {

                @Override
                public void call(Object... args) {
                    if(args.length>=3){
                        Log.d(TAG, args[0].toString());
                        Log.d(TAG,args[1].toString());
                        Log.d(TAG,args[2].toString());
                        if(args[1].equals("SUCCESS")){
                            String type = args[0].toString();
                            // A friend was added: the Base64 message holds a JSON object whose
                            // dataContent describes the new friend.
                            if(MsgProtocol.FRIEND_ADD.name().equals(type)){
                                try {
                                    JSONObject json = new JSONObject(args[2].toString());
                                    String msg = json.getString("message");
                                    msg = Base64Encytion.dencodeEncytion(msg);
                                    Log.d(TAG, msg);
                                    JSONObject msgjs = new JSONObject(msg);
                                    JSONObject memjs = msgjs.getJSONObject("dataContent");
                                    String fid = memjs.getString("id");
                                    String myid = YrldUtils.getMid(MsgService.this);
                                    String content = memjs.getString("memintro");
                                    String name = memjs.getString("memnickname");
                                    String headurl = memjs.getString("memimageurl");
                                    String identy = memjs.getString("prename");
                                    // Locks on this callback so two add events for the same friend
                                    // cannot both pass the existence check and insert twice.
                                    synchronized (this) {
                                        DBFriendListAdapter FDB = new DBFriendListAdapter(MsgService.this);
                                        FDB.open();
                                        boolean b = FDB.checkIshave(myid, fid);
                                        if (!b) {
                                            // Inserted only when the pair is not already stored,
                                            // so a repeated add event leaves the list unchanged.
                                            FDB.insertContact(fid, myid, content, "1", identy, headurl, name, "");
                                        }
                                        FDB.close();


                                        MSGUtils mUtils = new MSGUtils();
                                        // The friend message record is added on every add event,
                                        // including repeats.
                                        mUtils.addFdMsg(MsgService.this, fid, getDate());


                                        // AddFriend is broadcast only for a newly inserted friend,
                                        // using the same fields just written to the table.
                                        if (!b) {
                                            Intent mIntent = new Intent("AddFriend");
                                            mIntent.setPackage(getPackageName());
                                            mIntent.putExtra("id", fid);
                                            mIntent.putExtra("head", headurl);
                                            mIntent.putExtra("sign", content);
                                            mIntent.putExtra("name", name);
                                            mIntent.putExtra("identy", identy);
                                            sendBroadcast(mIntent);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if("FRIEND_APPLY".equals(type)){
                                try {
                                    addFd(args);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if(MsgProtocol.FRIEND_DELETE.name().equals(type)){
                                try {
                                    JSONObject json = new JSONObject(args[2].toString());
                                    String fid = json.getString("userId");
                                    String[] fids = new String[1];
                                    fids[0] = fid;
                                    String mid = YrldUtils.getMid(MsgService.this);
                                    MSGUtils.delFriend(MsgService.this,fids,mid);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }

                            }else if(MsgProtocol.FRIEND_INFOMODIFY.name().equals(type)){
                                try {
                                 JSONObject json = new JSONObject(args[2].toString());
                                 String fid = json.getString("userId");
                                 YrldUtils yu = new YrldUtils();
                                 yu.updateFdinfo(fid,MsgService.this);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }else if("USER_EXIT".equals(type)){
                                try {
                                    JSONObject json = new JSONObject(args[2].toString());
                                    String fid = json.getString("userId");
                                    String[] fids = new String[1];
                                    fids[0] = fid;
                                    MSGUtils.FdOffline(MsgService.this,fids);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if("USER_LOGIN".equals(type)){
                                try {
                                    JSONObject json = new JSONObject(args[2].toString());
                                    String fid = json.getString("userId");
                                    String[] fids = new String[1];
                                    fids[0] = fid;
                                    MSGUtils.FdOnline(MsgService.this,fids);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if(MsgProtocol.GENERAL_PROTOCOL.name().equals(type)){
                                try {
                                    String result = (String) ((JSONObject)args[2]).get("message");
                                    Log.d(TAG, result);
                                    result = Base64Encytion.dencodeEncytion(result);
                                    Log.d(TAG+"_decode",result);
                                    JSONObject js = new JSONObject(result);
                                    String title = js.getString("nttitile");
                                    // The value is unused, but getString throws when ntcontent is
                                    // missing, so such a notice is dropped before anything is
                                    // stored.
                                    js.getString("ntcontent");
                                    String time  = js.getString("ntstarttime");
                                    Log.d("yrldfristtime",time);
                                    // The notice start time is saved under "fristopentime" in
                                    // "isLastNtime", the same key the group listener writes.
                                    getSharedPreferences("isLastNtime",MODE_PRIVATE).edit().putString("fristopentime",time).commit();
                                    NotificationManager mNotificationManager = (NotificationManager)MsgService.this.getSystemService(MsgService.this.NOTIFICATION_SERVICE);
                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MsgService.this);
                                    mBuilder.setContentTitle(title)
                                            .setContentText("")
                                            .setTicker(title)
                                            .setWhen(System.currentTimeMillis())
                                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                            .setDefaults(Notification.DEFAULT_SOUND)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.mipmap.ic_launch96);


                                    // Uses notification id 0, replacing any chat notification that
                                    // is still shown.
                                    mNotificationManager.notify(0, mBuilder.build());

                                    MSGUtils.setNewNotice(MsgService.this.getApplicationContext(), true);
                                    // Raises the unread-notice count by one, then posts RemindTalk
                                    // so listeners can redraw it.
                                    int remindtalk = MSGUtils.getRemindNum(MsgService.this.getApplicationContext())+1;
                                    MSGUtils.setRemindNum(MsgService.this.getApplicationContext(), remindtalk);
                                    EventBus.getDefault().post(EventBusName.RemindTalk);
                                    DBMsgNoticeAdapter NDB = new DBMsgNoticeAdapter(MsgService.this);
                                    String mid = YrldUtils.getMid(MsgService.this.getApplicationContext());
                                    try {
                                        NDB.open();
                                        // Stored with id "112", type "2" and the current user id,
                                        // matching the "2" passed to MsgNotice below.
                                        NDB.insertContact("112",title,time,"2","2",mid);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }finally {
                                        NDB.close();
                                    }
                                    EventBus.getDefault().post(new MsgNotice(time,title,"2"));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
                // Records a friend request: posts ApplyFriend, stores the request in the notice
                // table and bumps the count of unhandled requests.
                private void addFd(Object... args) throws JSONException {
                    // Posted before parsing, so it fires even when the payload later fails to
                    // parse.
                    EventBus.getDefault().post(EventBusName.ApplyFriend);
                    JSONObject json1 = new JSONObject(args[2].toString());
                    String msg = json1.getString("message");
                    msg = Base64Encytion.dencodeEncytion(msg);
                    JSONObject msgjs = new JSONObject(msg);
                    // The request title comes from the key named by MSGUtils.nttitile; ntstarttime
                    // and ntdataid give the time and the request id used as the notice key.
                    String title = msgjs.getString(MSGUtils.nttitile);
                    MSGUtils.addFriend(MsgService.this, title, " ");
                    MSGUtils.setNewNotice(MsgService.this.getApplicationContext(),true);
                    String time = msgjs.getString("ntstarttime");
                    String applyid = msgjs.getString("ntdataid");
                    DBMsgNoticeAdapter NDB = new DBMsgNoticeAdapter(MsgService.this);
                    String mid = YrldUtils.getMid(MsgService.this.getApplicationContext());
                    try {
                        NDB.open();
                        NDB.insertContact(applyid,title,time,"1","2",mid);
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        NDB.close();
                    }
                    // Read, increment, write: with 2 stored, 3 is saved and the posted notice says
                    // there are 3 unhandled requests.
                    int applynum = MSGUtils.getRemindNumFromFd(MsgService.this.getApplicationContext());
                    applynum = applynum+1;
                    MSGUtils.setRemindNumFromFd(MsgService.this.getApplicationContext(),applynum);
                    EventBus.getDefault().post(new MsgNotice(time,"您有"+applynum+"个好友申请记录未处理","1"));
                }
            },MSGUtils.result());

            // Handles account-level events: a repeated login elsewhere, another user's exit, or an
            // expired token.
            socket_namespace.onEvent("systemAppMsg_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    System.out.println("----监听用户重复登陆状态 : " + args[0]);
                    System.out.println("----监听用户重复登陆新token = <hidden>");
                    Log.d(TAG,"----监听用户重复登陆状态 : " + args[0].toString());
                    Log.d(TAG,"----监听用户重复登陆新token = <hidden>");
                    // Both REPEAT_LOGIN and TOKEN_EXPIRE set the token and member id to "112",
                    // mark the exit flag, post LoginOrExit and open the dialog.
                    if(args[0].equals("REPEAT_LOGIN")){
                        BaseValue.token = "112";
                        YrldUtils.setToken(MsgService.this, "112");
                        YrldUtils.setMid(MsgService.this, "112");
                        YrldUtils.setTokenAndEixt(MsgService.this,true);
                        EventBus.getDefault().post(EventBusName.LoginOrExit);
                        OtherLoginDialog();

                    }else if(args[0].equals("USER_EXIT")){
                        // args[1] is the id of the user who left.
                        String[] fids = {args[1].toString()};
                        MSGUtils.FdOffline(MsgService.this,fids);
                    }else if(args[0].equals("TOKEN_EXPIRE")){
                        BaseValue.token = "112";
                        // The token is written straight to the "Exit" preferences together with
                        // isExit, instead of through YrldUtils.setToken.
                        MsgService.this.getSharedPreferences("Exit",0).edit().putString("token", "112").putBoolean("isExit",true).commit();
                        YrldUtils.setMid(MsgService.this, "112");
                        YrldUtils.setTokenAndEixt(MsgService.this,true);
                        EventBus.getDefault().post(EventBusName.LoginOrExit);
                        OtherLoginDialog();
                    }
                }
            });

            // Handles a recalled message: args[2] holds the sender id and the message id.
            socket_namespace.onEvent("msgWithdraw_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    Log.d(TAG,"-----------对方撤销消息监听:"+args[1]);
                    Log.d(TAG,"-----------对方撤销消息监听结果:"+args[2]);
                    try {
                        JSONObject json = new JSONObject(args[2].toString());
                        String fid = json.getString("userId");
                        String msgid = json.getString("id");
                        DBChatAdapter CDB = new DBChatAdapter(MsgService.this);
                        CDB.open();
                        try {
                            // The stored message is replaced with the recall text by id; a failure
                            // is logged and the broadcasts below still go out.
                            CDB.cancelMsg(msgid,"对方撤回了一条消息");
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            CDB.close();
                        }
                        // friendMSG refreshes the friend's entry and cancelChat tells the chat
                        // screen which message to replace.
                        Intent fIntent = new Intent("friendMSG");
                        fIntent.setPackage(getPackageName());
                        fIntent.putExtra("friendid", fid);
                        sendBroadcast(fIntent);
                        Intent mIntent = new Intent("cancelChat");
                        mIntent.setPackage(getPackageName());
                        mIntent.putExtra("msgid", msgid);
                        sendBroadcast(mIntent);

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            },MSGUtils.result());

            // Handles group notices: args[1] is a JSONObject whose message field is Base64 JSON
            // with a type, title, content and start time.
            socket_namespace.onEvent("groupMsg_Event", new ClientCallback() {
                @Override
                public void call(Object... args) {
                    System.out.println("----接收本组广播数据  args.length = " + args.length);
                    System.out.println("----接收本组广播数据  args[0] = " + args[0]);
                    System.out.println("----接收本组广播数据  args[1] = " + args[1]);
                    Log.d(TAG,"----接收本组广播数据  args.length = " + args.length);
                    Log.d(TAG,"----接收本组广播数据  args[0] = " + args[0]);
                    Log.d(TAG,"----接收本组广播数据  args[1] = " + args[1]);
                    try {
                        System.out.println("----接收本组广播数据  msg = " + ((JSONObject)args[1]).get("message"));
                        Log.d(TAG,"----接收本组广播数据  msg = " + ((JSONObject)args[1]).get("message"));
                        // A missing key or a non-JSON payload throws JSONException and the whole
                        // notice is skipped.
                        String result = (String) ((JSONObject)args[1]).get("message");
                        Log.d(TAG, result);
                        result = Base64Encytion.dencodeEncytion(result);
                        Log.d(TAG+"_decode",result);
                        JSONObject js = new JSONObject(result);
                        String type = js.getString("nttypeid");
                        String title = js.getString("nttitile");
                        String content =js.getString("ntcontent");
                        String time  = js.getString("ntstarttime");
                        Log.d("yrldfristtime",time);
                        // The start time is saved for every group notice before its type is
                        // checked.
                        getSharedPreferences("isLastNtime",MODE_PRIVATE).edit().putString("fristopentime",time).commit();
                        NotificationManager mNotificationManager = (NotificationManager)MsgService.this.getSystemService(MsgService.this.NOTIFICATION_SERVICE);
                        // The builder is prepared for every type, but only the new-version and
                        // official-message branches post it.
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MsgService.this);
                        mBuilder.setContentTitle(title)
                                .setContentText(content)
                                .setTicker(title)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setAutoCancel(true)
                                .setSmallIcon(R.mipmap.ic_launch96);
                        // AREA notices only trigger a refresh of province data; no notification is
                        // shown.
                        if(type.equals(MSGUtils.AREA)){
                            YrldUtils.getNetProvinceinfo(MsgService.this);
                        }else if(type.equals(MSGUtils.NEWVERSION)){
                            // Flags the new version, points the notification at SYSMSGActivity and
                            // posts NewBeta.
                            MSGUtils.setNewBeta(MsgService.this.getApplicationContext(),true);
                            Intent intents = new Intent(MsgService.this,SYSMSGActivity.class);
                            PendingIntent pIntent = PendingIntent.getActivity(MsgService.this, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(pIntent);
                            mNotificationManager.notify(0, mBuilder.build());
                            EventBus.getDefault().post(EventBusName.NewBeta);
                        }else if(type.equals(MSGUtils.OFFICALMESSAGE)) {
                            Intent intents = new Intent(MsgService.this, OfficalMSGActivity.class);
                            PendingIntent pIntent = PendingIntent.getActivity(MsgService.this, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(pIntent);
                            // Official messages are counted in "officalmsg" under "omgsnum"; Oshow
                            // is set so the badge is shown.
                            int num = getSharedPreferences("officalmsg",MODE_PRIVATE).getInt("omgsnum",0);
                            num = num +1;

                            getSharedPreferences("officalmsg",MODE_PRIVATE).edit().putInt("omgsnum",num).putBoolean("Oshow",true).commit();
                            mNotificationManager.notify(0, mBuilder.build());
                            Intent mIntent = new Intent("AddOMSG");
                            sendBroadcast(mIntent);
                        }else if(type.equals(MSGUtils.APPSYSTEM_SETING)){
                            // System-setting notices carry the parameter name and value in
                            // dataContent.
                            JSONObject systemsetting = js.getJSONObject("dataContent");
                            String paramsName = systemsetting.getString("asparamname");
                            if(paramsName != null){
                                changeSystemParams(paramsName,systemsetting);
                            }

                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes one pushed system parameter to SysParamsUtils by matching its name; unknown names are
     * ignored.
     */
    private void changeSystemParams(String name,JSONObject json) throws JSONException {
         final String valueKey = "asparamvalue";
        if(name.equals(SysParamsUtils.buyinfo)){
            SysParamsUtils.setBuyClass(this.getApplicationContext(),json.getString(valueKey));
        }else if(name.equals(SysParamsUtils.offHead)){
            SysParamsUtils.setOfficalheadurl(this.getApplicationContext(),json.getString(valueKey));
        }else if(name.equals(SysParamsUtils.userHead)){
            SysParamsUtils.setMemheadurl(this.getApplicationContext(),json.getString(valueKey));
        }else if(name.equals(SysParamsUtils.phonereg)){
            SysParamsUtils.setPhonereg(this.getApplicationContext(),json.getString(valueKey));
        }else if(name.equals(SysParamsUtils.telphone)){
            SysParamsUtils.setTelphonereg(this.getApplicationContext(),json.getString(valueKey));
        }else if(name.equals(SysParamsUtils.vidSizeMax)){
            // The two video limits are read with getInt, so a value JSON cannot turn into a number
            // throws and nothing is saved.
            SysParamsUtils.setVidSizeMax(this.getApplicationContext(),json.getInt(valueKey));
        }else if(name.equals(SysParamsUtils.vidTimeMax)){
            SysParamsUtils.setVidTimeMax(this.getApplicationContext(),json.getInt(valueKey));
        }else if(name.equals(SysParamsUtils.phonefactory)){
            SysParamsUtils.setPhoneFactory(this.getApplicationContext(),json.getString(valueKey));
        }else if(name.equals(SysParamsUtils.ssstrnameparam)){
            SysParamsUtils.setAppSecretJson(this.getApplicationContext(),json.getString(valueKey));
        }else if(name.equals(SysParamsUtils.picServiceUrl)){
            SysParamsUtils.setPicServiceUrl(this.getApplicationContext(),json.getString(valueKey));
        }



    }
    /**
     * Opens the login-conflict dialog and sends the "repeatLogin" broadcast.
     */
    private void OtherLoginDialog(){
        Intent it = new Intent(MsgService.this, DialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
        Intent mIntent = new Intent("repeatLogin");
        sendBroadcast(mIntent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Closing and clearing the static client lets the next onCreate build a fresh one
            // through getSocketIO.
            socket_namespace.close();
            socket_namespace = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss"; the format accepts the millisecond long because
     * DateFormat treats a Number as epoch millis.
     */
    private String getDate(){
        SimpleDateFormat format =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        return format.format(System.currentTimeMillis());
    }
}
