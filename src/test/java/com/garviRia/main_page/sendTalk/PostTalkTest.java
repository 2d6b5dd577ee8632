/*
 * Drives the post-a-talk flow end to end under Robolectric. Each test seeds members, logs in,
 * opens a composer through openComposer, fills it in, then checks both the stored rows and the
 * main screen's wall list. openComposer clicks the floating button, then clicks an item of the
 * latest popup menu. The picture and video tests first call DeviceMedia.install and add files, so
 * the pickers' grids have items to list. isFriend reads the app's local friend database, and
 * rowNamed lays out a list to find a row by nickname. countSeedUploads runs before every test, so
 * the upload count asserts only the uploads the test itself causes.
 */
package com.garviRia.main_page.sendTalk;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.garviRia.activity.R;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.main_page.sendTalk.activity.EditTalkActivity;
import com.garviRia.main_page.sendTalk.activity.RemindFriendActivity;
import com.garviRia.main_page.sendTalk.activity.SeletePictureActivity;
import com.garviRia.main_page.sendTalk.activity.SeleteVideoActivity;
import com.garviRia.main_page.sendTalk.activity.VideoActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.testsupport.StandIns;
import com.garviRia.view.dragview.FloatView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Post a talk from the floating button: text (and the service's refusal), pictures, a
 * video, friends to remind; the new talk then stands on the wall.
 */
public class PostTalkTest extends AppTest {

    /**
     * Login ids of the two members; isFriend builds its owner key by prefixing ME with "m".
     */
    static final String ME = "13811130001";
    static final String FRIEND = "13811130002";
    /**
     * Number of upload rows already present when the test starts, set in countSeedUploads; the
     * picture test subtracts it so rows left by setup are not counted.
     */
    private int seedUploads;

    @Before
    public void countSeedUploads() {
        seedUploads = StandIns.rows("upload").size();
    }

    @Test
    public void textTalkFromTheFloatingButtonStandsOnTheWall() {
        // member returns the id that talk rows carry in tamemid, which the row lookups below use
        // instead of the login id.
        String me = member(ME, "小明");
        logIn(ME);
        LDMainActivity main = mainScreen();
        EditTalkActivity edit = openComposer(main, R.id.post_talk_txt, EditTalkActivity.class);
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("第一次发说说");
        edit.findViewById(R.id.done_msg).performClick();
        // Posting finishes asynchronously, and the composer finishing is taken as the sign that
        // the post went through; a refused post leaves it open, as the next test shows.
        waitUntil("the talk is posted", edit::isFinishing);
        Map<String, Object> talk = rows("talkabout", "tamemid", me).get(0);
        assertEquals("第一次发说说", talk.get("tacontent"));
        // A text-only talk is stored with tatype 1; the picture test expects 2 and the video test
        // 3.
        assertEquals(1L, ((Number) talk.get("tatype")).longValue());
        ListView list = list(main);
        // The new member has no other talks, so the refreshed wall must list exactly this one.
        waitUntil("the wall shows it", () -> talks(list).size() == 1);
        assertEquals("第一次发说说", talks(list).get(0).getTacontent());
    }

    @Test
    public void emptyTalkIsNotSentAndARefusedOneStaysOnThePage() {
        member(ME, "小明");
        logIn(ME);
        LDMainActivity main = mainScreen();
        EditTalkActivity edit = openComposer(main, R.id.post_talk_txt, EditTalkActivity.class);
        View done = edit.findViewById(R.id.done_msg);
        // With an empty box the done button starts disabled.
        assertFalse("nothing to send yet", done.isEnabled());
        // Clicked anyway, to check that an empty box posts nothing even if the click gets through.
        done.performClick();
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("   ");
        // Three spaces make the text non-empty but blank; the test then waits for the refusal
        // toast rather than checking the button state.
        done.performClick();
        waitUntil("the service's answer", () -> "说说内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the page stays open, the typed text is kept as it was, and no
        // talkabout row exists.
        assertFalse(edit.isFinishing());
        assertEquals("   ", ((EditText) edit.findViewById(R.id.shuoshuo_msg)).getText().toString());
        assertTrue(StandIns.rows("talkabout").isEmpty());
    }

    @Test
    public void pictureTalkUploadsEachPictureAndItsThumbnail() throws Exception {
        String me = member(ME, "小明");
        // Resetting the library first leaves only this test's two photos listed.
        DeviceMedia.install();
        // Color 0 makes DeviceMedia paint the photo red; the two sizes give one landscape and one
        // portrait picture.
        DeviceMedia.photo("a.jpg", 400, 300, 0);
        DeviceMedia.photo("b.jpg", 300, 400, 0);
        logIn(ME);
        LDMainActivity main = mainScreen();
        SeletePictureActivity pick = openComposer(main, R.id.post_talk_pic, SeletePictureActivity.class);
        GridView grid = (GridView) pick.findViewById(R.id.gridView_vedio);
        // Three cells: the camera tile at position 0 and the two photos at 1 and 2, which is why
        // the loop below picks positions 1 and 2.
        waitUntil("the device's pictures and the camera tile", () -> grid.getAdapter().getCount() == 3);
        TextView next = (TextView) pick.findViewById(R.id.done_vinfo);
        assertFalse(next.isEnabled());
        for (int i = 1; i <= 2; i++) {
            press(grid.getAdapter().getView(i, null, grid).findViewById(R.id.ischoose));
        }
        // The next button's label carries the count of picked pictures, 2 here.
        waitUntil("two picked", () -> "下一步(2)".equals(next.getText().toString()));
        next.performClick();
        EditTalkActivity edit = opened(pick, EditTalkActivity.class);
        // The composer's grid shows the two picked pictures plus one add tile, so 3 cells.
        waitUntil("the two pictures and the add tile", () -> ((GridView) edit.findViewById(R.id.showPictures)).getAdapter().getCount() == 3);
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("两张照片");
        edit.findViewById(R.id.done_msg).performClick();
        waitUntil("the talk is posted", edit::isFinishing);
        Map<String, Object> talk = rows("talkabout", "tamemid", me).get(0);
        assertEquals(2L, ((Number) talk.get("tatype")).longValue());
        List<?> pics = (List<?>) talk.get("sonpic");
        assertEquals(2, pics.size());
        // Two pictures, each uploaded together with its thumbnail, give 2 × 2 = 4 new upload rows.
        assertEquals(4, StandIns.rows("upload").size() - seedUploads);
        ListView list = list(main);
        waitUntil("the wall shows it", () -> talks(list).size() == 1);
        assertEquals(2, talks(list).get(0).getSonpic().size());
    }

    @Test
    public void videoTalkUploadsTheThumbnailAndTheVideo() throws Exception {
        String me = member(ME, "小明");
        DeviceMedia.install();
        // 65 seconds is stored in the retriever as a duration of 65000 ms, which the cell must
        // show as 01:05.
        String path = DeviceMedia.video("piano.mp4", 65);
        logIn(ME);
        LDMainActivity main = mainScreen();
        SeleteVideoActivity pick = openComposer(main, R.id.post_talk_vid, SeleteVideoActivity.class);
        GridView grid = (GridView) pick.findViewById(R.id.gridView_vedio);
        // Two cells: the record tile at 0 and the single video at 1.
        waitUntil("the device's video and the record tile", () -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("01:05", ((TextView) cell.findViewById(R.id.videotime)).getText().toString());
        press(cell.findViewById(R.id.ischoose));
        pick.findViewById(R.id.done_vinfo).performClick();
        EditTalkActivity edit = opened(pick, EditTalkActivity.class);
        // The picked file's path reaches the composer unchanged in the vidUrl extra.
        assertEquals(path, edit.getIntent().getStringExtra(EditTalkActivity.vidUrl));
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("弹一首曲子");
        edit.findViewById(R.id.done_msg).performClick();
        waitUntil("the talk is posted", edit::isFinishing);
        Map<String, Object> talk = rows("talkabout", "tamemid", me).get(0);
        assertEquals(3L, ((Number) talk.get("tatype")).longValue());
        Map<?, ?> video = (Map<?, ?>) ((List<?>) talk.get("vinfo")).get(0);
        // Only the length of tvid is checked, 32 characters.
        assertEquals(32, String.valueOf(video.get("tvid")).length());
        // The thumbnail's URL must point into the upload service, which shows the thumbnail itself
        // was uploaded.
        assertTrue(String.valueOf(video.get("tvimageurl")).startsWith("http://image.example:8080/yrldPicService/upload/"));
        ListView list = list(main);
        waitUntil("the wall shows it", () -> talks(list).size() == 1);
        assertEquals(3, talks(list).get(0).getTatype());
    }

    @Test
    public void remindedFriendFindsTheTalkAmongTheTalksThatRemindThem() throws Exception {
        String me = member(ME, "小明");
        String friend = member(FRIEND, "小红");
        logIn(ME);
        // a friend as the app makes one: the request from the member's screen, accepted on the
        // friend's phone, and the push server telling the app
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AddFriendSendMsg.class).putExtra("id", friend).putExtra("name", "小红");
        // setup() takes the activity through create, start and resume, so its click handlers are
        // live.
        AddFriendSendMsg send = Robolectric.buildActivity(AddFriendSendMsg.class, ask).setup().get();
        send.findViewById(R.id.sendmsg).performClick();
        waitUntil("the request is sent", send::isFinishing);
        String friendToken = token(FRIEND);
        // The friend accepts the request through the service with the friend's own token; the test
        // expects error 1 from that call.
        assertEquals(1, post("friend/agreeApply.action", "{ofmemid:'" + me + "'}", friendToken).getInt("error"));
        // The app learns of the acceptance asynchronously, so the test polls the local friend
        // database until the friend is stored.
        waitUntil("the friend is in the app's list", () -> isFriend(friend));

        LDMainActivity main = mainScreen();
        EditTalkActivity edit = openComposer(main, R.id.post_talk_txt, EditTalkActivity.class);
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("一起去音乐会");
        edit.findViewById(R.id.remindfriend).performClick();
        RemindFriendActivity remind = opened(edit, RemindFriendActivity.class);
        ListView friends = ((PullToRefreshListView) remind.findViewById(R.id.friendlist_remind)).getRefreshableView();
        // The friend list loads asynchronously; the wait ends only once an adapter with at least
        // one row is set.
        waitUntil("the friends", () -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0);
        press(rowNamed(friends, "小红").findViewById(R.id.choosefriend_remind));
        // The confirm label counts the chosen friends, 1 here.
        assertEquals("确定(1)", ((TextView) remind.findViewById(R.id.done_remind)).getText().toString());
        remind.findViewById(R.id.done_remind).performClick();
        // The remind screen's result is delivered to the composer by hand, for the request it
        // started, with result code 15 and no data intent.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 15, null);
        edit.findViewById(R.id.done_msg).performClick();
        waitUntil("the talk is posted", edit::isFinishing);
        // Read with the friend's token and an empty addtime, the service's list of talks that
        // remind the friend must hold the new talk first.
        JSONObject reminded = post("talkabout/findPrivateLetterTalkV001.action", "{addtime:''}", friendToken, 0);
        assertEquals("一起去音乐会", reminded.getJSONArray("result").getJSONObject(0).getString("tacontent"));
    }

    @Test
    public void recordingThatCannotBeCompressedOpensTheTextComposer() throws Exception {
        member(ME, "小明");
        DeviceMedia.install();
        logIn(ME);
        LDMainActivity main = mainScreen();
        SeleteVideoActivity pick = openComposer(main, R.id.post_talk_vid, SeleteVideoActivity.class);
        GridView grid = (GridView) pick.findViewById(R.id.gridView_vedio);
        // With the library installed but empty, the grid holds only the record tile.
        waitUntil("the record tile", () -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.recorder_layout).performClick();
        VideoActivity video = opened(pick, VideoActivity.class);
        clearStarted();
        SurfaceView surface = (SurfaceView) video.findViewById(R.id.surfaceView);
        // Robolectric's SurfaceView never creates a surface by itself, so each registered callback
        // is told by hand before recording starts.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        video.findViewById(R.id.btn_start).performClick();
        video.findViewById(R.id.btn_end).performClick();
        // Robolectric's recorder writes no frames, so the compression fails and the code falls
        // back to a text talk
        waitUntil("the text composer", () -> shadowOf(video).peekNextStartedActivity() != null);
        EditTalkActivity edit = opened(video, EditTalkActivity.class);
        // A talktype of 0 (the default, too) means the fallback opens the composer for a text
        // talk.
        assertEquals(0, edit.getIntent().getIntExtra(EditTalkActivity.talktype, 0));
        assertTrue(video.isFinishing());
    }

    /**
     * Opens the app's friend database, asks whether id is stored under "m" + ME, and closes it in
     * finally so it is closed even when the check throws; waitUntil calls it over and over.
     */
    static boolean isFriend(String id) {
        DBFriendListAdapter db = new DBFriendListAdapter(RuntimeEnvironment.getApplication());
        try {
            db.open();
            return db.checkIshave("m" + ME, id);
        } finally {
            db.close();
        }
    }

    /** The list row that shows this name (the list laid out as on a screen). */
    static View rowNamed(ListView list, String name) {
        // A ListView creates its child rows only during layout, so the list is measured 1080 wide
        // and at most 1920 high and then laid out; only rows that fit this height become children
        // to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View name1 = list.getChildAt(i).findViewById(R.id.friend_nickname);
            if (name1 instanceof TextView && name.equals(((TextView) name1).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with the name it looked for, rather than returning null.
        throw new AssertionError("no row shows " + name);
    }

    /** The floating post button's menu item, and the screen it opens. */
    static <T extends android.app.Activity> T openComposer(LDMainActivity main, int item, Class<T> type) {
        // The floating button is a window added through the window manager, outside the activity's
        // view tree, so it is searched among the window manager's views; if there are several, the
        // last FloatView found is used.
        FloatView post = null;
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof FloatView) {
                post = (FloatView) view;
            }
        }
        assertNotNull("the floating post button", post);
        post.performClick();
        // Idling the main looper runs the work posted by the click, so the popup menu is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the post menu", menu);
        // The item id picks which composer opens, for example post_talk_txt for text or
        // post_talk_pic for pictures.
        menu.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return opened(main, type);
    }
}
