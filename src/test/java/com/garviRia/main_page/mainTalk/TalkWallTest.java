/*
 * Checks the home tab's talk wall against the service: members are added to StandIns through
 * TalkSteps, talks are posted over HTTP with the other member's token, and then the member logs in
 * through the app and the main screen is built. Loads and posts finish off the test thread, so
 * each test waits with waitUntil on the list's content or on the service's records. Rows are found
 * by their text through TalkSteps, which lays the list out first, and the service side is read
 * from StandIns tables such as likes, collections, complaints and share.
 */
package com.garviRia.main_page.mainTalk;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.garviRia.activity.R;
import com.garviRia.main_page.TalkSteps;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The talk wall of the home tab: the banner of official talks, all talks newest first and
 * paged, the talks that remind me, and like, collect, share and report from a row.
 */
public class TalkWallTest extends AppTest {

    /**
     * Member ids are "m" plus the phone, as TalkSteps.member builds them.
     */
    static final String ME = "13811120001";
    static final String OTHER = "13811120002";

    @Test
    public void wallShowsBannerAndTalksNewestFirstAndRowActionsReachTheService() throws Exception {
        member(ME, "小明");
        String other = member(OTHER, "小红");
        // The token comes from the other member's log-in, so the talks below are posted as that
        // member.
        String otherToken = token(OTHER);
        for (int i = 1; i <= 3; i++) {
            postText(otherToken, "说说" + i);
        }
        logIn(ME);
        LDMainActivity main = mainScreen();
        ListView list = list(main);
        // The wall lists newest first, so the last of the three talks posted comes first.
        waitUntil("the wall shows the talks", () -> talks(list).size() == 3);
        assertEquals("说说3", talks(list).get(0).getTacontent());
        assertEquals("小红", talks(list).get(0).getMemnickname());
        waitUntil("the banner of official talks", () -> banner(list) != null);

        // like from the row: the service keeps it and the row counts it
        View row = row(list, "说说3");
        ToggleButton like = (ToggleButton) row.findViewById(R.id.likeBtn);
        press(like);
        waitUntil("the like is kept", () -> rows("likes", "memid", "m" + ME).size() == 1);
        waitUntil("the row counts it", () -> "1".equals(text(row(list, "说说3"), R.id.likeNum)));
        String talkId = talks(list).get(0).getId();
        // The like record's ldfkid field holds the id of the talk that was liked.
        assertEquals(talkId, rows("likes", "memid", "m" + ME).get(0).get("ldfkid"));

        // collect and report through the row's menu
        row(list, "说说3").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.collection).performClick();
        waitUntil("the collection is kept", () -> rows("collections", "ctdfkid", talkId).size() == 1);
        row(list, "说说3").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.police).performClick();
        // The report form is the latest dialog, opened by the report item.
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.editmessage)).setText("广告");
        report.findViewById(R.id.confirm_btn).performClick();
        waitUntil("the report is kept", () -> rows("complaints", "cpfkid", talkId).size() == 1);
        assertEquals("广告", rows("complaints", "cpfkid", talkId).get(0).get("cpcontent"));

        // share: the WeChat stand-in is not installed, so nothing is shared or counted
        row(list, "说说3").findViewById(R.id.shareR).performClick();
        popup().findViewById(R.id.wx).performClick();
        assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("share", "sadfkid", talkId).isEmpty());
        // The talk still belongs to the other member after the share attempt.
        assertEquals(other, talks(list).get(0).getTamemid());
    }

    @Test
    public void pagingToTheEndSaysNoMoreAndRemindMeListsTheTalksThatNameMe() throws Exception {
        String me = member(ME, "小明");
        member(OTHER, "小红");
        String otherToken = token(OTHER);
        // Eleven talks plus the one that names me make twelve; the first page holds ten, the first
        // pull from the end loads the last two, and the next pull finds nothing.
        for (int i = 1; i <= 11; i++) {
            postText(otherToken, "说说" + i);
        }
        // The ldPrivateLetters entry with plmemid names me, and that is what puts this talk on my
        // remind-me list; it is posted last, so it is newest.
        TalkSteps.post("talkabout/addTalkabout.action", new JSONObject().put("tacontent", "@小明 一起练琴").put("tatype", "1")
                .put("tasource", "phone").put("tapletter", "0")
                .put("ldPrivateLetters", new JSONArray().put(new JSONObject().put("plmemid", me))).toString(), otherToken);
        logIn(ME);
        LDMainActivity main = mainScreen();
        ListView list = list(main);
        waitUntil("the first page", () -> talks(list).size() == 10);
        assertEquals("@小明 一起练琴", talks(list).get(0).getTacontent());
        pullUp(ptr(main));
        waitUntil("the second page", () -> talks(list).size() == 12);
        assertEquals("说说1", talks(list).get(11).getTacontent());
        pullUp(ptr(main));
        // At the end the list gets a footer and its mode drops to pulling from the start only, so
        // pulls from the end stop.
        waitUntil("no more", () -> list.getFooterViewsCount() > 0 && ptr(main).getMode() == PullToRefreshBase.Mode.PULL_FROM_START);

        // the title's popup switches to the talks that remind me
        main.findViewById(R.id.title_ldmain).performClick();
        popup().findViewById(R.id.remain_bg_small).performClick();
        waitUntil("the talks that remind me", () -> talks(list).size() == 1);
        assertEquals("@小明 一起练琴", talks(list).get(0).getTacontent());
        assertEquals("提到了我", text(row(list, "@小明 一起练琴"), R.id.remind_talkabout));
    }

    @Test
    public void likeThenUnlikeLeavesNoLike() throws Exception {
        member(ME, "小明");
        member(OTHER, "小红");
        postText(token(OTHER), "今天练了两小时");
        logIn(ME);
        LDMainActivity main = mainScreen();
        ListView list = list(main);
        waitUntil("the talk", () -> talks(list).size() == 1);
        press(row(list, "今天练了两小时").findViewById(R.id.likeBtn));
        waitUntil("liked", () -> "1".equals(text(row(list, "今天练了两小时"), R.id.likeNum)));
        // A second of looper time lets the first press's work settle before the second press.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        press(row(list, "今天练了两小时").findViewById(R.id.likeBtn));
        waitUntil("unliked", () -> "0".equals(text(row(list, "今天练了两小时"), R.id.likeNum)));
        // The unlike removes the service's like record rather than leaving a second one behind.
        assertTrue(rows("likes", "memid", "m" + ME).isEmpty());
        assertTrue(!((ToggleButton) row(list, "今天练了两小时").findViewById(R.id.likeBtn)).isChecked());
    }
}
