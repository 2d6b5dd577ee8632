/*
 * Robolectric tests of the member profile screen, driven through the server API and the screens.
 * Each test creates two members, posts talks as the second through its token, logs in as the first
 * and waits on the asynchronous loads with waitUntil. The first test reaches the profile from the
 * main wall and ends with a friend-request row in the database. The second opens the profile
 * directly and checks that the pictures tab loads a further page on scrolling.
 */
package com.garviRia.detail_info.personDetail;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * A member's profile opened from a talk's author: header, all talks, pictures, videos;
 * a friend request from there.
 */
public class MemberProfileTest extends AppTest {

    static final String ME = "13811140001";
    static final String OTHER = "13811140002";
    /**
     * Used for every picture size and for the video cover in the posted talks.
     */
    static final String PIC = "http://image.example:8080/yrldPicService/upload/talkbanner1.png";

    @Test
    public void authorsProfileShowsTheirTalksPicturesAndVideosAndTakesAFriendRequest() throws Exception {
        member(ME, "小明");
        String other = member(OTHER, "小红");
        String token = token(OTHER);
        // One talk of each kind, text, pictures (type 2) and video (type 3), so each profile tab
        // has a known count.
        postText(token, "文字说说");
        post("talkabout/addTalkabout.action", new JSONObject().put("tacontent", "两张照片").put("tatype", "2").put("tapletter", "1")
                .put("sonpic", new JSONArray().put(picture("a")).put(picture("b"))).toString(), token);
        post("talkabout/addTalkabout.action", new JSONObject().put("tacontent", "一段视频").put("tatype", "3").put("tapletter", "1")
                .put("vinfo", new JSONArray().put(new JSONObject().put("tvid", "vid0001").put("tvimageurl", PIC))).toString(), token);
        logIn(ME);
        LDMainActivity main = mainScreen();
        ListView wall = list(main);
        waitUntil("the wall", () -> talks(wall).size() == 3);
        // The avatar on the text talk's row opens the author's profile, with the author's id as
        // the userId extra.
        row(wall, "文字说说").findViewById(R.id.heard_img).performClick();
        UserInfoActivity02 profile = opened(main, UserInfoActivity02.class);
        assertEquals(other, profile.getIntent().getStringExtra("userId"));
        waitUntil("the header", () -> "小红".equals(text(profile, R.id.name_userinfo02)));
        assertEquals("小红的签名", text(profile, R.id.sign_userinfo02));

        // The list for the all-talks tab sits inside the content container and holds all three
        // talks.
        RecyclerView all = (RecyclerView) profile.findViewById(R.id.content_userinfo02).findViewById(R.id.pull_listview_cancern);
        waitUntil("all talks", () -> all.getAdapter().getItemCount() == 3);
        profile.findViewById(R.id.pic_userinfo02).performClick();
        // Runs the work posted by the tab switch before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pics = (RecyclerView) profile.findViewById(R.id.pullToRefreshGridView);
        // Only the picture talk contributes, with its two pictures.
        waitUntil("the pictures", () -> pics.getAdapter().getItemCount() == 2);
        profile.findViewById(R.id.vid_userinfo02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The video list may not exist or be visible yet, hence the null check before its count.
        waitUntil("the videos", () -> videoList(profile) != null && videoList(profile).getAdapter().getItemCount() == 1);

        profile.findViewById(R.id.addfriend_userinfo02).performClick();
        AddFriendSendMsg ask = opened(profile, AddFriendSendMsg.class);
        assertEquals("小红", text(ask, R.id.nickName));
        ((EditText) ask.findViewById(R.id.msg)).setText("我是小明");
        ask.findViewById(R.id.sendmsg).performClick();
        // The request screen finishes once the send is done; the row is then looked up in
        // applyfriend by the target member.
        waitUntil("the request is sent", ask::isFinishing);
        Map<String, Object> request = rows("applyfriend", "afmemid", other).get(0);
        // The requester is stored as m followed by ME.
        assertEquals("m" + ME, request.get("memid"));
        assertEquals("我是小明", request.get("afnote"));
    }

    @Test
    public void picturesPageByTalksToTheLastOne() throws Exception {
        member(ME, "小明");
        String other = member(OTHER, "小红");
        String token = token(OTHER);
        // Twelve talks with two pictures each make 24 pictures.
        for (int i = 1; i <= 12; i++) {
            post("talkabout/addTalkabout.action", new JSONObject().put("tacontent", "照片" + i).put("tatype", "2").put("tapletter", "1")
                    .put("sonpic", new JSONArray().put(picture("a" + i)).put(picture("b" + i))).toString(), token);
        }
        logIn(ME);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserInfoActivity02.class)
                .putExtra("userId", other);
        // Opened directly with the other member's id, skipping the wall.
        UserInfoActivity02 profile = org.robolectric.Robolectric.buildActivity(UserInfoActivity02.class, intent).setup().get();
        profile.findViewById(R.id.pic_userinfo02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pics = (RecyclerView) profile.findViewById(R.id.pullToRefreshGridView);
        waitUntil("the first ten talks' pictures", () -> pics.getAdapter().getItemCount() == 20);
        scrollToEnd(pics);
        // The first page holds ten talks' 20 pictures; reaching the end loads the last two talks'
        // 4.
        waitUntil("the last two talks' pictures", () -> pics.getAdapter().getItemCount() == 24);
    }

    /** A fling to the end of the list, as a finger makes it. */
    static void scrollToEnd(RecyclerView list) {
        // Measured and laid out by hand at 1080 by 300 pixels so the list has an area to scroll
        // in.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of main-looper time let the smooth scroll run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    static JSONObject picture(String name) throws Exception {
        // Each picture carries two size entries, typed 001 and 002, that point at the same image.
        return new JSONObject().put("tpname", name).put("tpupdateorder", "1").put("tpsuffix", "jpg").put("picsize", new JSONArray()
                .put(new JSONObject().put("ptypeid", "001").put("psurl", PIC).put("psname", "pic").put("pssize", "1"))
                .put(new JSONObject().put("ptypeid", "002").put("psurl", PIC).put("psname", "pic").put("pssize", "2")));
    }

    /** The video tab's list: the second list of talks in the profile. */
    static RecyclerView videoList(UserInfoActivity02 profile) {
        android.view.ViewGroup content = (android.view.ViewGroup) profile.findViewById(R.id.content_userinfo02);
        RecyclerView found = null;
        // Keeps the last visible child that holds a talk list, and returns null if none is
        // visible.
        for (int i = 0; i < content.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) content.getChildAt(i).findViewById(R.id.pull_listview_cancern);
            if (list != null && content.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
                found = list;
            }
        }
        return found;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
