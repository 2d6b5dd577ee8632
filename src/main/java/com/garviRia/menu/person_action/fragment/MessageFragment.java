/*
 * Shows the friends that have chat conversations as a swipeable list, keeps that list current from
 * broadcast actions and EventBus notices, and can show a header for pending friend requests.
 * onCreateView builds the database adapters and receivers, registers the receivers, creates the
 * list adapter in findId and then fills it from the local database in getFdListFromDB. onResume
 * asks the server for the pending request count; the count goes through MSGUtils and an EventBus
 * MsgNotice to onDataSynEventMian, which places the header. onDestroyView unregisters every
 * receiver and the EventBus subscription that onCreateView set up.
 */
package com.garviRia.menu.person_action.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.menu.msgInfo.notifyMsg.MsgNotice;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.garviRia.menu.person_action.activity.chat.adapter.ChatMsgAdapter;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garviRia.yrld.service.MsgService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息列表的片段
 */
public class MessageFragment extends Fragment {
    private SwipeMenuListView listview;
    private MSGBroadcastReceiver msgReceiver;
    private MSGBroadcastReceiver onlineReceiver;
    private MSGBroadcastReceiver offlineReceiver;
    private MSGBroadcastReceiver friendDeleteReceiver;
    private MSGBroadcastReceiver updateFdInfoReceiver;
    private MSGBroadcastReceiver updateFdListReceiver;
    private MSGBroadcastReceiver addFriendReceiver;
    private DBFriendListAdapter dbFriendListAdapter;
    /**
     * A second friend-list adapter used only to read online ids; like the others it is opened and
     * closed around each read.
     */
    private DBFriendListAdapter dbOnlineFriendList;
    private DBChatAdapter dbChatAdapter;
    /**
     * Header for pending friend requests; findId creates it, but only onDataSynEventMian attaches
     * it to the list.
     */
    private View ApplyView;
    private DBChatMsgAdapter dbChatMsgAdapter;
    /**
     * Friend ids in conversation order, handed to the list adapter; rebuilt on every reload.
     */
    private ArrayList<String> showlist;
    private ChatMsgAdapter adapter;

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * First EventBus registration. Because onDestroyView unregisters, onCreateView checks again
     * when the view is rebuilt without a new onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, null);
        // Needed when the fragment gets a new view after onDestroyView, since onCreate does not
        // run again then; the check avoids a second register, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dbChatMsgAdapter = new DBChatMsgAdapter(getActivity());
        dbChatAdapter = new DBChatAdapter(getActivity());
        dbFriendListAdapter = new DBFriendListAdapter(getActivity());
        msgReceiver = new MSGBroadcastReceiver();
        friendDeleteReceiver = new MSGBroadcastReceiver();
        onlineReceiver = new MSGBroadcastReceiver();
        offlineReceiver = new MSGBroadcastReceiver();
        dbOnlineFriendList = new DBFriendListAdapter(getActivity());
        updateFdInfoReceiver = new MSGBroadcastReceiver();
        updateFdListReceiver = new MSGBroadcastReceiver();
        addFriendReceiver = new MSGBroadcastReceiver();
        // Each register call ties one receiver to one action, and onDestroyView unregisters all
        // seven, so adding an action means changing both places.
        registerMSGBoradcastReceiver();
        registerOnlineBoradcastReceiver();
        registerOfflineBoradcastReceiver();
        registerDelBoradcastReceiver();
        registerFdInfoBoradcastReceiver();
        registerUpdateFdListBoradcastReceiver();
        registerAddFdOlBoradcastReceiver();
        // findId must run before getFdListFromDB, which calls setOnline and addDataList on the
        // adapter that findId creates.
        findId(v);
        getFdListFromDB();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("yrldmess", "onResume");
        // Skips the request when the fragment is detached, because the callback relies on
        // getActivity for preferences and threading.
        if (getActivity() != null) {
            initNewApply();
        }
    }

    /**
     * Fetches the pending friend-request count and stores it with MSGUtils; the stored value, read
     * back afterwards, decides what is shown. A count above 0 becomes a MsgNotice of type 1, which
     * onDataSynEventMian turns into the header. Otherwise the header is removed on the UI thread.
     * For example, applynum 3 posts a notice whose text embeds 3, while a reply with error 0
     * stores 0 and leads to removal.
     */
    private void initNewApply() {
        NetInfoUitls.getApplyFriendNum(getContext(), new PostComplete() {
            int applynum;
            String applytime;

            @Override
            public void onComplete(String result) {
                Log.d("yrldmess", result);
                try {
                    JSONObject json = new JSONObject(result);
                    int error = json.getInt("error");
                    String flag = json.getString("flag");
                    // Both error 1 and flag "1" must hold; any other reply resets the stored count
                    // to 0 so an old count stops showing.
                    if (error == 1 && flag.equals("1")) {
                        JSONObject jsres = json.getJSONObject("result");
                        applynum = jsres.getInt("applynum");
                        applytime = jsres.getString("applytime");
                        MSGUtils.setRemindNumFromFd(getActivity(), applynum);
                    } else {
                        MSGUtils.setRemindNumFromFd(getActivity(), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws; the count stored by an earlier call is then
                    // reused, and applytime may still be null.
                    applynum = MSGUtils.getRemindNumFromFd(getActivity());
                    if (applynum > 0) {
                        EventBus.getDefault().post(new MsgNotice(applytime, "您有" + applynum + "个好友申请记录未处理", "1"));
                    } else {
                        if (getActivity() != null) {
                            // View changes go through runOnUiThread because this callback is not
                            // assumed to run on the main thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If ApplyView exists but is not currently a header,
                                    // removeHeaderView returns false and the list is unchanged.
                                    if (ApplyView == null) {
                                        ApplyView = YrldUtils.getView(getActivity(), R.layout.view_newfriendnotice);
                                    } else {
                                        listview.removeHeaderView(ApplyView);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 从数据库获取初始化数据，含有聊天记录的发给我的好友列表集合
     */
    private void getFdListFromDB() {
        // Keeps only those conversation ids that also belong to the current user's friend list, in
        // the order getShowMsg returns them. Ids of non-friends drop out. For example,
        // conversation ids [a, b, c] with friends [c, a] give showlist [a, c].
        List<FriendList.result> info = new ArrayList<FriendList.result>();
        SharedPreferences preferences = getActivity().getSharedPreferences("myInfo", Context.MODE_PRIVATE);
        // The user id comes from the myInfo preferences, falling back to the fixed default when
        // none is stored.
        String mid = preferences.getString("myId", "112");
        dbFriendListAdapter.open();

        info = dbFriendListAdapter.getAlllist(mid);
        dbFriendListAdapter.close();
        //获取列表用于显示列表
        showlist = new ArrayList<String>();
        List<String> idlist = new ArrayList<String>();
        dbChatMsgAdapter.open();
        idlist = dbChatMsgAdapter.getShowMsg();
        dbChatMsgAdapter.close();

        // The nested loops make ids × friends comparisons; a friend id that occurs twice in info
        // is added twice to showlist.
        for (int i = 0; i < idlist.size(); i++) {
            for (int j = 0; j < info.size(); j++) {
                if (idlist.get(i).equals(info.get(j).getId())) {
                    showlist.add(info.get(j).getId());
                }
            }
        }
        //获取在线好友列表
        dbOnlineFriendList.open();
        List<String> online = dbOnlineFriendList.getOLlist(mid);
        Log.d("yrldsocket", online.toString());
        dbOnlineFriendList.close();

        // The online list is set before the data so the redraw uses fresh online state. clear
        // followed by addDataList replaces the rows instead of appending to them.
        adapter.setOnline(online);
        adapter.clear();
        adapter.addDataList(showlist);
        adapter.notifyDataSetChanged();

    }


    /**
     * Looks up the list, attaches a new ChatMsgAdapter, installs the swipe and click handling, and
     * prepares the request header that opens IsFriendActivity when tapped.
     */
    private void findId(View v) {

        listview = (SwipeMenuListView) v.findViewById(R.id.chatmsglist);
        adapter = new ChatMsgAdapter(getActivity());
        listview.setAdapter(adapter);

        initDelete();

        // Creating the header once here, with its click listener, lets the later removeHeaderView
        // and addHeaderView calls reuse the same view.
        ApplyView = YrldUtils.getView(getActivity(), R.layout.view_newfriendnotice);
        ApplyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), IsFriendActivity.class));
            }
        });
    }


    /**
     * 初始化左滑删除按钮
     */
    private void initDelete() {
        // Gives every row one red delete item, 80 dp wide and 55 dp high; tapping it after a swipe
        // calls delete with that row's position.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(80));
                deleteItem.setHeight(dp2px(55));
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);

            }
        };

        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                delete(position);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                // Reads the id through the list's own adapter, which counts any header view in the
                // position, rather than through the ChatMsgAdapter field.
                String fid = (String) parent.getAdapter().getItem(position);
                dbFriendListAdapter.open();
                FriendList.result info = dbFriendListAdapter.getInfoById(fid);
                dbFriendListAdapter.close();
                Intent intent = new Intent(getActivity(),
                        ChatActivity.class);
                intent.putExtra("userName", info.getMemnickname());
                intent.putExtra("headurl", info.getMemimageurl());
                intent.putExtra("userId", fid);
                // Marks the conversation read in the database and hides the row's unread badge at
                // once, so the badge disappears before the next redraw.
                dbChatAdapter.open();
                dbChatAdapter.UpdateRead(fid);
                dbChatAdapter.close();
                TextView num = ((TextView) arg1.findViewById(R.id.num));
                num.setVisibility(TextView.INVISIBLE);
                getActivity().startActivity(intent);

            }
        });

        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

    }

    /**
     * dp与像素转换
     */
    private int dp2px(int dp) {
        // Converts dp using the current display metrics; at density 2.0, dp2px(80) gives 160
        // pixels and dp2px(55) gives 110.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * 左滑删除会话：标记已读并从显示列表中移除
     */
    private void delete(int position) {
        // Marks the conversation read and calls DeleteShow on the chat-message store, the same
        // store that getShowMsg reads when getFdListFromDB rebuilds the list. Only then does it
        // remove the row from the adapter.
        String fid = adapter.getItem(position);
        dbChatAdapter.open();
        dbChatAdapter.UpdateRead(fid);
        dbChatAdapter.close();
        dbChatMsgAdapter.open();
        dbChatMsgAdapter.DeleteShow(fid);
        dbChatMsgAdapter.close();
        // Removes by index from the list that getList returns, so position must index that list
        // directly.
        adapter.getList().remove(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * 接收后跟新好友信息的广播
     */
    public void registerFdInfoBoradcastReceiver() {
        // Each action name registered here must match a string tested in
        // MSGBroadcastReceiver.onReceive, or the broadcast changes nothing.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("UPDATEfriendInfo");
        // 注册广播
        getActivity().registerReceiver(updateFdInfoReceiver, myIntentFilter);
    }

    /**
     * 注册MSG广播接收器
     */
    public void registerMSGBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("friendMSG");
        // 注册广播
        getActivity().registerReceiver(msgReceiver, myIntentFilter);
    }

    /**
     * 注册好友上线广播接收器
     */
    public void registerOnlineBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onlinefriend");
        // 注册广播
        getActivity().registerReceiver(onlineReceiver, myIntentFilter);
    }

    /**
     * 注册下线广播接收器
     */
    public void registerOfflineBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("offlinefriend");
        // 注册广播
        getActivity().registerReceiver(offlineReceiver, myIntentFilter);
    }

    /**
     * 注册删除好友广播接收器
     */
    public void registerDelBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("friendDelete");
        // 注册广播
        getActivity().registerReceiver(friendDeleteReceiver, myIntentFilter);
    }

    /**
     * 更新列表广播接收
     */
    public void registerUpdateFdListBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("updateFdListInfo");
        // 注册广播
        getActivity().registerReceiver(updateFdListReceiver, myIntentFilter);
    }

    /**
     * 添加好友上线广播接收器
     */
    public void registerAddFdOlBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Unlike the other actions, AddFriend leads to a socket query instead of a direct list
        // change.
        myIntentFilter.addAction("AddFriend");
        // 注册广播
        getActivity().registerReceiver(addFriendReceiver, myIntentFilter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registrations in onCreateView. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two sets must stay in step.
        getActivity().unregisterReceiver(msgReceiver);
        getActivity().unregisterReceiver(onlineReceiver);
        getActivity().unregisterReceiver(offlineReceiver);
        getActivity().unregisterReceiver(friendDeleteReceiver);
        getActivity().unregisterReceiver(updateFdInfoReceiver);
        getActivity().unregisterReceiver(updateFdListReceiver);
        getActivity().unregisterReceiver(addFriendReceiver);
        // A rebuilt view registers again through the check in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理好友消息、上下线、删除、信息更新及添加好友的广播接收器
     */
    public class MSGBroadcastReceiver extends BroadcastReceiver {
        /**
         * All seven receivers are this class, so each one dispatches on the action string; every
         * branch either patches the list adapter or reloads it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 得到广播中得到的数据，并显示出来
            String action = intent.getAction();
            if (action.equals("friendMSG")) {
                String friendId = intent.getStringExtra("friendid");
                // Moves the friend to the top: removing first means a friend already shown is not
                // listed twice.
                adapter.removeById(friendId);
                adapter.addFristData(friendId);
                adapter.notifyDataSetChanged();
            } else if (action.equals("onlinefriend")) {
                String fids = intent.getStringExtra("onlinefriend");
                // Changes the list that getOnline returns in place, then redraws; the contains
                // check keeps each id at most once. Nothing happens if the adapter has no online
                // list yet.
                List<String> ol = adapter.getOnline();
                if (ol != null) {
                    if (!ol.contains(fids)) {
                        ol.add(fids);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (action.equals("offlinefriend")) {
                String fids = intent.getStringExtra("offlinefriend");
                Log.d("yrldsocket", "F004" + "offlinefriend");
                List<String> ol = adapter.getOnline();
                if (ol != null) {
                    Log.d("yrldsocket", "F004" + ol.contains(fids));
                    if (ol.contains(fids)) {
                        ol.remove(fids);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (action.equals("friendDelete")) {
                String fid = intent.getStringExtra("fid");
                adapter.removeById(fid);
                adapter.notifyDataSetChanged();
            } else if (action.equals("UPDATEfriendInfo")) {
                adapter.notifyDataSetChanged();
            } else if (action.equals("updateFdListInfo")) {
                // A full reload from the database, unlike the other branches, which patch the
                // adapter in place.
                getFdListFromDB();
            } else if (action.equals("AddFriend")) {
                final String fid = intent.getStringExtra("id");
                try {
                    // Builds the request with the friend id in the sixth argument and empty
                    // strings elsewhere, then asks the socket service whether that user is online.
                    JSONObject json = YrldUtils.getNotBase64JSON("", "", "", "", "", fid, "", "");
                    MsgService.getSocketIO().sendMsg("checkUserOnline_Event", json, new ClientCallback() {


                        @Override
                        public void call(Object... args) {
                            // The friend is marked online only when args[0] is SUCCESS and args[1]
                            // is anything but OFF_LINE. The change is posted to the main looper
                            // because the socket callback is not assumed to run on the UI thread.
                            if (args[0] != null && args[1] != null) {
                                Log.d("yrldsocket", args[0].toString());
                                Log.d("yrldsocket", args[1].toString());
                                if (args[0].equals("SUCCESS")) {
                                    if (!(args[1].toString().equals("OFF_LINE"))) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!(adapter.getOnline().contains(fid))) {
                                                    adapter.getOnline().add(fid);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * Handles only notices of type 1, the type initNewApply posts; ThreadMode.MAIN runs it on the
     * UI thread even when the post came from a network callback. Removing the header before adding
     * it keeps ApplyView attached once, however many notices arrive. With a count of 2, the
     * content shows the text initNewApply built around 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(MsgNotice event) {
        if (event != null && event.getType() != null && event.getType().equals("1")) {
            if (ApplyView == null) {
                ApplyView = YrldUtils.getView(getActivity(), R.layout.view_newfriendnotice);
            }
            TextView time = (TextView) ApplyView.findViewById(R.id.time);
            TextView content = (TextView) ApplyView.findViewById(R.id.applyfriendcontent);
            content.setText(event.getName());
            time.setText(event.getTime());
            listview.removeHeaderView(ApplyView);
            listview.addHeaderView(ApplyView);
            adapter.notifyDataSetChanged();
        }
    }
}
