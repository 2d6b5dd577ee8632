/*
 * Lists incoming friend applications for the current member and lets the user delete one with a
 * swipe menu. The list is fetched by posting the member id to applyFriend/findApplyPeople.action,
 * and Gson parses the reply into ApplyFriends. A delete posts the entry id to
 * opFriendLog/deleteFriendLog.action and removes the row on success. A "newaddfd" broadcast clears
 * the list and fetches it again. Network replies arrive in callbacks, and every adapter change or
 * toast is posted with runOnUiThread.
 */
package com.garviRia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.bean.ApplyFriends;
import com.garviRia.menu.person_action.adapter.ApplyFriend_Adapter;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *新的朋友
 *
 */
public class IsFriendActivity extends YrldBaseActivity {
    private SwipeMenuListView listview=null;
    private ApplyFriend_Adapter adapter;
    private ApplyFriends apply;
    private ImageView back;
    private String id;
    private TextView addnewfriend;
    private EditText search;
    private NewFdBR fBR;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isfriend_activity);
        if(savedInstanceState!=null)
        {
            BaseValue.token = savedInstanceState.getString("basetoken","112");
        }
        // The receiver is registered here and unregistered in onDestroy, so these two calls must
        // stay paired.
        fBR = new NewFdBR();
        registerAddBoradcastReceiver();
        // findId must come first, because getFriendInfo and initDelete both use the adapter and
        // list view it creates.
        findId();
        getFriendInfo();
        initDelete();
        // context is assigned last. The search listener and the menu creator read it only inside
        // callbacks.
        context=this;

    }

    private void initDelete() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(context);
                delete.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
                // Sizes are given in dp and converted for the screen. For example, at density 2.0
                // the width of 80 dp becomes 160 px.
                delete.setWidth(dp2px(80));
                delete.setHeight(dp2px(55));
                delete.setTitleSize(18);
                delete.setTitle("删除");
                delete.setTitleColor(Color.WHITE);
                menu.addMenuItem(delete);
            }
        };
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // index is ignored because the creator adds exactly one item, the delete
                    // button.
                    delete(position);
            }
            private void delete(int position) {
                // The row position is mapped to the adapter's entry id. The same position is kept
                // to remove the row once the server confirms.
                deleteInfo(adapter.getId(position),adapter,position);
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

    private void deleteInfo(String id, final ApplyFriend_Adapter adapter,final int position) {
        HttpManager manager = new HttpManager();
        PostParams params = new PostParams();
        Map<String,Object> map = new HashMap<>();
        // The body is a JSON map with the single key "id", which PostParams wraps into the post
        // parameters.
        map.put("id", id);
        JSONUtils json = new JSONUtils();
        String entity = json.getMapToJsonContent(map);
        HashMap maps = params.getParams(entity);
        manager.postAsync("opFriendLog/deleteFriendLog.action", maps, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    deleteInfo_values(result,position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a failed request nothing happens: the row stays and no message is shown.
            @Override
            public void onFailed() {

            }
        });

    }
    private void deleteInfo_values(String result,final int position) throws JSONException {
        JSONObject json = new JSONObject(result);
        int state = json.getInt("error");
        final String msg = json.getString("msg");
        // An "error" value of 1 means success. Any other value shows the server's msg as a toast.
        if (state == 1){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The row is removed by the position captured when the menu was tapped. If
                        // that index no longer exists, the exception is caught and only printed.
                        adapter.getList().remove(position);
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(), msg);
                }
            });
        }
    }

    private void findId() {
        listview = (SwipeMenuListView)findViewById(R.id.applyfriends);
        adapter=new ApplyFriend_Adapter(this);
        listview.setAdapter(adapter);
        addnewfriend=(TextView)findViewById(R.id.addnewfriend);
        // The add-friend entry is hidden on this screen. The search field is the way to reach
        // NewFriendActivity.
        addnewfriend.setVisibility(View.GONE);
        back=(ImageView)findViewById(R.id.back_myfriend);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search=(EditText)findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,NewFriendActivity.class));
            }
        });
    }

    private void getFriendInfo() {
        HttpManager manager = new HttpManager();
        PostParams params = new PostParams();
        Map<String,Object> map = new HashMap<>();
        // The current member's id, taken from YrldUtils, is sent as "afmemid".
        map.put("afmemid", YrldUtils.getMid(this));
        JSONUtils json = new JSONUtils();
        String entity = json.getMapToJsonContent(map);
        HashMap maps = params.getParams(entity);
        manager.postAsync("applyFriend/findApplyPeople.action", maps, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                getFriendInfo_values(result);
            }
            @Override
            public void onFailed() {

            }
        });
    }

    private void getFriendInfo_values(String result) {
        Gson gson = new Gson();
        // Parsing runs in the network callback. Only the UI work below is posted to the UI thread.
        apply = gson.fromJson(result, ApplyFriends.class);
        final String flag = apply.getFlag();
        final String msg=apply.getMsg();
        // Rows are added only when error is 1 and flag is "1". Error 1 with any other flag, or any
        // other error, shows msg instead.
        if (apply.getError() == 1){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag.equals("1")) {
                        adapter.addDataList(apply.getResult());
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.show(getApplicationContext(),msg);
                    }
                }
            });
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(), msg);
                }
            });
        }
    }

    private int dp2px(int dp) {
        // The cast truncates toward zero. For example, 55 dp at density 1.5 gives 82.5, which
        // becomes 82 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The shared token is saved so onCreate can restore it after the activity is recreated.
        outState.putString("basetoken",BaseValue.token);
    }

    public void registerAddBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("newaddfd");
        registerReceiver(fBR,myIntentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(fBR);
    }
    public class NewFdBR extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("newaddfd")) {
                // The adapter is cleared before the refetch, so the reloaded list replaces the old
                // rows rather than adding to them.
                adapter.clear();
                getFriendInfo();
            }
        }
    }
}
