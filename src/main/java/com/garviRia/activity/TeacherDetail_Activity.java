/*
 * Shows a teacher's home page: onCreate reads the teacher id from the "tid" extra, binds the views
 * and listeners, then getTeacherDetailInfo fetches the profile. On the UI thread it fills the
 * header, the counters, the follow toggle and up to four video tiles. Pulling the PullScrollView
 * calls onTurn, which repeats the same fetch. The fetch stores the server's member id in
 * teacherId, and the follow toggle and the talk, followed-list and fans screens use that id, so
 * those actions depend on a successful fetch. The session token survives recreation through the
 * saved-instance bundle.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Locale;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.Adapter.TeachVid_Adapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.TeacherDetailInfo;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.CheckBoxUtils;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.PullScrollView;

/**
 * 老师主页
 *
 */
public class TeacherDetail_Activity extends Activity implements PullScrollView.OnTurnListener {

    /**
     * Teacher id from the launching intent; it keys the detail request and is also forwarded to
     * the video-list screen.
     */
    private String id;
    private ImageView back;
    /**
     * Member id taken from the detail response; it stays null until the first successful fetch,
     * which the follow toggle checks before it calls the server.
     */
    private String teacherId;
    /** 滚动视图 **/
    private PullScrollView mScrollView;
    /** 背景图片 **/
    private ImageView mHeadImg;
    /** 顶部的标题 **/
    private TextView title;
    /** 头像 **/
    private ImageViewPlus tHead;
    /** 教师的名字 **/
    private TextView tName;
    /** 特长 **/
    private TextView beGood;
    /** 谈论数量 **/
    private TextView talknum;
    /** 谈论的整体布局 **/
    private RelativeLayout talklayout;
    /** 关注数 **/
    private TextView concernnum;
    /** 关注布局 **/
    private RelativeLayout concernlayout;
    /** 粉丝数 **/
    private TextView fansnum;
    /** 粉丝布局 **/
    private RelativeLayout fanslayout;
    /** 关注按钮 **/
    private ToggleButton btn_concern;
    /** 关于老师的标题 **/
    private TextView detailtitle;
    /** 关于老师的详细内容 **/
    private TextView detailcontent;
    /** 教学视频的标题 **/
    private TextView vidTitel;
    /** 教学视频列表 **/
    private MyGridView myGridView;
    /** 教学视频列表的适配器 **/
    private TeachVid_Adapter adapter;
    /** 教学视频的线性布局 **/
    private LinearLayout line1, line2;
    /** bitmapUtils 用于从网络加载图片**/
    private BitmapUtils mBitmapUtils;
    /** 查看简介 **/
    private TextView gotoTeacher;
    /** 查看教学视频 **/
    private TextView gotoTeachervid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_layout);
        // BaseValue.token is static, so after recreation it is restored from the bundle written in
        // onSaveInstanceState; the given default applies only when the key is absent.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        id = getIntent().getStringExtra("tid");
        // Views must be bound before setListener attaches handlers and before the fetch callback
        // writes into them.
        findId();
        setListener();
        getTeacherDetailInfo();
    }

    private void findId() {
        mBitmapUtils = Bitmap_Uitls.getBitmapUtils(this);
        adapter = new TeachVid_Adapter(this);
        back = (ImageView) findViewById(R.id.back_img_teacherdetail);
        mScrollView = (PullScrollView) findViewById(R.id.pulltoscroll_teacherdetail);
        mHeadImg = (ImageView) findViewById(R.id.background_teacherdetail);
        // The background image is handed to the scroll view as its header, and this activity
        // registers to receive onTurn from it.
        mScrollView.setHeader(mHeadImg);
        mScrollView.setOnTurnListener(this);
        title = (TextView) findViewById(R.id.title_teacherdetail);
        tHead = (ImageViewPlus) findViewById(R.id.head_teacherdetail);
        tName = (TextView) findViewById(R.id.name_teacherdetail);
        beGood = (TextView) findViewById(R.id.goodat_teacherdetali);
        talknum = (TextView) findViewById(R.id.num_teacher_talkabout);
        talklayout = (RelativeLayout) findViewById(R.id.teacher_talkabout_layout);
        concernnum = (TextView) findViewById(R.id.num_teacher_concern);
        concernlayout = (RelativeLayout) findViewById(R.id.teacher_concern_layout);
        fansnum = (TextView) findViewById(R.id.num_teacher_fans);
        fanslayout = (RelativeLayout) findViewById(R.id.teacher_fans_layout);
        btn_concern = (ToggleButton) findViewById(R.id.btn_concern);
        detailtitle = (TextView) findViewById(R.id.teacher_detail);
        detailcontent = (TextView) findViewById(R.id.teacher_detail_tv);
        vidTitel = (TextView) findViewById(R.id.videotitle_teacher_detail);
        myGridView = (MyGridView) findViewById(R.id.vid_teacherdetail);
        myGridView.setAdapter(adapter);
        gotoTeacher = (TextView) findViewById(R.id.goto_teacher);
        gotoTeachervid = (TextView) findViewById(R.id.goto_teacher_vid);
        line1 = (LinearLayout) findViewById(R.id.line1_layout);
        line2 = (LinearLayout) findViewById(R.id.line2_layout);
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent playUrl = new Intent(TeacherDetail_Activity.this, IjkFullVideoActivity.class);
                // The tapped row is read back from the adapter's list and cast to a video entry;
                // the player receives only its ctvid.
                String vid = ((TeacherDetailInfo.Result.TeacherVideo) adapter.getList().get(position)).getCtvid();
                playUrl.putExtra("vid", vid);
                startActivity(playUrl);
            }
        });
        gotoTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the introduction screen with the name and text currently on screen,
                // so it reflects the last fetch; teacherId is still null if no fetch has succeeded
                // yet.
                Intent intent = new Intent(TeacherDetail_Activity.this, TeacherIntroductionActivity.class);
                intent.putExtra("name", tName.getText().toString());
                intent.putExtra("introduce",detailcontent.getText().toString());
                intent.putExtra("type", 0);
                intent.putExtra("id", teacherId);
                startActivity(intent);
            }
        });
        fanslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherDetail_Activity.this, TeacherFansActivity.class);
                intent.putExtra("name", tName.getText().toString());
                intent.putExtra("id", teacherId);
                startActivity(intent);
            }
        });

        btn_concern.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                // Styling runs on every check change, including the programmatic ones made when a
                // fetch sets the follow state, so the look always tracks the checked state.
                CheckBoxUtils.SetVar(isChecked, btn, TeacherDetail_Activity.this,
                        R.drawable.while_line_shape, R.drawable.while_background_shape, 0xff06b5fb,
                        0xffffffff, R.drawable.togbtn_right);
                // Only a user touch leaves the button pressed; a programmatic setChecked from the
                // fetch arrives unpressed and so never triggers a server call.
                if (btn.isPressed()) {
                    // With no member id yet the toggle is undone; clearing the pressed state first
                    // means the nested callback fired by setChecked below skips this branch.
                    if (teacherId == null) {
                        btn.setPressed(false);
                        btn.setChecked(!isChecked);
                        return;
                    }
                    // Further taps are blocked while the follow or unfollow request runs; the
                    // button itself is passed to the utility call.
                    btn.setClickable(false);
                    if (isChecked) {
                        YrldUtils.addConcern(teacherId, "3", TeacherDetail_Activity.this, btn);
                    } else {
                        YrldUtils.cancelConcern(teacherId, TeacherDetail_Activity.this, btn);
                    }
                }
            }
        });
        gotoTeachervid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same screen with type 1, but here the id goes under "teacherid" and is the
                // intent's id rather than the server's teacherId.
                Intent intent = new Intent(TeacherDetail_Activity.this, TeacherIntroductionActivity.class);
                intent.putExtra("name", tName.getText().toString());
                intent.putExtra("introduce",detailcontent.getText().toString());
                intent.putExtra("type", 1);
                intent.putExtra("teacherid", id);
                startActivity(intent);
            }
        });
        talklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherDetail_Activity.this, TeacherTalkActivity.class);
                intent.putExtra("name", tName.getText().toString());
                intent.putExtra("teacherid", teacherId);
                startActivity(intent);
            }
        });
        concernlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherDetail_Activity.this, TeacherCancernActivity.class);
                intent.putExtra("name", tName.getText().toString());
                intent.putExtra("teacherid", teacherId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putString("basetoken", BaseValue.token);
    }

    @Override
    public void onTurn() {
        // A finished pull re-runs the whole fetch, which rebuilds the video rows instead of
        // appending to them.
        getTeacherDetailInfo();
    }

    private void getTeacherDetailInfo() {
        // Gson parses the reply inside the callback, and every view update is posted with
        // runOnUiThread so it runs on the UI thread whatever thread delivers the result; the page
        // is filled only when error is 1 and flag is "1", and any other combination shows the
        // shared error toast.
        NetInfoUitls.getTeacherDetailInfo(id, new PostComplete() {

            @Override
            public void onComplete(String result) {
                Gson gs = new Gson();
                final TeacherDetailInfo info = gs.fromJson(result, TeacherDetailInfo.class);
                final int error = info.getError();
                final String flag = info.getFlag();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == 1) {
                            if (flag.equals("1")) {
                                teacherId = info.getResult().getTcmemid();
                                String teachername = info.getResult().getTcname();
                                tName.setText(teachername);
                                detailtitle.setText(teachername + "的简介");
                                // At most four videos are shown, as two rows of two; for example
                                // seven videos give vidnum 4, while one video gives a single tile
                                // in line1 and an empty line2.
                                int vidnum = info.getResult().getTeacherVideo().size();
                                if (vidnum > 4) {
                                    vidnum = 4;
                                }
                                // Both rows are emptied and detached so a refresh does not stack
                                // duplicate tiles; re-adding them after the loop places them at
                                // the end of the scroll view's first child.
                                line1.removeAllViews();
                                line2.removeAllViews();
                                ((LinearLayout) mScrollView.getChildAt(0)).removeView(line1);
                                ((LinearLayout) mScrollView.getChildAt(0)).removeView(line2);
                                for (int i = 0; i < vidnum; i++) {
                                    // Indices 0 and 1 go into line1 and indices 2 and 3 into
                                    // line2; weight 1 on each tile splits the row's spare width
                                    // evenly between them.
                                    if (i < 2) {
                                        View child = YrldUtils.getView(TeacherDetail_Activity.this, R.layout.items_vidteacherdetail);
                                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        p.weight = 1;
                                        child.setLayoutParams(p);
                                        initVidView(child, info.getResult().getTeacherVideo().get(i));
                                        line1.addView(child);
                                    } else {
                                        View child = YrldUtils.getView(TeacherDetail_Activity.this, R.layout.items_vidteacherdetail);
                                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        p.weight = 1;
                                        child.setLayoutParams(p);
                                        initVidView(child, info.getResult().getTeacherVideo().get(i));
                                        line2.addView(child);
                                    }
                                }
                                ((LinearLayout) mScrollView.getChildAt(0)).addView(line1);
                                ((LinearLayout) mScrollView.getChildAt(0)).addView(line2);
                                title.setText(teachername + "的主页");
                                vidTitel.setText(teachername + "的教学视频(" + info.getResult().getVideonum() + ")");
                                detailcontent.setText(info.getResult().getTcnote());
                                beGood.setText("擅长： " + info.getResult().getTcspeciaty());
                                // Counts are concatenated with an empty string so setText gets
                                // text; passing a bare int to setText would treat it as a string
                                // resource id.
                                talknum.setText(info.getResult().getTalknum() + "");
                                concernnum.setText(info.getResult().getAttentionnum() + "");
                                fansnum.setText(info.getResult().getCccount() + "");
                                mBitmapUtils.display(tHead, info
                                        .getResult().getTcpicpath());
                                mBitmapUtils.display(mHeadImg, info.getResult().getTcbgpicpath());
                                // Any value other than "0" counts as followed; this setChecked
                                // fires the listener for styling only, because the button is not
                                // pressed.
                                if (info.getResult().getIsconcern().equals("0")) {
                                    btn_concern.setChecked(false);
                                } else {
                                    btn_concern.setChecked(true);
                                }
                            } else {
                                ToastUtil.show(TeacherDetail_Activity.this.getApplicationContext(), YrldUtils.errorInfo);
                            }
                        } else {
                            ToastUtil.show(TeacherDetail_Activity.this.getApplicationContext(), YrldUtils.errorInfo);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills one inflated video tile with its cover image, title and duration, and makes the tile
     * open the player with that video's ctvid.
     */
    private void initVidView(View v, final TeacherDetailInfo.Result.TeacherVideo info) {
        ImageView background = (ImageView) v.findViewById(R.id.vid_img);
        TextView time = (TextView) v.findViewById(R.id.time_vidteacher);
        TextView detail = (TextView) v.findViewById(R.id.vid_detail);
        BitmapUtils mBitmapUtils = Bitmap_Uitls.getBitmapUtils(this);
        mBitmapUtils.display(background, info.getCtvimageurl1());
        detail.setText("《" + info.getIcname() + "》教学视频");
        // Play time is in seconds and is scaled to milliseconds for formatting, e.g. 125 s →
        // 125000 ms → "02:05". Videos of an hour or more are shown as h:mm:ss.
        long playSeconds = info.getCtvplaytime();
        // For example 3725 s takes the first branch: 3725 / 3600 = 1, 3725 % 3600 / 60 = 2 and
        // 3725 % 60 = 5, which gives "1:02:05".
        String timetv = playSeconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", playSeconds / 3600, playSeconds % 3600 / 60, playSeconds % 60)
                : YrldUtils.getFormatedDateTime("mm:ss", info.getCtvplaytime() * 1000);
        time.setText(timetv);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playUrl = new Intent(TeacherDetail_Activity.this, IjkFullVideoActivity.class);
                playUrl.putExtra("vid", info.getCtvid());
                startActivity(playUrl);
            }
        });
    }

}
