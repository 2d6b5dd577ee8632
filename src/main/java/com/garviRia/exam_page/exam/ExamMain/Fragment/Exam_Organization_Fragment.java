/*
 * Lets the user drill down three levels inside one container: an organization grid, then the
 * instruments of the chosen organization, then a list of examinations for that organization and
 * instrument. Each level clears exam_music_content, inflates a new layout, attaches a new adapter
 * and posts an asynchronous request. Each response is parsed with Gson in its request callback and
 * passed to mHandler with a what code of 1, 2 or 3, which fills the adapter of the level then on
 * screen and swaps the back button's listener. The chosen organization id stays in id1 so back can
 * rebuild the instrument level, and the auth token is kept across recreation through the instance
 * state bundle.
 */
package com.garviRia.exam_page.exam.ExamMain.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetail_Activity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeChooseActivity;
import com.garviRia.exam_page.exam.ExamMain.Adapter.ExamMusic_Org_Hot_Adapter;
import com.garviRia.exam_page.exam.ExamMain.Adapter.Exam_Org_Music_Adapter;
import com.garviRia.exam_page.exam.ExamMain.Adapter.Exam_Organization_Adapter;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamHot;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamOrganization;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamMusic;
import com.garviRia.utils.IdentyUitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.BaseFragment;
import com.garviRia.yrld.base.BaseValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
    具体功能：按机构检索的Fragment
 */
public class Exam_Organization_Fragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Layout of the organization level, inflated again by each call to getData.
     */
    private View view;
    private GridView gridview;
    private Exam_Organization_Adapter exam_organization_adapter;
    /**
     * Organization rows from the last level-one response; onItemClick indexes it by grid position,
     * so it must be in the same order as the adapter's data.
     */
    private List<ExamOrganization.ResultBean> result1;
    private GridView gridview2;
    private Exam_Org_Music_Adapter exam_org_music_adapter;
    /**
     * Instrument rows from the last level-two response, indexed by position in the instrument
     * grid's click listener.
     */
    private List<ExamMusic.ResultBean> result2;
    private LayoutInflater inflater;
    /**
     * The three what codes, one per response type, that mHandler switches on.
     */
    private static final int RESULTE_01 = 1;
    private static final int RESULTE_02 = 2;
    private static final int RESULTE_03 = 3;
    private ListView hotlistview;
    private ExamMusic_Org_Hot_Adapter examMusic_org_hot_adapter;
    /**
     * Examination rows that mHandler hands to the hot list adapter; result4 below is set to the
     * list from the same response.
     */
    private List<ExamHot.ResultBean> result3;
    private ImageView exam_back;
    private LinearLayout exam_lead_frame;
    private ImageViewPlus exam_logo1;
    private ImageViewPlus exam_logo2;
    private RelativeLayout exam_music_content;
    /**
     * Layout of the instrument level; the back listeners read its focus to decide which level to
     * return to.
     */
    private View view2;
    /**
     * Id of the last tapped organization, kept so that back from the examination list can reload
     * that organization's instruments.
     */
    private String id1;
    /**
     * Examination rows read by the hot list click handler; assigned in examMusic_Hot_values before
     * the message for the handler is sent.
     */
    private List<ExamHot.ResultBean> result4;
    /**
     * Layout of the examination list; it stays null until the first list is shown, which the first
     * back listener checks for.
     */
    private View view3;

    //基类需要的方法
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the token written by onSaveInstanceState; when the key is missing, "112" is
        // used, the same value the examination list click checks before opening anything.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.exam_fragment_music, null);
        setShowNonet(false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "basetoken" key that getRootView reads back.
        outState.putString("basetoken", BaseValue.token);
    }

    //基类需要的方法
    @Override
    protected void initData(View v) {
        // initView must run first, because getData adds its layout to exam_music_content, which
        // initView looks up.
        initView(v);
        getData();
    }

    //控件初始化
    private void initView(View v) {
        // The grid, adapter and click listener set up here are reassigned by getData, which runs
        // right after and adds a second grid layout to the same container.
        exam_music_content = (RelativeLayout) v.findViewById(R.id.exam_music_content);
        // Stored in a field because showMusicData and showHotData inflate their layouts with it.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.exam_music_gridview, null);
        exam_music_content.addView(view);
        gridview = (GridView) view.findViewById(R.id.gridview);
        exam_lead_frame = (LinearLayout) v.findViewById(R.id.exam_lead_frame);
        exam_back = (ImageView) v.findViewById(R.id.exam_back);
        exam_logo1 = (ImageViewPlus) v.findViewById(R.id.exam_logo1);
        exam_logo2 = (ImageViewPlus) v.findViewById(R.id.exam_logo2);
        exam_organization_adapter = new Exam_Organization_Adapter(getActivity());
        gridview.setAdapter(exam_organization_adapter);
        gridview.setOnItemClickListener(this);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // First back listener; mHandler replaces it after each instrument or examination response.
        exam_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus decides the level. With the instrument grid (view2) focused, or no hot list
                // built yet, back returns to the organization grid. With the hot list (view3)
                // focused, back returns to the instrument grid of the remembered organization.
                if (view2.hasFocus() || view3 == null) {
                    exam_lead_frame.setVisibility(View.GONE);
                    if(exam_music_content!= null){
                        exam_music_content.removeAllViews();
                    }
                    // removeAllViews dropped the old grid, so getData both rebuilds the
                    // organization layout and requests its data again.
                    getData();
                }else if (view3.hasFocus()) {
                    exam_logo2.setVisibility(View.GONE);
                    showMusicData(id1);
                }
            }
        });
    }

    //获取数据
    private void getData() {
        // Builds level one: a new organization grid with a new adapter, then the request that
        // fills it.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.exam_music_gridview, null);
        exam_music_content.addView(view);
        gridview = (GridView) view.findViewById(R.id.gridview);
        exam_organization_adapter = new Exam_Organization_Adapter(getActivity());
        gridview.setAdapter(exam_organization_adapter);
        gridview.setOnItemClickListener(this);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The request body is a map holding an empty "inname" value, turned into JSON and then
        // into post parameters by PostParams.
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("inname", "");
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // On success the body is parsed and forwarded to mHandler; a JSONException is only printed
        // and onFailed does nothing, so the grid then stays empty.
        httpManager.postAsync("institution/findExamInstitution.action", params, getContext(), new PostComplete() {


            @Override
            public void onComplete(String result) {
                try {
                    examOrganization_values(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });


    }

    //处理数据返回解析
    private void examOrganization_values(String result) throws JSONException {
        // The body must hold an integer "error", or getInt throws and the caller prints the
        // exception; any value other than 1 is dropped with no message.
        JSONObject jsonobject = new JSONObject(result);
        int error = jsonobject.getInt("error");
        if (error == 1) {//机构数据返回成功
            Gson gs = new Gson();
            ExamOrganization examOrganization = gs.fromJson(result, ExamOrganization.class);
            // The adapter is not touched here; the parsed object goes to mHandler, whose
            // handleMessage fills the grid.
            Message message = new Message();
            message.what = RESULTE_01;
            message.obj = examOrganization;
            mHandler.sendMessage(message);
        }
    }

    //处理数据
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULTE_01:
                    // Flag "1" with a non-null list fills the organization grid, "2" shows a
                    // no-data toast, and "4" or any other flag changes nothing on screen.
                    ExamOrganization obj = (ExamOrganization) msg.obj;
                    String msgs = obj.getMsg();
                    String flag = obj.getFlag();
                    // result1 is replaced even when the flag is not "1", so later taps index
                    // whatever list this response carried.
                    result1 = obj.getResult();
                    if (flag.equals("1")) {
                        if (result1 != null) {
                            exam_organization_adapter.addDataList(result1);
                            exam_organization_adapter.notifyDataSetChanged();
                        }
                    } else if (flag.equals("2")) {
                        ToastUtil.show(getActivity(), "暂时没有数据");
                    } else if (flag.equals("4")) {
                    }
                    break;
                case RESULTE_02:
                    ExamMusic exam_org_music = (ExamMusic) msg.obj;
                    String msgs1 = exam_org_music.getMsg();
                    String flag1 = exam_org_music.getFlag();
                    // As with result1, result2 is replaced before the flag is checked; flag "2"
                    // also hides the second logo because no instrument is shown.
                    result2 = exam_org_music.getResult();
                    if (flag1.equals("1")) {
                        if (result2 != null) {
                            exam_org_music_adapter.addDataList(result2);
                            exam_org_music_adapter.notifyDataSetChanged();
                        }
                    } else if (flag1.equals("2")) {
                        ToastUtil.show(getActivity(), "暂时没有数据");
                        exam_logo2.setVisibility(View.GONE);
                    } else if (flag1.equals("4")) {

                    }
                    // Once the instrument level has data, back always returns to the organization
                    // level, whatever has focus.
                    exam_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exam_lead_frame.setVisibility(View.GONE);
                            if(exam_music_content!= null){
                                exam_music_content.removeAllViews();
                            }
                            getData();
                        }
                    });
                    break;
                case RESULTE_03:
                    ExamHot examMusic_org_hot = (ExamHot) msg.obj;
                    String flag2 = examMusic_org_hot.getFlag();
                    String msg2 = examMusic_org_hot.getMsg();
                    result3 = examMusic_org_hot.getResult();
                    // Unlike the other cases, the list is checked before the flag, so a non-null
                    // list is shown whatever the flag is; the toast appears only when the list is
                    // null and the flag is "2".
                    if (result3 != null) {
                            examMusic_org_hot_adapter.addDataList(result3);
                            examMusic_org_hot_adapter.notifyDataSetChanged();
                    } else if (flag2.equals("2")) {
                        ToastUtil.show(getActivity(), "暂时没有数据");
                    } else if (flag2.equals("4")) {
                    }
                    // Replaces the back listener again. From the hot list (whether or not it has
                    // focus), back first returns to the instrument grid; from there it returns to
                    // the organization grid.
                    exam_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!view2.hasFocus()) {
                                exam_logo2.setVisibility(View.GONE);
                                showMusicData(id1);
                            } else {
                                exam_lead_frame.setVisibility(View.GONE);
                                if(exam_music_content!= null){
                                    exam_music_content.removeAllViews();
                                }
                                getData();
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping the third tile gives position 2, so result1.get(2) supplies the logo
        // URL and the id kept in id1; logo1 is shown and logo2 hidden because no instrument is
        // chosen yet.
        ExamOrganization.ResultBean resultBean = result1.get(position);
        String inlogourl = resultBean.getInlogourl();
        id1 = resultBean.getId();
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        exam_logo1.setVisibility(View.VISIBLE);
        exam_logo2.setVisibility(View.GONE);
        bitmapUtils.display(exam_logo1, inlogourl);
        exam_lead_frame.setVisibility(View.VISIBLE);
        showMusicData(id1);
    }

    //显示新的gridview数据
    private void showMusicData(final String id1) {
        // Replaces the current level with a new instrument grid and adapter; the request is sent
        // before the click listener is set, and the listener reads result2 only when a tile is
        // tapped.
        exam_music_content.removeAllViews();
        view2 = inflater.inflate(R.layout.exam_music_gridview, null);
        exam_music_content.addView(view2);
        gridview2 = (GridView) view2.findViewById(R.id.gridview);
        exam_org_music_adapter = new Exam_Org_Music_Adapter(getActivity());
        gridview2.setAdapter(exam_org_music_adapter);
        gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        getMusicData(id1);
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped instrument's id, together with the organization id captured from the
                // parameter, selects the examination list; its logo goes into the second logo
                // slot.
                ExamMusic.ResultBean resultBean = result2.get(position);
                String instrlogo = resultBean.getInstrlogo();
                String id2 = resultBean.getId();
                exam_logo2.setVisibility(View.VISIBLE);
                BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                bitmapUtils.display(exam_logo2, instrlogo);
                showHotData(id1, id2);
            }
        });
    }

    //显示热门列表数据
    private void showHotData(final String id1, final String id2) {
        // Replaces the instrument grid with the examination list and its own adapter; the request
        // is sent last, after the click listener is set.
        exam_music_content.removeAllViews();
        view3 = inflater.inflate(R.layout.exam_hot_list, null);
        exam_music_content.addView(view3);
        hotlistview = (ListView) view3.findViewById(R.id.exam_hot_list);
        examMusic_org_hot_adapter = new ExamMusic_Org_Hot_Adapter(getActivity());
        hotlistview.setAdapter(examMusic_org_hot_adapter);
        hotlistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hotlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the token still equal to the restore default "112", a toast is shown and
                // nothing opens.
                if (BaseValue.token.equals("112")){
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                }else {
                    // Rows come from result4, which is assigned when the response is parsed, so
                    // the position matches the list handed to this adapter.
                    String id11 = result4.get(position).getId();
                    String exatitle = result4.get(position).getExatitle();
                    // Users for whom IsIdenty reports the ExamJudge identity go to
                    // JudgeChooseActivity and all others go to ExamDetail_Activity; both get the
                    // examination id under key "3999" and its title under key "1".
                    if (IdentyUitls.IsIdenty(getActivity(), IdentyUitls.ExamJudge)){//评审身份
                        Intent intent = new Intent(getActivity(), JudgeChooseActivity.class);
                        intent.putExtra("3999", id11);
                        intent.putExtra("1", exatitle);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), ExamDetail_Activity.class);
                        intent.putExtra("3999", id11);
                        intent.putExtra("1", exatitle);
                        startActivity(intent);
                    }
                }
            }
        });
        getHotData(id1, id2);
    }

    //获取热门列表数据
    private void getHotData(String id1, String id2) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        // The organization and instrument ids are sent as "mechanismid" and "instrumentid".
        map.put("mechanismid", id1);
        map.put("instrumentid", id2);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync("examination/findExaminationByMechanismidAndInstrumentid.action", params, getContext(), new PostComplete() {


            @Override
            public void onComplete(String result) {
                try {
                    examMusic_Hot_values(result);
                    // The raw body is logged only when parsing did not throw.
                    Log.d("1111111111111",result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    //根据返回值，来处理数据返回解析
    private void examMusic_Hot_values(String result) throws JSONException {
        JSONObject jsonobject = new JSONObject(result);
        int error = jsonobject.getInt("error");
        if (error == 1) {
            Gson gs = new Gson();
            ExamHot examMusic_org_hot = gs.fromJson(result, ExamHot.class);
            // result4 is set here in the request callback, before mHandler sets result3 from the
            // same object.
            result4 = examMusic_org_hot.getResult();
            Message msg03 = new Message();
            msg03.what = RESULTE_03;
            msg03.obj = examMusic_org_hot;
            mHandler.sendMessage(msg03);
        }
    }


    //获取乐器数据
    private void getMusicData(String id1) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        // Only the organization id is sent; the response fills the instrument grid built by
        // showMusicData.
        map.put("mechanismid", id1);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync("instrument/findExamInstrumentByInstitution.action", params, getContext(), new PostComplete() {


            @Override
            public void onComplete(String result) {
                try {
                    exam_Org_Music_valuse(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    //数据返回，处理解析
    private void exam_Org_Music_valuse(String result) throws JSONException {
        // Same handling as examOrganization_values: only error 1 is parsed and forwarded, under
        // what code 2.
        JSONObject jsonobject = new JSONObject(result);
        int error = jsonobject.getInt("error");
        if (error == 1) {
            Gson gs = new Gson();
            ExamMusic exam_org_music = gs.fromJson(result, ExamMusic.class);
            Message msg02 = new Message();
            msg02.what = RESULTE_02;
            msg02.obj = exam_org_music;
            mHandler.sendMessage(msg02);
        }
    }
}
