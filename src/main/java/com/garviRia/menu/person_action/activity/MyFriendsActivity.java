/*
 * Shows the user's friends from the local database and lets the user pick one, either just to
 * close with a result or to forward the chat message named by the "msgid" extra. onCreate reads
 * the extras, binds views, wires listeners and then loads the list. The search box filters the
 * adapter, and the letter strip scrolls to the first friend whose name starts with the chosen
 * pinyin letter. Forwarding asks for confirmation, stores the message locally, sends it over the
 * socket, and finishes with result 1 at once. The socket callback later updates the stored row and
 * broadcasts refresh intents.
 */
package com.garviRia.menu.person_action.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.menu.person_action.activity.chat.bean.ChatRecord;
import com.garviRia.menu.person_action.adapter.Friend_Adapter;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.SortByName;
import com.garviRia.utils.ToString;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.QuickIndexView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;
import com.garviRia.yrld.service.MsgService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsActivity extends YrldBaseActivity {

    private TextView cancel;
    private TextView newFriend;
    private EditText searchbox;
    private PullToRefreshListView listview;
    private Friend_Adapter adapter;
    /**
     * Holds the same entries in the same order as the adapter (non-letter names first), so the
     * letter strip can search it by index.
     */
    private List<FriendList.result> data = new ArrayList<FriendList.result>();
    private QuickIndexView mQIV;
    /**
     * 显示当前选中的索引字母
     */
    private TextView mTextView;
    private DBFriendListAdapter FDB;
    /**
     * Id of the chat record to forward; when null, tapping a friend only closes the screen with
     * result 2.
     */
    private String msgid;
    /**
     * Friend id the forwarded message came from; finshedShare compares it with the chosen friend
     * to decide whether to return the new row id.
     */
    private String ofid;

    /**
     * 延时隐藏索引字母
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for the delayed message 1 posted by the letter strip, hiding the popup letter
            // about one second after the last index change.
            mTextView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the token and ids saved by onSaveInstanceState under the same keys.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
            msgid = savedInstanceState.getString("msgid");
            ofid = savedInstanceState.getString("fid");
        }
        setContentView(R.layout.friendshare_activity);
        FDB = new DBFriendListAdapter(this);
        // These intent reads come after the restore above and replace its msgid and ofid; a
        // missing extra yields null.
        msgid = getIntent().getStringExtra("msgid");
        ofid = getIntent().getStringExtra("fid");
        findId();
        setListener();
        // Must run after findId, because it fills the adapter created there.
        getFriendListFromDB();
    }

    private void findId() {
        listview = (PullToRefreshListView) findViewById(R.id.friendlist);
        mTextView = (TextView) findViewById(R.id.tv_main_word);
        adapter = new Friend_Adapter(this);
        listview.setAdapter(adapter);
        // Both pull directions are enabled but every label and the loading drawable are blanked,
        // so pulling shows no text; row positions in the inner list run one ahead of indexes in
        // data.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
        listview.getLoadingLayoutProxy(true, true).setPullLabel("");
        listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        listview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
        searchbox = (EditText) findViewById(R.id.search);
        newFriend = (TextView) findViewById(R.id.newfriend);
        mQIV = (QuickIndexView) findViewById(R.id.quickIndexView1);
        cancel = (TextView) findViewById(R.id.cancel);
    }

    private void setListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_down);
            }
        });
        newFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyFriendsActivity.this, IsFriendActivity.class));
            }
        });
        searchbox.addTextChangedListener(new TextWatcher() {// 模糊搜索
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering goes through the adapter's own filter, so the shown rows change but
                // the data field does not.
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mQIV.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void OnIndexChanged(String word)

            {
                mTextView.setText(word);
                mTextView.setVisibility(View.VISIBLE);
                // Drops any pending hide so quick strip moves keep the letter visible until one
                // second after the last one.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 1000);
                // Scans for the first friend whose pinyin initial equals the chosen letter, e.g.
                // initials A, B, C and letter "C" select position 2 + 1 = 3; if the last entry
                // still doesn't match, it scrolls to the top, and an empty list scrolls nowhere.
                for (int i = 0; i < data.size(); i++) {
                    String first = data.get(i).getMemnickname();
                    String pinYin = PinYinUtils.getPinYin(first);
                    first = pinYin.substring(0, 1).toUpperCase();
                    Log.d("yrldfrist", first);
                    if (word.equals(first)) {
                        listview.getRefreshableView().setSelection(i + 1);
                        break;
                    } else {
                        if (i == data.size() - 1 && !word.equals(first)) {
                            listview.getRefreshableView().setSelection(0);
                            break;
                        }
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Subtracts one to turn the list position back into an adapter index.
                FriendList.result info = (FriendList.result) adapter.getItem(arg2 - 1);
                final String fNickName = info.getMemnickname();
                final String fid = info.getId();
                DBChatAdapter CDB = new DBChatAdapter(MyFriendsActivity.this);
                CDB.open();


                try {
                    // With no message to forward, or a msgid whose record is gone, the screen
                    // closes with result 2 and nothing is sent.
                    if (msgid != null) {
                        ChatRecord chat = CDB.getChatMsgforId(msgid);
                        if (chat != null) {
                            CustomDialog.Builder ibuilder = new CustomDialog.Builder(
                                    MyFriendsActivity.this);
                            final String type = chat.getMedia();
                            String contString = chat.getContent();
                            final String filePath = contString;
                            String chatContent = "";
                            // Media "0" is text sent as is; "2" holds an image path turned into a
                            // string by CalculateBitmap, and "1" a voice path read by
                            // ToString.readStream, while the dialog shows a placeholder; filePath
                            // keeps the original path for the local copy.
                            if (type.equals("0")) {
                                chatContent = contString;
                            } else if (type.equals("2")) {
                                chatContent = "[图片]";
                                contString = CalculateBitmap.bitmapToString(contString);
                            } else if (type.equals("1")) {
                                chatContent = "[语音]";
                                contString = ToString.readStream(contString);
                            }
                            ibuilder.setTitle("发送到  " + fNickName);
                            ibuilder.setMessage(chatContent);
                            final String sendContent = contString;
                            ibuilder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checked when Send is pressed, not when the dialog opens: the
                                    // friend must still be in the friend table and the source
                                    // message must not have turned into media "4".
                                    boolean isBool = isFriend(fid);
                                    if (isBool) {
                                        boolean isBool2 = isBack();
                                        if (isBool2) {
                                            try {
                                                sendMsg2Fd(sendContent, filePath, fid, type);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ToastUtil.show(getApplicationContext(), "对方已撤回该消息");
                                        }
                                    } else {
                                        ToastUtil.show(getApplicationContext(), "对方已不是你的好友");
                                    }
                                    dialog.dismiss();
                                }
                            });
                            ibuilder.setNegativeButton(R.string.cancelsend, null);
                            ibuilder.create().show();
                        } else {
                            setResult(2);
                            finish();
                            overridePendingTransition(0, R.anim.activity_down);
                        }
                    } else {
                        setResult(2);
                        finish();
                        overridePendingTransition(0, R.anim.activity_down);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "发送失败");
                    return;
                } finally {
                    CDB.close();
                }
            }
        });
    }

    /**
     * 获取好友列表并显示出来
     */
    private void getFriendListFromDB() {
        FDB.open();
        String mid = YrldUtils.getMid(this);
        List<FriendList.result> info = FDB.getAlllist(mid);
        FDB.close();
        List<FriendList.result> notA = new ArrayList<FriendList.result>();
        // First pass collects friends whose nickname's pinyin initial, upper-cased, falls outside
        // A–Z, such as digits or symbols.
        for (int j = 0; j < info.size(); j++) {
            String name = info.get(j).getMemnickname();
            String pinYin = PinYinUtils.getPinYin(name);
            char first = pinYin.substring(0, 1).toUpperCase().toCharArray()[0];
            if (first < 'A' || first > 'Z') {
                notA.add(info.get(j));
            }
        }
        // Removes each collected entry from info so it appears only once, in the block put in
        // front below.
        for (FriendList.result in : notA) {
            String name = in.getMemnickname();
            String pinYin = PinYinUtils.getPinYin(name);
            char first = pinYin.substring(0, 1).toUpperCase().toCharArray()[0];
            if (first >= 'A' && first <= 'Z') {
                continue;
            }
            info.remove(in);
        }
        List<FriendList.result> l = info;
        // Only the letter-initial names are sorted; the others keep their database order.
        Collections.sort(l, new SortByName());
        // 非字母开头的放在数组的首位.
        l.addAll(0, notA);
        // Keeps data in step with the adapter's list, which the letter strip relies on.
        data.clear();
        data.addAll(l);

        FDB.open();
        // The online id list comes from a second open of the same table and is handed to the
        // adapter before the rows are added.
        List<String> online = FDB.getOLlist(mid);
        FDB.close();
        adapter.setOnline(online);
        adapter.clear();
        adapter.addDataList(l);
        adapter.notifyDataSetChanged();
    }

    // 保存当前的状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones read back in onCreate.
        outState.putString("basetoken", BaseValue.token);
        outState.putString("msgid", msgid);
        outState.putString("fid", ofid);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_down);
    }

    /* 发送信息到好友-------------------- */
    private void sendMsg2Fd(final String contString, final String filePath, final String friendid, final String type)
            throws JSONException {
        final String myId = YrldUtils.getMid(this);
        // 插入数据库
        sendmsg(type, contString, filePath, "2", "", friendid);
        DBChatAdapter CDB = new DBChatAdapter(this);
        CDB.open();
        // The id from getLast_id is written back with upDateMSGid and also sent as "lastid" inside
        // the message's extra JSON, so the callback can find this row again.
        int last = CDB.getLast_id();
        final String Last_id = last + "";
        CDB.upDateMSGid(Last_id, last);
        CDB.close();
        JSONObject mjson = new JSONObject();
        mjson.put("MessageType", type);
        mjson.put("lastid", Last_id);

        String id = "";
        String msgType = MSGUtils.getTyepText(type);
        JSONObject json = YrldUtils.getJSON(myId, id, contString, friendid, mjson.toString(), msgType);
        // The callback reads args[0] as a status, args[1] as a result code, args[2] as the
        // server's message id and args[3] as a Base64 copy of the extra JSON carrying "lastid".
        MsgService.getSocketIO().sendMsg("msg_Event", json, new ClientCallback() {
            @Override
            public void call(Object... args) {
                Log.d("yrldsocket", "----发送聊天是否成功 = " + args[0]);
                Log.d("yrldsocket", "----发送聊天数据成功,返回值 args = " + args[1]);
                Log.d("yrldsocket", "----发送聊天数据成功,返回id = " + args[2].toString());
                Log.d("yrldsocket", "chat0");
                String suc = new String();

                // Status "1" only when the code is "FRIEND_GOOD" and args[0] is not "FAILED";
                // every other case stores "0".
                if (args[1].equals("FRIEND_GOOD")) {
                    // 成功
                    if (args[0].toString().equals("FAILED")) {
                        suc = "0";
                    } else {
                        suc = "1";
                    }
                } else {
                    // 失败
                    suc = "0";
                }
                String message = Base64Encytion.dencodeEncytion(args[3].toString());
                try {
                    JSONObject JmJson = new JSONObject(message);
                    String lastId = JmJson.getString("lastid");
                    String msgId = args[2].toString();
                    // On success the row gets the server id and status, and both "friendMSG" and
                    // "shareComplete" are broadcast; otherwise the row is marked "0", only
                    // "friendMSG" is sent, and a toast says the user is no longer a friend.
                    if (args[1].equals("FRIEND_GOOD")) {

                        // 更新数据库
                        DBChatAdapter CDB = new DBChatAdapter(MyFriendsActivity.this);
                        CDB.open();
                        CDB.upDateMsgInfo(msgId, suc, Integer.valueOf(lastId));
                        CDB.close();

                        // 发消息刷新chatlist
                        Intent fIntent = new Intent("friendMSG");
                        fIntent.putExtra("friendid", friendid);
                        sendBroadcast(fIntent);
                        Intent cIntent = new Intent("shareComplete");
                        cIntent.putExtra("friendid", friendid);
                        sendBroadcast(cIntent);

                    } else {
                        // 更新数据库
                        DBChatAdapter CDB = new DBChatAdapter(MyFriendsActivity.this);
                        CDB.open();
                        CDB.upDateMsgInfo(msgId, "0", Integer.valueOf(lastId));
                        CDB.close();

                        // 发消息刷新chatlist
                        Intent fIntent = new Intent("friendMSG");
                        fIntent.putExtra("friendid", friendid);
                        sendBroadcast(fIntent);
                        // The toast is posted to the UI thread because the socket callback may run
                        // on another thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(getApplicationContext(), "对方已经不是你的好友了!");
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Runs right after the send is queued, so the activity finishes before the callback; the
        // callback still uses this activity as its context.
        finshedShare(Last_id, friendid);
    }

    /**
     * 发信息到本地的数据库
     *
     * @param type
     * @param contString
     * @param filePath
     */
    private void sendmsg(String type, final String contString, final String filePath, final String suc,
                         final String msgId, final String friendid) {
        DBChatAdapter db = new DBChatAdapter(this);
        db.open();
        // 重新插入，在数据库显示
        if (type.equals("0")) {
            // Text is stored as its content; marked with direction "1" and the current time from
            // getDate.
            db.insertContact(friendid, contString, "0", getDate(), "1", type, suc, msgId);
        } else if (type.equals("1")) {
            // For voice, the content string is written to a new .mp3 under external storage, named
            // with the current time, and that path is stored instead of the content.
            String micPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/AudioRecorder2/f" + YrldUtils.getCurrentTime() + ".mp3";
            YrldUtils.StringToFile(contString, micPath);
            db.insertContact(friendid, micPath, "0", getDate(), "1", type, suc, msgId);
        } else if (type.equals("2")) {
            Log.d("yrldpic", "2");
            // Images store the original file path, not the converted string sent over the socket.
            db.insertContact(friendid, filePath, "0", getDate(), "1", type, suc, msgId);
        }
        db.close();
        // Replaces the friend's chat-list entry by deleting it and inserting a fresh one with the
        // current time, then broadcasts "friendMSG" so lists refresh.
        DBChatMsgAdapter dbCshow = new DBChatMsgAdapter(MyFriendsActivity.this);
        if (dbCshow != null) {
            dbCshow.open();
            dbCshow.DeleteShow(friendid);
            dbCshow.insertContact(friendid, "1", getDate());
            dbCshow.close();
        }
        Intent fIntent = new Intent("friendMSG");
        fIntent.putExtra("friendid", friendid);
        sendBroadcast(fIntent);
    }

    private void finshedShare(String _id, String friendid) {
        // Always finishes with result 1; the new row id is added as "_id" only when the chosen
        // friend is the one the message came from.
        if (ofid != null) {
            if (ofid.equals(friendid)) {
                Intent intent = new Intent();
                intent.putExtra("_id", _id);
                setResult(1, intent);
                finish();
                overridePendingTransition(0, R.anim.activity_down);
            } else {
                setResult(1);
                finish();
                overridePendingTransition(0, R.anim.activity_down);
            }
        } else {
            setResult(1);
            finish();
            overridePendingTransition(0, R.anim.activity_down);
        }
    }

    private String getDate() {
        // Local time, formatted like "2000-01-31 13:05:09"; a new formatter is made on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(System.currentTimeMillis());
    }

    /**
     * 检查好友是否还存在
     */
    private boolean isFriend(String fid) {
        // Defaults to true, so a failing lookup counts the friend as still present.
        boolean b = true;
        DBFriendListAdapter fdb = new DBFriendListAdapter(MyFriendsActivity.this);
        fdb.open();
        try {
            String mid = YrldUtils.getMid(MyFriendsActivity.this);
            b = fdb.checkIshave(mid, fid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fdb.close();

        }
        return b;
    }


    private boolean isBack() {
        // Returns false only when the record is found and its media is "4"; a missing record or an
        // error yields true.
        boolean b = true;
        DBChatAdapter CDB = new DBChatAdapter(this);
        CDB.open();
        try {
            ChatRecord chat = CDB.getChatMsgforId(msgid);
            if (chat != null) {
                String type = chat.getMedia();
                if (type.equals("4")) {
                    b = false;
                } else {
                    b = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CDB.close();
        }
        return b;
    }
}
