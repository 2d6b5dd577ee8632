/*
 * Exercises friend handling between two members: one logged in on the app under test, the other
 * acting only through its push-server connection and posts to server actions. Each test registers
 * both members, starts the push service and logs in, then drives screens (conversation and friend
 * lists, the request screen, search, the add form, swipe menus and dialogs) or sends events.
 * Results are checked in three places: on-screen text and toasts, the server's tables read through
 * StandIns.rows, and the app's local friend list read by localFriends. The events the other member
 * receives are checked by type at index 0 and payload at index 2.
 */
package com.garviRia.menu.person_action.fragment;

import static com.garviRia.yrld.service.SocialScreens.clickRow;
import static com.garviRia.yrld.service.SocialScreens.popupView;
import static com.garviRia.yrld.service.SocialScreens.row;
import static com.garviRia.yrld.service.SocialScreens.swipeMenu;
import static com.garviRia.yrld.service.SocialScreens.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.NewFriendActivity;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.activity.R;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.menu.login.bean.FriendList;
import com.garviRia.menu.person_action.activity.chat.activity.MSGorFriendActivity;
import com.garviRia.testsupport.StandIns;
import com.garviRia.yrld.service.Member;
import com.garviRia.yrld.service.SocialAppTest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends. The conversation and friend lists (MSGorFriendActivity from the side menu),
 * a friend request accepted in IsFriendActivity, the friend's remark and the friend deleted; the
 * other member hears of each through the push server.
 */
public class FriendsTest extends SocialAppTest {

    @Test
    public void requestAcceptedThenFriendListedRemarkedAndDeleted() {
        Member me = register("李雷");
        Member asker = register("韩梅梅");
        startPushService();
        logInApp(me);
        // The asker is online so it can receive the accept event later in the test.
        online(asker);
        // The request goes to the server for me.id with a note, as the app's add form would send
        // it.
        asker.post("applyFriend/applyFriend.action", new JSONObject().put("afmemid", me.id).put("afnote", "我是韩梅梅"));

        MSGorFriendActivity friends = openFromSideMenu(R.id.menu_my_friends, MSGorFriendActivity.class).get();
        ListView conversations = (ListView) friends.findViewById(R.id.chatmsglist);
        // The pending request shows as a notice line above the conversations, with a count of 1.
        waitUntil("the request shows above the conversations",
                () -> textOf(conversations).contains("您有1个好友申请记录未处理"));

        // the request: accepted in the new-friends screen
        clickRow(conversations, "好友申请");
        IsFriendActivity requests = follow(friends, IsFriendActivity.class).get();
        ListView requestList = (ListView) requests.findViewById(R.id.applyfriends);
        waitUntil("the request is listed", () -> textOf(requestList).contains("韩梅梅"));
        assertTrue(textOf(requestList).contains("我是韩梅梅"));
        // The state button opens a popup holding both the agree and refuse views.
        row(requestList, "韩梅梅").findViewById(R.id.applystate).performClick();
        popupView(requests, R.id.agree).performClick();
        waitUntil("the request is accepted", () -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray added = asker.next("sendtoFriends_Event");
        assertEquals("FRIEND_ADD", added.getString(0));
        // The payload's dataContent carries the nickname of the member who accepted.
        assertEquals("李雷", Member.message(added.getJSONObject(2)).getJSONObject("dataContent").getString("memnickname"));
        // Exactly one server friend row has me as memid after accepting.
        assertEquals(1, StandIns.rows("friend").stream().filter(r -> me.id.equals(r.get("memid"))).count());
        requests.finish();

        // the conversation list starts with the new friend; the friend list has them, online
        waitUntil("the new friend's conversation", () -> textOf(conversations).contains("我们已经是好友了"));
        ((android.widget.RadioButton) friends.findViewById(R.id.msgorfriend_friend)).performClick();
        waitUntil("the friend list is shown", () -> friends.findViewById(R.id.friendlist) != null);
        ListView friendList = (ListView) friends.findViewById(R.id.friendlist);
        waitUntil("the friend list has the friend", () -> textOf(friendList).contains("韩梅梅"));
        assertFalse(textOf(row(friendList, "韩梅梅")).contains("[离线]"));

        // remark
        swipeMenu(friendList, "韩梅梅", "备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.editmessage)).setText("梅梅");
        remark.findViewById(R.id.confirm_btn).performClick();
        waitUntil("the remark is shown", () -> "梅梅".equals(
                ((android.widget.TextView) row(friendList, "梅梅").findViewById(R.id.friend_nickname)).getText().toString()));
        assertEquals("梅梅", myFriendRow(me, asker).get("fnamenote"));

        // delete: both sides stop being friends, the other member is told
        swipeMenu(friendList, "梅梅", "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.done_name).performClick();
        waitUntil("the friend is deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(textOf(friendList).contains("梅梅"));
        // The server's friend table is empty, so the rows for both directions were removed.
        assertTrue(StandIns.rows("friend").isEmpty());
        JSONArray deleted = asker.next("sendtoFriends_Event");
        assertEquals("FRIEND_DELETE", deleted.getString(0));
        // The delete event's payload names the member who deleted.
        assertEquals(me.id, deleted.getJSONObject(2).getString("userId"));
        assertTrue(localFriends().isEmpty());
    }

    @Test
    public void requestsRefusedAndDeleted() {
        Member me = register("李雷");
        Member asker = register("韩梅梅");
        startPushService();
        logInApp(me);
        asker.post("applyFriend/applyFriend.action", new JSONObject().put("afmemid", me.id).put("afnote", "我是韩梅梅"));
        waitForRequestNotice(asker);
        // The request screen is built directly, without going through the side menu.
        IsFriendActivity requests = Robolectric.buildActivity(IsFriendActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.applyfriends);
        waitUntil("the request is listed", () -> textOf(list).contains("韩梅梅"));

        row(list, "韩梅梅").findViewById(R.id.applystate).performClick();
        popupView(requests, R.id.refuse).performClick();
        waitUntil("the request is refused", () -> "拒绝成功".equals(ShadowToast.getTextOfLatestToast()));
        // Refusing sets ofoptype to "0" and leaves both the server and local friend lists
        // unchanged.
        assertEquals("0", StandIns.rows("applyfriend").get(0).get("ofoptype"));
        assertTrue(localFriends().isEmpty());
        assertTrue(StandIns.rows("friend").isEmpty());

        // Deleting the refused request from the swipe menu also removes its server record.
        swipeMenu(list, "韩梅梅", "删除");
        waitUntil("the record is gone", () -> StandIns.rows("applyfriend").isEmpty());
        waitUntil("the row is gone", () -> !textOf(list).contains("韩梅梅"));
    }

    @Test
    public void friendFoundByPhoneIsAskedToBeFriends() {
        Member me = register("李雷");
        Member other = register("露西");
        startPushService();
        logInApp(me);
        online(other);
        IsFriendActivity requests = Robolectric.buildActivity(IsFriendActivity.class).setup().get();
        requests.findViewById(R.id.search).performClick();
        NewFriendActivity search = follow(requests, NewFriendActivity.class).get();

        // a number nobody has
        ((EditText) search.findViewById(R.id.searchnum)).setText("13000000000");
        search.findViewById(R.id.Rsearch).performClick();
        waitUntil("nobody is found", () -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, search.findViewById(R.id.addmsg).getVisibility());

        ((EditText) search.findViewById(R.id.searchnum)).setText(other.phone);
        search.findViewById(R.id.Rsearch).performClick();
        waitUntil("the member is shown", () -> search.findViewById(R.id.addmsg).getVisibility() == android.view.View.VISIBLE);
        assertEquals("露西", ((TextView) search.findViewById(R.id.nickName)).getText().toString());
        assertEquals("加好友", ((TextView) search.findViewById(R.id.addfriend)).getText().toString());
        search.findViewById(R.id.addfriend).performClick();
        AddFriendSendMsg ask = follow(search, AddFriendSendMsg.class).get();
        ((EditText) ask.findViewById(R.id.msg)).setText("我是李雷");
        ask.findViewById(R.id.sendmsg).performClick();
        waitUntil("the request is sent", () -> ask.isFinishing());

        JSONArray apply = other.next("sendtoFriends_Event");
        assertEquals("FRIEND_APPLY", apply.getString(0));
        assertEquals("李雷请求添加您为好友", Member.message(apply.getJSONObject(2)).getString("nttitile"));
        // The stored request has memid as the requester, afmemid as the one asked, and the note
        // from the form.
        Map<String, Object> stored = StandIns.rows("applyfriend").get(0);
        assertEquals(me.id, stored.get("memid"));
        assertEquals(other.id, stored.get("afmemid"));
        assertEquals("我是李雷", stored.get("afnote"));

        // the other member accepts: the app hears of it and has a new friend to talk to
        other.post("friend/agreeApply.action", new JSONObject().put("ofmemid", me.id).put("ofoptype", "1"));
        waitUntil("the new friend is in the app's list", () -> isLocalFriend(other));
    }

    @Test
    public void friendProfileOpensFromTheFriendList() {
        Member me = register("李雷");
        Member friend = register("韩梅梅");
        startPushService();
        logInApp(me);
        makeFriends(me, friend);
        MSGorFriendActivity friends = openFromSideMenu(R.id.menu_my_friends, MSGorFriendActivity.class).get();
        ((android.widget.RadioButton) friends.findViewById(R.id.msgorfriend_friend)).performClick();
        waitUntil("the friend list", () -> friends.findViewById(R.id.friendlist) != null
                && textOf(friends.findViewById(R.id.friendlist)).contains("韩梅梅"));
        // Tapping the head, not the row, opens FriendDetailActivity, which starts the profile with
        // the friend's userId and finishes itself.
        row((ListView) friends.findViewById(R.id.friendlist), "韩梅梅").findViewById(R.id.friendhead).performClick();
        FriendDetailActivity detail = follow(friends, FriendDetailActivity.class).get();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity02.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.id, profile.getStringExtra("userId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void conversationsCountUnreadMessagesAndShowWhoIsOffline() {
        Member me = register("李雷");
        Member friend = register("韩梅梅");
        startPushService();
        logInApp(me);
        online(friend);
        makeFriends(me, friend);
        MSGorFriendActivity friends = openFromSideMenu(R.id.menu_my_friends, MSGorFriendActivity.class).get();
        ListView conversations = (ListView) friends.findViewById(R.id.chatmsglist);
        for (String text : new String[] {"第一条", "第二条"}) {
            // Built by hand with MessageType "0", the same shape ChatTest.message produces for
            // text.
            friend.send("msg_Event", new JSONObject().put("userId", friend.id).put("userName", Member.b64(friend.name))
                    .put("message", Member.b64(text)).put("toUser", me.id).put("msgType", "TEXT")
                    .put("otherMsg", Member.b64("{\"MessageType\":\"0\",\"lastid\":\"1\"}")));
        }
        // unread: the two messages and the "now friends" line
        waitUntil("three unread messages", () -> textOf(conversations).contains("第二条")
                && "3".equals(((TextView) row(conversations, "韩梅梅").findViewById(R.id.num)).getText().toString()));
        assertFalse(textOf(row(conversations, "韩梅梅")).contains("[离线]"));

        // the friend goes offline: the push server tells the app
        friend.offline();
        // The offline marker is prefixed to the last message shown in the conversation row.
        waitUntil("the friend shows offline", () -> textOf(row(conversations, "韩梅梅")).contains("[离线] 第二条"));

        // opening the conversation reads it
        clickRow(conversations, "韩梅梅");
        // Opening the conversation starts the chat for this friend and hides the unread count.
        assertEquals(friend.id, shadowOf(friends).getNextStartedActivity().getStringExtra("userId"));
        assertEquals(android.view.View.INVISIBLE, row(conversations, "韩梅梅").findViewById(R.id.num).getVisibility());
    }

    @Test
    public void letterIndexShowsTheLetterTouched() {
        Member me = register("李雷");
        Member friend = register("露西");
        startPushService();
        logInApp(me);
        makeFriends(me, friend);
        MSGorFriendActivity friends = openFromSideMenu(R.id.menu_my_friends, MSGorFriendActivity.class).get();
        ((android.widget.RadioButton) friends.findViewById(R.id.msgorfriend_friend)).performClick();
        waitUntil("the friend list", () -> friends.findViewById(R.id.friendlist) != null
                && textOf(friends.findViewById(R.id.friendlist)).contains("露西"));
        // The friend's row is headed by the letter "L" in the list.
        assertEquals("L", ((TextView) row((ListView) friends.findViewById(R.id.friendlist), "露西")
                .findViewById(R.id.fristword)).getText().toString());
        android.view.View index = friends.findViewById(R.id.quickIndexView1);
        // y is the middle of slot 11 (zero-based) of 27 equal slots; for a 270-pixel view that is
        // 115, inside 110–120, which the test expects to select "L".
        float y = index.getHeight() * 11.5f / 27;
        long t = android.os.SystemClock.uptimeMillis();
        index.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView letter = (TextView) friends.findViewById(R.id.tv_main_word);
        assertEquals(android.view.View.VISIBLE, letter.getVisibility());
        assertEquals("L", letter.getText().toString());
        // After 1100 ms of idle time the big letter is hidden again.
        idleFor(1100);
        assertEquals(android.view.View.GONE, letter.getVisibility());
    }

    /**
     * Both ids are matched, so the direction matters: the row from me to the friend holds the
     * remark; no match fails the test.
     */
    private Map<String, Object> myFriendRow(Member me, Member friend) {
        for (Map<String, Object> r : StandIns.rows("friend")) {
            if (me.id.equals(r.get("memid")) && friend.id.equals(r.get("friendid"))) {
                return r;
            }
        }
        throw new AssertionError("no friend row");
    }

    private List<FriendList.result> localFriends() {
        DBFriendListAdapter db = new DBFriendListAdapter(app);
        db.open();
        try {
            // Reads with the app's own stored member id from getMid rather than a Member's id.
            return db.getAlllist(com.garviRia.utils.YrldUtils.getMid(app));
        } finally {
            db.close();
        }
    }
}
