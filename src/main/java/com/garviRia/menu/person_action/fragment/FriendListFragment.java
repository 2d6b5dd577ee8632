/*
 * Shows the signed-in user's friend list: a worker thread reads friends from the local database,
 * sorts them by the pinyin of their nicknames, puts names that do not start with a letter first,
 * and hands the result to the adapter and to the mirrored field `data` on the UI thread. Broadcast
 * receivers keep the list current as friends come online, go offline, are added, deleted or
 * edited. Every deletion, note change or list-update broadcast sends the view back through the
 * database reload. Each swipe row offers a note editor and a delete action. On every resume the
 * server is asked for the number of pending friend applications, and an event-bus notice of type
 * "1" turns on the red dot.
 */
package com.garviRia.menu.person_action.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.R;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.menu.msgInfo.notifyMsg.MsgNotice;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.garviRia.menu.person_action.adapter.Friend_Adapter;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SortByName;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.net.myInterface.onComplete;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garviRia.view.QuickIndexView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.service.MsgService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListFragment extends Fragment {

    private SwipeMenuListView listview;
    private TextView mTextView;
    private Friend_Adapter adapter;
    //添加好友的布局
    private RelativeLayout newFriend;
    private QuickIndexView mQIV;
    private EditText searchbox;
    private DBFriendListAdapter FDB;
    private AddFriend mAddFriend;
    private MSGBroadcastReceiver OnLineList;
    private MSGBroadcastReceiver OffLineList;
    private MSGBroadcastReceiver FDdel;
    private MSGBroadcastReceiver UpdateFdInfo;
    private MSGBroadcastReceiver UpdateFdListInfo;
    private TextView newapplypoint;
    /**
     * Copy of the displayed rows in display order. The quick-index sidebar scans it, and the
     * AddFriend receiver appends to and re-sorts it. It is only changed on the UI thread.
     */
    private List<FriendList.result> data = new ArrayList<>();


    private LayoutInflater mInflater;


    /**
     * Any message hides the large index letter. OnIndexChanged clears pending messages and posts a
     * new one 1000 ms later, so the letter vanishes one second after the last index change.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            mTextView.setVisibility(View.GONE);
        }
    };

    /**
     * Creating the receiver once per fragment instance means onDestroy unregisters the same object
     * that onCreateView registered.
     */
    public FriendListFragment() {
        mAddFriend = new AddFriend();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so that onDataSynEventMian receives MsgNotice events. onDestroyView
        // unregisters, so onCreateView checks and registers again when the view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the token that onSaveInstanceState stored. "112" is used when the bundle
            // has no value under that key.
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The database adapter is opened just before each read or write and closed right after, on
        // whichever thread does the work.
        FDB = new DBFriendListAdapter(getActivity());
        registerAddBoradcastReceiver();
        mInflater = LayoutInflater.from(getActivity());
        mInflater = inflater;
        View v = inflater.inflate(R.layout.myfriend_activity, null);
        // All five receivers share one class. Each is registered with a filter for a single
        // action, and onReceive branches on that action.
        OnLineList = new MSGBroadcastReceiver();
        OffLineList = new MSGBroadcastReceiver();
        FDdel = new MSGBroadcastReceiver();
        UpdateFdInfo = new MSGBroadcastReceiver();
        UpdateFdListInfo = new MSGBroadcastReceiver();
        registerOnlineBoradcastReceiver();
        registerOfflineBoradcastReceiver();
        registerFDdelBoradcastReceiver();
        registerFdInfoBoradcastReceiver();
        registerUpdateFdListBoradcastReceiver();
        // findId must run before setListener and getFriendListFromDB, because both use the views
        // and the adapter that findId creates.
        findId(v);
        setListener();
        // This loading dialog is dismissed at the end of the UI-thread step in
        // getFriendListFromDB.
        DialogLoadingUtils.DialogLoadingData(getActivity(), "正在加载，请稍候...");
        getFriendListFromDB();

        return v;
    }


    /**
     * Fetches the pending friend-application count and caches it through MSGUtils. The finally
     * block always reads the cached value back, so if the JSON cannot be parsed, the count stored
     * earlier decides the outcome. A count above zero posts a MsgNotice of type "1", which shows
     * the dot; otherwise the dot is hidden on the UI thread. Example: a reply with error 1, flag
     * "1" and applynum 3 posts a notice for 3 applications.
     */
    private void initNewApply() {


        NetInfoUitls.getApplyFriendNum(getContext(), new PostComplete() {
            // Stays empty unless a successful reply supplies an application time, so a notice
            // built from the cached count carries an empty time.
            String applytime = "";

            @Override
            public void onComplete(String result) {
                Log.d("yrldmess", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only error 1 together with flag "1" counts as success; any other well-formed
                    // reply resets the cached count to zero.
                    if (json.getInt("error") == 1 && json.getString("flag").equals("1")) {
                        JSONObject jsres = json.getJSONObject("result");
                        int applynum = jsres.getInt("applynum");
                        applytime = jsres.getString("applytime");
                        MSGUtils.setRemindNumFromFd(getActivity(), applynum);
                    } else {
                        MSGUtils.setRemindNumFromFd(getActivity(), 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    int applynum = MSGUtils.getRemindNumFromFd(getActivity());
                    if (applynum > 0) {
                        EventBus.getDefault().post(new MsgNotice(applytime, "您有" + applynum + "个好友申请记录未处理", "1"));
                    } else {
                        // The callback can arrive after the fragment has left its activity, so the
                        // UI update is skipped when there is no activity.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newapplypoint.setVisibility(View.GONE);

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
     * Reads every friend for the current member id on a new thread, then rebuilds the list.
     * Entries whose pinyin initial falls outside A–Z are moved to the front in database order; the
     * rest are sorted with SortByName. Example: pinyin names "zhang", "1abc" and "li" become 1abc,
     * li, zhang. The UI-thread step then replaces `data` and the adapter contents, reloads the
     * online id list and closes the loading dialog.
     */
    private void getFriendListFromDB() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                String mid;
                List<FriendList.result> l;
                FDB.open();
                mid = YrldUtils.getMid(getActivity());
                List<FriendList.result> info = FDB.getAlllist(mid);
                FDB.close();
                final List<FriendList.result> notA = new ArrayList<>();
                for (int j = 0; j < info.size(); j++) {
                    // Takes the first character of the nickname's pinyin, uppercased, as a char
                    // code. The range 65–90 is 'A' to 'Z'.
                    int i = PinYinUtils.getPinYin(info.get(j).getMemnickname()).substring(0, 1).toUpperCase().toCharArray()[0];
                    if (i < 65 || i > 90) {
                        notA.add(info.get(j));
                    }

                }

                // Removes each collected entry from `info`, so it appears only once, in the front
                // block added later.
                for (FriendList.result in : notA) {
                    int i = PinYinUtils.getPinYin(in.getMemnickname()).substring(0, 1).toUpperCase().toCharArray()[0];
                    if (i >= 65 && i <= 90) {
                        continue;
                    }
                    info.remove(in);
                }
                l = info;
                Collections.sort(l, new SortByName());


                // When the fragment has lost its activity, the loaded rows are dropped and nothing
                // is posted to the UI.
                if (getActivity() != null) {
                    final List<FriendList.result> finalL = l;
                    final String finalMid = mid;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // finalL is the same list as info. Inserting at index 0 puts the
                            // non-letter names ahead of the sorted ones.
                            finalL.addAll(0, notA);

                            data.clear();

                            data.addAll(finalL);
                            FDB.open();
                            // Online ids are read again on each reload, which replaces any ids the
                            // online and offline receivers added or removed.
                            List<String> online = FDB.getOLlist(finalMid);
                            FDB.close();
                            adapter.setOnline(online);
                            adapter.clear();
                            adapter.addDataList(finalL);
                            adapter.notifyDataSetChanged();
                            DialogLoadingUtils.DisMiss(getActivity());
                        }
                    });
                }


            }
        };
        Thread t = new Thread(r);
        t.start();


    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("yrldmess", "onResume");
        // Runs on every resume, so the application dot reflects the server each time the screen
        // comes back.
        initNewApply();
    }

    private void findId(View v) {
        listview = (SwipeMenuListView) v.findViewById(R.id.friendlist);
        mTextView = (TextView) v.findViewById(R.id.tv_main_word);
        adapter = new Friend_Adapter(getActivity());
        listview.setAdapter(adapter);
        // The swipe menu is attached to the list view, so this call must come after the list view
        // is looked up.
        initDelete();
        searchbox = (EditText) v.findViewById(R.id.search);
        newFriend = (RelativeLayout) v.findViewById(R.id.newfriend);
        mQIV = (QuickIndexView) v.findViewById(R.id.quickIndexView1);
        newapplypoint = (TextView) v.findViewById(R.id.newapplypoint);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics; for example, 80 dp
     * at density 2.0 gives 160 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());

    }


    public void registerAddBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("AddFriend");
        getActivity().registerReceiver(mAddFriend, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mAddFriend);
    }

    /**
     * Asks for confirmation in a dialog that reuses the rename layout with its edit area hidden.
     * On confirm, a worker thread posts the friend's id with operation type "2". Error 1 with flag
     * "1" or "2" removes the friend from the database, the adapter and `data`, then broadcasts
     * "friendDelete". Error 1 with any other flag does nothing, and any other error or a parse
     * failure shows a failure toast.
     */
    private void delete(final int position) {
        final Dialog d = new AlertDialog.Builder(getActivity()).create();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.rename_final, null);
        TextView tv = (TextView) v.findViewById(R.id.textView1);
        tv.setText("确定删除该好友？");
        tv.setTextSize(20);
        LinearLayout editname = (LinearLayout) v.findViewById(R.id.editname);
        editname.setVisibility(View.INVISIBLE);
        d.show();
        // The content view is set after show(), because AlertDialog builds its own window layout
        // while it is shown, and that would replace a view set earlier.
        d.getWindow().setContentView(v);
        Button btn_done = (Button) v.findViewById(R.id.done_name);
        Button btn_cancel = (Button) v.findViewById(R.id.cancel_name);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read from the adapter when the user confirms, using the position the
                // swipe menu reported.
                final FriendList.result info = adapter.getItem(position);
                // The activity is captured before the thread starts, so the worker posts its
                // results through this reference.
                final Activity act = getActivity();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url = "http://image.friend-service.example:8060/yrldService/friend/deleteFriend.action";
                        Map<String, Object> map = new HashMap<>();
                        map.put("ofmemid", info.getId());
                        map.put("ofoptype", "2");
                        JSONUtils json = new JSONUtils();
                        String content = json.getMapToJsonContent(map);
                        PostResult pr = new PostResult();
                        String result = pr.getBase64Ruselt(url, content);
                        try {
                            JSONObject js = new JSONObject(result);
                            String flag = js.getString("flag");
                            if (js.getInt("error") == 1) {
                                if (flag.equals("1") || flag.equals("2")) {
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            FDB.open();
                                            String fids[] = {info.getId()};
                                            String mid = YrldUtils.getMid(act);
                                            FDB.delFd(fids, mid);
                                            FDB.close();
                                            // The same object is removed from both the adapter
                                            // list and `data`, so the quick index and the display
                                            // stay consistent.
                                            adapter.getList().remove(info);
                                            adapter.notifyDataSetChanged();
                                            data.remove(info);

                                            // The fragment's own "friendDelete" receiver also
                                            // hears this broadcast and reloads the list from the
                                            // database, where the row is already gone.
                                            Intent fIntent = new Intent("friendDelete");
                                            fIntent.putExtra("fid", info.getId());
                                            act.sendBroadcast(fIntent);
                                            ToastUtil.show(act, "删除成功");


                                        }
                                    });


                                }
                            } else {
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(act, "删除失败");

                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(act, "删除失败");
                                }
                            });
                        }
                    }
                });
                t.start();
                d.dismiss();
            }
        });
    }

    private void setListener() {
        newFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), IsFriendActivity.class));
            }
        });
        searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke refilters the adapter, so clicks and swipes then use positions in
                // the filtered rows.
                adapter.getFilter().filter(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows the touched letter for about a second and scrolls to the first entry in `data`
        // whose pinyin initial equals it. If no entry matches, it returns to the top. Example:
        // with rows 1abc, li, zhang, touching "L" selects position 1, and touching "M" selects 0.
        // An empty list leaves the selection unchanged.
        mQIV.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void OnIndexChanged(String word) {
                mTextView.setText(word);
                mTextView.setVisibility(View.VISIBLE);
                // Dropping pending hide messages restarts the one-second timer, so fast dragging
                // does not hide the letter early.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 1000);
                for (int i = 0; i < data.size(); i++) {
                    String first = data.get(i).getMemnickname();
                    first = PinYinUtils.getPinYin(first).substring(0, 1).toUpperCase();
                    Log.d("yrldfrist", first);
                    if (word.equals(first)) {
                        listview.setSelection(i);
                        break;
                    } else {
                        if (i == data.size() - 1 && (!word.equals(first))) {
                            listview.setSelection(0);
                            break;
                        }
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the adapter's current rows, and the chosen friend's
                // name, avatar URL and id are passed to the chat screen.
                FriendList.result info = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userName", info.getMemnickname());
                intent.putExtra("headurl", info.getMemimageurl());
                intent.putExtra("userId", info.getId());
                getActivity().startActivity(intent);

            }
        });

    }


    /**
     * Gives every row two swipe buttons: "备注" (note) first and "删除" (delete) second. The click
     * listener dispatches on the index of the tapped button.
     */
    private void initDelete() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(
                        0xC9, 0xC9, 0xCE)));

                // Both dp sizes go through dp2px, so the buttons keep the same physical size on
                // any screen density.
                openItem.setId(0);

                openItem.setWidth(dp2px(80));

                openItem.setHeight(dp2px(55));

                openItem.setTitle("备注");

                openItem.setTitleSize(18);

                openItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(openItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());

                deleteItem.setId(1);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(
                        0xF9, 0x3F, 0x25)));

                deleteItem.setWidth(dp2px(80));

                deleteItem.setHeight(dp2px(55));

                deleteItem.setTitleSize(18);
                deleteItem.setTitle("删除");

                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);


            }
        };
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index is the order in which the buttons were added in create: 0 is the note
                // button and 1 is the delete button.
                switch (index) {
                    case 0:
                        setFriendNote(position);
                        break;
                    case 1:
                        delete(position);
                        break;
                }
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
     * Opens a note editor limited to 8 characters and sends the note to the server. The callback
     * expects three values: an error code, a flag and a message. Error 1 with flag "1" saves the
     * note locally, reloads the list and toasts the message when the note is not empty. Flag "2"
     * toasts the server message, and any other flag shows the generic error. An error code other
     * than 1 shows nothing, and a result without exactly three values shows the generic error.
     */
    private void setFriendNote(final int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_iosedit, null);
        final EditText notename = (EditText) view.findViewById(R.id.editmessage);
        Button cancel = (Button) view.findViewById(R.id.cancel_btn);
        Button done = (Button) view.findViewById(R.id.confirm_btn);
        notename.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        final Dialog d = new AlertDialog.Builder(getActivity(), R.style.mystyle).create();
        d.show();
        d.getWindow().setContentView(view);
        // Clearing these flags lets the EditText inside an AlertDialog take focus and raise the
        // keyboard, and the soft-input mode opens the keyboard as soon as the dialog appears.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The friend is resolved when the dialog opens, so a later list change cannot redirect the
        // note to another row.
        final FriendList.result info = adapter.getItem(position);
        final String fid = info.getId();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String note = notename.getText().toString();
                Log.d("yrldnote", note);

                NetInfoUitls netInfoUitls = new NetInfoUitls();
                netInfoUitls.setFriendNote(fid, note, getContext(), new onComplete() {
                    @Override
                    public void success(final Object... o) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (o.length == 3) {
                                    if (o[0].equals(1)) {
                                        if (o[1].equals("1")) {
                                            try {
                                                // The database adapter is recreated here if it is
                                                // missing, and the finally block closes it even when
                                                // the update throws.
                                                if (FDB == null) {
                                                    FDB = new DBFriendListAdapter(getActivity());
                                                }

                                                FDB.open();
                                                String mid = YrldUtils.getMid(getActivity());
                                                FDB.upDateFdNoteName(fid, mid, note);


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                FDB.close();
                                            }

                                            if (note != null) {

                                                // The reload is asynchronous and replaces the
                                                // adapter's rows later, so the note is also set on
                                                // the current row at once for immediate display.
                                                getFriendListFromDB();
                                                adapter.getList().get(position).setFnamenote(note);

                                            }

                                            if (!note.equals("")) {

                                                ToastUtil.show(getActivity(), o[2].toString());

                                            }
                                            // Refreshes the rows in every flag-"1" case, including
                                            // an empty note, which updates silently without a
                                            // toast.
                                            adapter.notifyDataSetChanged();
                                        } else if (o[1].equals("2")) {
                                            ToastUtil.show(getActivity(), o[2].toString());
                                        } else {
                                            ToastUtil.show(getActivity(), YrldUtils.errorInfo);
                                        }
                                    }

                                } else {
                                    ToastUtil.show(getActivity(), YrldUtils.errorInfo);
                                }

                            }
                        });


                    }


                });
                YrldUtils.downKeybroad(getActivity(), notename);
                d.dismiss();


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭软件盘
                YrldUtils.downKeybroad(getActivity(), notename);
                d.dismiss();
            }
        });
    }


    /**
     * Each register method adds one action to a single-action filter on the activity.
     * onDestroyView unregisters all five receivers, and onCreateView registers them again.
     */
    public void registerFdInfoBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("UPDATEfriendInfo");
        getActivity().registerReceiver(UpdateFdInfo, myIntentFilter);
    }

    public void registerOnlineBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("onlinefriend");
        getActivity().registerReceiver(OnLineList, myIntentFilter);
    }

    public void registerOfflineBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("offlinefriend");
        getActivity().registerReceiver(OffLineList, myIntentFilter);
    }

    public void registerFDdelBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("friendDelete");
        getActivity().registerReceiver(FDdel, myIntentFilter);
    }

    public void registerUpdateFdListBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("updateFdListInfo");
        getActivity().registerReceiver(UpdateFdListInfo, myIntentFilter);
    }

    /**
     * The receivers and the event-bus registration are tied to the view's lifetime. The AddFriend
     * receiver is released separately in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(OnLineList);
        getActivity().unregisterReceiver(OffLineList);
        getActivity().unregisterReceiver(FDdel);
        getActivity().unregisterReceiver(UpdateFdInfo);
        getActivity().unregisterReceiver(UpdateFdListInfo);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only notices of type "1", which initNewApply posts when
     * applications are pending, turn on the dot; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(MsgNotice event) {

        if (event != null) {
            if (event.getType() != null && event.getType().equals("1")) {
                newapplypoint.setVisibility(View.VISIBLE);

            }
        }


    }


    /**
     * Online and offline events change the adapter's online id list in place, adding an id only
     * once and removing it only if present, then redraw the rows. Deletion and list-update events
     * reload everything from the database. An info update patches the first adapter row with the
     * matching id.
     */
    public class MSGBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onlinefriend")) {
                String fids = intent.getStringExtra("onlinefriend");
                List<String> ol = adapter.getOnline();
                // A null online list means no online ids have been loaded yet, and the event is
                // ignored.
                if (ol != null && !ol.contains(fids)) {
                    ol.add(fids);
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("offlinefriend")) {
                String fids = intent.getStringExtra("offlinefriend");
                Log.d("yrldsocket", "F004offlinefriend");
                List<String> ol = adapter.getOnline();
                if (ol != null) {
                    Log.d("yrldsocket", "F004" + ol.contains(fids));
                    if (ol.contains(fids)) {
                        ol.remove(fids);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (action.equals("friendDelete")) {
                getFriendListFromDB();
            } else if (action.equals("UPDATEfriendInfo")) {
                String fid = intent.getStringExtra("fid");
                String name = intent.getStringExtra("name");
                String sign = intent.getStringExtra("sign");
                String head = intent.getStringExtra("head");
                String identy = intent.getStringExtra("identy");
                // Only the first matching row is changed; the row is refreshed even when no id
                // matches.
                for (FriendList.result info : adapter.getList()) {
                    if (info.getId().equals(fid)) {
                        info.setMemimageurl(head);
                        info.setMemintro(sign);
                        info.setPrename(identy);
                        info.setMemnickname(name);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (action.equals("updateFdListInfo")) {
                getFriendListFromDB();
            }
        }
    }

    /**
     * Builds a friend row from the broadcast extras and asks the socket service whether that
     * friend is online. The UI-thread step marks the friend online when the reply says so, appends
     * the row to `data`, re-sorts `data` with SortByName and replaces the adapter contents with
     * it.
     */
    public class AddFriend extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("AddFriend")) {
                Log.d("yrldaddfriend", "添加好友广播进入");
                final String id = intent.getStringExtra("id");
                final String sign = intent.getStringExtra("sign");
                final String name = intent.getStringExtra("name");
                final String headurl = intent.getStringExtra("head");
                final String identy = intent.getStringExtra("identy");
                final FriendList.result info = new FriendList.result(name);
                info.setMemintro(sign);
                info.setMemnickname(name);
                info.setId(id);
                info.setMemimageurl(headurl);
                info.setPrename(identy);
                //查看好友是否在线
                try {
                    // The request carries only the new friend's id, passed as the sixth argument;
                    // every other field is empty.
                    JSONObject json = YrldUtils.getNotBase64JSON("", "", "", "", "", id, "", "");
                    MsgService.getSocketIO().sendMsg("checkUserOnline_Event", json, new ClientCallback() {
                        @Override
                        public void call(Object... args) {
                            // The friend counts as online only when the first reply value is
                            // "SUCCESS" and the second is not "OFF_LINE". Any other reply,
                            // including nulls, leaves the friend offline but still adds the row.
                            boolean online = false;
                            if (args[0] != null && args[1] != null) {
                                Log.d("yrldsocket", args[0].toString());
                                Log.d("yrldsocket", args[1].toString());
                                if (args[0].equals("SUCCESS")) {
                                    String result = args[1].toString();
                                    if (!result.equals("OFF_LINE")) {
                                        online = true;
                                    }

                                }
                            }

                            final boolean isOnline = online;
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (isOnline) {
                                        adapter.getOnline().add(id);
                                    }
                                    data.add(info);
                                    Collections.sort(data, new SortByName());
                                    adapter.clear();
                                    adapter.addDataList(data);
                                    adapter.notifyDataSetChanged();

                                }
                            });

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
