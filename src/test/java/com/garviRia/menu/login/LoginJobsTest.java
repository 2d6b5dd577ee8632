package com.garviRia.menu.login;

import static com.garviRia.menu.login.AccountSteps.codesSent;
import static com.garviRia.menu.login.AccountSteps.fromSideMenu;
import static com.garviRia.menu.login.AccountSteps.lastCode;
import static com.garviRia.menu.login.AccountSteps.member;
import static com.garviRia.menu.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garviRia.activity.R;
import com.garviRia.main_page.DialogActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.login.activity.ForgetPWD;
import com.garviRia.menu.login.activity.LoginActivity;
import com.garviRia.menu.login.activity.RegisterActivity;
import com.garviRia.menu.login.activity.XYActivity;
import com.garviRia.menu.userSetting.UserSettingActivity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.utils.AESOperator;
import com.garviRia.utils.MD5;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.BaseValue;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Register with an SMS code, log in with a saved account, reset a forgotten password,
 * the "logged in elsewhere" dialog; and the rules they rest on.
 */
public class LoginJobsTest extends AppTest {

    private static final String PHONE = "13812340001";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pushService() {
        AccountSteps.startPushService();
    }

    @Test
    public void registerFromLoginScreenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromSideMenu(R.id.menu_pepo)).setup().get();
        login.findViewById(R.id.register_login).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        AccountSteps.clearStarted();
        RegisterActivity reg = AccountSteps.register(toRegister, PHONE, "secret12");
        waitUntil("the main screen opens", () -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent main = shadowOf(reg).getNextStartedActivity();
        assertEquals(LDMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("login", 0));

        Map<String, Object> member = member(PHONE);
        assertEquals(new MD5().getMD5ofStr("secret12"), member.get("mempassword"));
        assertEquals(member.get("id"), YrldUtils.getMid(app));
        assertEquals(YrldUtils.getToken(app), BaseValue.token);
        assertEquals(PHONE, app.getSharedPreferences("userCounts", 0).getString(PHONE, null));
        assertTrue(ShadowToast.showedToast("注册登录成功"));

        reg.findViewById(R.id.xieyi_rgt).performClick();
        assertEquals(XYActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithSavedAccountFromSideMenu() {
        AccountSteps.registerAndLogOut(PHONE, "secret12");
        app.getSharedPreferences("msgWithdrawMaxDuration", 0).edit().clear().commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromSideMenu(R.id.menu_pepo)).setup().get();
        ListView saved = (ListView) login.findViewById(R.id.accounts_login);
        assertEquals(View.GONE, saved.getVisibility());
        login.findViewById(R.id.more_account_login).performClick();
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals(1, saved.getAdapter().getCount());
        View row = saved.getAdapter().getView(0, null, saved);
        row.findViewById(R.id.number).performClick();
        assertEquals(PHONE, ((android.widget.EditText) login.findViewById(R.id.account_login)).getText().toString());
        assertEquals(View.GONE, saved.getVisibility());

        type(login, R.id.pwd_login, "secret12");
        login.findViewById(R.id.done_login).performClick();
        waitUntil("logged in", login::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals(member(PHONE).get("id"), YrldUtils.getMid(app));
        assertEquals(YrldUtils.getToken(app), BaseValue.token);
        assertFalse("112".equals(BaseValue.token));
        // the push server answered the member's register_Event
        waitUntil("logged in to the push server",
                () -> app.getSharedPreferences("msgWithdrawMaxDuration", 0).contains("maxTime"));
    }

    @Test
    public void forgottenPasswordIsResetThenUsed() {
        AccountSteps.registerAndLogOut(PHONE, "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountSteps.clearStarted();
        login.findViewById(R.id.forget_login).performClick();
        ForgetPWD forget = Robolectric.buildActivity(ForgetPWD.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.account_forget, PHONE);
        int before = codesSent(PHONE);
        forget.findViewById(R.id.getvdt_forget).performClick();
        forget.findViewById(R.id.getvdt_forget).performClick(); // a second tap before the reply asks for none
        waitUntil("the code is sent", () -> codesSent(PHONE) > before);
        answerCallsInFlight();
        assertEquals(before + 1, codesSent(PHONE));
        type(forget, R.id.vdt_forget, lastCode(PHONE));
        type(forget, R.id.pwd_forget, "newpass34");
        type(forget, R.id.repwd_forget, "newpass34");
        ShadowToast.reset();
        forget.findViewById(R.id.done_forget).performClick();
        waitUntil("the login screen opens", () -> shadowOf(forget).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("找回密码成功"));
        Intent again = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        type(second, R.id.account_login, PHONE);
        type(second, R.id.pwd_login, "secret12");
        ShadowToast.reset();
        second.findViewById(R.id.done_login).performClick();
        waitUntil("the old password is refused", () -> ShadowToast.showedToast("密码错误"));
        type(second, R.id.pwd_login, "newpass34");
        second.findViewById(R.id.done_login).performClick();
        waitUntil("logged in with the new password", second::isFinishing);
        assertEquals(member(PHONE).get("id"), YrldUtils.getMid(app));
    }

    @Test
    public void loggedInElsewhereOpensTheDialog() throws Exception {
        AccountSteps.register(new Intent(app, RegisterActivity.class), PHONE, "secret12");
        // the same member logs in on another phone
        String cond = "{memmobile:'" + PHONE + "',mempassword:'" + new MD5().getMD5ofStr("secret12")
                + "',restpassword:'" + new AESOperator().encrypt("secret12") + "'}";
        assertEquals(1, AccountSteps.post("member/memLogin.action", cond, null).getInt("error"));
        AccountSteps.clearStarted();

        Robolectric.buildActivity(UserSettingActivity.class).setup();
        waitUntil("the dialog opens", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("112", YrldUtils.getToken(app));
        DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        shown.findViewById(R.id.done).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServiceRefusal() {
        AccountSteps.registerAndLogOut(PHONE, "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.done_login).performClick();
        assertEquals(YrldUtils.noPhonenum, ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_login, PHONE);
        login.findViewById(R.id.done_login).performClick();
        assertEquals(YrldUtils.noPwd, ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.done_login).isEnabled());

        type(login, R.id.pwd_login, "wrongpass");
        ShadowToast.reset();
        login.findViewById(R.id.done_login).performClick();
        waitUntil("the refusal", () -> ShadowToast.showedToast("密码错误"));
        assertFalse(login.isFinishing());
        assertEquals("112", YrldUtils.getToken(app));
    }

    @Test
    public void registerRefusesATakenPhoneAndAWrongCode() {
        AccountSteps.registerAndLogOut(PHONE, "secret12");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edt_account, PHONE);
        int before = codesSent(PHONE);
        ShadowToast.reset();
        reg.findViewById(R.id.getvdt_rdt).performClick();
        waitUntil("the phone is refused", () -> ShadowToast.showedToast("该手机号码已注册"));
        assertEquals(before, codesSent(PHONE));

        String other = "13812340002";
        type(reg, R.id.edt_account, other);
        reg.findViewById(R.id.getvdt_rdt).performClick();
        waitUntil("the code is sent", () -> codesSent(other) == 1);
        type(reg, R.id.vdt_rgt, "000000".equals(lastCode(other)) ? "111111" : "000000");
        type(reg, R.id.pwd_rgt, "secret12");
        type(reg, R.id.repwd_rgt, "secret12");
        ShadowToast.reset();
        reg.findViewById(R.id.done_rgt).performClick();
        waitUntil("the code is refused", () -> ShadowToast.showedToast("验证码错误"));
        assertNull(member(other));
        assertEquals("112", YrldUtils.getToken(app));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
