/*
 * Lists one member's posts in a RecyclerView, loads them page by page from the server, and keeps
 * like, share, collection and comment counts in step with events raised elsewhere. initView builds
 * the list and sends the first request with isUpdate true. Scrolling to the last item at rest
 * requests the next page, at an offset equal to the current item count. getInfo_values parses each
 * reply and, on success, posts the page list to mHandler, which appends it and refreshes the
 * adapter. The loading flag blocks overlapping page requests until that message has run. setAllid
 * must be called before the view is created, because initView's first request reads allid.
 */
package com.garviRia.detail_info.personDetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.detail_info.personDetail.adapter.MyTalkInfo_Adapter;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllFragment extends BaseFragment implements OnRefreshListener {

    public String getAllid() {
        return allid;
    }

    /**
     * Sets the member whose posts are requested; getInfo reads it as tamemid on every request.
     */
    public void setAllid(String allid) {
        this.allid = allid;
    }

    private RecyclerView recyclerView;
    private String allid;
    private MyTalkInfo_Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mRefreshLayout;
    private int lastVisibleItem;
    /** True from a page request until its page has been added (or the request failed). */
    private boolean loading;
    private String type = "0";
    /**
     * A random id for each instance. onDataSynEventMian compares it with each event's tag and
     * ignores events that carry it.
     */
    private final String TAG = UUIDUtil.createUUID();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers with the host only when the host is UserInfoActivity02, so that activity can
        // call onRefreshlayout.
        if (context instanceof UserInfoActivity02) {
            ((UserInfoActivity02) context).setRefreshListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View all = inflater.inflate(R.layout.mycancern_layout02, null);
        // initView already sends the first request, so allid must be set before this point. The
        // check below does not change the request already sent.
        initView(type, all);
        getArguments();
        if (getAllid() != null) {
            allid = getAllid();

            Log.d("allidall", allid);

        }

        return all;
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so handleMessage and the
     * adapter changes it makes run on that thread, one message at a time in order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the result list from a flag-1 reply. It is appended to what the adapter
            // already holds, so a refresh depends on getInfo clearing the adapter first.
            List<NewTalkAbout.Result> results = (List<NewTalkAbout.Result>) msg.obj;
            mAdapter.setViewId(R.id.swipe_layout);
            mAdapter.addDataList(results);
            Log.d("mAdapter", results.toString());

            mAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void initData(View v) {

    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * RecyclerView布局
     *
     * @param type
     * @param all
     */
    private void initView(String type, View all) {


        recyclerView = (RecyclerView) all.findViewById(R.id.pull_listview_cancern);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyTalkInfo_Adapter(getContext());
        mAdapter.setViewId(R.id.swipe_layout);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, no request is in flight and the last
                // visible row is the final item. For example, with 10 items and lastVisibleItem 9,
                // 9 + 1 == 10, so the next page is requested at offset 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    getInfo(type, false, mAdapter, recyclerView);


                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the idle check above sees the last row actually on
                // screen.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setHasFixedSize(true);

        // Replaces the layout manager set above. This is the instance onScrolled queries, and it
        // is in place before any scroll callback can fire.
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        getInfo(type, true, mAdapter, recyclerView);
    }


    /**
     * 获取信息
     *
     * @param type
     * @param isUpdate
     */
    private void getInfo(String type, final boolean isUpdate, final MyTalkInfo_Adapter mAdapter, final RecyclerView listview) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("tatype", type);
        map.put("tamemid", allid);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        // pageParam is the offset: 0 for a refresh, otherwise the number of items already loaded.
        int pageParam = 0;
        if (isUpdate) {
            // A refresh clears the adapter on the UI thread before the request goes out, so the
            // first page is not appended after stale rows.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            pageParam = mAdapter.getCount();
        }

        HashMap params = postParams.getParams(content, pageParam);
        // Set before the request starts, so a second scroll to the end cannot send a duplicate
        // page request in the meantime.
        loading = true;
        httpManager.postAsync("talkabout/findMemTalkByTatypeV001.action", params, getContext(), new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("talkResult", result);
                getInfo_values(result, isUpdate, mAdapter, listview);
                // Queued behind the page message, so the next offset counts this page.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                    }
                });
            }

            @Override
            public void onFailed() {
                // Cleared directly here, since a failed request delivers no page. The toast is
                // skipped once the fragment has no activity.
                loading = false;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getContext(), YrldUtils.errorInfo);
                        }
                    });
                }
            }
        });

    }

    /**
     * 获取信息返回值
     *
     * @param result
     */
    private void getInfo_values(String result, boolean isUpdate, final MyTalkInfo_Adapter mAdapter, final RecyclerView listview) {

        Gson gs = new Gson();
        // Only error 1 with flag "1" delivers a page. Flags "2" and "5" show the server's msg, and
        // any other flag shows the generic error text.
        NewTalkAbout info = gs.fromJson(result, NewTalkAbout.class);
        final String msg = info.getMsg();
        if (info.getError() == 1) {
            // The page is posted before the getActivity check, so it is still delivered after the
            // fragment has left its activity; only the toasts below are skipped then.
            if (info.getFlag().equals("1")) {
                Message msg1 = new Message();
                msg1.obj = info.getResult();
                mHandler.sendMessage(msg1);

            } else if (getActivity() == null) {
                return;
            } else if (info.getFlag().equals("2")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext(),msg);
                    }
                });
            } else if (info.getFlag().equals("5")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext(), msg);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext(), YrldUtils.errorInfo);
                    }
                });
            }
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onRefreshlayout() {
        // Only redraws the current rows; it does not reload from the server.
        mAdapter.notifyDataSetChanged();
        Log.d("refresh", "allfragment");
    }


    @Override
    public void onDataSynEventMian(DataSynEvent event) {
        super.onDataSynEventMian(event);
        // Events tagged with this fragment's own TAG are skipped.
        if (event.getTAG() != null && event.getTAG().equals(TAG)) {
            return;
        }
        if (mAdapter == null)
            return;
        // Type "3" adds one share to the post with that id; only the first match changes. Counts
        // are stored as strings and must parse as integers, or parseInt throws.
        if (event.getType().equals("3")) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (event.getId().equals(mAdapter.getList().get(i).getId())) {
                    mAdapter.getList().get(i).getShareCount();
                    int ShareCount = Integer.parseInt(mAdapter.getList().get(i).getShareCount());
                    ShareCount++;
                    mAdapter.getList().get(i).setShareCount("" + ShareCount);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Type "0" toggles the like state. The count changes only when the stored flag differs
        // from isAdd, so a repeated event is not counted twice. For example, flag "0", count "5"
        // and isAdd "1" give flag "1" and count "6".
        if (event.getType().equals("0")) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (event.getId().equals(mAdapter.getList().get(i).getId())) {
                    String isLike = mAdapter.getList().get(i).getLikeDetect();
                    if (!isLike.equals(event.getIsAdd())) {
                        mAdapter.getList().get(i).setLikeDetect(event.getIsAdd());
                        if (event.getIsAdd().equals("1")) {
                            int likeCount = Integer.parseInt(mAdapter.getList().get(i).getLikeCount());
                            likeCount++;
                            mAdapter.getList().get(i).setLikeCount("" + likeCount);
                        } else {
                            int likeCount = Integer.parseInt(mAdapter.getList().get(i).getLikeCount());
                            likeCount--;
                            mAdapter.getList().get(i).setLikeCount("" + likeCount);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }

        }
        // Type "1" only stores the new collection flag and issues no notify, so the row shows the
        // change on its next bind.
        if (event.getType().equals("1")) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (event.getId().equals(mAdapter.getList().get(i).getId())) {
                    String isCollection = mAdapter.getList().get(i).getCollectionDetect();
                    if (!isCollection.equals(event.getIsAdd())) {
                        mAdapter.getList().get(i).setCollectionDetect(event.getIsAdd());
                    }
                    break;
                }
            }
        }
        if (event.getType().equals("2")) {


        }
        // Type "4" adds one comment when isAdd is "1" and removes one otherwise; for example, "3"
        // becomes "4" or "2".
        if (event.getType().equals("4")) {

            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getList().get(i).getId().equals(event.getId())) {
                    if (event.getIsAdd().equals("1")) {
                        String commentCount = mAdapter.getList().get(i).getCommentCount();
                        mAdapter.getList().get(i).setCommentCount("" + (Integer.parseInt(commentCount) + 1));
                    } else {
                        String commentCount = mAdapter.getList().get(i).getCommentCount();
                        mAdapter.getList().get(i).setCommentCount("" + (Integer.parseInt(commentCount) - 1));
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }
}
