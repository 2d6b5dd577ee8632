package com.garviRia.yrld.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.garviRia.activity.R;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.database.DBMsgNoticeAdapter;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.login.activity.LoginActivity;
import com.garviRia.menu.msgInfo.notifyMsg.MsgNotice;
import com.garviRia.testsupport.AppTest;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Base of the messages, friends, chat and push tests: the app's push service started as the
 * Application starts it (once the system settings have come), the app logged in through its log-in
 * screen, and other members with devices of their own ({@link Member}).
 */
public abstract class SocialAppTest extends AppTest {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    protected Application app;
    protected ServiceController<MsgService> push;
    private final List<Member> devices = new ArrayList<Member>();

    /** A member with a fresh phone number (the service keeps members apart by phone). */
    protected static Member register(String name) {
        return Member.register("139" + String.format("%08d", PHONES.incrementAndGet() % 100000000), name);
    }

    /** The member's device connected and logged in to the push server; closed after the test. */
    protected JSONArray online(Member m, String... friends) {
        devices.add(m);
        return m.online(friends);
    }

    /** The Application's push service, created from the start the Application asked for. */
    protected MsgService startPushService() {
        app = RuntimeEnvironment.getApplication();
        waitUntil("the push server's address is in the system settings",
                () -> SysParamsUtils.getMessageServiceUrl(app).startsWith("http://"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MsgService.class.getName(), started.getComponent().getClassName());
        push = Robolectric.buildService(MsgService.class, started).create().startCommand(0, 1);
        waitUntil("the push service is connected",
                () -> MsgService.socket_namespace != null && MsgService.socket_namespace.connected());
        return push.get();
    }

    /** Logs the app in as this member through the log-in screen; the push service logs in too. */
    protected void logInApp(Member me) {
        app.getSharedPreferences("msgWithdrawMaxDuration", 0).edit().clear().commit();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.account_login)).setText(me.phone);
        ((EditText) login.get().findViewById(R.id.pwd_login)).setText(Member.PASSWORD);
        login.get().findViewById(R.id.done_login).performClick();
        waitUntil("the app is logged in", () -> me.id.equals(YrldUtils.getMid(app)));
        waitUntil("the push server took the log-in",
                () -> app.getSharedPreferences("msgWithdrawMaxDuration", 0).contains("maxTime"));
        login.pause().stop().destroy();
    }

    /**
     * The other member asks to be friends and the app accepts in its new-friends screen (as
     * {@code FriendsTest} shows step by step); waits until the friend is in the app's friend list.
     */
    protected void makeFriends(Member me, Member other) {
        other.post("applyFriend/applyFriend.action", new JSONObject().put("afmemid", me.id).put("afnote", "hi"));
        waitForRequestNotice(other);
        ActivityController<IsFriendActivity> requests = Robolectric.buildActivity(IsFriendActivity.class).setup();
        ListView list = (ListView) requests.get().findViewById(R.id.applyfriends);
        waitUntil("the request is listed", () -> SocialScreens.textOf(list).contains(other.name));
        SocialScreens.row(list, other.name).findViewById(R.id.applystate).performClick();
        SocialScreens.popupView(requests.get(), R.id.agree).performClick();
        waitUntil("the friend is in the app's list", () -> isLocalFriend(other));
        requests.pause().stop().destroy();
    }

    /** Waits until the push service has taken the member's friend request (stored as a notice). */
    protected void waitForRequestNotice(Member asker) {
        waitUntil("the request's notice", () -> {
            DBMsgNoticeAdapter db = new DBMsgNoticeAdapter(app);
            db.open();
            try {
                for (MsgNotice notice : db.getAllDate()) {
                    if (notice.getName().startsWith(asker.name)) {
                        return true;
                    }
                }
                return false;
            } finally {
                db.close();
            }
        });
    }

    protected boolean isLocalFriend(Member other) {
        DBFriendListAdapter db = new DBFriendListAdapter(app);
        db.open();
        try {
            return db.checkIshave(YrldUtils.getMid(app), other.id);
        } finally {
            db.close();
        }
    }

    /** Starts the activity the given one asked to start. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Opens a screen from the main screen's side menu as the app does (the side menu's entry
     * starts it).
     */
    protected <T extends Activity> ActivityController<T> openFromSideMenu(int entry, Class<T> type) {
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return follow(main, type);
    }

    /** Lets the main looper run for a while (delayed posts). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void closeDevices() {
        for (Member m : devices) {
            m.offline();
        }
        if (push != null) {
            push.destroy();
        }
    }

}
