package com.garviRia.main_page;

import static com.garviRia.testsupport.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.view.BannerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.activity.R;
import com.garviRia.main_page.mainTalk.fragment.LD_Main_fragment;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.login.AccountSteps;
import com.garviRia.menu.login.activity.LoginActivity;
import com.garviRia.testsupport.StandIns;
import com.garviRia.utils.YrldUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the talk and find tests share: members as the service holds them after they registered,
 * logging in through the app's log-in screen, calls to the service from another member's phone,
 * the service's records, and the screens an activity opens.
 */
public final class TalkSteps {

    public static final String API = "http://image.app.example:8060/yrldService/";
    public static final String PASSWORD = "talk123456";

    private TalkSteps() {
    }

    /** A member as register leaves it (id "m" + phone), with a nickname. */
    public static String member(String phone, String nickname) {
        Map<String, Object> member = new LinkedHashMap<String, Object>();
        member.put("id", "m" + phone);
        member.put("memmobile", phone);
        member.put("mempassword", md5(PASSWORD));
        member.put("memnickname", nickname);
        member.put("memgender", "W");
        member.put("memintro", nickname + "的签名");
        member.put("memimageurl", "-2");
        member.put("presenceid", "");
        member.put("addtime", "2025-01-01 08:00:00");
        StandIns.add("member", member);
        return "m" + phone;
    }

    /** Logs in through LoginActivity, with the push service running as the Application starts it. */
    public static void logIn(String phone) {
        AccountSteps.startPushService();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_login)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_login)).setText(PASSWORD);
        login.findViewById(R.id.done_login).performClick();
        waitUntil("logged in", login::isFinishing);
        assertEquals("m" + phone, YrldUtils.getMid(RuntimeEnvironment.getApplication()));
        clearStarted();
    }

    /** The token another phone of this member gets at log-in. */
    public static String token(String phone) throws Exception {
        JSONObject js = post("member/memLogin.action", "{memmobile:'" + phone + "',mempassword:'" + md5(PASSWORD) + "'}", null);
        return js.getJSONObject("result").getString("mentoken");
    }

    /** A text talk posted from another member's phone (as the app posts it). */
    public static void postText(String token, String text) throws Exception {
        JSONObject js = post("talkabout/addTalkabout.action",
                new JSONObject().put("tacontent", text).put("tatype", "1").put("tasource", "phone").put("tapletter", "1").toString(), token);
        assertEquals(js.toString(), 1, js.getInt("error"));
    }

    /** The main screen as the launcher opens it, with its home tab (the talk wall). */
    public static LDMainActivity mainScreen() {
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static LD_Main_fragment wall(LDMainActivity main) {
        LD_Main_fragment wall = (LD_Main_fragment) main.getSupportFragmentManager().findFragmentByTag(LDMainActivity.fragment1Tag);
        assertNotNull("the talk wall", wall);
        return wall;
    }

    /** The service's records of a table whose field has the value. */
    public static List<Map<String, Object>> rows(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : StandIns.rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The activity the given one started last, built and started as the system would. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Forgets the activities started so far. */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** A call to the service as another phone makes it; answers the decoded JSON. */
    public static JSONObject post(String action, String conditions, String token) throws Exception {
        return post(action, conditions, token, -1);
    }

    public static JSONObject post(String action, String conditions, String token, int nowNum) throws Exception {
        String form = "conditionParam=" + b64(conditions) + "&authParam=" + b64(token == null ? "112" : token);
        if (nowNum >= 0) {
            form += "&pageParam=" + b64("{rowPerPage:'10',nowNum :'" + nowNum + "'}");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(API + action).openConnection();
        c.setDoOutput(true);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new JSONObject(new String(Base64.getMimeDecoder().decode(bytes.toByteArray()), StandardCharsets.UTF_8));
        }
    }

    /** A pull from the list's end, as the list reports it to the screen's listener. */
    @SuppressWarnings("unchecked")
    public static void pullUp(PullToRefreshListView ptr) throws Exception {
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh(ptr);
    }

    public static PullToRefreshListView ptr(LDMainActivity main) {
        return (PullToRefreshListView) main.findViewById(R.id.shuoshuo_listview);
    }

    public static ListView list(LDMainActivity main) {
        return ptr(main).getRefreshableView();
    }

    /** The talks the list shows, in order. */
    public static List<NewTalkAbout.Result> talks(ListView list) {
        List<NewTalkAbout.Result> talks = new ArrayList<NewTalkAbout.Result>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NewTalkAbout.Result) {
                talks.add((NewTalkAbout.Result) adapter.getItem(i));
            }
        }
        return talks;
    }

    /** The banner header at the list's top, once the list is laid out as the screen would lay it out. */
    public static BannerView banner(ListView list) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof BannerView) {
                return (BannerView) list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row view that shows this talk text. */
    public static View row(ListView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View content = child.findViewById(R.id.content_shuoshuo);
            if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Robolectric's looper runs no layout pass by itself after the list changes (its clock stands
     * still), so the list is laid out here, tall enough for the header and the first rows.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A press of a toggle as a finger makes it. */
    public static void press(View toggle) {
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
    }

    public static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup", pop);
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String text) throws Exception {
        return URLEncoder.encode(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), "UTF-8");
    }
}
