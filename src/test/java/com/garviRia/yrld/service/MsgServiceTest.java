package com.garviRia.yrld.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.database.DBMsgNoticeAdapter;
import com.garviRia.main_page.DialogActivity;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.menu.msgInfo.notifyMsg.MsgNotice;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.yrld.base.BaseValue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's push service after log-in: it logs in to the push server and handles what
 * arrives (a friend's new profile, a friend leaving, general notices, group messages); a log-in of
 * the same member on another device logs this one out, as does coming back with an older log-in.
 */
public class MsgServiceTest extends SocialAppTest {

    @Test
    public void logsInAndHandlesFriendAndGroupMessages() {
        Member me = register("李雷");
        Member friend = register("韩梅梅");
        startPushService();
        logInApp(me);
        online(friend);
        makeFriends(me, friend);
        // the push server has the app's member online
        assertEquals("ON_LINE", friend.send("checkUserOnline_Event", new JSONObject().put("friends", me.id)).getString(1));

        // the friend changes their nickname: the app takes the new profile from the service
        friend.post("member/updateMemNickName.action", new JSONObject().put("memnickname", "梅梅"));
        friend.send("sendtoFriends_Event", new JSONObject().put("userId", friend.id).put("friends", me.id)
                .put("msgProtocol", "FRIEND_INFOMODIFY").put("message", Member.b64("{}")));
        waitUntil("the friend's new nickname is stored", () -> "梅梅".equals(localFriend(friend).getMemnickname()));

        // a general notice is stored as a notice and counted
        friend.send("sendtoFriends_Event", new JSONObject().put("userId", friend.id).put("friends", me.id)
                .put("msgProtocol", "GENERAL_PROTOCOL").put("message", Member.b64(new JSONObject()
                        .put("nttitile", "梅梅在说说中提到了你").put("ntcontent", "").put("ntstarttime", "2026-01-02 10:00:00").toString())));
        waitUntil("the notice is stored", () -> notices().size() == 2);
        MsgNotice notice = notices().get(1);
        assertEquals("梅梅在说说中提到了你", notice.getName());
        assertEquals("2", notice.getType());
        assertEquals(1, MSGUtils.getRemindNum(app));

        // group messages: a new version, and a changed system setting
        Member admin = register("管理员");
        online(admin);
        admin.send("groupMsg_Event", group("V002", "新版本1.1", new JSONObject()));
        waitUntil("the new version is noted", () -> MSGUtils.hasNewBeta(app));
        String head = "http://image.example:8080/yrldPicService/upload/newhead.png";
        admin.send("groupMsg_Event", group("S001", "系统设置", new JSONObject().put("asparamname", SysParamsUtils.userHead)
                .put("asparamvalue", head)));
        waitUntil("the setting is changed", () -> head.equals(SysParamsUtils.getMemheadurl(app)));

        // the friend ends the friendship at the service: the app drops them
        friend.post("friend/deleteFriend.action", new JSONObject().put("ofmemid", me.id).put("ofoptype", "2"));
        waitUntil("the friend is dropped", () -> !isLocalFriend(friend));
    }

    @Test
    public void logInOnAnotherDeviceLogsThisOneOut() throws Exception {
        Member me = register("李雷");
        startPushService();
        logInApp(me);
        Thread.sleep(1100);
        me.login();
        JSONArray ack = online(me);
        assertEquals("SUCCESS", ack.getString(0));
        Intent[] dialog = new Intent[1];
        waitUntil("the logged-out dialog", () -> (dialog[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DialogActivity.class.getName(), dialog[0].getComponent().getClassName());
        assertEquals("112", YrldUtils.getToken(app));
        assertEquals("112", YrldUtils.getMid(app));
        assertEquals("112", BaseValue.token);
        assertTrue(app.getSharedPreferences("Exit", 0).getBoolean("isExit", false));
    }

    @Test
    public void olderLogInComingBackAfterANewerOneIsLoggedOut() throws Exception {
        Member me = register("李雷");
        startPushService();
        logInApp(me);
        // the app's push service stops; meanwhile the member logs in on another device
        push.destroy();
        Thread.sleep(1100);
        me.login();
        online(me);
        // back with its older log-in, the app is told its token expired
        push = Robolectric.buildService(MsgService.class, new Intent(app, MsgService.class)).create();
        Intent[] dialog = new Intent[1];
        waitUntil("the logged-out dialog", () -> (dialog[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DialogActivity.class.getName(), dialog[0].getComponent().getClassName());
        assertEquals("112", YrldUtils.getToken(app));
        assertEquals("112", YrldUtils.getMid(app));
    }

    private FriendList.result localFriend(Member friend) {
        DBFriendListAdapter db = new DBFriendListAdapter(app);
        db.open();
        try {
            return db.getInfoById(friend.id);
        } finally {
            db.close();
        }
    }

    private List<MsgNotice> notices() {
        DBMsgNoticeAdapter db = new DBMsgNoticeAdapter(app);
        db.open();
        try {
            return db.getAllDate();
        } finally {
            db.close();
        }
    }

    /** A group message as the service's admins push it: Base64 JSON of the notice. */
    private static JSONObject group(String type, String title, JSONObject data) {
        JSONObject notice = new JSONObject().put("nttypeid", type).put("nttitile", title).put("ntcontent", title)
                .put("ntstarttime", YrldUtils.getCurrentTime2()).put("dataContent", data);
        return new JSONObject().put("userId", "admin").put("message", Member.b64(notice.toString()));
    }
}
