/*
 * Runs the main screen: a drag-open side menu with the user's profile and shortcuts, a header, and
 * four bottom tabs whose fragments share one container. onCreate binds the views, wires the side
 * menu and the tab listener, and on a fresh start adds the home and teach fragments. Each tab
 * switch hides every tab fragment and then shows or adds the chosen one. onResume reads the static
 * token in BaseValue and either locks the menu entries behind a toast or loads the member profile
 * and fills the menu on the UI thread. The back key closes the menu, or exits on a quick second
 * press.
 */
package com.garviRia.menu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.BitmapUtils;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.detail_info.personDetail.view.StatusBarUtils;
import com.garviRia.exam_page.exam.ExamMain.Fragment.Exam_fragment;
import com.garviRia.find_page.Find_Main_fragment;
import com.garviRia.main_page.mainTalk.fragment.LD_Main_fragment;
import com.garviRia.menu.login.activity.LoginActivity;
import com.garviRia.menu.mainMenu.view.DragLayout;
import com.garviRia.menu.mainMenu.view.DragRelativeLayout;
import com.garviRia.menu.msgInfo.MSGActivity;
import com.garviRia.menu.person_action.activity.MyCancernActivity;
import com.garviRia.menu.person_action.activity.MyCollectionActivity;
import com.garviRia.menu.person_action.activity.MyInvoActivity;
import com.garviRia.menu.person_action.activity.MyTalkAbout;
import com.garviRia.menu.person_action.activity.MyfansActivity;
import com.garviRia.menu.person_action.activity.chat.activity.MSGorFriendActivity;
import com.garviRia.menu.userInfo.UserInformation_Activity;
import com.garviRia.menu.userSetting.UserSettingActivity;
import com.garviRia.teach_page.fragment.TeachFragment;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.GetHTMLUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.StringUtilOfAndroid;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.dragview.FloatManager;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;
import com.garviRia.yrld.service.MsgService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the header image and the right header button share
 * onClick and are told apart by view id.
 */
public class LDMainActivity extends YrldBaseActivity implements OnClickListener {
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 10001;
    /**
     * These are the tags under which the tab fragments are added and found in the fragment
     * manager. findId also stores the first four on the tab buttons by position, so
     * onRestoreInstanceState can match each button to its fragment.
     */
    public static final String fragment1Tag = "fragment1";
    public static final String fragment2Tag = "fragment2";
    public static final String fragment3Tag = "fragment3";
    public static final String fragment4Tag = "fragment4";
    public static final String fragment5Tag = "fragment5";
    /**
     * The fields below are filled by ButterKnife.bind in onCreate through the binder in this
     * package, so they must keep package access.
     */
    @Bind(R.id.menu_head)
    com.garviRia.view.ImageViewPlus menuHead;
    @Bind(R.id.menu_gender_user)
    ImageView menuGenderUser;
    @Bind(R.id.menu_register)
    TextView menuRegister;
    @Bind(R.id.menu_name)
    TextView menuName;
    @Bind(R.id.menu_signature)
    TextView menuSignature;
    @Bind(R.id.menu_pepo)
    RelativeLayout menuPepo;
    @Bind(R.id.red_my_write)
    ImageView redMyWrite;
    @Bind(R.id.menu_my_write)
    RelativeLayout menuMyWrite;
    @Bind(R.id.red_my_follow)
    ImageView redMyFollow;
    @Bind(R.id.menu_my_follow)
    RelativeLayout menuMyFollow;
    @Bind(R.id.red_my_fans)
    ImageView redMyFans;
    @Bind(R.id.menu_my_fans)
    RelativeLayout menuMyFans;
    @Bind(R.id.red_my_friends)
    ImageView redMyFriends;
    @Bind(R.id.menu_my_friends)
    RelativeLayout menuMyFriends;
    @Bind(R.id.red_my_like)
    ImageView redMyLike;
    @Bind(R.id.menu_my_like)
    RelativeLayout menuMyLike;
    @Bind(R.id.red_my_comment)
    ImageView redMyComment;
    @Bind(R.id.menu_my_comment)
    RelativeLayout menuMyComment;
    @Bind(R.id.menu_set)
    RelativeLayout menuSet;
    @Bind(R.id.set)
    ImageView set;
    @Bind(R.id.menu_news)
    RelativeLayout menuNews;
    @Bind(R.id.content_fragment)
    FrameLayout contentFragment;
    @Bind(R.id.iv_head)
    ImageViewPlus ivHead;
    @Bind(R.id.iv_head_right)
    ImageView ivHeadRight;
    @Bind(R.id.ll_header)
    RelativeLayout llHeader;
    @Bind(R.id.textView1)
    TextView textView1;
    @Bind(R.id.home_menu)
    RadioButton homeMenu;
    @Bind(R.id.find_menu)
    RadioButton findMenu;
    @Bind(R.id.teach_menu)
    RadioButton teachMenu;
    @Bind(R.id.school_menu)
    RadioButton schoolMenu;
    @Bind(R.id.menu_group)
    RadioGroup menuGroup;
    @Bind(R.id.menu_bottom)
    RelativeLayout menuBottom;
    @Bind(R.id.rl_main)
    com.garviRia.menu.mainMenu.view.DragRelativeLayout rlMain;
    @Bind(R.id.dsl)
    com.garviRia.menu.mainMenu.view.DragLayout dsl;
    /**
     * The point text views are the counter dots beside the menu entries. Of these, only
     * menuNewsPoint is changed in this class.
     */
    @Bind(R.id.menu_write_point)
    TextView menuWritePoint;
    @Bind(R.id.menu_follow_point)
    TextView menuFollowPoint;
    @Bind(R.id.menu_fans_point)
    TextView menuFansPoint;
    @Bind(R.id.menu_friends_point)
    TextView menuFriendsPoint;
    @Bind(R.id.menu_like_point)
    TextView menuLikePoint;
    @Bind(R.id.menu_comment_point)
    TextView menuCommentPoint;
    @Bind(R.id.menu_news_point)
    TextView menuNewsPoint;
    @Bind(R.id.menu_pepo02)
    LinearLayout menuPepo02;
    private String lastToken;
    private String id;
    /**
     * A new instance is created on every onResume, before getInfoAndListener runs, because that
     * method may call getinfo, which uses it.
     */
    private NetInfoUitls netInfoUitls;
    /**
     * The receiver is created with the activity but only gets broadcasts once
     * registerAddBoradcastReceiver has registered it.
     */
    private MyBroadcastReceiver mBR = new MyBroadcastReceiver();
    /**
     * manager stays null until the first global layout after onStart, so every use checks for null
     * first.
     */
    private FloatManager manager;
    /**
     * This flag is set once the floating view exists. Each onStart adds a new layout listener, and
     * the flag keeps those later calls from creating a second FloatManager.
     */
    private boolean HasFloatView = false;
    /**
     * waitTime is the number of milliseconds allowed between two back presses for the exit.
     * touchTime holds the time of the last press that only showed the toast. It starts at 0, so
     * the first press is always at least waitTime after it.
     */
    long waitTime = 2000;
    long touchTime = 0;
    private RadioGroup mRadioGroup;
    /**
     * mHeader is found with the same id as ivHead, so both refer to one view. The drag listener
     * fades it, and the tab switches show or hide it.
     */
    private com.garviRia.view.ImageViewPlus mHeader;
    private View mBtRight;
    private com.garviRia.menu.mainMenu.view.DragLayout mDragLayout;
    /**
     * Reacts to the side menu's drag. onDrag fades the header by the open fraction: at percent
     * 0.25 the alpha is 0.75, and at 1, fully open, the header is invisible. onClose clears the
     * selected state that onClick sets on the right button.
     */
    private DragLayout.OnDragListener mDragListener = new DragLayout.OnDragListener() {

        @Override
        public void onOpen() {
        }

        @Override
        public void onClose() {
            mBtRight.setSelected(false);
        }

        @Override
        public void onDrag(float percent) {
            ViewHelper.setAlpha(mHeader, 1 - percent);
        }

        @Override
        public void onStartOpen(DragLayout.Direction direction) {

        }
    };
    private Exam_fragment schoole_fragment_new;
    private ListView mLeftList;
    /**
     * isFirst stays true until the first onResume with a token other than "112", so the loading
     * dialog appears at most once per activity instance.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before ButterKnife.bind and findViewById, and
        // initMainContent runs before setListener, so mHeader and mDragLayout are set before any
        // listener that uses them can fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);
        ButterKnife.bind(this);
        initMainContent();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.main_red);
        // The camera permission is requested only when it is not yet granted. Startup does not
        // wait for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        }
        Log.d("yrldrg", "onCreate");
        lastToken = BaseValue.token;
        // After recreation, the static session values are put back from the bundle that
        // onSaveInstanceState wrote. A missing token falls back to "112", a missing refresh flag
        // to false, and a missing count keeps the current static value.
        if (savedInstanceState != null) {
            Log.d("yrldrg", "savedInstanceState != null");
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
            BaseValue.isFristRefresh = savedInstanceState.getBoolean("baseisFristRefresh", false);
            BaseValue.shuoshuocount = savedInstanceState.getInt("baseshuoshuocount", BaseValue.shuoshuocount);
        }
        // FristOpen is cleared right after the dialog is shown, so later onCreate calls in the
        // same process skip the notice unless the flag is set again.
        if (true == BaseValue.FristOpen) {
            dialogNotice();
            BaseValue.FristOpen = false;
        }
        findId();
        setListener();
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them under their tags, and adding them again would stack duplicates.
        // TeachFragment goes in with replace under fragment3Tag and is hidden, and the home
        // fragment is then added under fragment1Tag.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            TeachFragment teachFragment = new TeachFragment();
            fragmentManager.beginTransaction().replace(R.id.content_fragment, teachFragment, fragment3Tag).commit();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(teachFragment).commit();
            LD_Main_fragment LD_fragment = new LD_Main_fragment();
            fragmentManager.beginTransaction().add(R.id.content_fragment, LD_fragment, fragment1Tag).commit();
        }
        if (!BaseValue.token.equals("112")) {
            YrldUtils.IsRepeat(LDMainActivity.this);
        }
    }

    /**
     * 获取网页真实URL
     */
    private void initWebView() {
        if (!BaseValue.token.equals("112")) {
            GetHTMLUtils g = new GetHTMLUtils();
            g.getUrl(LDMainActivity.this, new GetHTMLUtils.onGetUrlListener() {

                @Override
                public void getUrl(String url) {
                    BaseValue.webUrl = url;
                }
            });
        }
    }

    /**
     * Tags the tab buttons by position: child 0 gets fragment1Tag, up to child 3, which gets
     * fragment4Tag; any further child gets no tag. Every child of menu_group must be a
     * RadioButton, or the cast fails. Only onRestoreInstanceState reads these tags; the tab
     * listener picks fragments by button id instead.
     */
    private void findId() {
        mRadioGroup = (RadioGroup) findViewById(R.id.menu_group);
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(i);
            switch (i) {
                case 0:
                    radioButton.setTag(LDMainActivity.fragment1Tag);
                    break;
                case 1:
                    radioButton.setTag(LDMainActivity.fragment2Tag);
                    break;
                case 2:
                    radioButton.setTag(LDMainActivity.fragment3Tag);
                    break;
                case 3:
                    radioButton.setTag(LDMainActivity.fragment4Tag);
                    break;
            }
        }
    }

    /**
     * Installs the tab-switch logic and the click on the news entry. The tab listener makes all
     * its fragment changes in one transaction.
     */
    private void setListener() {
        // 改变选中项事件
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            /**
             * checkedId:选中项的ID
             */
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fragments are looked up by tag on every switch instead of being kept in fields,
                // so the listener also sees fragments that the manager restored after recreation.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                LD_Main_fragment LD_fragment = (LD_Main_fragment) fm.findFragmentByTag(fragment1Tag);
                Exam_fragment schoole_fragment_new = (Exam_fragment) fm.findFragmentByTag(fragment2Tag);
                TeachFragment Tch_fragment = (TeachFragment) fm.findFragmentByTag(fragment3Tag);
                Find_Main_fragment find_fragment = (Find_Main_fragment) fm.findFragmentByTag(fragment4Tag);
                if (LD_fragment != null) {
                    ft.hide(LD_fragment);
                }
                if (schoole_fragment_new != null) {
                    ft.hide(schoole_fragment_new);
                }
                if (Tch_fragment != null) {
                    ft.hide(Tch_fragment);
                }
                if (find_fragment != null) {
                    ft.hide(find_fragment);
                }
                // Tab fragments are created lazily: each is added on first selection, then only
                // shown or hidden, so it keeps its state. manager stays null until onStart
                // creates it on the first layout pass, which then hides it off the home tab.
                switch (checkedId) {
                    // The header is visible on every tab except the teach tab, which sets it GONE.
                    // The floating view is shown only on the home tab.
                    case R.id.home_menu:
                        mHeader.setVisibility(View.VISIBLE);
                        if (manager != null) {
                            manager.Show();
                        }
                        if (LD_fragment == null) {
                            LD_fragment = new LD_Main_fragment();
                            ft.add(R.id.content_fragment, LD_fragment, fragment1Tag);
                        } else {
                            ft.show(LD_fragment);
                        }
                        break;
                    // The find button shows Exam_fragment under fragment2Tag, and the school
                    // button below shows Find_Main_fragment under fragment4Tag. Each tag must stay
                    // paired with its button, whatever the class names suggest.
                    case R.id.find_menu:
                        if (manager != null) {
                            manager.Hide();
                        }
                        YrldUtils.repairProvince(LDMainActivity.this);
                        mHeader.setVisibility(View.VISIBLE);
                        if (schoole_fragment_new == null) {
                            schoole_fragment_new = new Exam_fragment();
                            ft.add(R.id.content_fragment, schoole_fragment_new, fragment2Tag);
                        } else {
                            ft.show(schoole_fragment_new);
                        }
                        break;
                    case R.id.school_menu:
                        if (manager != null) {
                            manager.Hide();
                        }
                        YrldUtils.repairProvince(LDMainActivity.this);
                        mHeader.setVisibility(View.VISIBLE);
                        if (find_fragment == null) {
                            find_fragment = new Find_Main_fragment();
                            ft.add(R.id.content_fragment, find_fragment, fragment4Tag);
                        } else {
                            ft.show(find_fragment);
                        }
                        break;
                    case R.id.teach_menu:
                        if (manager != null) {
                            manager.Hide();
                        }
                        mHeader.setVisibility(View.GONE);
                        if (Tch_fragment == null) {
                            Tch_fragment = new TeachFragment();
                            ft.add(R.id.content_fragment, Tch_fragment, fragment3Tag);
                        } else {
                            ft.show(Tch_fragment);
                        }
                        break;
                }
                // A single commit applies the hides together with the show or add, so after the
                // switch only the chosen tab fragment is visible.
                ft.commit();
            }

        };
        mRadioGroup.setOnCheckedChangeListener(listener);
        // Opening the messages screen hides the news dot at once. onStart sets the dot again from
        // the stored notice flags when this activity comes back into view.
        menuNews.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuNewsPoint.setVisibility(View.INVISIBLE);
                startActivity(new Intent(LDMainActivity.this, MSGActivity.class));
            }
        });
    }

    /**
     * 恢复数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onStart on recreation, when onCreate has already set mRadioGroup. For
        // each tagged button, it hides that button's restored fragment unless the button is
        // checked, so only the current tab's fragment stays visible. A transaction is begun and
        // committed for each button, even when it changes nothing.
        super.onRestoreInstanceState(savedInstanceState);
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) mRadioGroup.getChildAt(i);
            FragmentManager fm = getSupportFragmentManager();// *依赖包不同(V4)
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                if (!mTab.isChecked()) {
                    ft.hide(fragment);// V4
                }
            }
            ft.commit();
        }
    }

    private void dialogNotice() {
        View v = YrldUtils.getView(LDMainActivity.this, R.layout.pop_notice);
        final AlertDialog d = new AlertDialog.Builder(LDMainActivity.this).create();
        d.show();
        // The custom layout is set on the window after show(). AlertDialog installs its own
        // content when it is first shown, and that content would replace a layout set earlier.
        d.getWindow().setContentView(v);
        Button done = (Button) v.findViewById(R.id.done_noticy);
        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                d.dismiss();
            }
        });
    }

    // 缓冲机制存储数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the three static session values under the keys that onCreate reads. After the
        // process is restarted and this activity recreated, onCreate can then put them back into
        // BaseValue.
        super.onSaveInstanceState(outState);
        outState.putBoolean("baseisFristRefresh", BaseValue.isFristRefresh);
        outState.putString("basetoken", BaseValue.token);
        outState.putInt("baseshuoshuocount", BaseValue.shuoshuocount);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open side menu is closed first. Otherwise the first back press only shows a toast
        // and records its time. A second press within
        // waitTime stops MsgService and ends the process. For example, presses at 10000 and 11500
        // ms are 1500 apart, under 2000, so the app exits.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            if (mDragLayout.getStatus() != DragLayout.Status.Close) {
                mDragLayout.close();
                return true;
            }
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                touchTime = currentTime;
            } else {
                Intent intent = new Intent(LDMainActivity.this, MsgService.class);
                stopService(intent);
                // The service is stopped before the process ends. System.exit ends the process
                // without the normal finish of this activity.
                System.exit(0);
            }
            return true;
        } else {
            // Keys other than back, and back events that are not ACTION_DOWN, get the default
            // handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is passed to the Tencent SDK with the listener from a fresh ThridUtils, but
        // only when that listener is not null.
        super.onActivityResult(requestCode, resultCode, data);
        ThridUtils mThridUtils = new ThridUtils();
        if (mThridUtils.getQQShareListener() != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mThridUtils.getQQShareListener());
        }
    }

    /**
     * init content
     */
    private void initMainContent() {
        // Gives the main content view a reference to the drag layout and hooks up the header. A
        // tap opens the menu through onClick, a long press toggles the layout's scale mode, and
        // the right button becomes selected when tapped.
        mDragLayout = (DragLayout) findViewById(R.id.dsl);
        mDragLayout.setDragListener(mDragListener);
        DragRelativeLayout mMainView = (DragRelativeLayout) findViewById(R.id.rl_main);
        mMainView.setDragLayout(mDragLayout);
        mHeader = (com.garviRia.view.ImageViewPlus) findViewById(R.id.iv_head);
        mHeader.setOnClickListener(this);
        mBtRight = findViewById(R.id.iv_head_right);
        mBtRight.setOnClickListener(this);
        mHeader.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mDragLayout.switchScaleEnable();
                return true;
            }
        });
    }

    /**
     * let the header shake
     */
    private void shakeHeader() {
        mHeader.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    @Override
    public void onBackPressed() {
        // An open side menu is closed instead of leaving the screen. Only when the menu is closed
        // does the default back handling run.
        if (mDragLayout.getStatus() != DragLayout.Status.Close) {
            mDragLayout.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // onClick serves only the header image and the right header button, which initMainContent
        // registered with this activity; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_head:
                mDragLayout.open(true);
                break;
            case R.id.iv_head_right:
                mBtRight.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The floating view needs the bottom bar's position, which is known only after layout. So
        // the listener waits for the first global layout and removes itself at once, running once
        // per onStart. dragviewBottom is the screen height minus the bar's top: with a height of
        // 1920 px and the bar's top at 1800, it is 120. The view starts hidden unless the home tab
        // is checked.
        menuBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                menuBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!HasFloatView) {
                    int height = menuBottom.getTop();
                    BaseValue.dragviewBottom = getResources().getDisplayMetrics().heightPixels - height;
                    manager = new FloatManager(LDMainActivity.this);
                    manager.createView();
                    if (!homeMenu.isChecked()) {
                        manager.Hide();
                    }
                    HasFloatView = true;
                }
            }
        });
        boolean isShowNotice = MSGUtils.hasNewNotice(LDMainActivity.this);
        boolean isShowNewBeta = MSGUtils.hasNewBeta(LDMainActivity.this);
        boolean isShowOffical = MSGUtils.hasOfficalNotice(LDMainActivity.this);
        Log.d("yrldnotice", "isShowNotice:" + isShowNotice + "  isShowNewBeta:" + isShowNewBeta + "  isShowOffical" + isShowOffical);
        // The news dot is GONE only when all three stored notice flags are false; if any one is
        // set, the dot is shown.
        if (!isShowNotice && !isShowNewBeta && !isShowOffical) {
            menuNewsPoint.setVisibility(View.GONE);
        } else {
            menuNewsPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog is shown once, for a token other than "112". The getinfo callbacks
        // dismiss it on both success and failure.
        if (!BaseValue.token.equals("112") && isFirst) {
            DialogLoadingUtils.DialogLoadingData(LDMainActivity.this, "正在加载，请稍候...");
            isFirst = false;
        }
        netInfoUitls = new NetInfoUitls();
        getInfoAndListener();
    }

    /**
     * 获取个人信息
     */
    private void getInfoAndListener() {
        // Rebuilds the menu for the current token whenever it runs, both from onResume and from
        // the ExitLogin broadcast. Both branches set each entry's listener again, except menuHead,
        // which only the second branch sets.
        Log.d("menuPepo", "开始");
        // With the token "112", the menu shows the register label, the default avatar and gender
        // icon, and posts "首页" as the main title on EventBus. Every personal entry then only shows
        // the noLoading toast.
        if (BaseValue.token.equals("112")) {
            menuRegister.setVisibility(View.VISIBLE);
            menuName.setVisibility(View.GONE);
            menuGenderUser.setImageResource(R.mipmap.ms);
            menuSignature.setVisibility(View.GONE);
            menuHead.setImageResource(R.mipmap.red_my_head);
            ivHead.setImageResource(R.mipmap.red_my_head);
            EventBusName.mainName = "首页";
            EventBus.getDefault().post(EventBusName.mainName);
            OnClickListener l = new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ToastUtil.show(LDMainActivity.this, YrldUtils.noLoading);
                }
            };
            Log.d("menuPepo", "开始01");
            menuMyWrite.setOnClickListener(l);
            menuMyFans.setOnClickListener(l);
            menuMyFollow.setOnClickListener(l);
            menuMyFriends.setOnClickListener(l);
            menuMyComment.setOnClickListener(l);
            menuMyLike.setOnClickListener(l);
            menuSet.setOnClickListener(l);
            menuPepo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("menuPepo", "开始02");
                    String url = YrldUtils.getNewBetaUrl(LDMainActivity.this);
                    String version = YrldUtils.getNewBetaVersion(LDMainActivity.this);
                    String apcontent = YrldUtils.getNewBetaContent(LDMainActivity.this);
                    String isMust = YrldUtils.getMustChangeBeta(LDMainActivity.this);
                    String versionName = VersionUtils.getVersionName(LDMainActivity.this);
                    boolean isUpdate = VersionUtils.isVersionNameEquals(versionName, version);
                    if (isMust.equals("1") && isUpdate) {
                        dialogNew(url, version, apcontent);
                    } else {
                        BaseValue.isRefreshLDM = true;
                        startActivityForResult(new Intent(LDMainActivity.this, LoginActivity.class), 1);
                    }
                }
            });
        } else {
            // With any other token, the name and signature are shown, the profile request starts,
            // and each entry opens its own screen.
            menuRegister.setVisibility(View.GONE);
            menuName.setVisibility(View.VISIBLE);
            menuSignature.setVisibility(View.VISIBLE);
            getinfo();
            menuMyWrite.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(LDMainActivity.this, MyTalkAbout.class);
                    startActivity(intent);
                }
            });
            menuMyFans.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(LDMainActivity.this, MyfansActivity.class);
                    startActivity(intent);
                }
            });
            menuMyFollow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(LDMainActivity.this, MyCancernActivity.class);
                    startActivity(intent);
                }
            });
            menuMyFriends.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The friends entry clears BaseValue.isMsgNotic before it opens the
                    // message-or-friend screen.
                    BaseValue.isMsgNotic = false;
                    startActivity(new Intent(LDMainActivity.this, MSGorFriendActivity.class));
                }
            });
            menuMyComment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LDMainActivity.this, MyInvoActivity.class);
                    startActivity(intent);
                }
            });
            menuMyLike.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LDMainActivity.this, MyCollectionActivity.class));
                }
            });
            menuPepo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent0 = new Intent(LDMainActivity.this, UserInformation_Activity.class);
                    startActivity(intent0);
                }
            });
            menuSet.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LDMainActivity.this, UserSettingActivity.class);
                    startActivity(intent);
                }
            });
            // menuHead keeps this listener after the token becomes "112", so the token is checked
            // again when it is clicked. The id from YrldUtils.getMid goes both into the intent
            // extra and into BaseValue.userId.
            menuHead.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (BaseValue.token.equals("112")) {
                        ToastUtil.show(LDMainActivity.this, YrldUtils.noLoading);
                    } else {
                        String mid = YrldUtils.getMid(LDMainActivity.this);
                        Intent intent = new Intent(LDMainActivity.this, UserInfoActivity02.class);
                        intent.putExtra("userId", mid);
                        BaseValue.userId = mid;
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 获取信息
     */
    private void getinfo() {
        // Posts the member info request. Both callbacks close the loading dialog first. A reply
        // that is not JSON, or that lacks msg or error, is only printed.
        netInfoUitls.getMemInfo(LDMainActivity.this, new PostComplete() {

            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(LDMainActivity.this);
                try {
                    getinfo_values(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(LDMainActivity.this);
            }
        });
    }

    /**
     * json
     *
     * @param result
     * @throws JSONException
     */
    private void getinfo_values(String result) throws JSONException {
        // msg and error are read on the calling thread; if either is missing, the exception goes
        // back to getinfo. An error value of 1 leads to the profile update, and any other value
        // shows msg as a toast. Both paths go through runOnUiThread because they change views.
        JSONObject js = new JSONObject(result);
        final String msg = js.getString("msg");
        int resultInt = js.getInt("error");
        if (resultInt == 1) {
            final JSONObject js_result = js.getJSONObject("result");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String nickname = "";
                    String sex = "";
                    String sign = "";
                    String identy = "";
                    String headurl = "";
                    // Each field is read in its own try, so a missing key leaves that value at ""
                    // while the others still apply. The nickname is also saved in the myInfo
                    // preferences under myName.
                    try {
                        nickname = js_result.getString("memnickname");
                        getSharedPreferences("myInfo", Context.MODE_PRIVATE).edit().putString("myName", nickname).commit();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    try {
                        sex = js_result.getString("memgender");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        identy = js_result.getString("presenceName");
                    } catch (JSONException e3) {

                        e3.printStackTrace();
                    }
                    try {
                        sign = js_result.getString("memintro");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        headurl = js_result.getString("memimageurl");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Gender "M" picks the mr icon, and "W" or an empty value picks ms. Any other
                    // value leaves the current icon in place.
                    if (sex.equals("M")) {
                        menuGenderUser.setImageResource(R.mipmap.mr);
                    } else if (sex.equals("W")) {
                        menuGenderUser.setImageResource(R.mipmap.ms);
                    } else if (sex.equals("")) {
                        menuGenderUser.setImageResource(R.mipmap.ms);
                    }
                    nickname = StringUtilOfAndroid.reStr(nickname);
                    menuName.setText(nickname);
                    identy = StringUtilOfAndroid.reStr(identy);
                    sign = StringUtilOfAndroid.reStr(sign);
                    // The signature view is hidden only when reStr returns null for the signature.
                    if (sign != null) {
                        menuSignature.setVisibility(View.VISIBLE);
                        menuSignature.setText(sign);
                    } else {
                        menuSignature.setVisibility(View.GONE);
                    }
                    // An empty image url shows the default avatar in both the menu and the header
                    // and posts "首页" as the main title. Otherwise the image is loaded into both
                    // views, the nickname is posted, and the url is saved under head in myInfo.
                    if ("".equals(headurl)) {
                        menuHead.setImageResource(R.mipmap.red_my_head);
                        ivHead.setImageResource(R.mipmap.red_my_head);
                        EventBusName.mainName = "首页";
                        EventBus.getDefault().post(EventBusName.mainName);
                    } else {
                        BitmapUtils mBitmapUtils = new BitmapUtils(LDMainActivity.this, YrldUtils.getCachePath(LDMainActivity.this), 5);
                        // The default avatar is shown while the remote image loads.
                        mBitmapUtils.configDefaultLoadingImage(R.mipmap.red_my_head);
                        if (headurl == null || headurl.equals("")) {
                            headurl = SysParamsUtils.getMemheadurl(LDMainActivity.this);
                        }
                        if (headurl.equals("")) {
                            menuHead.setImageResource(R.mipmap.red_my_head);
                            ivHead.setImageResource(R.mipmap.red_my_head);
                            EventBusName.mainName = "首页";
                            EventBus.getDefault().post(EventBusName.mainName);
                        } else {
                            mBitmapUtils.display(menuHead, headurl);
                            mBitmapUtils.display(ivHead, headurl);
                            EventBusName.mainName = nickname;
                            EventBus.getDefault().post(EventBusName.mainName);
                        }
                        getSharedPreferences("myInfo", Context.MODE_PRIVATE).edit().putString("head", headurl).commit();
                    }
                    // presenceid is read last, after the views are updated. A missing key leaves
                    // the previous id unchanged.
                    try {
                        id = js_result.getString("presenceid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(LDMainActivity.this, msg);
                }
            });
        }
    }

    /**
     * 自动更新
     *
     * @param url
     * @param version
     * @param apcontent
     */
    public void dialogNew(String url, String version, String apcontent) {
        // Builds the update prompt. The text shows the new version, the installed version name,
        // the release notes and a warning, each on its own line. Cancel only closes the dialog.
        // Done closes it and opens url with an ACTION_VIEW intent, so the platform picks the app
        // that handles the link.
        final AlertDialog d = new AlertDialog.Builder(LDMainActivity.this).create();
        View v = YrldUtils.getView(LDMainActivity.this, R.layout.dialong_ios);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        Button done = (Button) v.findViewById(R.id.done);
        TextView content = (TextView) v.findViewById(R.id.content);
        d.show();
        // As in dialogNotice, the layout is set after show() so the dialog's own content does not
        // replace it.
        d.getWindow().setContentView(v);
        String oldVersion = VersionUtils.getVersionName(LDMainActivity.this);
        content.setText("最新版本:" + version + "\n" + "当前版本:" + oldVersion + "\n" + apcontent + "\n" + "(如果不更新部分功能无法使用)");
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LDMainActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        d.dismiss();
                    }
                });
            }
        });
        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LDMainActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        d.dismiss();
                    }
                });
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void registerAddBoradcastReceiver() {
        // Registers mBR for the ExitLogin and AddOMSG actions; the receiver gets nothing until
        // this runs.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ExitLogin");
        myIntentFilter.addAction("AddOMSG");
        // 注册广播
        registerReceiver(mBR, myIntentFilter);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // AddOMSG shows the news dot. ExitLogin reruns getInfoAndListener, so the menu
            // switches to the layout for the current token. Any other action is ignored.
            String action = intent.getAction();
            if (action.equals("AddOMSG")) {
                menuNewsPoint.setVisibility(View.VISIBLE);
            } else if (action.equals("ExitLogin")) {
                getInfoAndListener();
            }
        }
    }
}
