/*
 * Hosts the exam home screen: a three-tab RadioGroup swaps a music, organization or hot list
 * fragment into exam_content_fragment, a marquee title shows a headline fetched from the server,
 * and a corner icon opens either the user's exam list or a judge menu. getRootView binds views in
 * initView, then init attaches the listeners, and only after that picks the starting tab, so the
 * tab listener is already in place when the tab is checked. BaseValue.token and chooseId are
 * written to the saved-state Bundle and read back on re-creation. Identy is set in initView and
 * again by the EventBus handler, and the icon click reads it to choose its action. Each onResume
 * refetches the headline, whose id is kept in id_title for the news screen.
 */
package com.garviRia.exam_page.exam.ExamMain.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeDetailActivity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeInfo_Activity;
import com.garviRia.exam_page.exam.ExamMain.Top_News;
import com.garviRia.exam_page.exam.ExamPopUtils;
import com.garviRia.exam_page.exam.TeacherSave;
import com.garviRia.exam_page.exam.MyExam.MyExam_Activity;
import com.garviRia.utils.IdentyUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.MarqueeTextView;
import com.garviRia.yrld.base.BaseFragment;
import com.garviRia.yrld.base.BaseValue;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Exam_fragment extends BaseFragment {

    private RelativeLayout topNews;
    private MarqueeTextView title_tx;
    private RadioButton exma_music;
    private RadioButton exma_organization;
    private RadioButton exam_hot;

    private ImageView exam_back;
    private ImageView blue_user_Examfragment;
    private FrameLayout exam_content_fragment;

    private Exam_Music_Fragment exam_music_fragment;
    private Exam_Organization_Fragment exam_organization_fragment;
    private Exam_Hot_Fragment exam_hot_fragment;
    private RadioGroup exam_radiogroup;
    private RelativeLayout exam_lead_frame;
    private ImageView exam_logo1;
    private Button exma_organization1;
    private Button exma_music1;
    private Button exam_hot1;
    private ImageView exam_logo2;
    private View exam_line01;
    private View exam_line02;
    private View exam_line03;


    /**
     * Id from the first element of the news response; it stays "0" until a response with error ==
     * 1 arrives, and is sent as the id_school extra to Top_News.
     */
    private String id_title = "0";


    /**
     * 右上角按钮的身份
     * 0 --> 显示为用户, 点击进入我的考试
     * 1 --> 评委, 显示为更多, 点击弹出菜单
     */
    private int Identy = 0;


    /**
     * fragment 使用 对应的tag标记
     */
    public static final String fragmentMusic = "fragmentMusic";
    public static final String fragmentOrganization = "fragmentOrganization";
    public static final String fragmentHot = "fragmentHot";

    /**
     * 记录当前选中的RadioButton的id
     */
    private int chooseId;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the token is restored before initView runs, because initView reads it to
        // set up the corner icon; a Bundle without the key yields "112".
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_exam, null);
        initView(root);
        init();

        // First creation: default to the music tab and put a music fragment into the container
        // under the fragmentMusic tag.
        if (savedInstanceState == null) {
            chooseId = exma_music.getId();
            exam_radiogroup.check(chooseId);
            FragmentManager manager = getFragmentManager();
            Exam_Music_Fragment music_fragment1 = new Exam_Music_Fragment();
            manager.beginTransaction().replace(R.id.exam_content_fragment, music_fragment1, fragmentMusic).commit();
        } else {
            // getInt returns 0 if the key is absent. If the id differs from the group's current
            // selection, checking it runs the listener set in init(), which puts a new fragment
            // for that tab into the container.
            chooseId = savedInstanceState.getInt("chooseId");
            Log.d("exammain", "getSaved2 = " + chooseId);
            exam_radiogroup.check(chooseId);
        }

        return root;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The token and the selected tab id are saved so getRootView can restore both after the
        // fragment is re-created.
        outState.putString("basetoken", BaseValue.token);
        Log.d("exammain", "saved = " + chooseId);
        outState.putInt("chooseId", chooseId);
    }

    @Override
    protected void initData(View v) {
    }


    /**
     * Must run before init(), which attaches a click listener to blue_user_Examfragment and so
     * needs it already looked up.
     */
    private void initView(View v) {
        title_tx = v.findViewById(R.id.title_school);

        exma_music = v.findViewById(R.id.exma_music);
        exma_organization = v.findViewById(R.id.exma_organization);
        exam_hot = v.findViewById(R.id.exam_hot);

        topNews = v.findViewById(R.id.topnews_school);
        exam_radiogroup = v.findViewById(R.id.exam_radiogroup);
        exam_content_fragment = v.findViewById(R.id.exam_content_fragment);

        exam_lead_frame = v.findViewById(R.id.exam_lead_frame);


        blue_user_Examfragment = v.findViewById(R.id.blue_user_Examfragment);
        // With the "112" token the icon is hidden and Identy keeps its current value; otherwise
        // the judge check picks both the icon image and Identy.
        if (BaseValue.token.equals("112")) {
            blue_user_Examfragment.setVisibility(View.INVISIBLE);
        } else {
            blue_user_Examfragment.setVisibility(View.VISIBLE);

            if (IdentyUitls.IsIdenty(getActivity(), IdentyUitls.ExamJudge)) {
                blue_user_Examfragment.setImageResource(R.mipmap.blue_more);
                Identy = 1;
            } else {
                blue_user_Examfragment.setImageResource(R.mipmap.blue_user);
                Identy = 0;
            }
            // Identy is stored as "0" or "1", so other screens can read the judge state through
            // TeacherSave.
            TeacherSave.setIsTeacher(getActivity(), String.valueOf(Identy));
        }

        topNews.setOnClickListener(l);
    }


    private void init() {
        // Each tab change records the new id in chooseId, which onSaveInstanceState persists. It
        // then replaces the container with a new fragment for that tab, tagged with the matching
        // constant. An id outside the three tabs only updates chooseId.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("exammain", "checkedbefore = " + chooseId);
                chooseId = checkedId;
                Log.d("exammain", "checkedafter = " + chooseId);

                FragmentManager manager = getFragmentManager();
                exam_music_fragment = (Exam_Music_Fragment) manager.findFragmentByTag(fragmentMusic);
                exam_organization_fragment = (Exam_Organization_Fragment) manager.findFragmentByTag(fragmentOrganization);
                exam_hot_fragment = (Exam_Hot_Fragment) manager.findFragmentByTag(fragmentHot);

                switch (checkedId) {
                    case R.id.exma_music:
                        Log.d("exammain", "checked011 = " + chooseId);
                        exam_music_fragment = new Exam_Music_Fragment();
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        fragmentTransaction.replace(R.id.exam_content_fragment, exam_music_fragment, fragmentMusic);
                        fragmentTransaction.commit();
                        break;
                    case R.id.exma_organization:
                        Log.d("exammain", "checked020 = " + chooseId);
                        exam_organization_fragment = new Exam_Organization_Fragment();
                        FragmentTransaction organizationf = manager.beginTransaction();
                        organizationf.replace(R.id.exam_content_fragment, exam_organization_fragment, fragmentOrganization);
                        organizationf.commit();
                        break;
                    case R.id.exam_hot:
                        Log.d("exammain", "checked031 = " + chooseId);
                        exam_hot_fragment = new Exam_Hot_Fragment();
                        FragmentTransaction hotf = manager.beginTransaction();
                        hotf.replace(R.id.exam_content_fragment, exam_hot_fragment, fragmentHot);
                        hotf.commit();
                        break;

                }
            }
        };
        exam_radiogroup.setOnCheckedChangeListener(listener);

        blue_user_Examfragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the "112" token only a toast is shown. Otherwise Identy 0 opens
                // MyExam_Activity, 1 opens the judge popup, and any other value does nothing.
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                } else {
                    switch (Identy) {
                        case 0:
                            startActivity(new Intent(getActivity(), MyExam_Activity.class));
                            break;
                        case 1:
                            showPop();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * Builds a two-item popup: the first item opens JudgeInfo_Activity and the second opens
     * JudgeDetailActivity. Both listeners are set before show, which anchors the popup to the host
     * activity's view with id top.
     */
    private void showPop() {
        final ExamPopUtils popUtils = new ExamPopUtils(getActivity());
        popUtils.setTitle01("评委信息");
        popUtils.setTitle02("我的阅卷");

        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUtils.getPopupWindow();
                startActivity(new Intent(getActivity(), JudgeInfo_Activity.class));
            }
        };
        popUtils.setListener1(listener1);
        popUtils.setListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUtils.getPopupWindow();
                startActivity(new Intent(getActivity(), JudgeDetailActivity.class));
            }
        });
        popUtils.getPopupWindow();
        popUtils.show(getActivity().findViewById(R.id.top));
    }


    /**
     * Shared click handler that dispatches on view id. Only topnews_school is handled: it opens
     * Top_News with the current id_title, which is still "0" if no headline has loaded yet.
     */
    private RelativeLayout.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topnews_school:
                    Intent intentNews = new Intent(getActivity(), Top_News.class);
                    intentNews.putExtra("id_school", id_title);
                    startActivity(intentNews);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //获取传回来数据 即显示学校名称
        getTitleNews02();
    }


    /**
     * The request is posted asynchronously, and its parameter map is built by PostParams from the
     * JSON-style string. A result goes to getTitleNews_values, where a parse error is only
     * printed. A failure leaves both the title and id_title unchanged.
     */
    private void getTitleNews02() {
        HttpManager manager = new HttpManager();
        String ms = "{memaddress:'逆风小径'}";
        PostParams params = new PostParams();
        HashMap<String, String> map = params.getParams(ms);
        manager.postAsync("ldalltype/yuekaoNews.action", map, getContext(), new PostComplete() {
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


    /**
     * Only error == 1 is handled, and the first element of result supplies id and atname. Example:
     * {"error":1,"result":[{"id":"7","atname":"..."}]} sets id_title to "7" and shows atname. An
     * empty result array or a missing key throws JSONException, which the caller prints.
     */
    private void getTitleNews_values(String result) throws JSONException {
        final JSONObject js = new JSONObject(result);
        int state = js.getInt("error");
        Log.d("error_school", state + "");
        if (state == 1) {
            final JSONObject res = js.getJSONArray("result").getJSONObject(0);
            id_title = res.getString("id");
            // id_title is set before this check, so a detached fragment still keeps the new id but
            // skips the text update.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The title TextView is updated only through runOnUiThread.
            activity.runOnUiThread(new Runnable() {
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
        }
    }


    /**
     * EventBus handler delivered on the main thread for an IdentyUitls event. It reruns the judge
     * check to update the icon and Identy, then saves the result through TeacherSave. With the
     * "112" token the icon is then hidden again, overriding the VISIBLE set above. A null event
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(IdentyUitls o) {
        if (o != null) {
            if (IdentyUitls.IsIdenty(getActivity(), IdentyUitls.ExamJudge)) {
                blue_user_Examfragment.setImageResource(R.mipmap.blue_more);
                blue_user_Examfragment.setVisibility(View.VISIBLE);
                Identy = 1;
            } else {
                blue_user_Examfragment.setImageResource(R.mipmap.blue_user);
                blue_user_Examfragment.setVisibility(View.VISIBLE);
                Identy = 0;
            }
            TeacherSave.setIsTeacher(getActivity(), String.valueOf(Identy));

            if (BaseValue.token.equals("112")) {
                blue_user_Examfragment.setVisibility(View.INVISIBLE);
            }

        }

    }
}
