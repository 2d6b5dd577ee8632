/*
 * Exercises the talk detail screen. Tests seed members, talks and comments through the service
 * with a member's token, log in, then open TalkDetailActivity from a wall row, from the banner, or
 * directly through detail. They act on its views and assert both the stored rows and the detail
 * list's adapter. That adapter mixes item types: head picks out the talk and comments picks out
 * the comment entries of the same adapter. rowOf forces a layout so rows exist as children before
 * their buttons are clicked, and waits poll because service calls and list refreshes finish
 * asynchronously.
 */
package com.garviRia.main_page.talkDetail;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A talk's detail from the wall: comment, reply, like, collect, follow the author,
 * report; comments paged; delete one's own talk or comment; official talks from the banner.
 */
public class TalkDetailTest extends AppTest {

    static final String ME = "13811150001";
    static final String OTHER = "13811150002";

    @Test
    public void detailFromTheWallTakesCommentsRepliesLikesCollectFollowAndReport() throws Exception {
        member(ME, "小明");
        String other = member(OTHER, "小红");
        postText(token(OTHER), "今天的练习");
        // The talk's id is the key its comments, likes, collections and complaints are stored
        // under.
        String talkId = rows("talkabout", "tamemid", other).get(0).get("id").toString();
        logIn(ME);
        LDMainActivity main = mainScreen();
        ListView wall = list(main);
        waitUntil("the wall", () -> talks(wall).size() == 1);
        // Tapping the row's talkabout_layout is what opens the detail from the wall.
        row(wall, "今天的练习").findViewById(R.id.talkabout_layout).performClick();
        TalkDetailActivity detail = opened(main, TalkDetailActivity.class);
        ListView list = detailList(detail);
        waitUntil("the talk", () -> head(list) != null);
        assertEquals("今天的练习", head(list).getTacontent());
        assertTrue(list.getFooterViewsCount() > 0);

        // a comment, then a reply to it
        comment(detail, "加油");
        waitUntil("the comment is shown", () -> comments(list).size() == 1);
        Map<String, Object> first = rows("comment", "cmdfkid", talkId).get(0);
        assertEquals("加油", first.get("cmdcontent"));
        // The comment's author is stored as "m" followed by the login id.
        assertEquals("m" + ME, first.get("cmdmemid"));
        // The wall's row is checked as well: its comment count becomes the string "1".
        waitUntil("the wall counts it", () -> "1".equals(talks(wall).get(0).getCommentCount()));
        rowOf(list, "加油").findViewById(R.id.replycomment).performClick();
        // Tapping reply on a comment sets the bottom box's hint to answer that comment's author,
        // 小明 here, since ME wrote it.
        assertEquals("回复 小明", commentBox(detail).getHint().toString());
        comment(detail, "谢谢");
        waitUntil("the reply is kept", () -> rows("comment", "cmdfkid", talkId).size() == 2);
        // The reply points at the first comment by holding that comment's id in cmdreplyid.
        assertEquals(first.get("id"), rows("comment", "cmdcontent", "谢谢").get(0).get("cmdreplyid"));

        // like, collect and follow the author from the talk's row
        press(rowOf(list, "今天的练习").findViewById(R.id.likeBtn));
        waitUntil("liked", () -> rows("likes", "ldfkid", talkId).size() == 1);
        // The row's pop_talk button opens a popup menu, and its collection and concern items act
        // on the talk and its author.
        rowOf(list, "今天的练习").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.collection).performClick();
        waitUntil("collected", () -> rows("collections", "ctdfkid", talkId).size() == 1);
        rowOf(list, "今天的练习").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.concern).performClick();
        // Following is keyed by the author's id, unlike the like and the collection, which are
        // keyed by the talk's id.
        waitUntil("followed", () -> rows("concern", "ccdfkid", other).size() == 1);

        // report from the title bar's menu
        detail.findViewById(R.id.pop_share).performClick();
        popup().findViewById(R.id.police).performClick();
        // The report form is the most recently shown dialog.
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edit_content)).setText("不实内容");
        report.findViewById(R.id.done).performClick();
        waitUntil("reported", () -> rows("complaints", "cpfkid", talkId).size() == 1);
    }

    @Test
    public void commentsPageToTheLastOneWithoutRepeats() throws Exception {
        member(ME, "小明");
        String other = member(OTHER, "小红");
        String token = token(OTHER);
        postText(token, "求评论");
        String talkId = rows("talkabout", "tamemid", other).get(0).get("id").toString();
        // Twelve comments, 评论1 to 评论12, are posted by OTHER through the service; cmdtablename '6'
        // goes with comments on a member's talk, while the official talk's comment is checked for
        // "7".
        for (int i = 1; i <= 12; i++) {
            post("comment/addCommentVersionOne.action", "{cmdfkid:'" + talkId + "',cmdtablename:'6',cmdcontent:'评论" + i
                    + "',cmdtype:'1',cmdtimes:'0'}", token);
        }
        logIn(ME);
        TalkDetailActivity detail = detail(talkId, true);
        ListView list = detailList(detail);
        // The first page shows ten comments.
        waitUntil("the first ten comments", () -> comments(list).size() == 10);
        pullUp((PullToRefreshListView) detail.findViewById(R.id.detail_listview));
        // The wait uses >= 12 instead of == 12, so a repeated page still ends it and is then
        // caught by the duplicate check below.
        waitUntil("the last two", () -> comments(list).size() >= 12);
        // Idling once more lets any work still queued reach the adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<String>();
        for (TalkDetailInfo.result.relationinfo.commentlist c : comments(list)) {
            assertFalse("shown once: " + c.getCmdcontent(), texts.contains(c.getCmdcontent()));
            texts.add(c.getCmdcontent());
        }
        assertEquals(12, texts.size());
        // The last shown is 评论1, the first posted, so comments are listed newest first.
        assertEquals("评论1", texts.get(11));
        // After the last page the list still carries a footer view.
        assertTrue("no more", list.getFooterViewsCount() > 0);
    }

    @Test
    public void ownTalkAndCommentCanBeDeletedButNotAnothersComment() throws Exception {
        String me = member(ME, "小明");
        String other = member(OTHER, "小红");
        postText(token(ME), "我的说说");
        String mine = rows("talkabout", "tamemid", me).get(0).get("id").toString();
        String otherToken = token(OTHER);
        postText(otherToken, "别人的说说");
        String theirs = rows("talkabout", "tamemid", other).get(0).get("id").toString();
        post("comment/addCommentVersionOne.action", "{cmdfkid:'" + theirs + "',cmdtablename:'6',cmdcontent:'她的评论',cmdtype:'1',cmdtimes:'0'}", otherToken);
        logIn(ME);

        // on another's talk: my comment has a delete, theirs has none
        TalkDetailActivity detail = detail(theirs, true);
        ListView list = detailList(detail);
        waitUntil("the talk", () -> comments(list).size() == 1);
        comment(detail, "我的评论");
        waitUntil("my comment", () -> comments(list).size() == 2);
        // The current popup is remembered; a long click on another's comment must open no new
        // popup, so the latest popup must still be the same object.
        View popupBefore = latestPopupContent();
        rowOf(list, "她的评论").findViewById(R.id.content).performLongClick();
        assertTrue("no delete for another's comment", latestPopupContent() == popupBefore);
        rowOf(list, "我的评论").findViewById(R.id.content).performLongClick();
        popup().findViewById(R.id.deletecomment).performClick();
        waitUntil("my comment is deleted", () -> rows("comment", "cmdcontent", "我的评论").isEmpty());
        waitUntil("and gone from the list", () -> comments(list).size() == 1);
        // Deleting my comment leaves the other member's comment stored.
        assertEquals(1, rows("comment", "cmdcontent", "她的评论").size());

        // my own talk, opened from my talks: its menu deletes it
        TalkDetailActivity own = detail(mine, false);
        waitUntil("my talk", () -> head(detailList(own)) != null);
        own.findViewById(R.id.pop_share).performClick();
        popup().findViewById(R.id.del).performClick();
        // A successful delete closes the detail screen.
        waitUntil("the talk is deleted", own::isFinishing);
        assertTrue(rows("talkabout", "id", mine).isEmpty());
    }

    @Test
    public void officialTalkFromTheBannerTakesComments() throws Exception {
        member(ME, "小明");
        logIn(ME);
        LDMainActivity main = mainScreen();
        ListView wall = list(main);
        waitUntil("the banner", () -> banner(wall) != null);
        // The banner's first child is the picture pager; clicking its first page opens the
        // official talk with id of1.
        ViewPager pictures = (ViewPager) banner(wall).getChildAt(0);
        pictures.getChildAt(0).performClick();
        TalkDetailActivity detail = opened(main, TalkDetailActivity.class);
        assertEquals("of1", detail.getIntent().getStringExtra("talkId"));
        ListView list = detailList(detail);
        waitUntil("the official talk", () -> head(list) != null);
        // An official talk exposes its text through getTocontent rather than getTacontent.
        assertEquals("春季音乐会报名开始啦，欢迎大家参加。", head(list).getTocontent());
        comment(detail, "报名了");
        waitUntil("the comment", () -> rows("comment", "cmdfkid", "of1").size() == 1);
        // Comments on an official talk are stored with cmdtablename "7".
        assertEquals("7", rows("comment", "cmdfkid", "of1").get(0).get("cmdtablename"));
    }

    @Test
    public void voiceCommentGoesUpAndIsKept() throws Exception {
        member(ME, "小明");
        String other = member(OTHER, "小红");
        postText(token(OTHER), "听听这段");
        String talkId = rows("talkabout", "tamemid", other).get(0).get("id").toString();
        logIn(ME);
        // RECORD_AUDIO is granted up front so the permission check does not block recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TalkDetailActivity detail = detail(talkId, true);
        ListView list = detailList(detail);
        waitUntil("the talk", () -> head(list) != null);
        // The mic button switches the bottom bar to voice input and shows the record button.
        detail.findViewById(R.id.mic).performClick();
        View record = detail.findViewById(R.id.recordButton);
        assertEquals(View.VISIBLE, record.getVisibility());
        long t = SystemClock.uptimeMillis();
        // The press runs down, long click, two seconds of main-looper time, then up at t + 2000,
        // so the recording spans two seconds.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil("the voice comment is kept", () -> rows("comment", "cmdfkid", talkId).size() == 1);
        Map<String, Object> voice = rows("comment", "cmdfkid", talkId).get(0);
        // Voice comments are stored with cmdtype "2", while the text comments posted above use
        // '1'.
        assertEquals("2", voice.get("cmdtype"));
        // The content is the URL of the uploaded audio file rather than text.
        assertTrue(String.valueOf(voice.get("cmdcontent")).startsWith("http://image.example:8080/yrldPicService/upload/"));
        waitUntil("and shown", () -> comments(list).size() == 1);
    }

    /** The detail as a row of the wall (isLDM) or of my talks opens it. */
    static TalkDetailActivity detail(String talkId, boolean fromWall) {
        // isLDM tells the detail which list opened it; canClickhead is always true here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkDetailActivity.class)
                .putExtra("talkId", talkId).putExtra("isLDM", fromWall).putExtra("canClickhead", true);
        TalkDetailActivity detail = Robolectric.buildActivity(TalkDetailActivity.class, intent).setup().get();
        // Idling the main looper after setup lets the detail start loading before the test's waits
        // begin.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    static View latestPopupContent() {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null while no popup has been shown yet, so the before-and-after comparison also
        // works on a fresh screen.
        return pop == null ? null : pop.getContentView();
    }

    static ListView detailList(TalkDetailActivity detail) {
        return ((PullToRefreshListView) detail.findViewById(R.id.detail_listview)).getRefreshableView();
    }

    /**
     * Returns the first adapter item that is a TalkDetailInfo.result, or null when there is no
     * adapter yet or no such item; the loop condition re-checks the adapter each time round.
     */
    static TalkDetailInfo.result head(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof TalkDetailInfo.result) {
                return (TalkDetailInfo.result) adapter.getItem(i);
            }
        }
        return null;
    }

    /**
     * Collects the comment entries in adapter order, skipping the talk and any other item types;
     * empty when there is no adapter.
     */
    static List<TalkDetailInfo.result.relationinfo.commentlist> comments(ListView list) {
        List<TalkDetailInfo.result.relationinfo.commentlist> rows = new ArrayList<TalkDetailInfo.result.relationinfo.commentlist>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof TalkDetailInfo.result.relationinfo.commentlist) {
                rows.add((TalkDetailInfo.result.relationinfo.commentlist) adapter.getItem(i));
            }
        }
        return rows;
    }

    /**
     * Types into the bottom box and presses send; whether it becomes a comment or a reply depends
     * on the hint set by a previous reply tap.
     */
    static void comment(TalkDetailActivity detail, String text) {
        commentBox(detail).setText(text);
        detail.findViewById(R.id.comment_send).performClick();
    }

    /** The comment box at the bottom (rows hold boxes of the same id). */
    static EditText commentBox(TalkDetailActivity detail) {
        return (EditText) detail.findViewById(R.id.comment_layout).findViewById(R.id.comment_edit);
    }

    /** The row that shows this text (a talk or a comment), the list laid out as on a screen. */
    static View rowOf(ListView list, String text) {
        // The height limit is four screens (1920 × 4), so longer lists with the talk and several
        // comments are laid out as children; each child is checked for content_shuoshuo, which
        // holds a talk's text, then content, which holds a comment's text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (int id : new int[]{R.id.content_shuoshuo, R.id.content}) {
                View t = child.findViewById(id);
                if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) {
                    return child;
                }
            }
        }
        // A missing row fails the test with the text it looked for.
        throw new AssertionError("no row shows " + text);
    }
}
