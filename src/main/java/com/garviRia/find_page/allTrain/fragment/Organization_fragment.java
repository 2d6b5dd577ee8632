/*
 * Shows a two-pane browser: a left list of server rows, each either a province (stype "2") whose
 * training organizations load into the right pull-to-refresh list, or a group (stype "1") whose
 * colleges load there instead. initData(View) finds views, builds adapters, wires listeners and
 * requests the left list, and when that list arrives its first row may be selected automatically.
 * The right list switches between train_adapter and school_adapter depending on which request last
 * succeeded, and pages by sending the number of rows already loaded. City and district popups
 * narrow the trainings by area id. areaId, proviceRow and trainAreaId together decide what a pull
 * reloads or pages.
 */
package com.garviRia.find_page.allTrain.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.detail_info.trainDetail.activity.SchoolInfoActivity;
import com.garviRia.exam_page.exam.ExamMain.Top_News;
import com.garviRia.find_page.allTrain.adapter.NineSchool_Adapter;
import com.garviRia.find_page.allTrain.adapter.ProvinceOrSchool_Adapter;
import com.garviRia.find_page.allTrain.adapter.Train_Adapter;
import com.garviRia.find_page.allTrain.adapter.Train_Location_Adapter;
import com.garviRia.find_page.allTrain.bean.Nine;
import com.garviRia.find_page.allTrain.bean.NineAndCollege;
import com.garviRia.find_page.allTrain.bean.Province;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.MarqueeTextView;
import com.garviRia.yrld.base.BaseFragment;
import com.garviRia.yrld.base.BaseValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Organization_fragment extends BaseFragment {
    private RelativeLayout topNews;
    private MarqueeTextView title_tx;
    private ListView nine_listview;
    private PullToRefreshListView school_listview;
    private LinearLayout network;
    private ProvinceOrSchool_Adapter nine_adapter;
    private Train_Adapter train_adapter;
    private NineSchool_Adapter school_adapter;
    /**
     * Id of the first headline from getTitleNews_values; it stays "0" until that response arrives
     * and is passed to Top_News as "id_school".
     */
    private String id_title = "0";
    /**
     * Index into nine_adapter of the selected left-hand row, or -1 before any row is loaded; pulls
     * request no page while it is -1.
     */
    private int areaId = -1;
    /** The last province (stype "2") row that getTarinInfo loaded; the city list's "全部" reloads it. */
    private int proviceRow = -1;
    /** The city or district whose trainings the list shows, or null when it shows the left-hand row's. */
    private String trainAreaId;
    private RelativeLayout Rcity;
    private RelativeLayout Rqu;
    private ImageView citydown;
    private ImageView qudown;
    private TextView city;
    private TextView qu;
    private TextView alf;
    /**
     * Height of the alf overlay, read each time a popup opens; it caps the popup list's height.
     */
    private int MaXHeight;
    private CompoundButton btn_city;
    /**
     * Province tree from the last getCinfo call whose error was not "0".
     */
    private Province info;
    /**
     * Province whose cities the city popup lists; it is replaced by the first row's sname when the
     * left list loads and by each clicked stype "2" row.
     */
    public String proviceName = "北京";
    /**
     * Id of the city picked in the city popup; the district popup's "全部" loads trainings for this
     * id.
     */
    public String cityId = "";
    public String cityName;
    /**列表显示的学校信息**/
    private List<NineAndCollege.result> collegeInfo;
    private ImageView back;
    /**
     * Cities of the province last matched by getCinfo; getQinfo searches only these, so the
     * district popup depends on a city popup having run getCinfo first.
     */
    public List<Province.result.cInfo> cInfo;
    @Override
    protected void initData(View v) {
        findId(v);
        cInfo = new ArrayList<Province.result.cInfo>();
        initData();
        setListener();
        getProvivceOrSchool();

    }

    /**
     * Adds to the given lists, either of which may be null, the names and ids of pName's cities
     * whose isinstitute is "1", in the data's order. It also replaces cInfo with all of that
     * province's cities, filtered or not. If the error is "0" or no name matches, nothing is added
     * and cInfo keeps its old value.
     */
    private void getCinfo(List<String> cityNameList, List<String> cityIdList, String pName){
        Province info = YrldUtils.getProvinceinfo(getActivity());
        if(!info.getError().equals("0")){
            this.info = info;
            List<Province.result> pInfo = info.getResult();
            List<Province.result.cInfo> cinfo = new ArrayList<Province.result.cInfo>();
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).getArename().equals(pName)) {
                     cinfo = pInfo.get(i).getSon();
                    cInfo = pInfo.get(i).getSon();
                    for (int j = 0; j < cinfo.size(); j++) {
                        if (cinfo.get(j).getIsinstitute().equals("1")) {
                            if (cityIdList!=null)
                                cityIdList.add(cinfo.get(j).getId());
                            if (cityNameList!=null)
                                cityNameList.add(cinfo.get(j).getArename());
                        }

                    }
                    // Only the first province with a matching name is used.
                    break;
                }
            }
        }
    }
    /**
     * Same filter one level down: districts of city cName, taken from cInfo, whose isinstitute is
     * "1". Both lists may be null, and an unknown name adds nothing.
     */
    private void getQinfo(List<String> qNameList, List<String> qIdList, String cName){
        List<Province.result.cInfo.qInfo> qinfo = new ArrayList<Province.result.cInfo.qInfo>();

        for (int i = 0; i < cInfo.size(); i++) {
            if (cInfo.get(i).getArename().equals(cName)) {
                qinfo = cInfo.get(i).getSon();
                for (int j = 0; j < qinfo.size(); j++) {
                    if (qinfo.get(j).getIsinstitute().equals("1")) {
                        if (qIdList!=null)
                            qIdList.add(qinfo.get(j).getId());
                        if (qNameList!=null)
                            qNameList.add(qinfo.get(j).getArename());
                    }
                }
                break;
            }
        }
    }
    /**
     * Runs once the left list is filled. Only a province row at index 0 starts a load and gets
     * highlighted; a first row of stype "1" or anything else leaves the right list empty.
     */
    private void firstShow(){
        if (nine_adapter.getItem(0).getStype().equals("2")) {
            getTarinInfo(0, true);
            nine_adapter.setClickposition(0);
            nine_adapter.notifyDataSetChanged();
        } else if (nine_adapter.getItem(0).getStype().equals("1")) {
        } else {

        }
    }

    /**
     * Builds a dropdown of cities below Rcity or of districts below Rqu, each list headed by "全部".
     * For the district popup, poplast is the city popup, so a single choice closes both; the city
     * popup passes null.
     */
    private void popLocation(boolean isCity,final PopupWindow poplast) {
        MaXHeight = alf.getHeight();
        final View v = YrldUtils.getView(getActivity(),R.layout.pop_train_location);
        ListView listview = (ListView) v.findViewById(R.id.location_train);
        List<String> list = new ArrayList<String>();
        // listId has no entry for "全部", so a row's id is listId.get(position - 1).
        final List<String> listId = new ArrayList<String>();
        if (isCity) {//加载城市
            list.add(0,"全部");
            getCinfo(list,listId,proviceName);

        } else {//加载区县
            list.add(0,"全部");
            getQinfo(list,listId,cityName);
        }

        // Example: "全部" plus 5 cities is 6 rows; with an itemHeight of 80px the height is 480, and
        // if alf is 400px tall the list is cut to 400 and scrolls.
        int itemHeight = DensityUtil.dip2px(getActivity(), 40);
        int height = list.size() * itemHeight;
        Log.d("yrldheight", height + "," + MaXHeight);

        if (height > MaXHeight) {
            listview.setLayoutParams(new LinearLayout.LayoutParams(Rcity.getWidth(), MaXHeight));
        } else {
            listview.setLayoutParams(new LinearLayout.LayoutParams(Rcity.getWidth(), height));
        }
        final Train_Location_Adapter adapter = new Train_Location_Adapter(getActivity());
        listview.setAdapter(adapter);
        adapter.addDataList(list);
        adapter.notifyDataSetChanged();
        final PopupWindow pop;
        // Passing true makes the popup focusable, so it takes touches and key events while shown.
        pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        adapter.setOnCheckedPopListener(new Train_Location_Adapter.CheckedPopListener() {
            @Override
            public void Pop(int position, CompoundButton btn) {

                // Choosing "全部" in the city list loads the whole last-chosen province through
                // proviceRow and resets both labels, with no district popup.
                if (isCity && position == 0) {//第一项为全部时。直接返回所有信息
                    btn_city = btn;
                    city.setText(adapter.getItem(position));
                    getTarinInfo(proviceRow, true);
                    qu.setText("全部");
                    city.setText("全部");
                    pop.dismiss();
                }else {
                // aIds is rebuilt with the same filter as listId, so aIds.get(position - 1) is the
                // id of the chosen city. The district popup then opens with this popup as poplast,
                // leaving this one open behind it.
                if (isCity) {
                    List<String> aIds = new ArrayList<String>();
                    getCinfo(null,aIds, proviceName);
                    cityId = aIds.get(position-1);
                    qudown.setImageResource(R.mipmap.arrow_up);
                    cityName = adapter.getItem(position);
                    popLocation(false, pop);
                } else {
                    // The labels change only once a district is chosen, not when a city is picked.
                    city.setText(cityName);
                    qu.setText(adapter.getItem(position));
                    if (position == 0) {//全部时，返回cityID的所有的人
                        getTarinInfo(cityId,true);
                    }else {
                        String aId = listId.get(position-1);
                        getTarinInfo(aId,true);
                    }
                    pop.dismiss();
                    if (poplast != null)
                        poplast.dismiss();
                }
            }
            }
        });
        // 0xFFFFFF has a zero alpha byte, so this clears the 0x66000000 dim set when the city
        // popup opened. Closing the district popup, by a choice or by a touch outside, also closes
        // the city popup through poplast.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alf.setBackgroundColor(0xFFFFFF);
                if (isCity) {
                }
                if (poplast != null)
                    poplast.dismiss();
            }
        });
        // A non-null background together with outside touch lets a touch outside the popup close
        // it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            if (isCity) {
                pop.showAsDropDown(Rcity);
            } else {
                pop.showAsDropDown(Rqu);
            }
        }
    }

    private void setListener() {
        Rcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the overlay while the city popup is open; the popup's dismiss listener
                // clears it again.
                alf.setBackgroundColor(0x66000000);
                popLocation(true,null);
            }
        });

        // The shared listener l handles only the headline view's id.
        topNews.setOnClickListener(l);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the left list is empty, pulling down reloads it. Otherwise a selected
                // stype "2" or "1" row is reloaded from the first page; with no row selected
                // (areaId -1) nothing is requested.
                if (nine_adapter != null && nine_adapter.getCount() == 0) {
                    getProvivceOrSchool();
                } else if (nine_adapter != null) {
                    if (areaId==-1)
                        return;
                    if (nine_adapter.getItem(areaId).getStype().equals("2")) {
                        getTarinInfo(areaId, true);
                    } else if (nine_adapter.getItem(areaId).getStype().equals("1")) {
                        getSchooleInfo(areaId, true);
                    }
                } else {
                    if (areaId == -1) {

                    } else {
                        getSchooleInfo(areaId, true);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages from the current row count. For a province row, it continues trainAreaId's
                // list when a city or district was chosen after the last first-page load, and
                // otherwise the row's own list.
                if (areaId == -1) {

                } else if (nine_adapter != null) {
                    if (areaId==-1)
                        return;
                    if (nine_adapter.getItem(areaId).getStype().equals("2")) {
                        if (trainAreaId != null) {
                            getTarinInfo(trainAreaId, false);
                        } else {
                            getTarinInfo(areaId, false);
                        }
                    } else if (nine_adapter.getItem(areaId).getStype().equals("1")) {
                        getSchooleInfo(areaId, false);
                    }
                } else {
                    if (areaId == -1) {

                    } else if (nine_adapter.getItem(areaId).getStype().equals("2")) {
                        getSchooleInfo(areaId, false);
                    }
                }
            }
        };
        // Any row click resets both labels to "全部". Both load methods set areaId themselves, so
        // stype "1" rows also become the row a pull reloads.
        nine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("yrld","123");
                qu.setText("全部");
                city.setText("全部");
                if (nine_adapter.getItem(position).getStype().equals("2")) {
                     getTarinInfo(position, true);
                    nine_adapter.setClickposition(position);
                    nine_adapter.notifyDataSetChanged();
                    // Only stype "2" rows change proviceName. The city popup always lists cities
                    // of the last such row.
                    proviceName = nine_adapter.getItem(position).getSname();
                    areaId = position;
                } else if (nine_adapter.getItem(position).getStype().equals("1")) {
                    getSchooleInfo(position, true);
                    nine_adapter.setClickposition(position);
                    nine_adapter.notifyDataSetChanged();
                } else {}

            }
        });

        school_listview.setOnRefreshListener(listener);
        // Positions count the pull-to-refresh header, so position - 1 is the adapter index.
        // "isNine" tells SchoolInfoActivity whether the id is a college's (true) or a training's
        // (false).
        school_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SchoolInfoActivity.class);
                Adapter shown = shownAdapter();
                if (shown == school_adapter) {//高等院校
                    intent.putExtra("isNine", true);
                    intent.putExtra("school_id", school_adapter.getItem(position-1).getId());
                } else if (shown == train_adapter) {
                    intent.putExtra("isNine",false);
                    intent.putExtra("school_id", train_adapter.getItem(position-1).getId());
                }else {

                }
                // When BaseValue.token equals "112", only the YrldUtils.noLoading toast is shown
                // and no activity starts.
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                }else {
                    startActivity(intent);
                }

            }
        });
    }

    /** A page request failed: the error is shown and the pull ends. */
    private void onPageFailed() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(), YrldUtils.errorInfo);
                    school_listview.onRefreshComplete();
                }
            });
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once header views exist, so the inner
     * adapter is unwrapped before callers compare it by identity with train_adapter or
     * school_adapter.
     */
    private Adapter shownAdapter() {
        Adapter shown = school_listview.getRefreshableView().getAdapter();
        if (shown instanceof HeaderViewListAdapter)
            shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
        return shown;
    }

    /**
     * Runs the blocking request on a new thread, and every view change goes through runOnUiThread.
     * It sets areaId on the calling (main) thread before the worker starts.
     */
    private void getSchooleInfo(final int position, final boolean isFirst) {
        areaId = position;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://media.example:8060/yrldService/institution/findHonorColleges.action";
                Map<String, Object> map = new HashMap<String, Object>();

                // The selected row's id is sent as atid.
                map.put("atid", nine_adapter.getItem(position).getId());
                int pageParam = 0;
                JSONUtils json = new JSONUtils();
                String content = json.getMapToJsonContent(map);
                // pageParam is 0 for a first page and otherwise the number of colleges already
                // shown; with 20 loaded, a pull-up asks from 20.
                if (isFirst)
                    pageParam = 0;
                else
                    pageParam = school_adapter.getCount();
                PostResult pr = new PostResult();
                String result1 = pr.getBase64Ruselt(url, content, pageParam);
                Gson gs = new Gson();
                final Nine info = gs.fromJson(result1, Nine.class);
                // Any error value other than 1, even on a first page, ends the pull with the
                // end-of-list toast.
                if (info.getError() == 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is set only when switching from trainings, because
                            // setting it again would reset the list while paging.
                            if (shownAdapter() != school_adapter)
                                school_listview.setAdapter(school_adapter);
                            if (isFirst) {
                                // Clearing happens in the UI runnable right before new rows are
                                // added, so the old rows stay visible until the page arrives.
                                school_adapter.clear();
                            }
                            school_adapter.addDataList(info.getResult());
                            school_adapter.notifyDataSetChanged();
                            school_listview.onRefreshComplete();
                        }
                    });

                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getActivity(), "已经是全部信息了");
                            school_listview.onRefreshComplete();
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * Loads trainings for the left-hand row at position and records that row in areaId and
     * proviceRow. A first page also clears trainAreaId, so later pull-ups page the whole row
     * again. Position -1, which proviceRow holds before any province load, only shows an error
     * toast.
     */
    private void getTarinInfo(int position, final boolean isFirst) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();

        areaId = position;
        proviceRow = position;
        if (isFirst) {
            trainAreaId = null;
        }
        if (areaId == -1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(), YrldUtils.errorInfo);
                }
            });

        } else {

            // The server receives the selected row's id in areaid. A pull-down reloads by the
            // left-hand row; a pull-up after a city or district continues that area's list.
            String content = "{areaid:'" + nine_adapter.getItem(areaId).getId() + "'}";
            // pageParam is the number of trainings already shown when paging, and 0 for a first
            // page.
            int pageParam = 0;
            if (isFirst)
                pageParam = 0;
            else
                pageParam = train_adapter.getCount();
            HashMap params = postParams.getParams(content, pageParam);
            httpManager.postAsync("institution/findProvinceTrain.action", params, getContext(), new PostComplete() {
                @Override
                public void onComplete(String result) {
                    getTarinInfobyPosition_values(result, isFirst);
                }

                @Override
                public void onFailed() {
                    onPageFailed();
                }
            });
        }
    }

    /**
     * The response's error field decides success. On success, flag "1" adds the rows, and any
     * other flag shows the server's msg and leaves the rows as they are. Each UI branch ends the
     * pull so the spinner stops.
     */
    private void getTarinInfobyPosition_values(String result, final boolean isFirst) {
        if (getActivity() == null)
            return;
        Gson gs = new Gson();
        final Nine info = gs.fromJson(result, Nine.class);
        // msg and flag are read before the runnable so that it can capture them as finals.
        final String msg = info.getMsg();
        final String flag = info.getFlag();
        if (info.getError() == 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag.equals("1")) {
                        if (shownAdapter() != train_adapter)
                            school_listview.setAdapter(train_adapter);
                        if (isFirst) {
                            train_adapter.clear();
                        }
                        train_adapter.addDataList(info.getResult());
                        train_adapter.notifyDataSetChanged();
                        school_listview.onRefreshComplete();
                    } else if (flag.equals("2")) {
                        ToastUtil.show(getActivity(), msg);
                        school_listview.onRefreshComplete();
                    }else {
                        ToastUtil.show(getActivity(), msg);
                        school_listview.onRefreshComplete();
                    }
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(),YrldUtils.errorInfo);
                    train_adapter.notifyDataSetChanged();
                    school_listview.onRefreshComplete();
                }
            });
        }
    }

    /**
     * This overload takes a raw city or district id and leaves areaId unchanged. The selected
     * left-hand row stays the one a pull-down reloads; a pull-up pages this area.
     */
    private void getTarinInfo(String areaId,boolean isFirst) {
        trainAreaId = areaId;

        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();

        // Unlike the int overload, the id goes into the body as given instead of being looked up
        // from a left-hand row.
        String content = "{areaid:'" +areaId + "'}";
        int pageParam = 0;
        if (isFirst)
            pageParam = 0;
        else
            pageParam = train_adapter.getCount();
        HashMap params = postParams.getParams(content, pageParam);
        httpManager.postAsync("institution/findProvinceTrain.action", params, getContext(), new PostComplete() {
            @Override
            public void onComplete(String result) {
                getTarinInfo_values(result, isFirst);
            }

            @Override
            public void onFailed() {
                onPageFailed();
            }
        });

    }

    /**
     * Handles the response like getTarinInfobyPosition_values but without a flag check: error 1
     * fills or appends the rows, and any other value shows the end-of-list toast.
     */
    private void getTarinInfo_values(String result, final boolean isFirst) {
        if (getActivity() == null)
            return;
        Gson gs = new Gson();
        final Nine info = gs.fromJson(result, Nine.class);

        if (info.getError() == 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shownAdapter() != train_adapter)
                        school_listview.setAdapter(train_adapter);
                    if (isFirst) {
                        train_adapter.clear();
                    }
                    train_adapter.addDataList(info.getResult());
                    train_adapter.notifyDataSetChanged();
                    school_listview.onRefreshComplete();
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(), "已经是全部信息了");
                    train_adapter.notifyDataSetChanged();
                    school_listview.onRefreshComplete();
                }
            });
        }
    }

    private void findId(View v) {
        topNews = (RelativeLayout) v.findViewById(R.id.topnews_school);
        title_tx = (MarqueeTextView) v.findViewById(R.id.title_school);
        nine_listview = (ListView) v.findViewById(R.id.nine_listview);
        school_listview = (PullToRefreshListView) v.findViewById(R.id.school_listview);
        // Mode BOTH enables pull-down for the first page and pull-up for the next; the loading
        // drawable is removed from both header and footer.
        school_listview.setMode(PullToRefreshBase.Mode.BOTH);
        school_listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);

        citydown = (ImageView) v.findViewById(R.id.city_down);
        qudown = (ImageView) v.findViewById(R.id.qu_down);
        city = (TextView) v.findViewById(R.id.city);
        qu = (TextView) v.findViewById(R.id.qu);
        Rcity = (RelativeLayout) v.findViewById(R.id.Rcity);
        Rqu = (RelativeLayout) v.findViewById(R.id.Rqu);
        alf = (TextView) v.findViewById(R.id.alf);
        back = (ImageView) v.findViewById(R.id.back_all_train);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null)
                    getActivity().finish();
            }
        });
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the container is not used, so the layout attributes on the layout's
        // root element are ignored.
        return inflater.inflate(R.layout.organization_fragment_layout, null);
    }

    /**
     * train_adapter and school_adapter are created but not attached; the right list gets one only
     * when its first successful response arrives.
     */
    private void initData() {
        nine_adapter = new ProvinceOrSchool_Adapter(getActivity());
        nine_listview.setAdapter(nine_adapter);
        train_adapter = new Train_Adapter(getActivity());
        school_adapter = new NineSchool_Adapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The headline is requested again on each resume.
        getTitleNews();
    }

    /**
     * Requests the left-hand rows with a fixed id in the body. A failed request is ignored, so
     * pulling down on the still-empty list is the way to retry.
     */
    private void getProvivceOrSchool() {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        String content = "{id:'201604061052006'}";
        HashMap params = postParams.getParams(content);
        httpManager.postAsync("ldalltype/findSchoolAndProvice.action", params, getContext(), new PostComplete() {
            @Override
            public void onComplete(String result) {
                getProvivceOrSchool_values(result);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    private void getProvivceOrSchool_values(String result) {
        if (getActivity() == null)
            return;
        Gson gs = new Gson();
        NineAndCollege college = gs.fromJson(result, NineAndCollege.class);

        if (college.getError() == 1) {
            // collegeInfo is replaced and nine_adapter cleared on the calling thread; the UI
            // runnable then refills it, takes the first row's sname as proviceName and calls
            // firstShow.
            collegeInfo = college.getResult();
            nine_adapter.clear();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proviceName = collegeInfo.get(0).getSname();
                    nine_adapter.addDataList(collegeInfo);
                    Log.d("yrldcolle", collegeInfo.toString());
                    nine_adapter.notifyDataSetChanged();
                    firstShow();
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getActivity(), YrldUtils.errorInfo);
                    school_listview.onRefreshComplete();
                }
            });
        }
    }

    private void getTitleNews() {
        HttpManager httpManager = new HttpManager();
        // A fixed memaddress is sent. Failure is ignored, and title_tx keeps its old text.
        String content = "{memaddress:'逆风小径'}";
        PostParams postParams = new PostParams();
        HashMap params = postParams.getParams(content);
        httpManager.postAsync("ldalltype/yuekaoNews.action", params, getContext(), new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    getTitleNews_values(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void getTitleNews_values(String result) throws JSONException {
        JSONObject js = new JSONObject(result);
        int state = js.getInt("error");
        Log.d("error_school", state + "");
        if (state == 1) {
            // Only the first element of result is used. Its id goes to id_title at once on the
            // calling thread, and its atname becomes the marquee title on the UI thread. A missing
            // key throws JSONException, which the caller catches.
            final JSONObject res = js.getJSONArray("result").getJSONObject(0);
            id_title = res.getString("id");
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String title = res.getString("atname");
                            title_tx.setText(title);
                            Log.d("id_title", id_title);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        } else {

        }
    }

    /**
     * Opens Top_News with the stored headline id when the headline view is clicked; other ids fall
     * through the switch with no effect.
     */
    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topnews_school:
                    Intent intent = new Intent(getActivity(), Top_News.class);
                    intent.putExtra("id_school", id_title);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * 收到数据同步事件0或1时重新加载列表
     */
    @Override
    public void onDataSynEventMian(Integer event) {
        super.onDataSynEventMian(event);
        // Event values other than 0 and 1 are ignored.
        switch (event) {
            case 0:
            case 1:
                getProvivceOrSchool();
                break;
        }
    }
}
