package com.garviRia.menu.msgInfo;

import static com.garviRia.yrld.service.SocialScreens.row;
import static com.garviRia.yrld.service.SocialScreens.texts;
import static com.garviRia.yrld.service.SocialScreens.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.menu.msgInfo.betaMsg.SYSMSGActivity;
import com.garviRia.menu.msgInfo.notifyMsg.NoticeMsgActivity;
import com.garviRia.menu.msgInfo.officalMsg.OfficalMSGActivity;
import com.garviRia.menu.userSetting.WebMusicActivity;
import com.garviRia.testsupport.StandIns;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.service.Member;
import com.garviRia.yrld.service.SocialAppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The message centre (MSGActivity from the side menu) with its badges, official
 * messages (read ones remembered), version messages, each opening its page, and the notices the
 * push service stored.
 */
public class MessagesTest extends SocialAppTest {

    @Test
    public void messageCentreShowsOfficialVersionAndNoticeMessages() {
        Member me = register("李雷");
        Member asker = register("韩梅梅");
        startPushService();
        logInApp(me);

        // the service's admins publish an official message and a newer version, and push the message
        String now = YrldUtils.getCurrentTime2();
        Map<String, Object> news = new LinkedHashMap<String, Object>();
        news.put("id", "om9");
        news.put("ontitile", "夏季考级安排");
        news.put("onstarttime", now);
        news.put("oncontent", "夏季考级于七月开始。");
        StandIns.add("offcialnews", news);
        Map<String, Object> version = new LinkedHashMap<String, Object>();
        version.put("id", "9");
        version.put("apnum", "1.1");
        version.put("apurl", "");
        version.put("apcontent", "新增消息中心");
        version.put("apnote", "新增消息中心");
        version.put("appisupdate", "0");
        version.put("addtime", "2099-01-01 00:00:00");
        StandIns.add("appver", version);
        Member admin = register("管理员");
        online(admin);
        admin.send("groupMsg_Event", group("M001", "夏季考级安排", now));
        waitUntil("the official message is counted",
                () -> app.getSharedPreferences("officalmsg", 0).getInt("omgsnum", 0) == 1);
        // a friend request becomes a notice
        asker.post("applyFriend/applyFriend.action", new JSONObject().put("afmemid", me.id).put("afnote", "hi"));
        waitUntil("the notice is stored", () -> app.getSharedPreferences("showMsgNotice", 0).getBoolean("isShowNotice", false));

        MSGActivity centre = openFromSideMenu(R.id.menu_news, MSGActivity.class).get();
        TextView officialCount = (TextView) centre.findViewById(R.id.popnum_off);
        assertEquals(View.VISIBLE, officialCount.getVisibility());
        assertEquals("1", officialCount.getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.notice_red_point).getVisibility());
        waitUntil("the new version is marked", () -> centre.findViewById(R.id.newmsg).getVisibility() == View.VISIBLE);

        // official messages: newest first, the unread new one marked; opening it remembers it
        centre.findViewById(R.id.officialMSG).performClick();
        OfficalMSGActivity official = follow(centre, OfficalMSGActivity.class).get();
        ListView officialList = list(official, R.id.offMGS);
        waitUntil("the official messages", () -> texts(officialList).size() == 4);
        List<String> rows = texts(officialList);
        assertTrue(rows.toString(), rows.get(0).startsWith("夏季考级安排"));
        assertTrue(rows.toString(), rows.get(1).startsWith("律动音乐考级报名开始"));
        View unread = row(officialList, "夏季考级安排");
        assertEquals(View.VISIBLE, unread.findViewById(R.id.newmsg).getVisibility());
        assertEquals(View.INVISIBLE, row(officialList, "平台维护通知").findViewById(R.id.newmsg).getVisibility());
        unread.findViewById(R.id.msgclick).performClick();
        Intent page = shadowOf(official).getNextStartedActivity();
        assertEquals(WebMusicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("om9", page.getStringExtra("id"));
        assertTrue(page.getBooleanExtra("Omsg", false));
        assertEquals(0, app.getSharedPreferences("officalmsg", 0).getInt("omgsnum", -1));
        official.finish();
        OfficalMSGActivity again = openOfficial(centre);
        ListView againList = list(again, R.id.offMGS);
        waitUntil("the official messages", () -> texts(againList).size() == 4);
        assertEquals(View.INVISIBLE, row(againList, "夏季考级安排").findViewById(R.id.newmsg).getVisibility());

        // version messages: newest first, the newer than installed one marked
        centre.findViewById(R.id.sysMSG).performClick();
        SYSMSGActivity versions = follow(centre, SYSMSGActivity.class).get();
        ListView versionList = list(versions, R.id.sysMGS);
        waitUntil("the version messages", () -> textOf(versionList).contains("测试版本"));
        assertTrue(texts(versionList).get(0).startsWith("新增消息中心"));
        assertEquals(View.VISIBLE, row(versionList, "新增消息中心").findViewById(R.id.newmsg).getVisibility());
        row(versionList, "首个版本").findViewById(R.id.msgclick).performClick();
        Intent versionPage = shadowOf(versions).getNextStartedActivity();
        assertEquals("1", versionPage.getStringExtra("id"));
        assertTrue(versionPage.getBooleanExtra("Smsg", false));

        // notices: what the push service stored
        centre.findViewById(R.id.noticeMSG).performClick();
        NoticeMsgActivity notices = follow(centre, NoticeMsgActivity.class).get();
        assertTrue(textOf(list(notices, R.id.listview_noticemsg)).contains("韩梅梅请求添加您为好友"));
        assertEquals(false, app.getSharedPreferences("showMsgNotice", 0).getBoolean("isShowNotice", true));
    }

    private OfficalMSGActivity openOfficial(MSGActivity centre) {
        centre.findViewById(R.id.officialMSG).performClick();
        return follow(centre, OfficalMSGActivity.class).get();
    }

    private static ListView list(android.app.Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** A group message as the service's admins push it: Base64 JSON of the notice. */
    static JSONObject group(String type, String title, String time) {
        JSONObject notice = new JSONObject().put("nttypeid", type).put("nttitile", title).put("ntcontent", title)
                .put("ntstarttime", time).put("dataContent", new JSONObject());
        return new JSONObject().put("userId", "admin").put("message", Member.b64(notice.toString()));
    }
}
