/*
 * Tests the settings flows against the running service: changing the password, logging out, the
 * about and version pages, and the version check. Each test starts from an account registered in
 * @Before. Session effects are checked in three places: the token and mid saved through YrldUtils,
 * the member record, and a direct findMemInfo call made with the token captured before the action.
 * Steps that wait on the service poll with waitUntil. Steps that only need posted work to run idle
 * the main looper.
 */
package com.garviRia.menu.userSetting;

import static com.garviRia.menu.login.AccountSteps.fromSideMenu;
import static com.garviRia.menu.login.AccountSteps.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.menu.login.AccountSteps;
import com.garviRia.menu.login.activity.LoginActivity;
import com.garviRia.menu.login.activity.RegisterActivity;
import com.garviRia.menu.msgInfo.betaMsg.SYSMSGActivity;
import com.garviRia.menu.userInfo.UserInformation_Activity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.testsupport.StandIns;
import com.garviRia.utils.MD5;
import com.garviRia.utils.YrldUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password, log out and the settings pages (about, a version message, check for
 * a new version); and the refused change of password.
 */
public class SettingsJobsTest extends AppTest {

    /**
     * Account registered before each test after the service data is reset to its seed.
     */
    private static final String PHONE = "13812340011";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registered() {
        AccountSteps.startPushService();
        AccountSteps.register(new Intent(app, RegisterActivity.class), PHONE, "secret12");
        AccountSteps.clearStarted();
    }

    @Test
    public void changePasswordDropsTheTokenAndAsksToLogInAgain() throws Exception {
        // The token is captured before the change so the service can later be asked whether it
        // still accepts it.
        String token = YrldUtils.getToken(app);
        UpDatePWD pwd = openUpDatePWD();
        // The account row masks the phone: its first three and last four digits are kept, and the
        // four between become asterisks.
        assertEquals("138****0011", ((TextView) pwd.findViewById(R.id.account_num)).getText().toString());

        Dialog dialog = passwordDialog(pwd, "secret12", "newpass34");
        // The dialog closes as soon as confirm is pressed, before the service answers.
        assertFalse(dialog.isShowing());
        // peek leaves the start in place so that the next line can read and consume it.
        waitUntil("login is asked again", () -> shadowOf(pwd).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        // The service stores the new password as the app's MD5 string of it.
        assertEquals(new MD5().getMD5ofStr("newpass34"), member(PHONE).get("mempassword"));
        assertEquals("112", YrldUtils.getToken(app));
        assertEquals("112", YrldUtils.getMid(app));
        // The old token now gets error -1 from the service, the same answer seen after logout.
        assertEquals(-1, memInfo(token).getInt("error"));
    }

    @Test
    public void wrongOldPasswordKeepsTheSession() throws Exception {
        String token = YrldUtils.getToken(app);
        UpDatePWD pwd = openUpDatePWD();
        passwordDialog(pwd, "notmine1", "newpass34");
        waitUntil("the refusal", () -> ShadowToast.showedToast("原密码错误"));
        // Idles once more so any start of the login screen that was posted would already be
        // recorded before checking that there is none.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(pwd).peekNextStartedActivity());
        assertEquals(token, YrldUtils.getToken(app));
        assertEquals(new MD5().getMD5ofStr("secret12"), member(PHONE).get("mempassword"));
        // The old token still gets error 1, not the -1 seen once a token is dropped, so the
        // session survives the refusal.
        assertEquals(1, memInfo(token).getInt("error"));
    }

    @Test
    public void logOutFromSettings() throws Exception {
        String token = YrldUtils.getToken(app);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, fromSideMenu(R.id.menu_set)).setup().get();
        settings.findViewById(R.id.exit_layout_setting).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // In this popup, btn_take_photo is the button that confirms the logout.
        pop.getContentView().findViewById(R.id.btn_take_photo).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("112", YrldUtils.getToken(app));
        assertEquals("112", YrldUtils.getMid(app));
        // Logout records isExit = true in the "Exit" preferences.
        assertTrue(app.getSharedPreferences("Exit", 0).getBoolean("isExit", false));
        // The token is deleted at the service after the screen has finished, so the test polls;
        // BooleanSupplier cannot throw checked exceptions, so failures are rethrown as
        // AssertionError.
        waitUntil("the token is deleted at the service", () -> {
            try {
                return memInfo(token).getInt("error") == -1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aboutPageVersionPageAndVersionCheck() throws Exception {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, fromSideMenu(R.id.menu_set)).setup().get();
        settings.findViewById(R.id.aboutLD_layout_setting).performClick();
        WebActivity about = Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("关于律动", ((TextView) about.findViewById(R.id.title_schoolinfo)).getText().toString());
        String url = shadowOf((WebView) about.findViewById(R.id.web_web)).getLastLoadedUrl();
        assertEquals("http://web.example:8062/app/aboute", url);
        // Fetches the loaded URL directly and expects its page to contain the title shown in the
        // bar.
        assertTrue(AccountSteps.get(url).contains("关于律动"));

        // a version message from the message hub's version list
        SYSMSGActivity versions = Robolectric.buildActivity(SYSMSGActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) versions.findViewById(R.id.sysMGS)).getRefreshableView();
        // The pull-to-refresh view wraps a ListView whose adapter also counts header and footer
        // views, so the wait is for more rows than those alone.
        waitUntil("the versions are listed", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits right after the headers, at index getHeaderViewsCount().
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.msgclick).performClick();
        WebMusicActivity page = Robolectric.buildActivity(WebMusicActivity.class, shadowOf(versions).getNextStartedActivity()).setup().get();
        String pageUrl = shadowOf((WebView) page.findViewById(R.id.web_web)).getLastLoadedUrl();
        assertTrue(pageUrl, pageUrl.startsWith("http://image.music-app.example:8062/app/sysinfo/versionInfo?authParam="));
        assertTrue(AccountSteps.get(pageUrl).contains("首个版本"));

        // check for a new version: settings and my profile answer from the service's version record
        ShadowToast.reset();
        settings.findViewById(R.id.check_layout_setting).performClick();
        waitUntil("the answer", () -> ShadowToast.showedToast("已经是最新版本:1.0"));
        UserInformation_Activity info = Robolectric.buildActivity(UserInformation_Activity.class).setup().get();
        ShadowToast.reset();
        info.findViewById(R.id.version_set).performClick();
        waitUntil("the answer", () -> ShadowToast.showedToast("已经是最新版本:1.0"));

        // A version record whose number, 2.0, is above the 1.0 answered before, so the same click
        // now shows the update dialog instead of a toast.
        Map<String, Object> version = new LinkedHashMap<String, Object>();
        version.put("id", "2");
        version.put("apnum", "2.0");
        version.put("apurl", "http://image.example:8062/app/download");
        version.put("apnote", "新版本");
        version.put("appisupdate", "0");
        version.put("addtime", "2099-01-01 00:00:00");
        StandIns.add("appver", version);
        settings.findViewById(R.id.check_layout_setting).performClick();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("最新版本：2.0"));
    }

    private UpDatePWD openUpDatePWD() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, fromSideMenu(R.id.menu_set)).setup().get();
        // Forgets the settings screen's earlier starts so the next read is the password screen.
        AccountSteps.clearStarted();
        settings.findViewById(R.id.myaccout_layout_setting).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpDatePWD.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpDatePWD.class, intent).setup().get();
    }

    /**
     * Opens the change dialog, enters the old password and the new one twice (new and
     * confirmation), then confirms; it returns the dialog without waiting for the service.
     */
    private static Dialog passwordDialog(UpDatePWD pwd, String old, String fresh) {
        pwd.findViewById(R.id.pwd_update_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editoldpwd)).setText(old);
        ((EditText) dialog.findViewById(R.id.editnewpwd)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.makesure_newpwd)).setText(fresh);
        dialog.findViewById(R.id.confirm_btn).performClick();
        return dialog;
    }

    private static org.json.JSONObject memInfo(String token) throws Exception {
        // Asks the service for member info with the given token; the reply's "error" field tells
        // whether the token is still accepted.
        return AccountSteps.post("member/findMemInfo.action", "{memaddress:'e'}", token);
    }
}
