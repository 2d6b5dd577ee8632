/*
 * Loads a batch's papers page by page into a pull-to-refresh list through JudgePaperAdapter.
 * isChecked decides both the request (getNoChecked or getYesChecked) and the adapter's mode, so a
 * subclass can switch to marked papers by overriding it alone. Every onStart reloads from the
 * start. Pull down reloads, and pull up asks for more, starting at the number of rows already
 * shown. showPapers parses the reply, clears the list on a reload, appends rows, and limits the
 * list to pull-down when the server reports no more.
 */
package com.garviRia.exam_page.exam.ExamJudge.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.Adapter.JudgePaperAdapter;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgePaper_JB;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.BaseFragment;

/**
 * JudgeActivity's first tab: the papers of the batch ("3999") that this judge has still to mark,
 * reloaded whenever the tab shows again (a paper just marked has left it); pull down reloads,
 * pull up loads the next page.
 */
public class Judge_No_Fragment extends BaseFragment {
    private PullToRefreshListView listview;
    private JudgePaperAdapter adapter;
    private View nomore;
    private String batchid;

    /**
     * false: the unmarked papers; Judge_Yes_Fragment answers true for the marked ones.
     */
    protected boolean isChecked() {
        return false;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setShowNonet(false);
        return inflater.inflate(R.layout.fragment_judge_list, container, false);
    }

    @Override
    protected void initData(View root) {
        // The batch id comes from the arguments under "3999". Without arguments it stays null and
        // is passed on as null.
        batchid = getArguments() == null ? null : getArguments().getString("3999");
        nomore = YrldUtils.getView(getActivity(), R.layout.nomoreview);
        listview = (PullToRefreshListView) root.findViewById(R.id.judge_listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // isChecked is called on the live object, so Judge_Yes_Fragment's override applies here as
        // well as in getData.
        adapter = new JudgePaperAdapter(getActivity(), isChecked());
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start refreshes the list whenever the fragment comes back on screen,
        // for example after a paper has been marked.
        getData(false);
    }

    private void getData(final boolean isUpdate) {
        // The offset sent to the server: the rows already shown when paging, 0 when reloading.
        // With 20 rows shown, a pull up asks from 20.
        int count = isUpdate ? adapter.getCount() : 0;
        PostComplete complete = new PostComplete() {
            @Override
            public void onComplete(String result) {
                showPapers(result, isUpdate);
            }

            @Override
            public void onFailed() {
                // On failure only the refresh indicator stops; the shown rows stay.
                listview.onRefreshComplete();
            }
        };
        NetInfoUitls net = new NetInfoUitls();
        if (isChecked()) {
            net.getYesChecked(batchid, count, getActivity(), complete);
        } else {
            net.getNoChecked(batchid, count, getActivity(), complete);
        }
    }

    private void showPapers(String result, boolean isUpdate) {
        // The reply may arrive after the fragment has left its activity; in that case nothing is
        // touched.
        if (getActivity() == null) {
            return;
        }
        JudgePaper_JB info = new Gson().fromJson(result, JudgePaper_JB.class);
        // Stopped before the error check, so the indicator ends in every branch.
        listview.onRefreshComplete();
        if (info.getError() != 1) {
            ToastUtil.show(getActivity(), YrldUtils.errorInfo);
            return;
        }
        if (!isUpdate) {
            adapter.clear();
            // A reload removes the no-more footer and re-enables pull-up, undoing an earlier "4"
            // reply.
            listview.getRefreshableView().removeFooterView(nomore);
            listview.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // Flag "1" appends the rows, flag "4" adds the footer and allows only pull-down, and any
        // other flag shows the server's msg.
        if ("1".equals(info.getFlag()) && info.getResult() != null) {
            adapter.addDataList(info.getResult());
        } else if ("4".equals(info.getFlag())) {
            listview.getRefreshableView().addFooterView(nomore);
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ToastUtil.show(getActivity(), info.getMsg());
        }
        // Runs after every branch, so a cleared list with no new rows is also redrawn.
        adapter.notifyDataSetChanged();
    }
}
