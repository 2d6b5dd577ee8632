/*
 * Shows a three-level exam browser inside one container: a grid of instruments, then the
 * institutions offering exams for the chosen instrument, then a list of exams for that instrument
 * and institution. Each level clears exam_music_content, inflates a new view, builds a fresh
 * adapter and posts a request. The response callback parses the JSON and, when its error field is
 * 1, passes the Gson-parsed object to mHandler, whose switch fills the matching adapter. The
 * chosen instrument id (id1) and institution id carry each click into the next request. The back
 * arrow's listener is replaced as responses arrive, so the level it returns to depends on the last
 * message handled.
 */
package com.garviRia.exam_page.exam.ExamMain.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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
import com.garviRia.exam_page.exam.ExamMain.Adapter.Exam_Music_Adapter;
import com.garviRia.exam_page.exam.ExamMain.Adapter.Exam_Music_Organization_Adapter;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamMusic;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamHot;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamOrganization;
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

public class Exam_Music_Fragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String fragment_Music = "fragment_Music";
    private GridView gridview;
    private ImageViewPlus imageViewPlus1;
    private ImageViewPlus imageViewPlus2;
    private ImageViewPlus imageViewPlus;

    private LinearLayout exam_music_gridview;
    private Exam_Music_Adapter adapter;
    private Exam_Organization_Fragment exam_organization;
    private FragmentTransaction ft;
    private ListView hotlistview;
    private GridView gridview2;
    private View view;
    private View view2;
    private View view3;
    private Exam_Music_Organization_Adapter exam_music_organization_adapter;
    private ExamMusic_Org_Hot_Adapter examMusic_org_hot_adapter;
    private LayoutInflater inflater;
    /**
     * Last list received for each level. Click handlers index these with the clicked position, so
     * each must match what its adapter currently shows.
     */
    private List<ExamMusic.ResultBean> result1;
    private List<ExamOrganization.ResultBean> result2;
    private List<ExamHot.ResultBean> result3;
    private RelativeLayout exam_music_content;
    private LinearLayout exam_lead_frame;
    private ImageView exam_back;
    private ImageViewPlus exam_logo1;
    private ImageViewPlus exam_logo2;
    private float x;
    private float y;
    private String instrlogo;
    /**
     * Instrument id from the most recent instrument click. The back arrow reuses it to reload the
     * institution level.
     */
    private String id1;
    private int musicTag = 1;
    private int OrganizationTag = 2;
    private int hotTag = 3;
    private int count = 0;

    /**
     * BaseValue.token is read through the class, so it is static and shared across the app. This
     * restores it from the bundle written in onSaveInstanceState and falls back to "112" when the
     * key is absent.
     */
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            //恢复保存的token值
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }

        // Inflating with a null parent means the root layout's own layout params are ignored; the
        // base class is given the bare view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.exam_fragment_music, null);
        setShowNonet(false);
        return rootView;
    }


    /**
     * Writes the shared token into the bundle so getRootView can restore it when the fragment is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在此处保存token值
        outState.putString("basetoken", BaseValue.token);
    }

    /**
     * initView must run first, because getData adds its grid to exam_music_content, which initView
     * assigns.
     */
    @Override
    protected void initData(View v) {
        initView(v);
        getData();
    }

    /**
     * Looks up the header views (back arrow, two logos, lead frame) and the content container,
     * adds a first instrument grid to the container, and installs the initial back-arrow listener.
     */
    private void initView(View v) {
        exam_music_content = (RelativeLayout) v.findViewById(R.id.exam_music_content);
        inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.exam_music_gridview, null);
        exam_music_content.addView(view);
        gridview = (GridView) view.findViewById(R.id.gridview);
        exam_lead_frame = (LinearLayout) v.findViewById(R.id.exam_lead_frame);
        exam_back = (ImageView) v.findViewById(R.id.exam_back);
        exam_logo1 = (ImageViewPlus) v.findViewById(R.id.exam_logo1);
        exam_logo2 = (ImageViewPlus) v.findViewById(R.id.exam_logo2);

        adapter = new Exam_Music_Adapter(getActivity());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除黄色默认选中的背景

        // First back-arrow behaviour, used until a RESULTE_02 or RESULTE_03 message installs
        // another. It picks the level to return to by checking which inflated level view currently
        // has focus.
        exam_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus in the institution grid means going back to the instrument level: hide the
                // header frame, empty the container and reload instruments.
                if (view2.hasFocus()) {
                    exam_lead_frame.setVisibility(View.GONE);
                    if (exam_music_content != null) {
                        exam_music_content.removeAllViews();
                    }
                    Log.d("exam_music_contentview2", view2.toString());
                    getData();
                } else if (view3 != null && view3.hasFocus()) {
                    exam_logo2.setVisibility(View.GONE);
                    Log.d("exam_music_contentview3", view3.toString());
                    showOrganizationData(id1);
                }
            }
        });
    }


    private final static int RESULTE_01 = 11;
    private final static int RESULTE_02 = 12;
    private final static int RESULTE_03 = 13;
    /**
     * Network callbacks only send messages here, and every view and adapter update happens in
     * handleMessage. The no-argument Handler is bound to the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULTE_01:
                    final ExamMusic obj = (ExamMusic) msg.obj;
                    result1 = obj.getResult();
                    String flag = obj.getFlag();
                    // For instruments, a non-null result list is shown whatever the flag says. The
                    // flag is read only when the list is null: "2" shows a no-data toast and "4"
                    // does nothing.
                    if (result1 != null) {
                        adapter.addDataList(result1);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (flag.equals("2")) {
                            ToastUtil.show(getActivity(), "暂时没有数据");
                        } else if (flag.equals("4")) {
                        }
                    }
                    break;
                case RESULTE_02:
                    ExamOrganization obj1 = (ExamOrganization) msg.obj;
                    String flag1 = obj1.getFlag();
                    result2 = obj1.getResult();
                    // For institutions the flag decides first. Only "1" with a non-null list fills
                    // the grid; "2" shows a toast and also hides the institution logo.
                    if (flag1.equals("1")) {
                        if (result2 != null) {
                            exam_music_organization_adapter.addDataList(result2);
                            exam_music_organization_adapter.notifyDataSetChanged();
                        }
                    } else if (flag1.equals("2")) {
                        ToastUtil.show(getActivity(), "暂时没有数据");
                        exam_logo2.setVisibility(View.GONE);
                    } else if (flag1.equals("4")) {
                    }

                    // Once institutions have loaded, the back arrow always returns straight to the
                    // instrument grid, with no focus check.
                    exam_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exam_lead_frame.setVisibility(View.GONE);
                            if (exam_music_content != null) {
                                exam_music_content.removeAllViews();
                            }
                            Log.d("exam_music_contentview", "暂时没有数据");
                            getData();
                        }
                    });

                    break;
                case RESULTE_03:
                    ExamHot obj2 = (ExamHot) msg.obj;
                    String flag2 = obj2.getFlag();
                    result3 = obj2.getResult();
                    // Same flag handling as the institution case: "1" with a non-null list fills
                    // the exam list, "2" toasts, "4" is ignored.
                    if (flag2.equals("1")) {
                        if (result3 != null) {
                            examMusic_org_hot_adapter.addDataList(result3);
                            examMusic_org_hot_adapter.notifyDataSetChanged();
                        }
                    } else if (flag2.equals("2")) {
                        ToastUtil.show(getActivity(), "暂时没有数据");
                    } else if (flag2.equals("4")) {
                    }

                    // Once exams have loaded, the back arrow goes to instruments if the
                    // institution grid has focus. Otherwise it reloads institutions for id1 and
                    // hides the institution logo.
                    exam_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (view2.hasFocus()) {
                                exam_lead_frame.setVisibility(View.GONE);
                                if (exam_music_content != null) {
                                    exam_music_content.removeAllViews();
                                }
                                getData();
                            } else {
                                exam_logo2.setVisibility(View.GONE);
                                showOrganizationData(id1);
                            }

                        }
                    });

                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Builds the instrument level. It adds a new grid to the container and replaces the gridview
     * and adapter fields, so later updates reach this grid. It then requests the instrument list.
     */
    private void getData() {
        inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.exam_music_gridview, null);
        exam_music_content.addView(view);
        gridview = (GridView) view.findViewById(R.id.gridview);

        //adapter: 数据内容由adapter.addDataList(result1) 添加而来
        adapter = new Exam_Music_Adapter(getActivity());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除黄色默认选中的背景


        // Every request here follows the same steps: put fields in a map, turn the map into a JSON
        // string, wrap that string with PostParams, then post it asynchronously to a relative
        // action path.
        HttpManager httpManager = new HttpManager();//网络连接
        PostParams postParams = new PostParams();//网络参数封装
        Map<String, Object> map = new HashMap<>();
        map.put("inname", "");
        JSONUtils json = new JSONUtils();//将map转乘json
        String content = json.getMapToJsonContent(map);//调用getMapToJsonContent转换为json字符串
        HashMap params = postParams.getParams(content);//封装加入input参数
        // Failures are ignored in onFailed, so a failed request leaves the freshly added, empty
        // grid on screen.
        httpManager.postAsync("instrument/findExamInstrumentList.action", params, getContext(), new PostComplete() {
            @Override
            public void onComplete(String result) {
                // A JSONException from a malformed body, or from a missing or non-integer "error"
                // field, is only printed; no message is sent and the grid stays empty.
                try {
                    examMusic_values(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Only a response whose "error" field equals 1 is parsed into ExamMusic and posted as
     * RESULTE_01. Any other value drops the response silently.
     */
    private void examMusic_values(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        int error = jsonObject.getInt("error");
        if (error == 1) {
            Gson gs = new Gson();
            // The whole response body is mapped onto ExamMusic, so its flag and result fields come
            // from top-level keys of the same JSON.
            ExamMusic examMusic = gs.fromJson(result, ExamMusic.class);

            Message msg01 = new Message();
            msg01.what = RESULTE_01;
            msg01.obj = examMusic;
            mHandler.sendMessage(msg01);
        }
    }

    /**
     * Handles a tap in the instrument grid. It animates and loads the instrument logo into the
     * header, hides the institution logo because no institution is chosen yet, shows the header
     * frame, and opens the institution level for that instrument.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        // The layout animation belongs to the container, so it plays for the view that
        // showOrganizationData is about to add.
        exam_music_content.setLayoutAnimation(getAnimationController());
        startLogoAnim();
        // position indexes result1, so this relies on the grid showing exactly the list from the
        // last RESULTE_01 message.
        ExamMusic.ResultBean resultBean = result1.get(position);
        instrlogo = resultBean.getInstrlogo();
        id1 = resultBean.getId();

        exam_logo1.setVisibility(View.VISIBLE);
        exam_logo2.setVisibility(View.GONE);
        // BitmapUtils loads the logo URL into the image view.
        bitmapUtils.display(exam_logo1, instrlogo);
        exam_lead_frame.setVisibility(View.VISIBLE);
        showOrganizationData(id1);
    }

    /**
     * Replaces whatever the container shows with a new institution grid held in view2. A new
     * adapter is created each time, so institutions from an earlier instrument are not kept. The
     * request is started before the click listener is attached; the listener only takes effect
     * when the user taps.
     */
    private void showOrganizationData(final String id1) {
        exam_music_content.removeAllViews();
        view2 = inflater.inflate(R.layout.exam_music_gridview, null);
        exam_music_content.addView(view2);
        gridview2 = (GridView) view2.findViewById(R.id.gridview);
        exam_music_organization_adapter = new Exam_Music_Organization_Adapter(getActivity());
        gridview2.setAdapter(exam_music_organization_adapter);
        gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除黄色默认选中的背景
        exam_music_content.setLayoutAnimation(getAnimationController());

        getOrganizationData(id1);

        // The listener captures the id1 parameter, so the exam request uses the instrument chosen
        // when this grid was built.
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexed by position into result2, which is filled by the RESULTE_02 message for
                // this grid's request.
                ExamOrganization.ResultBean resultBean1 = result2.get(position);
                String inlogourl = resultBean1.getInlogourl();
                String id2 = resultBean1.getId();//机构的Id
                exam_logo2.setVisibility(View.VISIBLE);
                BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                bitmapUtils.display(exam_logo2, inlogourl);
                showHotData(id1, id2);
            }
        });
    }


    /**
     * Replaces the container content with the exam list held in view3. The back-arrow focus checks
     * tell the levels apart by view2 and view3.
     */
    private void showHotData(String id1, final String id2) {
        exam_music_content.removeAllViews();
        view3 = inflater.inflate(R.layout.exam_hot_list, null);
        exam_music_content.addView(view3);
        hotlistview = (ListView) view3.findViewById(R.id.exam_hot_list);
        examMusic_org_hot_adapter = new ExamMusic_Org_Hot_Adapter(getActivity());
        hotlistview.setAdapter(examMusic_org_hot_adapter);
        hotlistview.setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除黄色默认选中的背景
        exam_music_content.setLayoutAnimation(getAnimationController());
        // Opening an exam requires a token other than "112", the same value getRootView falls back
        // to. Otherwise a toast with YrldUtils.noLoading is shown.
        hotlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                } else {
                    String id11 = result3.get(position).getId();//考级的Id
                    String exatitle = result3.get(position).getExatitle();//考级的标题专业；
                    //跳转到考试
                    if (IdentyUitls.IsIdenty(getActivity(), IdentyUitls.ExamJudge)) {
                        // Both targets get the exam id under key "3999" and the title under key
                        // "1". The choice between them rests only on IdentyUitls.IsIdenty with
                        // ExamJudge.
                        Intent intent = new Intent(getActivity(), JudgeChooseActivity.class);
                        intent.putExtra("3999", id11);
                        intent.putExtra("1", exatitle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ExamDetail_Activity.class);
                        intent.putExtra("3999", id11);
                        intent.putExtra("1", exatitle);
                        startActivity(intent);
                    }
                }


            }

        });
        // The request starts after the adapter and listener are attached, so RESULTE_03 always
        // finds examMusic_org_hot_adapter set for this list.
        getHotData(id1, id2);
    }


    /**
     * Requests exams filtered by both instrument and institution ids.
     */
    private void getHotData(String id1, final String id2) {
        HttpManager httpManager = new HttpManager();//网络连接
        PostParams postParams = new PostParams();//网络参数封装
        Map<String, Object> map = new HashMap<>();
        map.put("instrumentid", id1);
        map.put("mechanismid", id2);
        JSONUtils json = new JSONUtils();//将map转乘json
        String content = json.getMapToJsonContent(map);//调用getMapToJsonContent转换为json字符串
        HashMap params = postParams.getParams(content);//封装加入input参数
        // As with the other requests, failures are ignored and the list stays empty.
        httpManager.postAsync("examination/findExaminationByMechanismidAndInstrumentid.action", params, getContext(), new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    examMusic_Hot_values(result);
                    Log.d("1111111111111", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Same gate as the instrument parser: an "error" value of 1 is required before the body is
     * parsed into ExamHot and posted as RESULTE_03.
     */
    private void examMusic_Hot_values(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        int error = jsonObject.getInt("error");
        if (error == 1) {
            Gson gs = new Gson();
            ExamHot examMusic_org_hot = gs.fromJson(result, ExamHot.class);
            Message msg03 = new Message();
            msg03.what = RESULTE_03;
            msg03.obj = examMusic_org_hot;
            mHandler.sendMessage(msg03);
        }
    }

    /**
     * Requests the institutions for one instrument id. The response reaches the adapter created in
     * showOrganizationData just before this call.
     */
    private void getOrganizationData(String id1) {
        HttpManager httpManager = new HttpManager();//网络连接
        PostParams postParams = new PostParams();//网络参数封装
        Map<String, Object> map = new HashMap<>();
        map.put("instrumentid", id1);
        JSONUtils json = new JSONUtils();//将map转乘json
        String content = json.getMapToJsonContent(map);//调用getMapToJsonContent转换为json字符串
        HashMap params = postParams.getParams(content);//封装加入input参数
        httpManager.postAsync("institution/findExamInstitutionByInstrument.action", params, getContext(), new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    examMusic_Organization_values(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Posts RESULTE_02 only when "error" is 1. That message also replaces the back-arrow listener,
     * so a response with any other error value leaves the earlier back behaviour in place.
     */
    private void examMusic_Organization_values(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int error = jsonObject.getInt("error");
        if (error == 1) {
            Gson gs = new Gson();
            ExamOrganization examMusic_organization = gs.fromJson(result, ExamOrganization.class);
            Message msg02 = new Message();
            msg02.what = RESULTE_02;
            msg02.obj = examMusic_organization;
            mHandler.sendMessage(msg02);
        }
    }

    /**
     * The instrument logo flies into place over one second at a linear rate. It shrinks from three
     * times its size about its centre while moving from ten of its widths to the left and two of
     * its heights below to its laid-out spot.
     */
    private void startLogoAnim() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        // Example: a 50 px logo starts drawn at 150 px and scales down to 50 px.
        ScaleAnimation scale = new ScaleAnimation(3, 1, 3, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        set.addAnimation(scale);
        // For a 50 px square logo the start offset is x = -500 px, y = +100 px, and both values
        // reach 0 at the end.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -10f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(1000);
        set.addAnimation(translateAnimation);
        exam_logo1.startAnimation(set);
    }

    // gridview ,listview加载视图的格子加载动画效果
    private LayoutAnimationController getAnimationController() {
        // Each child fades from transparent to opaque while rising from one of its own heights
        // below its place, over 500 ms.
        int duration = 500;
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        // Y goes from 1.0 to 0.0 of the view's own height, so a 120 px tall item starts 120 px
        // lower.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        //0.5f控制动画时间差
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        //控制子View的动画顺序
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // With delay 0.5 and a 500 ms animation, each child starts 250 ms after the one before it,
        // in ORDER_NORMAL (first to last).
        return controller;

    }

    //返回图标动画效果
    private void startBackArrowAnim() {

        // The back arrow shrinks from twice its size about its centre over one second, at a linear
        // rate.
        AnimationSet set = new AnimationSet(true);
        //动画速度
        set.setInterpolator(new LinearInterpolator());
        //xy放大
        ScaleAnimation scale = new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //time
        scale.setDuration(1000);
        set.addAnimation(scale);
        // It also slides in from half its width to the right and one height below; for a 40 px
        // icon that is x = 20 px, y = 40 px, ending at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(1000);
        set.addAnimation(translateAnimation);
        exam_back.startAnimation(set);

    }
}
