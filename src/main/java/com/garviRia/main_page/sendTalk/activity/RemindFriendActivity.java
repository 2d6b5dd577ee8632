/*
 * Shows the current member's friends, read from the local friend table, in a pull-to-refresh list
 * and lets the user pick friends to remind. Friends picked earlier are read from the remind-friend
 * table and given to the adapter, and the adapter's callback keeps the count on the confirm label
 * current. A letter index bar scrolls the list to the first friend whose name's pinyin starts with
 * the touched letter, and a handler hides the large letter a second later. onCreate calls findId,
 * setListener and getFriendListFromDB in that order, because the later steps use the views, tables
 * and adapter that findId creates.
 */
package com.garviRia.main_page.sendTalk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.database.DBRemindFriendAdapter;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.RemindFriend_Adapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.SortByName;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.QuickIndexView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemindFriendActivity extends YrldBaseActivity {
    /**
     * Result code set by the confirm button; the back button finishes without setting any result.
     */
    private static int DONE = 15;
    private TextView mTextView, back, done;// 屏幕中间的提示文本
    private QuickIndexView mQIV;// 索引条
    private PullToRefreshListView listview;
    private RemindFriend_Adapter adapter;
    private DBFriendListAdapter FDB;
    private DBRemindFriendAdapter RFDB;
    private List<FriendList.result> data=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the token saved in onSaveInstanceState is put back into
        // the shared BaseValue before anything else runs; a fixed default is used if the key is
        // missing.
        if(savedInstanceState!=null){
            BaseValue.token=savedInstanceState.getString("basetoken","112");
        }
        setContentView(R.layout.activity_remindfriend);
        findId();
        setListener();
        getFriendListFromDB();
    }

    private void findId() {
        FDB = new DBFriendListAdapter(this);
        RFDB = new DBRemindFriendAdapter(this);
        mTextView = (TextView) findViewById(R.id.tv_main_word);
        back = (TextView) findViewById(R.id.back_remind);
        done = (TextView) findViewById(R.id.done_remind);
        mQIV = (QuickIndexView) findViewById(R.id.mQiv_remind);// 自定义索引条
        listview = (PullToRefreshListView) findViewById(R.id.friendlist_remind);
        adapter = new RemindFriend_Adapter(this);
    }

    private void setListener()
    {
        // Stays 0 if reading the remind table fails, so the label then reads "确定(0)".
        int ChooseCount=0;
        if(RFDB==null){
            RFDB=new DBRemindFriendAdapter(this);
        }
        try {
            RFDB.open();
            List<String> chooseList=RFDB.getAllDate();
            ChooseCount=RFDB.getCount();
            adapter.setChoose(chooseList);
        } catch (Exception e) {
            // If the read fails the adapter still gets an empty selection rather than none, and
            // the finally block closes the table either way.
            adapter.setChoose(new ArrayList<String>());
            e.printStackTrace();
        }finally{
            RFDB.close();
        }
        done.setText("确定(" + ChooseCount + ")");
        // The adapter passes the current number of chosen friends in the position argument, so the
        // label shows it as a count, not as a row index.
        adapter.setCheckedListener(new OnAdapterListener() {
            @Override
            public void clickListener(View v, int position, Object... o) {
                //刷新已选数目
                done.setText("确定(" + position+ ")");
            }
        });
        listview.setAdapter(adapter);
        // Pulling is enabled in both directions, but every label and the loading drawable are
        // blanked, so a pull shows no text or image.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
        listview.getLoadingLayoutProxy(true, true).setPullLabel("");
        listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        listview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
        // 设置quickIndexView的监听
        mQIV.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void OnIndexChanged(String word) {
                mTextView.setText(word);
                mTextView.setVisibility(View.VISIBLE);
                // Removing pending messages first restarts the one-second timer on each index
                // change, so the letter stays visible while the finger moves along the bar.
                handler.removeCallbacksAndMessages(null);// 把handler的回调信息移除
                handler.sendEmptyMessageDelayed(1, 1000);

                for (int i = 0; i < data.size(); i++) {
                    String first = data.get(i).getMemnickname();//获取联系人
                    // Only the uppercased first pinyin character is compared with the index
                    // letter, so a name whose pinyin starts with "l" matches "L".
                    first = PinYinUtils.getPinYin(first).substring(0, 1).toUpperCase();//将名字转换为拼音并截取拼音，转换为大写;
                    Log.d("yrldfrist", first);
                    // The loop stops at the first match. Row i is at list position i + 1 because
                    // the pull-to-refresh header comes first.
                    if (word.equals(first)) {
                        //给listView设置选中项
                        listview.getRefreshableView().setSelection(i + 1);
                        break;
                    }

                    if (i == data.size() - 1 && !word.equals(first)) {
                        break;
                    }
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(DONE);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Any message hides the centered letter; here the only one sent is the delayed what=1 from the
     * index listener. The handler is created with the activity, so it runs on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mTextView.setVisibility(View.GONE);
        }

        ;
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared token so onCreate can restore it if the activity is recreated.
        outState.putString("basetoken",BaseValue.token);
    }

    private void getFriendListFromDB() {
        FDB.open();
        String mid = YrldUtils.getMid(RemindFriendActivity.this);
        List<FriendList.result> info = FDB.getAlllist(mid);
        FDB.close();
        //分离非汉字开头的数据source
        List<FriendList.result> notA = new ArrayList<>();
        //获取非汉字开头的数据
        for (int j = 0; j < info.size(); j++) {
            // A name whose pinyin does not start with a letter from A to Z, such as one that
            // starts with a digit, goes into notA.
            char c = PinYinUtils.getPinYin(
                    info.get(j).getMemnickname()).substring(0, 1)
                    .toUpperCase().toCharArray()[0];
            if (c < 'A' || c > 'Z') {
                notA.add(info.get(j));
            }
        }
        //将非汉字开头的数据从数据中黑出
        for (FriendList.result index : notA) {
            char c = PinYinUtils.getPinYin(
                    index.getMemnickname()).substring(0, 1)
                    .toUpperCase().toCharArray()[0];
            if (c >= 'A' && c <= 'Z') {
                continue;
            }
            // Every entry in notA fails the letter check again, so each one is removed from info.
            info.remove(index);
        }
        //将剥离非汉字数据成功的info按名字排序
        List<FriendList.result> l = info;
        // Only the names that start with a letter are sorted; notA keeps the order the table
        // returned. Example: pinyin starting with "z", "1" and "b" gives the "1" entry first, then
        // the "b" and "z" entries in the order SortByName gives.
        Collections.sort(l, new SortByName());
        //将非汉字数据添加至第一个，第二个......
        l.addAll(0, notA);
        // data mirrors the adapter contents, so an index found in data, plus one for the list's
        // pull-to-refresh header row, can be passed to setSelection.
        data.clear();
        data.addAll(l);
        adapter.clear();
        adapter.addDataList(l);
        adapter.notifyDataSetChanged();
    }

}
