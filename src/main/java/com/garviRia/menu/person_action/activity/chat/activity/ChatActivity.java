/*
 * Runs the chat screen for one friend, whose name, head image and id arrive as extras of the
 * starting intent. History is loaded from DBChatAdapter into mDataArrays, which ChatMsgViewAdapter
 * shows in the list. Text, voice and picture messages go through send, which stores the row via
 * sendmsg with status "2", swaps in the local row id, then emits "msg_Event" on the MsgService
 * socket, whose callback later writes the server id and result back to both the row and the list
 * entry. Incoming messages reach reception through the "Chat" broadcast, "cancelChat" and
 * "shareComplete" reload the whole history, and onHistoryMsg marks sent messages as read.
 */
package com.garviRia.menu.person_action.activity.chat.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.exam_page.exam.ExamineeInfo.PhotoUitls;
import com.garviRia.menu.person_action.activity.chat.adapter.ChatMsgViewAdapter;
import com.garviRia.menu.person_action.activity.chat.bean.ChatHistoryMsg;
import com.garviRia.menu.person_action.activity.chat.bean.ChatMsgEntity;
import com.garviRia.menu.person_action.activity.chat.bean.ChatRecord;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.ToString;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.photoHelp.PhotoInAblum_Activity;
import com.garviRia.view.yy.AudioRecordButton;
import com.garviRia.view.yy.AudioRecordButton.AudioFinishRecorderListener;
import com.garviRia.yrld.YRLDApplication;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;
import com.garviRia.yrld.service.MsgService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends YrldBaseActivity implements OnClickListener {
    /**
     * Log tag used by the socket send callback in send.
     */
    static final String TAG = "yrldsocket";
    /**
     * Chat record table; every use opens it and closes it again around a short read or write.
     */
    private DBChatAdapter db;
    /**
     * Conversation list table; sendmsg replaces this friend's entry there after each outgoing
     * message.
     */
    private DBChatMsgAdapter dbCshow;
    private TextView userName;
    private ImageView chatmic;
    private ImageView chatsdpic;
    private ImageView chatcpic;
    private ListView mListView;
    private Button mBtnSend;
    private Button mBtnBack;
    private EditText mEditTextContent;
    private String myName;
    private String myId;
    /**
     * Backing list shared by reference with mAdapter, so every add or clear here must be followed
     * by notifyDataSetChanged or a new adapter from initDate.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    private ChatMsgViewAdapter mAdapter;
    private Intent intent;
    /**
     * The three friend fields are overwritten from intent extras in initUI; getStringExtra returns
     * null when an extra is missing, which is why initDate checks friendid for null.
     */
    private String friendname = new String();
    private String friendhead = new String();
    private String myHead;
    private String friendid = new String();
    /**
     * Three receiver instances, one per action, each registered in onCreate and unregistered in
     * onDestroy; all share the same onReceive, which dispatches on the action string.
     */
    private ChatCommentBR mBr = new ChatCommentBR();
    private ChatCommentBR cancelBr = new ChatCommentBR();
    private ChatCommentBR shareBr = new ChatCommentBR();
    private AudioRecordButton micbtn;
    private SocketIOClientKeepAlive socket_namespace;
    private YRLDApplication app;
    /**
     * Path the camera writes to, set in shoot and read for request code 9; it is kept in the saved
     * state because the activity can be recreated while the camera app is in front.
     */
    private String picFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, restore the notification flag and the pending camera path written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            BaseValue.isMsgNotic = savedInstanceState.getBoolean("isMsgNotic");
            picFilePath = savedInstanceState.getString("picFilePath");
        }
        setContentView(R.layout.chat_activity);
        intent = getIntent();
        db = new DBChatAdapter(this);
        dbCshow = new DBChatMsgAdapter(this);
        // findId must run before initUI, which writes into userName and mListView and creates
        // mAdapter; the receivers are registered last, so a broadcast cannot arrive before
        // mAdapter exists.
        findId();
        initUI();
        setListener();
        registerChatBoradcastReceiver();
        registercancelChatBoradcastReceiver();
        registershareChatBoradcastReceiver();
    }

    /**
     * Binds the views; send and back are routed to the activity's onClick, and the record button
     * starts hidden to match isMic being true, meaning text entry mode.
     */
    private void findId() {

        userName = (TextView) findViewById(R.id.userName);
        mListView = (ListView) findViewById(R.id.listview);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        chatmic = (ImageView) findViewById(R.id.chatmic);
        chatsdpic = (ImageView) findViewById(R.id.chatsdpic);
        chatcpic = (ImageView) findViewById(R.id.chatpic);
        micbtn = (AudioRecordButton) findViewById(R.id.ChatrecordButton);
        micbtn.setVisibility(View.GONE);
    }

    private void setListener() {

        micbtn.setAudioStartRecorderListener(new AudioRecordButton.AudioStartRecorderListener() {
            @Override
            public void onStart() {
                // Stops any playing voice message before recording starts, and clears the
                // adapter's play flag so the list no longer shows playback.
                MediaManager.release();
                Log.d("yrldpop", BaseValue.yyChat + "");
                if (mAdapter.isPlayMic()) {
                    mAdapter.setPlayMic(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        chatmic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ///隐藏键盘//////
                InputMethodManager imm0 = (InputMethodManager) getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm0.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
                // isMic true means the text box is showing: switch to the record button and
                // keyboard icon; otherwise switch back to text entry.
                if (isMic) {
                    mEditTextContent.setVisibility(View.GONE);
                    micbtn.setVisibility(View.VISIBLE);
                    chatmic.setImageResource(R.mipmap.chatkeyboard);
                    isMic = false;
                } else {
                    micbtn.setVisibility(View.GONE);
                    mEditTextContent.setVisibility(View.VISIBLE);
                    chatmic.setImageResource(R.mipmap.chatmic);
                    isMic = true;
                }
            }
        });
        micbtn.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                // The finished recording is read into a string and sent as type "1"; sendmsg later
                // writes that string to a new mp3 file and stores the new path.
                String bytesEncode = ToString.readStream(filePath);
                // Each send first checks the local friend table; if the friend is gone, only a
                // toast is shown.
                if (isFriend(friendid)) {
                    try {
                        send("1", bytesEncode, filePath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "对方已不是你的好友");
                }
            }
        });
        // //点击发送sd图片///
        chatsdpic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album picker with request code 10; its result carries the chosen file in the
                // "photo_path" extra.
                Intent intent = new Intent(ChatActivity.this, PhotoInAblum_Activity.class);
                startActivityForResult(intent, 10);
            }
        });
        // //点击拍照////
        chatcpic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo goes to a YRLDPIC folder on external storage, named by the current
                // time plus ".jpg".
                String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YRLDPIC/";
                String picName = YrldUtils.getCurrentTime();
                String fileName = picName + ".jpg";
                shoot(imgPath, fileName);
            }
        });

    }

    /**
     * Needs mounted external storage, creates the folder if needed and records the target path
     * before launching the camera with EXTRA_OUTPUT, because the image is written to that file and
     * the result for request code 9 is processed from picFilePath.
     */
    public void shoot(String imgPath, String fileName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(imgPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            picFilePath = file.getAbsolutePath();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 9);

        } else {
            ToastUtil.show(getApplicationContext(), "SD卡未找到");
        }
    }

    private void initUI() {
        if (intent != null) {
            // Friend identity comes from the extras "userName", "headurl" and "userId".
            friendname = intent.getStringExtra("userName");
            userName.setText(friendname);
            friendhead = intent.getStringExtra("headurl");
            friendid = intent.getStringExtra("userId");

        }
        // Own name, head and id are read from the "myInfo" preferences, each falling back to
        // "yrld9527" when absent.
        myName = this.getSharedPreferences("myInfo", this.MODE_PRIVATE).getString("myName", "yrld9527");
        myHead = this.getSharedPreferences("myInfo", this.MODE_PRIVATE).getString("head", "yrld9527");
        myId = this.getSharedPreferences("myInfo", this.MODE_PRIVATE).getString("myId", "yrld9527");
        initDate();
    }

    // ///////////////////////////////////历史聊天记录//////////////////////////////
    private void initDate() {
        // Converts stored records to list entries: record type "1" is a message from the friend
        // (msgType true, friend name and head), "0" is one of ours; any other type leaves name and
        // head unset. Media type, content, time, status and id are copied as they are.
        if (friendid != null && db != null) {
            db.open();
            List<ChatRecord> list = db.getChatRecord(friendid);
            db.close();
            for (ChatRecord chatRecord : list) {
                ChatMsgEntity entity = new ChatMsgEntity();
                String type = chatRecord.getType();
                String suc = chatRecord.getSuc();
                if (type.equals("1")) {
                    entity.setMsgType(true);
                    entity.setName(friendname);
                    entity.setHeadurl(friendhead);
                } else if (type.equals("0")) {
                    entity.setName(myName);
                    entity.setMsgType(false);
                    entity.setHeadurl(myHead);
                }
                entity.setType(chatRecord.getMedia());
                entity.setMessage(chatRecord.getContent());
                entity.setDate(chatRecord.getTime());
                entity.setSuc(suc);
                entity.setFid(friendid);
                entity.setId(chatRecord.getId());
                mDataArrays.add(entity);
            }
        }
        // A new adapter is made on every call, so a reload from the receivers rebinds the list to
        // the refilled mDataArrays; selection moves to the last item, which is -1 for an empty
        // history.
        mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mAdapter.getCount() - 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 结束当前Activity
            case R.id.btn_back:
                // ///隐藏键盘//////
                InputMethodManager imm0 = (InputMethodManager) getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before finishing so it does not stay up over the
                // previous screen.
                imm0.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_send: // 发送文本消息
                if (isFriend(friendid)) {
                    try {
                        // The raw text is sent as type "0"; an empty box is ignored by the length
                        // check in send.
                        String contString = mEditTextContent.getText().toString();
                        send("0", contString, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "对方已不是你的好友");
                }
                break;
            default:
                break;
        }
    }

    // ////////////////////////////////发送信息/////////////////////////////////////
    private void send(String type, final String contString, String filePath) throws JSONException {
        // Empty content sends nothing. Otherwise the order matters: sendmsg stores the row as
        // pending ("2") and sets the message, the entry is shown, the new row id is read back, and
        // only then is the socket message emitted with that id inside it.
        if (contString.length() > 0) {
            ChatMsgEntity entity = new ChatMsgEntity();
            if (myName != null) {
                entity.setName(myName);
            } else {
                entity.setName("9527");
            }
            entity.setDate(getDate());
            entity.setMsgType(false);
            entity.setHeadurl(myHead);
            entity.setType(type);
            entity.setFid(friendid);
            if (db == null) {
                db = new DBChatAdapter(this);
            }
            if (db != null) {
                sendmsg(type, contString, filePath, entity, "2", "");
                mDataArrays.add(entity);
                db.open();
                // The newest local row id, e.g. 42, becomes the temporary message id "42" for both
                // the row and the entry, so the server's echo can be matched to it.
                int last = db.getLast_id();
                final String Last_id = last + "";
                db.upDateMSGid(Last_id, last);
                db.close();
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mListView.getCount() - 1);
                entity.setId(Last_id);
                // The extra JSON carries the media type and lastid; the server returns it
                // Base64-encoded as args[3], and the callback matches on it.
                JSONObject mjson = new JSONObject();
                mjson.put("MessageType", type);
                mjson.put("lastid", Last_id);
                String msgType = MSGUtils.getTyepText(type);
                JSONObject json = YrldUtils.getJSON(myId, myName, contString, friendid, mjson.toString(), msgType);
                // The reply may arrive off the main thread, so list and toast work inside the
                // callback is posted through runOnUiThread.
                MsgService.getSocketIO().sendMsg("msg_Event", json, new ClientCallback() {

                    @SuppressWarnings("unused")
                    @Override
                    public void call(final Object... args) {
                        // Expects at least four values: status, friendship flag, server message id
                        // and the encoded extra JSON; shorter replies are only logged.
                        if (args != null && args.length >= 4) {
                            Log.d(TAG, "----发送聊天是否成功 = " + args[0]);
                            Log.d(TAG, "----发送聊天数据成功,返回值 args = " + args[1]);
                            Log.d(TAG, "----发送聊天数据成功,返回id = " + args[2].toString());
                            Log.d(TAG, "----发送聊天数据成功,返回 = " + args[3].toString());
                            String suc0 = new String();
                            // Status is "1" only when args[1] is "FRIEND_GOOD" and args[0] is not
                            // "FAILED"; e.g. "FRIEND_GOOD" with "FAILED" gives "0", and any other
                            // friendship flag gives "0".
                            if (args[1].equals("FRIEND_GOOD")) {
                                if (args[0].toString().equals("FAILED")) {
                                    suc0 = "0";
                                } else {
                                    suc0 = "1";
                                }
                            } else {
                                suc0 = "0";
                            }
                            Log.d("yrldliaotianchat", "----发送聊天suc0 = " + suc0);
                            final String suc = suc0;
                            ChatActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msgId = args[2].toString();
                                    if (args[1].equals("FRIEND_GOOD")) {
                                        // Decodes the echo, reads lastid and finds the entry with
                                        // that temporary id; the row, located by the local id,
                                        // gets the server id and status, and the entry's id is
                                        // replaced so later read receipts in onHistoryMsg can
                                        // match on the server id.
                                        String message = Base64Encytion.dencodeEncytion(args[3].toString());
                                        try {
                                            JSONObject json = new JSONObject(message);
                                            String lastId = json.getString("lastid");
                                            for (ChatMsgEntity info : mAdapter.getColl()) {
                                                if (lastId.equals(info.getId())) {
                                                    Log.d("yrldliaotian", suc);
                                                    db.open();
                                                    db.upDateMsgInfo(msgId, suc, Integer.valueOf(Last_id));
                                                    db.close();
                                                    info.setId(msgId);
                                                    info.setSuc(suc);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // When the flag is not "FRIEND_GOOD", the only action is a
                                        // toast saying the friend is no longer a friend.
                                        ChatActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show(getApplicationContext(), "对方已经不是你的好友了!");
                                            }
                                        });
                                    }
                                }
                            });
                            System.out.println("----发送聊天数据成功,返回值 args = " + args[0]);
                            System.out.println("----发送聊天数据成功,返回值 args = " + args[1]);
                        } else {
                            System.out.println("----发送聊天数据成功,无返回值");
                        }
                    }
                });

                // The input box is cleared after every send attempt, including voice and picture
                // sends, where it was not the source.
                mEditTextContent.setText("");

            }

        }
    }

    // //////////////////////////////将消息存数据库/////////////////////////////////
    private void sendmsg(String type, String contString, String filePath, ChatMsgEntity entity, String suc, String msgId) {
        db.open();
        if (type.equals("0")) {
            db.insertContact(friendid, contString, "0", getDate(), "1", type, suc, msgId);
            entity.setMessage(contString);
        } else if (type.equals("1")) {
            String micPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioRecorder2/f"
                    + YrldUtils.getCurrentTime() + ".mp3";
            YrldUtils.StringToFile(contString, micPath);
            db.insertContact(friendid, micPath, "0", getDate(), "1", type, suc, msgId);
            entity.setMessage(micPath);
        } else if (type.equals("2")) {
            db.insertContact(friendid, filePath, "0", getDate(), "1", type, suc, msgId);
            entity.setMessage(filePath);

        }
        db.close();

        // 更新会话列表并发出广播
        if (dbCshow != null) {
            dbCshow.open();
            dbCshow.DeleteShow(friendid);
            dbCshow.insertContact(friendid, "1", getDate());
            dbCshow.close();
        }
        // The "friendMSG" broadcast with the friend id tells other screens that this conversation
        // changed.
        Intent fIntent = new Intent("friendMSG");
        fIntent.putExtra("friendid", friendid);
        sendBroadcast(fIntent);
        // send always passes "2" here, so new entries show as pending until the socket reply
        // arrives.
        entity.setSuc(suc);
    }

    // ///////////////////更新聊天界面////////////////////////////////
    private void reception(String contString, String time, String type, String msgid) {

        // Incoming content that is null or empty is dropped. Otherwise it is shown as a friend
        // message with status "1", and the friend's messages are marked read in the table, since
        // this chat is open.
        if ((contString != null) && contString.length() > 0) {
            ChatMsgEntity entity = new ChatMsgEntity();
            entity.setName(friendname);
            entity.setDate(time);
            entity.setMessage(contString);
            entity.setMsgType(true);
            entity.setHeadurl(friendhead);
            entity.setType(type);
            entity.setSuc("1");
            entity.setFid(friendid);
            entity.setId(msgid);
            mDataArrays.add(entity);
            mAdapter.notifyDataSetChanged();
            db.open();
            db.UpdateRead(friendid);
            db.close();
            mListView.setSelection(mListView.getCount() - 1);
        }
    }

    // /////////////////////////////获取当前时间///////////////////////////////////
    private String getDate() {
        // Fixed-width "yyyy-MM-dd HH:mm:ss" strings, so stored times sort as text in time order.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(System.currentTimeMillis());
    }

    public class ChatCommentBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("Chat")) {
                String id = intent.getStringExtra("friendid");
                // A "Chat" broadcast for another friend is ignored; only messages for the open
                // chat are appended.
                if (id.equals(friendid)) {
                    String msg = intent.getStringExtra("content");
                    String time = intent.getStringExtra("time");
                    String media = intent.getStringExtra("media");
                    String msgid = intent.getStringExtra("id");
                    reception(msg, time, media, msgid);

                }
            } else if (action.equals("cancelChat")) {
                // initDate only appends, so the list is cleared first to avoid duplicating the
                // history.
                mDataArrays.clear();
                initDate();
            } else if (action.equals("shareComplete")) {
                mDataArrays.clear();
                initDate();
            }

        }

    }

    /**
     * Each register method binds one receiver instance to one action; onDestroy undoes all three.
     */
    public void registerChatBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Chat");
        registerReceiver(mBr, myIntentFilter);
    }

    public void registercancelChatBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("cancelChat");
        registerReceiver(cancelBr, myIntentFilter);
    }

    public void registershareChatBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("shareComplete");
        registerReceiver(shareBr, myIntentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBr);
        unregisterReceiver(cancelBr);
        unregisterReceiver(shareBr);
        // Releases the media player so voice playback stops once the screen is gone.
        MediaManager.release();
    }

    List<String> popupMenuItemList = new ArrayList<String>();
    /**
     * Starts true, so the screen opens in text entry mode; the mic icon's click handler flips it.
     */
    boolean isMic = true;

    /*
     * 转发、拍照和相册的返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 handles the forward result: result 1 means success and may carry the
        // forwarded record's row id in "_id", which is loaded and appended; result 2 means
        // failure.
        if (requestCode == 0) {
            switch (resultCode) {
                case 1:
                    ToastUtil.show(getApplicationContext(), "转发成功");
                    if (data != null) {
                        String _id = data.getStringExtra("_id");

                        DBChatAdapter CDB = new DBChatAdapter(this);
                        CDB.open();
                        try {
                            // Integer.valueOf throws on a null or non-numeric id; the catch only
                            // logs, and finally closes the table in either case.
                            ChatRecord chatRecord = CDB.getChatMsgfor_id(Integer.valueOf(_id));
                            ChatMsgEntity entity = new ChatMsgEntity();
                            String type = chatRecord.getType();
                            String suc = chatRecord.getSuc();
                            if (type.equals("1")) {
                                entity.setMsgType(true);
                                entity.setName(friendname);
                                entity.setHeadurl(friendhead);
                            } else if (type.equals("0")) {
                                entity.setName(myName);
                                entity.setMsgType(false);
                                entity.setHeadurl(myHead);
                            }
                            entity.setType(chatRecord.getMedia());
                            entity.setMessage(chatRecord.getContent());
                            entity.setDate(chatRecord.getTime());
                            entity.setSuc(suc);
                            entity.setFid(friendid);
                            entity.setId(chatRecord.getId());
                            mDataArrays.add(entity);
                            mAdapter.notifyDataSetChanged();
                            mListView.setSelection(mListView.getCount() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            CDB.close();
                        }
                    }
                    break;
                case 2:
                    ToastUtil.show(getApplicationContext(), "转发失败");
                    break;
            }
        }
        // ////////相机///////
        if (requestCode == 9 && resultCode == RESULT_OK) {
            if (picFilePath == null) {
                ToastUtil.show(getApplicationContext(), "拍摄失败");
            }
            if (picFilePath != null) {
                if (isFriend(friendid)) {
                    int degree = PhotoUitls.readBitmapDegree(picFilePath);
                    String bytesEncode = CalculateBitmap.bitmapToString(picFilePath, degree);
                    String picpath = YrldUtils.getCachePath(this) + "/YRLDPIC/y" + YrldUtils.getCurrentTime() + ".jpg";
                    try {
                        if (bytesEncode != null) {
                            YrldUtils.StringToFile(bytesEncode, picpath);
                            send("2", bytesEncode, picpath);
                        } else {
                            ToastUtil.show(getApplicationContext(), "取消拍照");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "对方已不是你的好友");
                }
            }
        }

        // 从相册返回图片
        if (requestCode == 10 && data != null) {
            data.getData();
            final String filePath = data.getStringExtra("photo_path");
            if (filePath != null) {
                if (isFriend(friendid)) {
                    String bytesEncode = CalculateBitmap.bitmapToString(filePath);
                    if (bytesEncode != null) {
                        try {
                            send("2", bytesEncode, filePath);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "对方已不是你的好友");
                }
            }
        }
    }

    /*
     * 保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the notification flag and the camera path that onCreate restores.
        outState.putBoolean("isMsgNotic", BaseValue.isMsgNotic);
        outState.putString("picFilePath", picFilePath);
    }

    /**
     * Looks up the friend in the local friend list under the user's own id; if the lookup throws,
     * the default of true is returned and the send goes ahead.
     */
    private boolean isFriend(String fid) {
        boolean b = true;
        DBFriendListAdapter fdb = new DBFriendListAdapter(this);
        fdb.open();
        try {
            String mid = YrldUtils.getMid(this);
            b = fdb.checkIshave(mid, fid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fdb.close();
        }
        return b;
    }

    /**
     * 历史消息的已读未读状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryMsg(ChatHistoryMsg event) {
        // Read receipt for this friend only: every entry whose id equals the event id and whose
        // status is not yet "1" is set to "1", and the list is refreshed after each change.
        if (event.getFid().equals(friendid)) {
            List<ChatMsgEntity> list = mAdapter.getColl();
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i).getId().equals(event.getId()) && !list.get(i).getSuc().equals("1"))) {
                    list.get(i).setSuc("1");
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
