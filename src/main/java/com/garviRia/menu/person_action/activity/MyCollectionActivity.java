/*
 * Shows the user's collected talk posts in a pull-to-refresh list that switches between two
 * sources, chosen by the shared type field: type 0 posts to the talkabout collection action, and
 * type 1 goes through NetInfoUitls. A pull down reloads from offset 0 and replaces the adapter
 * contents. A pull up sends the adapter's current row count so new rows are appended. Each reply
 * is parsed by Gson into NewTalkAbout, and its error code and flag decide whether rows are added,
 * a message is toasted, or paging stops with the noMore footer. Tapping the title opens a popup
 * whose small entries switch type and reload.
 */
package com.garviRia.menu.person_action.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.R;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.menu.person_action.adapter.MyCollection_Adapter;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.Main_PopWindow;
import com.garviRia.view.MypopWindow;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends YrldBaseActivity {
    private RelativeLayout title;
    private TextView titletv;
    private ImageView back;
    /**
     * Runs in Mode.BOTH while more pages may exist. A flag "2" reply drops it to PULL_FROM_START
     * so only a reload is possible, and a pull down or a type switch restores BOTH.
     */
    private PullToRefreshListView myshuoshuo_listview;
    private MyCollection_Adapter adapter;

    /**
     * A new instance is built on every title tap by initpopwindow, and popDismiss closes the
     * current one. It stays null until the first tap.
     */
    private Main_PopWindow pop_share;

    /**
     * Footer added under the list when a reply says no more data: flag "2", or flag "5" for the
     * official list. It is removed on pull down, when switching to the official list, and at the
     * start of each own-list success reply.
     */
    private View noMore;

    // 0: own collections, 1: official collections
    private int type = 0;
    /**
     * Four labels inside the collection popup. For the current type its big label is shown and its
     * small one hidden, and the reverse for the other type, so the visible small label is the
     * switch. All four are null until initpopwindow runs.
     */
    private TextView remain_bg_small, main_bg_small, remain_bg_big, main_bg_big;

    /**
     * Cleared once the official list has been chosen. From then on initpop restores the last
     * chosen radio button from rbtnId instead of checking the first one.
     */
    private boolean isFrist = true;

    private MypopWindow pop;
    /**
     * Id of the last checked radio button in the initpop popup, reapplied when that popup is built
     * again.
     */
    private int rbtnId = R.id.all_ldmain;
    /**
     * True while the title popup is open, so the next title tap closes it instead of opening
     * another.
     */
    private boolean isClick = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycollection);
        // findId must run before setListener and the first load, because both use the views, the
        // list and the adapter it sets up.
        findId();
        setListener();
        type = 0;
        getTalkInfo(true);

    }

    /**
     * Requests one page of the own collection list. The body is the JSON of {tatype: type}, so
     * type must already be 0 before the call. With isUpdate false the adapter's row count is
     * passed as the page argument, so with 20 rows loaded, 20 is sent and the next page follows
     * them. The reply goes to getTalkInfo_values, and a failed request goes to showLoadFailed.
     */
    private void getTalkInfo(final boolean isUpdate) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("tatype", type);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        int pageParam = 0;
        if (!isUpdate)
            pageParam = adapter.getCount();
        HashMap params = postParams.getParams(content, pageParam);
        httpManager.postAsync("talkabout/findICollectionTalkaboutV001.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                getTalkInfo_values(result, isUpdate);
            }

            @Override
            public void onFailed() {
                showLoadFailed();
            }
        });
    }

    /**
     * Applies an own-list reply. Only error == 1 counts as success, and any other value toasts the
     * server's msg and ends the pull. The work is posted through runOnUiThread because it changes
     * the adapter and list views, which Android allows only on the main thread; it runs at once if
     * already there.
     */
    private void getTalkInfo_values(String result, final boolean isUpdate) {
        Gson gs = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException, and nothing here catches it.
        final NewTalkAbout talkInfo = gs.fromJson(result, NewTalkAbout.class);
        Log.d("yrldinfo", talkInfo.toString());
        final int state = talkInfo.getError();
        final String flag = talkInfo.getFlag();
        final String msg = talkInfo.getMsg();
        if (state == 1) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing the footer first keeps a repeated flag "2" reply from adding it a
                    // second time.
                    myshuoshuo_listview.getRefreshableView().removeFooterView(noMore);
                    // Flag "1" carries rows. A reload clears the adapter first, while a page load
                    // appends, so 20 rows plus a page of 10 gives 30.
                    if (flag.equals("1")) {
                        if (isUpdate)
                            adapter.clear();
                        List<NewTalkAbout.Result> infoList = talkInfo.getResult();
                        adapter.addDataList(infoList);
                        adapter.notifyDataSetChanged();
                        myshuoshuo_listview.onRefreshComplete();
                    } else if (flag.equals("5")) {
                        adapter.notifyDataSetChanged();
                        ToastUtil.show(getApplicationContext(), msg);
                        myshuoshuo_listview.onRefreshComplete();
                    } else if (flag.equals("2")) {
                        if (isUpdate) {
                            adapter.clear();
                        }
                        adapter.notifyDataSetChanged();
                        ToastUtil.show(getApplicationContext(), msg);
                        myshuoshuo_listview.onRefreshComplete();
                        myshuoshuo_listview.setMode(Mode.PULL_FROM_START);
                        myshuoshuo_listview.getRefreshableView().addFooterView(noMore);
                    }
                }
            });
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(), msg);
                    myshuoshuo_listview.onRefreshComplete();
                }
            });
        }
    }


    /**
     * Looks up the views and prepares the list for the own collection. The adapter is marked with
     * "0", both pull directions are enabled, and the noMore footer is inflated once for reuse.
     */
    private void findId() {
        rbtnId = R.id.allmytalk;
        title = (RelativeLayout) findViewById(R.id.title);
        titletv = (TextView) findViewById(R.id.titletv);
        back = (ImageView) findViewById(R.id.back_mytalk);
        myshuoshuo_listview = (PullToRefreshListView) findViewById(R.id.myshuoshuo_listview);
        myshuoshuo_listview.setMode(Mode.BOTH);
        adapter = new MyCollection_Adapter(this);
        adapter.setIsOffical("0");
        adapter.setViewId(R.id.mycollection);
        myshuoshuo_listview.setAdapter(adapter);
        titletv.setText("我的收藏");
        noMore = YrldUtils.getView(MyCollectionActivity.this, R.layout.nomoreview);
    }

    /**
     * Wires the back button, the title popup toggle and the pull listeners. Both pull directions
     * pick the loader by type, so they follow whichever list is shown.
     */
    private void setListener() {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionActivity.this.finish();
            }
        });
        title.setOnClickListener(new OnClickListener() {
            // isClick toggles the popup per tap on the title. popDismiss clears it whenever the
            // popup is closed.

            @Override
            public void onClick(View v) {
                if (isClick) {
                    isClick = false;
                    popDismiss();
                } else {
                    isClick = true;
                    initpopwindow();
                    // This must come after initpopwindow, which assigns the four labels. Type 0
                    // shows main_bg_big plus the small remain label to switch to type 1, and type
                    // 1 does the reverse.
                    if (type == 0) {
                        main_bg_small.setVisibility(View.GONE);
                        main_bg_big.setVisibility(View.VISIBLE);
                        remain_bg_small.setVisibility(View.VISIBLE);
                        remain_bg_big.setVisibility(View.GONE);
                    } else if (type == 1) {
                        remain_bg_small.setVisibility(View.GONE);
                        remain_bg_big.setVisibility(View.VISIBLE);
                        main_bg_small.setVisibility(View.VISIBLE);
                        main_bg_big.setVisibility(View.GONE);
                    }
                }
            }
        });
        OnRefreshListener2<ListView> listener = new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull down restores BOTH, undoing the PULL_FROM_START set after a flag "2"
                // reply, and drops the footer before reloading from offset 0.
                myshuoshuo_listview.setMode(Mode.BOTH);
                myshuoshuo_listview.getRefreshableView().removeFooterView(noMore);
                if (type == 0)
                    getTalkInfo(true);
                else if (type == 1)
                    getOfficalInfo(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull up loads the next page, starting at the adapter's current row count.
                if (type == 0)
                    getTalkInfo(false);
                else if (type == 1)
                    getOfficalInfo(false);


            }
        };
        myshuoshuo_listview.setOnRefreshListener(listener);
    }

    /**
     * Inflates the collection popup, shows it centered over the R.id.mycollection view and binds
     * its four labels. The big labels belong to the current type and only close the popup, while
     * the small ones switch type.
     */
    private void initpopwindow() {
        View main_popwindow = YrldUtils.getView(MyCollectionActivity.this, R.layout.collection_popwindow);
        pop_share = new Main_PopWindow(MyCollectionActivity.this, main_popwindow);
        pop_share.showAtLocation(findViewById(R.id.mycollection), Gravity.CENTER, 0, 0);
        main_bg_big = (TextView) main_popwindow.findViewById(R.id.main_bg_big);
        main_bg_small = (TextView) main_popwindow.findViewById(R.id.main_bg_small);
        remain_bg_small = (TextView) main_popwindow.findViewById(R.id.remain_bg_small);
        remain_bg_big = (TextView) main_popwindow.findViewById(R.id.remain_bg_big);
        main_bg_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        remain_bg_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        remain_bg_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are cleared at once so own entries are not shown under the official title
                // while the request runs.
                adapter.clear();
                isFrist = false;
                titletv.setText("官方收藏");
                adapter.setIsOffical("1");
                // type is tested before it is set, so a tap while already on the official list
                // does not reload. getOfficalInfo does not read type, so setting it afterwards is
                // harmless.
                if (type != 1)
                    getOfficalInfo(true);
                type = 1;
                myshuoshuo_listview.getRefreshableView().removeFooterView(noMore);
                myshuoshuo_listview.setMode(Mode.BOTH);
                remain_bg_small.setVisibility(View.GONE);
                remain_bg_big.setVisibility(View.VISIBLE);
                main_bg_small.setVisibility(View.VISIBLE);
                main_bg_big.setVisibility(View.GONE);
                popDismiss();
            }
        });

        main_bg_small.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                titletv.setText("我的收藏");
                adapter.setIsOffical("0");
                // type is set to 0 before getTalkInfo because the request body is built from it.
                // The old rows stay until the reply clears them.
                if (type != 0) {
                    type = 0;
                    getTalkInfo(true);
                }
                type = 0;
                myshuoshuo_listview.setMode(Mode.BOTH);

                type = 0;
                main_bg_small.setVisibility(View.GONE);
                main_bg_big.setVisibility(View.VISIBLE);
                remain_bg_small.setVisibility(View.VISIBLE);
                remain_bg_big.setVisibility(View.GONE);
                popDismiss();

            }
        });
    }

    /**
     * Loads the official collection through NetInfoUitls, with count as the offset: 0 on reload,
     * or the adapter's row count when paging. Unlike the own list, an error other than 1 shows the
     * fixed text through showLoadFailed instead of the server msg.
     */
    private void getOfficalInfo(boolean isUpdate) {
        int count = 0;
        if (!isUpdate)
            count = adapter.getCount();
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        netInfoUitls.getCollectionTalkaboutOfficial(count, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("yrld", result);
                Gson gs = new Gson();
                NewTalkAbout talkInfo = gs.fromJson(result, NewTalkAbout.class);

                final int state = talkInfo.getError();
                final String flag = talkInfo.getFlag();
                final String msg = talkInfo.getMsg();
                if (state == 1) {
                    MyCollectionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (flag.equals("1")) {
                                if (isUpdate)
                                    adapter.clear();
                                List<NewTalkAbout.Result> infoList = talkInfo.getResult();
                                adapter.addDataList(infoList);
                                adapter.notifyDataSetChanged();
                                myshuoshuo_listview.onRefreshComplete();
                            } else if (flag.equals("2")) {
                                if (isUpdate)
                                    adapter.clear();
                                adapter.notifyDataSetChanged();
                                ToastUtil.show(getApplicationContext(), msg);
                                myshuoshuo_listview.onRefreshComplete();
                                myshuoshuo_listview.setMode(Mode.PULL_FROM_START);
                                myshuoshuo_listview.getRefreshableView().addFooterView(noMore);
                            } else if (flag.equals("5")) {
                                myshuoshuo_listview.onRefreshComplete();
                                myshuoshuo_listview.setMode(Mode.PULL_FROM_START);
                                myshuoshuo_listview.getRefreshableView().addFooterView(noMore);
                            }
                        }
                    });
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailed() {
                showLoadFailed();
            }
        });
    }

    /**
     * A failed call shows the fixed text in YrldUtils.errorInfo instead of the server message, and
     * the pull ends.
     */
    private void showLoadFailed() {
        MyCollectionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                myshuoshuo_listview.onRefreshComplete();
            }
        });
    }

    /**
     * Builds a drop-down radio popup under the title with the two list choices. Checking a button
     * switches the title, the adapter marker and type the same way the collection popup's small
     * labels do, then calls popDismiss.
     */
    private void initpop() {
        View v = YrldUtils.getView(this, R.layout.pop_ldmain);
        RadioGroup rg = (RadioGroup) v.findViewById(R.id.talk_ldmain);
        RadioButton all = (RadioButton) v.findViewById(R.id.all_ldmain);
        RadioButton pic = (RadioButton) v.findViewById(R.id.remind_ldmain);
        all.setText("我的收藏");
        pic.setText("官方说说");
        // The check is made before the listener is attached below, so restoring the earlier choice
        // does not trigger a reload.
        if (isFrist)
            all.setChecked(true);
        else
            rg.check(rbtnId);
        pop = new MypopWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // xPos shifts the popup 28dp to the left of the title, converted to pixels for the screen
        // density. The -24 vertical offset is already in pixels.
        final int xPos = -DensityUtil.dip2px(this, 28.0F);
        if (!pop.isShowing()) {
            pop.showAsDropDown(title, xPos, -24);
        }
        pop.setOndissmisscompelete(new MypopWindow.onDisMissCompelete() {

            @Override
            public void dismissCompelete() {

            }
        });
        rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                rbtnId = id;

                switch (id) {
                    case R.id.all_ldmain:
                        titletv.setText(all.getText().toString());
                        adapter.setIsOffical("0");
                        if (type != 0) {
                            type = 0;
                            getTalkInfo(true);
                        }
                        type = 0;
                        myshuoshuo_listview.setMode(Mode.BOTH);

                        popDismiss();
                        break;
                    case R.id.remind_ldmain:
                        isFrist = false;
                        titletv.setText(pic.getText().toString());
                        adapter.setIsOffical("1");
                        // type is still the old value here, so a request is sent only when
                        // actually switching from the own list.
                        if (type != 1) {
                            getOfficalInfo(true);
                        }
                        type = 1;
                        myshuoshuo_listview.getRefreshableView().removeFooterView(noMore);
                        myshuoshuo_listview.setMode(Mode.BOTH);
                        popDismiss();
                        break;
                }
            }
        });
    }


    /**
     * Clears isClick so the next title tap reopens the popup. pop_share is null until the first
     * title tap, hence the check.
     */
    private void popDismiss() {
        isClick = false;
        if (pop_share != null) {
            pop_share.dismiss();
        }
    }

    private IUiListener qqShareListener;

    /**
     * Passes every activity result to the Tencent SDK together with qqShareListener, so the SDK
     * can report the outcome of a screen it started through that listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("yrldqq", "进入这里了吗");
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }
}
