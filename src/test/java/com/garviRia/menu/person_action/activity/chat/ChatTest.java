/*
 * Drives the chat screen end to end against a running push server: members are registered, the
 * push service is started, the app logs in, and the friend list opens ChatActivity, where the test
 * types, records, picks pictures and uses bubble menus. Each step is checked in three places: the
 * JSON the other member's connection receives, the rows the app stores through DBChatAdapter, and
 * the views in the bubble list. Every test first calls chatWithFriend, which sets the shared
 * fields me, friend and chat, so stored, last and bubbles work only after it. Small Base64 and
 * JSON helpers build the messages a friend's device would send.
 */
package com.garviRia.menu.person_action.activity.chat;

import static com.garviRia.yrld.service.SocialScreens.clickRow;
import static com.garviRia.yrld.service.SocialScreens.popupText;
import static com.garviRia.yrld.service.SocialScreens.row;
import static com.garviRia.yrld.service.SocialScreens.shows;
import static com.garviRia.yrld.service.SocialScreens.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.graphics.drawable.AnimationDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.DeviceMedia;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.menu.person_action.activity.MyFriendsActivity;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.garviRia.menu.person_action.activity.chat.activity.MSGorFriendActivity;
import com.garviRia.menu.person_action.activity.chat.bean.ChatRecord;
import com.garviRia.testsupport.StandIns;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.service.MsgService;
import com.garviRia.utils.photoHelp.PhotoInAblum_Activity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.service.Member;
import com.garviRia.yrld.service.SocialAppTest;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat with a friend through the push server (text both ways, voice, picture, withdraw,
 * forward), and the rules it rests on.
 */
public class ChatTest extends SocialAppTest {

    /**
     * The member logged in on the app under test; onlineFriends reads the friend table by this id.
     */
    private Member me;
    /**
     * The chat partner; stored reads the message rows kept under this id.
     */
    private Member friend;
    /**
     * The open chat screen; the withdraw-limit test finishes it and replaces it, so the helpers
     * look it up again on each call.
     */
    private ChatActivity chat;

    /**
     * Friends with another member whose device is online; the chat opened from the friend list
     * once the log-in's resend pass has read the unsent rows (3 s after the log-in,
     * MSGUtils.sendHistoryMsg), as a message still on its way then is sent a second time.
     */
    private void chatWithFriend(boolean friendOnline) {
        me = register("李雷");
        friend = register("韩梅梅");
        startPushService();
        logInApp(me);
        // Taken right after log-in so the wait below counts from the start of the resend pass;
        // 4000 ms is the 3 s pass plus a 1 s margin.
        long loggedIn = System.currentTimeMillis();
        // With friendOnline false the friend has no connection, which the offline-delivery test
        // depends on.
        if (friendOnline) {
            online(friend);
        }
        makeFriends(me, friend);
        chat = openChat(friend);
        waitUntil("the log-in's resend pass", () -> System.currentTimeMillis() > loggedIn + 4000);
    }

    private ChatActivity openChat(Member other) {
        // The friend tab's list is looked up inside the wait, because it may not exist until the
        // tab has loaded after the radio click.
        MSGorFriendActivity friends = openFromSideMenu(R.id.menu_my_friends, MSGorFriendActivity.class).get();
        ((RadioButton) friends.findViewById(R.id.msgorfriend_friend)).performClick();
        waitUntil("the friend list", () -> friends.findViewById(R.id.friendlist) != null
                && textOf(friends.findViewById(R.id.friendlist)).contains(other.name));
        clickRow((ListView) friends.findViewById(R.id.friendlist), other.name);
        // follow returns the activity the row click started, so the caller gets a chat already
        // opened for this friend.
        return follow(friends, ChatActivity.class).get();
    }

    private ListView bubbles() {
        return (ListView) chat.findViewById(R.id.listview);
    }

    private void type(String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** The app's stored message rows with this friend. */
    private List<ChatRecord> stored() {
        // Each call opens and closes its own adapter, so every poll inside waitUntil reads the
        // rows as they are at that moment.
        DBChatAdapter db = new DBChatAdapter(app);
        db.open();
        try {
            return db.getChatRecord(friend.id);
        } finally {
            db.close();
        }
    }

    private List<String> onlineFriends() {
        DBFriendListAdapter db = new DBFriendListAdapter(app);
        db.open();
        try {
            return db.getOLlist(me.id);
        } finally {
            db.close();
        }
    }

    /** The list's last row, scrolled to. */
    private static View lastRow(ListView list) {
        // Selecting the last position scrolls it into view, so the last laid-out child is the
        // list's last item rather than just the last visible one.
        list.setSelection(list.getCount() - 1);
        textOf(list);
        return list.getChildAt(list.getChildCount() - 1);
    }

    private ChatRecord byId(String id) {
        // Scans only this friend's rows; a missing id fails the test instead of returning null.
        for (ChatRecord r : stored()) {
            if (id.equals(r.getId())) {
                return r;
            }
        }
        throw new AssertionError("no stored message " + id);
    }

    private ChatRecord last() {
        List<ChatRecord> rows = stored();
        // Expects at least one row, since get(-1) throws on an empty list; the tests treat the
        // final row as the newest message.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void chatsWithTextVoicePictureAndWithdraws() throws Exception {
        chatWithFriend(true);

        // text out: the friend's device gets it, the row is marked sent with the server's id
        type("你好");
        // Index 2 of each event's argument array holds the message JSON in every event checked
        // here.
        JSONObject got = friend.next("msg_Event").getJSONObject(2);
        assertEquals(me.id, got.getString("userId"));
        // The text travels Base64-encoded, so it is decoded before comparing.
        assertEquals("你好", text(got.getString("message")));
        // A suc of "1" marks a row as sent; the next check shows the row then carries the id the
        // friend received.
        waitUntil("the message is marked sent", () -> "1".equals(last().getSuc()));
        assertEquals(got.getString("id"), last().getId());
        View sent = row(bubbles(), "你好");
        // A sent bubble shows neither the fail marker nor the waiting marker.
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.fail).getVisibility());
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.waiting).getVisibility());

        // text in: shown on the left, stored as received and read
        friend.send("msg_Event", message(friend, me, "0", "TEXT", b64("在吗")));
        waitUntil("the friend's message is shown", () -> shows(bubbles(), "在吗"));
        ChatRecord in = last();
        // A received row has type "1", and its content is stored already decoded rather than as
        // Base64.
        assertEquals("1", in.getType());
        assertEquals("在吗", in.getContent());

        // voice: the recorder's file goes out as Base64
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.chatmic).performClick();
        View mic = chat.findViewById(R.id.ChatrecordButton);
        assertEquals(View.VISIBLE, mic.getVisibility());
        // The press lasts 2 s of scheduler time: down at t, a long click to start recording, 2000
        // ms idle, then up at t + 2000.
        long t = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.performLongClick();
        idleFor(2000);
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        JSONObject voice = friend.next("msg_Event").getJSONObject(2);
        assertEquals("AUDIO", voice.getString("msgType"));
        // The MIME decoder accepts line breaks inside the Base64 text; the first two bytes are
        // then compared with a fixed header.
        byte[] mp3 = Base64.getMimeDecoder().decode(voice.getString("message"));
        assertTrue(mp3.length > 0 && (mp3[0] & 0xff) == 0xFF && (mp3[1] & 0xff) == 0xFB);
        waitUntil("the voice message is marked sent", () -> "1".equals(last().getSuc()));
        // The sent voice row has media "1", and its content is a path to the recorded file on
        // disk.
        assertEquals("1", last().getMedia());
        assertTrue(new File(last().getContent()).isFile());

        // voice in: stored as a file and played from its bubble
        friend.send("msg_Event", message(friend, me, "1", "AUDIO", Base64.getEncoder().encodeToString(mp3)));
        waitUntil("the friend's voice message is stored", () -> "1".equals(last().getType()) && "1".equals(last().getMedia()));
        // The incoming Base64 is written to a file whose length equals that of the decoded bytes.
        assertTrue(new File(last().getContent()).length() == mp3.length);
        // Robolectric's player prepares only sources it is told of; a device plays the stored file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(last().getContent()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Waiting until the bubble count matches the stored rows ensures the new bubble exists
        // before lastRow picks it.
        waitUntil("the voice bubble", () -> bubbles().getCount() == stored().size());
        View heard = lastRow(bubbles());
        // Playing is observed as the bubble's icon drawable turning into an AnimationDrawable.
        heard.findViewById(R.id.tv_chatcontent_yy).performClick();
        assertTrue(((ImageView) heard.findViewById(R.id.fchat)).getDrawable() instanceof AnimationDrawable);

        // picture from the album
        DeviceMedia.install();
        // The returned path is what the picture row is later expected to hold as its content.
        String photo = DeviceMedia.photo("beach.jpg", 40, 30, 0);
        chat.findViewById(R.id.chatsdpic).performClick();
        PhotoInAblum_Activity picker = follow(chat, PhotoInAblum_Activity.class).get();
        GridView grid = (GridView) picker.findViewById(R.id.album_grid);
        // Item 0 is the only photo; the picker finishes with a result, which is handed back to the
        // chat by hand because Robolectric does not deliver results between activities.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONObject picture = friend.next("msg_Event").getJSONObject(2);
        assertEquals("IMG", picture.getString("msgType"));
        assertTrue(picture.getString("message").length() > 0);
        waitUntil("the picture is marked sent", () -> "1".equals(last().getSuc()));
        assertEquals(photo, last().getContent());

        // withdraw the text: the friend is told, the row says it was withdrawn
        row(bubbles(), "你好").findViewById(R.id.tv_chatcontent).performLongClick();
        popupText(chat, "撤回").performClick();
        JSONObject withdrawn = friend.next("msgWithdraw_Event").getJSONObject(2);
        // The withdraw event carries the same server id the friend received with the original
        // message.
        assertEquals(got.getString("id"), withdrawn.getString("id"));
        waitUntil("the bubble says it was withdrawn", () -> shows(bubbles(), "你撤回了一条消息"));
        // After the withdrawal the stored row's media is "4", compared with "0" for a row that was
        // not withdrawn.
        assertEquals("4", byId(got.getString("id")).getMedia());
    }

    @Test
    public void forwardsAMessageToAnotherFriend() {
        chatWithFriend(true);
        // A third member, befriended so they appear in the forward chooser.
        Member other = register("露西");
        makeFriends(me, other);
        // the other friend was online for a while: the push server told the app when they left
        online(other);
        other.offline();
        waitUntil("the other friend is offline", () -> !onlineFriends().contains(other.id));
        type("周末见");
        waitUntil("the message is marked sent", () -> "1".equals(last().getSuc()));

        // share from the bubble's menu, choose the other friend, confirm
        row(bubbles(), "周末见").findViewById(R.id.tv_chatcontent).performLongClick();
        popupText(chat, chat.getString(R.string.share)).performClick();
        MyFriendsActivity choose = follow(chat, MyFriendsActivity.class).get();
        ListView list = ((PullToRefreshListView) choose.findViewById(R.id.friendlist)).getRefreshableView();
        waitUntil("the friends to choose from", () -> textOf(list).contains("露西"));
        assertTrue(textOf(row(list, "露西")).contains("[离线]"));
        assertFalse(textOf(row(list, "韩梅梅")).contains("[离线]"));
        clickRow(list, "露西");
        // Choosing a friend opens a confirm dialog naming them; confirming finishes the chooser,
        // its result is passed back to the chat, and the chat shows a success toast.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("发送到  露西"));
        confirm.findViewById(R.id.positiveButton).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

        // the other friend gets it at their next log-in (they were offline)
        friend.offline();
        online(other, me.id);
        JSONObject forwarded = other.next("msg_Event").getJSONObject(2);
        assertEquals("周末见", text(forwarded.getString("message")));
        assertEquals(me.id, forwarded.getString("userId"));
    }

    @Test
    public void messageToAnOfflineFriendIsDeliveredAtTheirLogIn() {
        chatWithFriend(false);
        type("你在哪");
        // The row is marked sent even though the friend is offline; the server delivers it when
        // the friend logs in.
        waitUntil("the message is marked sent", () -> "1".equals(last().getSuc()));
        online(friend, me.id);
        JSONObject got = friend.next("msg_Event").getJSONObject(2);
        assertEquals("你在哪", text(got.getString("message")));
    }

    @Test
    public void emptyMessageIsNotSentAndOldMessageCannotBeWithdrawn() {
        chatWithFriend(true);
        // Counted before the empty send; the 500 ms idle gives any send time to happen before the
        // count is compared.
        int rows = stored().size();
        type("");
        idleFor(500);
        assertEquals(rows, stored().size());
        assertNull(friend.poll("msg_Event"));

        // a message sent more than the allowed minutes ago (3, from the push server's log-in answer)
        type("旧消息");
        waitUntil("the message is marked sent", () -> "1".equals(last().getSuc()));
        String id = last().getId();
        // The limit is 3 minutes; ageMessage with 4 moves the row 4 × 60000 = 240000 ms back, one
        // minute past the limit.
        assertEquals(3, YrldUtils.getDrawMaxDuration(app));
        ageMessage(id, 4);
        // Reopened so the bubble is loaded from the aged row.
        chat.finish();
        chat = openChat(friend);
        row(bubbles(), "旧消息").findViewById(R.id.tv_chatcontent).performLongClick();
        popupText(chat, chat.getString(R.string.cancel)).performClick();
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal dialog states the 3-minute limit; the row's media stays "0" and no withdraw
        // event goes out.
        assertEquals("发送消息超过3分钟的消息，不能被撤回。 确定", textOf(refused.getWindow().getDecorView()));
        idleFor(500);
        assertNull(friend.poll("msgWithdraw_Event"));
        assertEquals("0", byId(id).getMedia());
    }

    @Test
    public void messageLeftUnsentIsResentAfterTheNextLogIn() throws Exception {
        chatWithFriend(true);
        // the push server goes away; the app holds the message back, and then stops
        friend.send("systemStop_Event", new JSONObject());
        waitUntil("the app lost its connection", () -> !MsgService.socket_namespace.connected());
        type("断线时发的");
        // With no connection the row is stored at once with suc "2", and its bubble shows the
        // waiting marker.
        assertEquals("2", last().getSuc());
        assertEquals(View.VISIBLE, row(bubbles(), "断线时发的").findViewById(R.id.waiting).getVisibility());
        // The old service is destroyed so that a newly created one connects and logs in from
        // scratch.
        push.destroy();

        // both start again: after its log-in the push service resends what was left unsent
        startPushServerAgain();
        // The new service's log-in starts its resend pass, which sends the held row; waitLonger
        // covers the reconnect and the pass.
        push = Robolectric.buildService(MsgService.class, new Intent(app, MsgService.class)).create();
        waitLonger("the message is resent", () -> "1".equals(last().getSuc()));
        waitUntil("the bubble shows it sent", () ->
                row(bubbles(), "断线时发的").findViewById(R.id.waiting).getVisibility() == View.INVISIBLE);
        // The friend goes offline and logs in again, so the resent message reaches them at log-in.
        friend.offline();
        online(friend, me.id);
        assertEquals("断线时发的", text(friend.next("msg_Event").getJSONObject(2).getString("message")));
    }

    /** Starts the push server as ServerBootstrap does, once the stopped one has let its port go. */
    private void startPushServerAgain() throws Exception {
        String url = SysParamsUtils.getMessageServiceUrl(app);
        String host = url.substring(url.indexOf("://") + 3, url.lastIndexOf(':'));
        int port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        // Up to 100 tries: each one calls StandIns.start and probes the port with a 200 ms
        // timeout, then sleeps 100 ms on failure, about 30 s at most; the first connection that
        // succeeds returns.
        for (int i = 0; i < 100; i++) {
            StandIns.start();
            try (java.net.Socket probe = new java.net.Socket()) {
                probe.connect(new java.net.InetSocketAddress(host, port), 200);
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the push server did not start again");
    }

    /** Like waitUntil, for the app's reconnect (its retries wait up to 5 s) and resend (3 s). */
    private static void waitLonger(String what, java.util.function.BooleanSupplier condition) {
        // Runs waitUntil up to three times; the first two failures are swallowed and the third is
        // rethrown.
        for (int i = 0; ; i++) {
            try {
                waitUntil(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Moves a stored message's time back, as if it was sent that many minutes ago. */
    private void ageMessage(String msgid, int minutes) {
        // Writes straight into the app's ChatDB file, bypassing the adapters.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ChatDB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            // The product is computed as a long (60000L), so large minute counts do not overflow;
            // the time is formatted as local time in that pattern.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - minutes * 60000L);
            db.execSQL("update chatRecord set time = ? where msgid = ?", new Object[] {time, msgid});
        } finally {
            db.close();
        }
    }


    /** A chat message as the friend's app builds it (YrldUtils.getJSON). */
    static JSONObject message(Member from, Member to, String media, String msgType, String content) {
        // userName and otherMsg are Base64-encoded here, but message is put as given, so callers
        // encode text themselves; otherMsg wraps the media argument ("0" for text, "1" for audio
        // in these tests) as MessageType, with a fixed lastid.
        return new JSONObject().put("userId", from.id).put("userName", b64(from.name)).put("message", content)
                .put("toUser", to.id).put("otherMsg", b64(new JSONObject().put("MessageType", media).put("lastid", "7").toString()))
                .put("deviceName", "android").put("msgProtocol", "TEXT_MSG").put("event", "MSG_EVENT").put("msgType", msgType);
    }

    static String b64(String text) {
        // Standard Base64 over UTF-8 bytes, so Chinese text survives the trip.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String text(String base64) {
        // Uses the MIME decoder, so line breaks in the app's Base64 output are ignored.
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
