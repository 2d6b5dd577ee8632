/*
 * Drives the app from its launcher activity through Robolectric and checks what the Application,
 * the launcher and the main screen leave behind: the started push service, stored preferences and
 * settings, the shown tab fragment, the side menu's state and the floating post button. Activities
 * are built with Robolectric, and the main looper is then run with idle, idleFor or the inherited
 * waitUntil before each assertion, because the screens post their work to it. The forced-update
 * test adds a version record to StandIns before it builds the launcher, so the launcher's version
 * call finds a newer, forced version.
 */
package com.garviRia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamMain.Fragment.Exam_fragment;
import com.garviRia.find_page.Find_Main_fragment;
import com.garviRia.main_page.mainTalk.fragment.LD_Main_fragment;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.mainMenu.view.DragLayout;
import com.garviRia.teach_page.fragment.TeachFragment;
import com.garviRia.testsupport.AppTest;
import com.garviRia.testsupport.StandIns;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.dragview.FloatView;
import com.garviRia.yrld.service.MsgService;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The Application's start, the launcher's version check and the main screen (four tabs,
 * side menu, floating post button); and the forced update that shows the update dialog instead.
 * Run alone, the first test prints what the main screen shows.
 */
public class StartAppTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithTabsSideMenuAndPostButton() {
        // Robolectric has run the Application's onCreate before the test body starts, so its
        // effects can be read at once from the shadow and the preferences.
        Application app = RuntimeEnvironment.getApplication();
        // Application.onCreate: push service started, first-run flags, settings from the service
        assertEquals(MsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The default passed here is true, so reading false proves that onCreate wrote the flag
        // and that it was not simply missing.
        assertFalse(app.getSharedPreferences("isFristStart", 0).getBoolean("isfrist", true));
        // The settings arrive from the service asynchronously, so the test polls until the picture
        // service address is stored; the phone pattern is read only after that.
        waitUntil("the system settings are stored",
                () -> SysParamsUtils.getPicServiceUrl(app).equals("http://image.example:8080/yrldPicService/"));
        assertEquals("^1[3-9]\\d{9}$", SysParamsUtils.getPhonereg(app));

        // launchToMainScreen also checks the version answer and the launcher's hand-off, so a
        // failure there shows up before any tab check.
        LDMainActivity main = launchToMainScreen();

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.menu_group);
        assertEquals(4, tabs.getChildCount());
        // Each click is followed by assertShown, which runs the looper first so the fragment
        // transaction has taken effect; going back to find and home checks that tabs shown earlier
        // come back, and the button ids map to fragments exactly as asserted here.
        FragmentManager fm = main.getSupportFragmentManager();
        assertShown(fm, LD_Main_fragment.class);
        ((RadioButton) main.findViewById(R.id.find_menu)).performClick();
        assertShown(fm, Exam_fragment.class);
        ((RadioButton) main.findViewById(R.id.teach_menu)).performClick();
        assertShown(fm, TeachFragment.class);
        // On the teach tab the header icon is hidden, so the side menu is opened only after
        // returning to the home tab.
        assertEquals(View.GONE, main.findViewById(R.id.iv_head).getVisibility());
        ((RadioButton) main.findViewById(R.id.school_menu)).performClick();
        assertShown(fm, Find_Main_fragment.class);
        ((RadioButton) main.findViewById(R.id.find_menu)).performClick();
        assertShown(fm, Exam_fragment.class);
        ((RadioButton) main.findViewById(R.id.home_menu)).performClick();
        assertShown(fm, LD_Main_fragment.class);

        // the side menu opens from the header and closes on a tap on the main content
        DragLayout menu = (DragLayout) main.findViewById(R.id.dsl);
        // The header click starts the menu's drag animation, and settle runs one second of looper
        // time so that the status is read after the animation has ended.
        main.findViewById(R.id.iv_head).performClick();
        settle();
        assertEquals(DragLayout.Status.Open, menu.getStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_register).getVisibility());
        View content = main.findViewById(R.id.rl_main);
        // A down and an up at the same point with no move in between make a tap, at x 100, y 300
        // as touch builds it.
        content.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        content.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        settle();
        assertEquals(DragLayout.Status.Close, menu.getStatus());

        // the floating post button is shown; logged out it only says so
        FloatView post = postButton(main);
        assertNotNull("the floating post button", post);
        assertEquals(View.VISIBLE, post.getVisibility());
        post.performClick();
        // With no member logged in, a click only shows the YrldUtils.noLoading toast.
        assertEquals(YrldUtils.noLoading, ShadowToast.getTextOfLatestToast());

        System.out.println("Main screen: tabs " + tabTexts(tabs) + ", showing "
                + shownFragment(fm).getClass().getSimpleName() + "; side menu "
                + ((TextView) main.findViewById(R.id.menu_register)).getText() + "; floating post button shown");
    }

    @Test
    public void rebuiltOnAnotherTabShowsThatTabWithoutThePostButton() {
        // setup runs the activity through create, start and resume, and idle then lets its posted
        // work finish before the tab is switched.
        ActivityController<LDMainActivity> main = Robolectric.buildActivity(LDMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) main.get().findViewById(R.id.find_menu)).performClick();
        // recreate destroys the activity and builds it again from its saved state, so the
        // assertion below checks that the chosen tab survives the rebuild.
        main.recreate(); // as on a rotation
        assertShown(main.get().getSupportFragmentManager(), Exam_fragment.class);
        ShadowWindowManagerImpl wm = Shadow.extract(main.get().getWindowManager());
        // A FloatView may still be in the window manager's list; the check fails only if one of
        // them is visible.
        for (View view : wm.getViews()) {
            assertFalse(view instanceof FloatView && view.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void forcedUpdateWithNewerVersionShowsUpdateDialogInstead() {
        // apnum 9.9 is newer than the current 1.0 that the dialog reports, and appisupdate "1"
        // marks the update as forced.
        Map<String, Object> version = new LinkedHashMap<String, Object>();
        version.put("id", "2");
        version.put("apnum", "9.9");
        version.put("apurl", "http://image.example:8062/app/download");
        version.put("apcontent", "新的考级功能");
        version.put("apnote", "新的考级功能");
        version.put("appisupdate", "1");
        version.put("addtime", "2099-01-01 00:00:00");
        // The record must be in StandIns before the launcher is built, because the launcher asks
        // for the newest version as it starts.
        StandIns.add("appver", version);
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        // startsWith leaves room for any text the dialog adds after the version lines and the
        // note.
        assertTrue(text, text.startsWith("最新版本:9.9\n当前版本:1.0\n新的考级功能"));
        assertEquals("1", YrldUtils.getMustChangeBeta(app));
        // The stored token is the same value that TalkSteps sends as authParam when it has no
        // member token.
        assertEquals("112", YrldUtils.getToken(app));

        // the main screen waits for the dialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // In the normal path two seconds are enough to start the main screen; three seconds with
        // the dialog open start nothing.
        assertNull(shadowOf(launcher.get()).peekNextStartedActivity());
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Only after the cancel does the delayed start go ahead, within two more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LDMainActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the launcher, waits for the version answer and the delay, opens what it starts. */
    private static LDMainActivity launchToMainScreen() {
        // The launcher asks for the version as it starts; the main screen is built from the intent
        // the launcher sends.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // The isMust key appears only once the version answer has been stored, so its presence
        // marks that the call has finished.
        waitUntil("the newest version is asked",
                () -> app.getSharedPreferences("MustChangeBeta", 0).contains("isMust"));
        // "0" is the value stored when no forced update is needed, the opposite of the "1" in the
        // forced-update test.
        assertEquals("0", YrldUtils.getMustChangeBeta(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(LDMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
        // Building from the launcher's intent passes on anything that intent carries, as the
        // system would.
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void settle() {
        // One second of looper time is enough for the side menu's open and close animations in
        // these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MotionEvent touch(int action) {
        // The down time and the event time are the same instant; the meta state passed is 0.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 100, 300, 0);
    }

    /**
     * Returns the first FloatView in the window manager's list, or null if there is none, which
     * the caller asserts against.
     */
    private static FloatView postButton(LDMainActivity main) {
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof FloatView) {
                return (FloatView) view;
            }
        }
        return null;
    }

    /**
     * The four tags LDMainActivity gives its tab fragments, the only tags shownFragment looks for.
     */
    private static final String[] TAB_TAGS = {LDMainActivity.fragment1Tag, LDMainActivity.fragment2Tag,
            LDMainActivity.fragment3Tag, LDMainActivity.fragment4Tag};

    /** The one tab fragment shown (by the tags the main screen gives them). */
    private static Fragment shownFragment(FragmentManager fm) {
        Fragment shown = null;
        for (String tag : TAB_TAGS) {
            Fragment f = fm.findFragmentByTag(tag);
            // A fragment counts as shown only if it is added and not hidden, because switching
            // tabs hides the other fragments.
            if (f != null && f.isAdded() && !f.isHidden()) {
                // A second visible tab fails here, so the method also checks that exactly one tab
                // is shown.
                assertNull("one tab shown at a time", shown);
                shown = f;
            }
        }
        // Null if no tab is visible; callers then fail on getClass with a NullPointerException.
        return shown;
    }

    private static void assertShown(FragmentManager fm, Class<? extends Fragment> tab) {
        // The looper is run first so that a commit started by the last tab click has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tab, shownFragment(fm).getClass());
    }

    private static String tabTexts(RadioGroup tabs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The buttons' labels joined with ", ", with no separator before the first, so four
            // tabs give "A, B, C, D".
            sb.append(i == 0 ? "" : ", ").append(((RadioButton) tabs.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
