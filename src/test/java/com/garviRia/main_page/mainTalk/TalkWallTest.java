package com.garviRia.main_page.mainTalk;

import static com.garviRia.main_page.TalkSteps.logIn;
import static com.garviRia.main_page.TalkSteps.mainScreen;
import static com.garviRia.main_page.TalkSteps.member;
import static com.garviRia.main_page.TalkSteps.postText;
import static com.garviRia.main_page.TalkSteps.rows;
import static com.garviRia.main_page.TalkSteps.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garviRia.activity.R;
import com.garviRia.main_page.TalkSteps;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.view.BannerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job A9: the talk wall of the home tab: the banner of official talks, all talks newest first and
 * paged, the talks that remind me, and like, collect, share and report from a row.
 */
public class TalkWallTest extends AppTest {

    static final String ME = "13811120001";
    static final String OTHER = "13811120002";

    @Test
    public void wallShowsBannerAndTalksNewestFirstAndRowActionsReachTheService() throws Exception {
        member(ME, "小明");
        String other = member(OTHER, "小红");
        String otherToken = token(OTHER);
        for (int i = 1; i <= 3; i++) {
            postText(otherToken, "说说" + i);
        }
        logIn(ME);
        LDMainActivity main = mainScreen();
        ListView list = list(main);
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
        assertEquals(talkId, rows("likes", "memid", "m" + ME).get(0).get("ldfkid"));

        // collect and report through the row's menu
        row(list, "说说3").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.collection).performClick();
        waitUntil("the collection is kept", () -> rows("collections", "ctdfkid", talkId).size() == 1);
        row(list, "说说3").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.police).performClick();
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
        assertEquals(other, talks(list).get(0).getTamemid());
    }

    @Test
    public void pagingToTheEndSaysNoMoreAndRemindMeListsTheTalksThatNameMe() throws Exception {
        String me = member(ME, "小明");
        member(OTHER, "小红");
        String otherToken = token(OTHER);
        for (int i = 1; i <= 11; i++) {
            postText(otherToken, "说说" + i);
        }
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
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        press(row(list, "今天练了两小时").findViewById(R.id.likeBtn));
        waitUntil("unliked", () -> "0".equals(text(row(list, "今天练了两小时"), R.id.likeNum)));
        assertTrue(rows("likes", "memid", "m" + ME).isEmpty());
        assertTrue(!((ToggleButton) row(list, "今天练了两小时").findViewById(R.id.likeBtn)).isChecked());
    }

    /** A pull from the list's end, as the list reports it to the screen's listener. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView ptr) throws Exception {
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr)).onPullUpToRefresh(ptr);
    }

    static PullToRefreshListView ptr(LDMainActivity main) {
        return (PullToRefreshListView) main.findViewById(R.id.shuoshuo_listview);
    }

    static ListView list(LDMainActivity main) {
        return ptr(main).getRefreshableView();
    }

    /** The talks the list shows, in order. */
    static List<NewTalkAbout.Result> talks(ListView list) {
        List<NewTalkAbout.Result> talks = new ArrayList<NewTalkAbout.Result>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NewTalkAbout.Result) {
                talks.add((NewTalkAbout.Result) adapter.getItem(i));
            }
        }
        return talks;
    }

    static BannerView banner(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof BannerView) {
                return (BannerView) list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row view that shows this talk text. */
    static View row(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View content = child.findViewById(R.id.content_shuoshuo);
            if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A press of a toggle as a finger makes it. */
    static void press(View toggle) {
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
    }

    static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup", pop);
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }
}
