/*
 * Lists nearby teachers in a pull-to-refresh list, with paged results from
 * NetInfoUitls.getfindTeacher. The sort order and coordinates come from the fragment arguments,
 * and the name filter is kept in tcname. Pull-down requests from offset 0 and replaces the rows;
 * pull-up requests from the current row count and appends. Flag "5" adds a no-more footer and
 * allows only pull-down, until the next pull-down or search restores both directions. In search
 * mode nothing loads at first; YrldSearchActivity calls activity() with the typed text.
 */
package com.garviRia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.TeacherNear_Adapter;
import com.garviRia.activity.R;
import com.garviRia.activity.YrldSearchActivity;
import com.garviRia.base.BaseFragment;
import com.garviRia.biz.TeacherNear;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

public class Teacher_fragment extends BaseFragment implements YrldSearchActivity.onActivityListener {
    private TeacherNear_Adapter adapter;
    private PullToRefreshListView listview;
    private View noMore;

    private String queryorder = "1";// 排序方式

    /**
     * Both stay 0 only if the arguments lack these keys, since Bundle.getDouble returns 0.0 for a
     * missing key.
     */
    private double longitude = 0, latitude = 0;
    private String tcname = "";// 经度，纬度， 老师名字


    @Override
    protected void initData(View v) {
        // findId and setListener read getArguments() as well, so the fragment must be created with
        // arguments.
        findId(v);
        setListener();
        Bundle data = getArguments();
        queryorder = data.getString("queryorder");
        longitude = data.getDouble("longitude");
        latitude = data.getDouble("latitude");
        // In search mode the list stays empty until activity() supplies a name.
        boolean isSearch = data.getBoolean("search", false);

        if (!isSearch) {
            getNearInfo(true, latitude, longitude, tcname);
        }

    }

    private void findId(View v) {
        listview = (PullToRefreshListView) v.findViewById(R.id.teacherfind_listview);
        adapter = new TeacherNear_Adapter(getActivity());
        boolean isSearch = getArguments().getBoolean("search", false);
        if (isSearch) {
            // Type 1 marks the adapter as serving search results.
            adapter.setType(1);
        }
        listview.setAdapter(adapter);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);

        // A single footer instance is kept so that removeFooterView can remove the same view that
        // addFooterView added.
        noMore = YrldUtils.getView(getActivity(), R.layout.nomoreview);
    }

    private void setListener() {
        PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up, which a "5" flag switched off by setting PULL_FROM_START.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                listview.getRefreshableView().removeFooterView(noMore);
                getNearInfo(true, latitude, longitude, tcname);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNearInfo(false, latitude, longitude, tcname);
            }
        };
        listview.setOnRefreshListener(listener);
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher, null);
    }

    // 加载数据
    private void getNearInfo(boolean isUpdate, double memlatitude, double memlongitude, String tcname) {
        // The offset is the current row count: with 20 rows loaded, pull-up sends 20, while
        // pull-down or search sends 0.
        int count = 0;

        if (!isUpdate) {
            count = adapter.getCount();
        }
        NetInfoUitls.getfindTeacher(count, "", queryorder, memlatitude, memlongitude, tcname, new PostComplete() {

            @Override
            public void onComplete(String result) {
                Gson gs = new Gson();
                // JSON parsing runs on the callback's thread; only the adapter and list updates
                // are posted to the UI thread.
                final TeacherNear info = gs.fromJson(result, TeacherNear.class);
                final int error = info.getError();
                final String flag = info.getFlag();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (error == 1) {
                                if (flag.equals("1")) {
                                    // Only a pull-down or search clears the list, so a pull-up
                                    // adds the new page after the existing rows.
                                    if (isUpdate) {
                                        adapter.clear();
                                    }
                                    adapter.addDataList(info.getResult());
                                    adapter.notifyDataSetChanged();
                                    listview.onRefreshComplete();
                                } else if (flag.equals("5")) {//没有数据
                                    listview.onRefreshComplete();
                                    // After this, pull-up is disabled, so the footer cannot be
                                    // added twice before a pull-down or search removes it.
                                    listview.getRefreshableView().addFooterView(noMore);
                                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else if (flag.equals("2")) {//搜索没有数据
                                    // Flag "2" empties the list whether the request came from
                                    // pull-down or pull-up.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    listview.onRefreshComplete();
                                } else {
                                    listview.onRefreshComplete();
                                }
                            } else {
                                ToastUtil.show(getActivity(), YrldUtils.errorInfo);
                                listview.onRefreshComplete();
                            }
                        }
                    });
                }

            }

        });
    }

    @Override
    public void activity(String text) {
        // A new search resets the mode and footer the same way a pull-down does.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.getRefreshableView().removeFooterView(noMore);
        tcname = text;
        // Empty text clears the list without a network request, and tcname stays empty for later
        // pulls.
        if ("".equals(tcname)) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else {
            getNearInfo(true, latitude, longitude, tcname);
        }
    }
}
