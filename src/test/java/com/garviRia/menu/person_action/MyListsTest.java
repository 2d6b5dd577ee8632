package com.garviRia.menu.person_action;

import static com.garviRia.main_page.TalkSteps.list;
import static com.garviRia.main_page.TalkSteps.logIn;
import static com.garviRia.main_page.TalkSteps.mainScreen;
import static com.garviRia.main_page.TalkSteps.member;
import static com.garviRia.main_page.TalkSteps.popup;
import static com.garviRia.main_page.TalkSteps.postText;
import static com.garviRia.main_page.TalkSteps.row;
import static com.garviRia.main_page.TalkSteps.rows;
import static com.garviRia.main_page.TalkSteps.talks;
import static com.garviRia.main_page.TalkSteps.token;
import static com.garviRia.menu.login.AccountSteps.fromSideMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.main_page.TalkSteps;
import com.garviRia.main_page.sendTalk.activity.EditTalkActivity;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.menu.login.AccountSteps;
import com.garviRia.menu.person_action.activity.MyCancernActivity;
import com.garviRia.menu.person_action.activity.MyCollectionActivity;
import com.garviRia.menu.person_action.activity.MyInvoActivity;
import com.garviRia.menu.person_action.activity.MyTalkAbout;
import com.garviRia.menu.person_action.activity.MyfansActivity;
import com.garviRia.menu.person_action.adapter.MyCpeople_Adapter;
import com.garviRia.menu.person_action.adapter.MyCtrain_Adapter;
import com.garviRia.testsupport.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The side menu's lists of the logged-in member, after the member made the records through
 * the app: my talks (filter, open, delete), collections (mine and official, uncollect), follows
 * (people and organisations, unfollow), fans (follow back), comments (delete); the empty state.
 */
public class MyListsTest extends AppTest {

    /**
     * Used both as a phone number and, with an "m" prefix, as the member id that the service's
     * records hold, as in rows("talkabout", "tamemid", "m" + ME).
     */
    private static final String ME = "13811260001";
    private static final String OTHER = "13811260002";

    @Test
    public void myTalksByTypeOpenAndDelete() throws Exception {
        member(ME, "小明");
        member(OTHER, "小红");
        postText(token(OTHER), "别人的说说");
        logIn(ME);
        // The talk is posted by driving the real edit screen, built straight with Robolectric
        // rather than opened from a menu. This way MyTalkAbout later lists a record the app itself
        // sent.
        EditTalkActivity edit = Robolectric.buildActivity(EditTalkActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("我的说说");
        edit.findViewById(R.id.done_msg).performClick();
        // Posting is asynchronous: the edit screen finishes itself only after the reply, so
        // waiting for isFinishing also waits for the record.
        waitUntil("the talk is posted", edit::isFinishing);

        MyTalkAbout mine = open(MyTalkAbout.class, R.id.menu_my_write);
        ListView list = listOf(mine, R.id.myshuoshuo_listview);
        // The list fills from the network after the screen is set up, so its size is polled until
        // it reaches one.
        waitUntil("my talk is listed", () -> talks(list).size() == 1);
        assertEquals("我的说说", talks(list).get(0).getTacontent());

        // The picture filter must empty the list, because the only talk of ME is text. The toast
        // and the title show which filter is active.
        filter(mine, R.id.pic_bg_small);
        waitUntil("no picture talks", () -> talks(list).isEmpty() && ShadowToast.showedToast("暂无说说"));
        assertEquals("图片说说", text(mine, R.id.titletv));
        filter(mine, R.id.word_bg_small);
        waitUntil("the text talk again", () -> talks(list).size() == 1);

        AccountSteps.clearStarted();
        row(list, "我的说说").findViewById(R.id.talkabout_layout).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is told which talk to show only through the "talkId" extra, which must
        // be the id of the listed row.
        assertEquals(talks(list).get(0).getId(), detail.getStringExtra("talkId"));

        row(list, "我的说说").findViewById(R.id.pop_talk).performClick();
        // In this popup the button with id btn_take_photo is the one the test expects to delete
        // the talk.
        popup().findViewById(R.id.btn_take_photo).performClick();
        // The service record goes first and the list afterwards, so these are two separate waits.
        // The following assertion checks that OTHER's talk survives the delete.
        waitUntil("the talk is deleted", () -> rows("talkabout", "tamemid", "m" + ME).isEmpty());
        waitUntil("and leaves the list", () -> talks(list).isEmpty());
        assertEquals(1, rows("talkabout", "tamemid", "m" + OTHER).size());
    }

    @Test
    public void collectionsOfTalksAndOfficialTalksThenUncollect() throws Exception {
        member(ME, "小明");
        member(OTHER, "小红");
        postText(token(OTHER), "值得收藏");
        logIn(ME);
        ListView wall = list(mainScreen());
        waitUntil("the wall", () -> talks(wall).size() == 1);
        row(wall, "值得收藏").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.collection).performClick();
        waitUntil("the talk is collected", () -> rows("collections", "memid", "m" + ME).size() == 1);
        // The official talk is opened directly by its id with the "isoffical" flag, since no shown
        // menu leads to it.
        TalkDetailActivity official = Robolectric.buildActivity(TalkDetailActivity.class, new Intent()
                .putExtra("talkId", "of1").putExtra("isoffical", true)).setup().get();
        ListView detail = listOf(official, R.id.detail_listview);
        // At least one row beyond the headers means the official talk has loaded.
        waitUntil("the official talk", () -> detail.getAdapter().getCount() > detail.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first data row. Passing null as the convert view
        // builds a fresh row whose buttons are wired to that talk.
        detail.getAdapter().getView(detail.getHeaderViewsCount(), null, detail).findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.collection).performClick();
        waitUntil("the official talk is collected", () -> rows("collections", "ctdfkid", "of1").size() == 1);
        // The stored tag is read back as the string "7", which marks the record as an
        // official-talk collection rather than one made from the wall.
        assertEquals("7", rows("collections", "ctdfkid", "of1").get(0).get("ctdtablename"));

        MyCollectionActivity collections = open(MyCollectionActivity.class, R.id.menu_my_like);
        ListView list = listOf(collections, R.id.myshuoshuo_listview);
        waitUntil("my collection", () -> talks(list).size() == 1);
        assertEquals("值得收藏", talks(list).get(0).getTacontent());
        assertEquals("小红", talks(list).get(0).getMemnickname());

        // Clicking the title opens the filter popup, and remain_bg_small switches the screen to
        // official collections.
        collections.findViewById(R.id.title).performClick();
        popup().findViewById(R.id.remain_bg_small).performClick();
        waitUntil("the official collection", () -> talks(list).size() == 1 && "of1".equals(talks(list).get(0).getId()));
        assertEquals("官方收藏", text(collections, R.id.titletv));
        // The official entry's row is found by its getTocontent text, not by getTacontent as the
        // wall's talks are.
        row(list, talks(list).get(0).getTocontent()).findViewById(R.id.pop_talk).performClick();
        // The same collection button both adds and removes. On a talk that is already collected,
        // the click drops the record and the row.
        popup().findViewById(R.id.collection).performClick();
        waitUntil("uncollected", () -> rows("collections", "ctdfkid", "of1").isEmpty() && talks(list).isEmpty());

        collections.findViewById(R.id.title).performClick();
        popup().findViewById(R.id.main_bg_small).performClick();
        // Switching back shows the talk of OTHER collected from the wall is still there after the
        // official one was removed.
        waitUntil("my collection again", () -> talks(list).size() == 1);
    }

    @Test
    public void followsPeopleAndOrganisationsUnfollowAndFansFollowBack() throws Exception {
        member(ME, "小明");
        member(OTHER, "小红");
        // member returns the id under which the service stores this member. It is used below as
        // the ccdfkid of the follow-back record.
        String fan = member("13811260003", "小刚");
        postText(token(OTHER), "关注我吧");
        // Makes the third member a fan of ME at the service, posting with the fan's own token.
        TalkSteps.post("concern/addConcernDetai.action",
                "{ccdfkid:'m" + ME + "',ccdtablename:'5'}", token("13811260003"));
        // the organisation followed earlier from the member's other phone
        TalkSteps.post("concern/addConcernDetai.action", "{ccdfkid:'t01',ccdtablename:'2'}", token(ME));
        logIn(ME);
        ListView wall = list(mainScreen());
        waitUntil("the wall", () -> talks(wall).size() == 1);
        row(wall, "关注我吧").findViewById(R.id.pop_talk).performClick();
        popup().findViewById(R.id.concern).performClick();
        waitUntil("the member is followed", () -> rows("concern", "ccdfkid", "m" + OTHER).size() == 1);
        MyCancernActivity follows = open(MyCancernActivity.class, R.id.menu_my_follow);
        // The follows screen keeps people and organisations on separate pager pages, so each list
        // is found by its adapter type rather than by position.
        ListView people = page(follows, MyCpeople_Adapter.class);
        ListView trains = page(follows, MyCtrain_Adapter.class);
        waitUntil("both lists", () -> count(people) == 1 && count(trains) == 1);
        View train = trains.getAdapter().getView(trains.getHeaderViewsCount(), null, trains);
        // The organisation's name comes from the service's seed, since the test only posted its id
        // t01.
        assertEquals("星海琴行", ((TextView) train.findViewById(R.id.nickName)).getText().toString());
        View person = people.getAdapter().getView(people.getHeaderViewsCount(), null, people);
        assertEquals("小红", ((TextView) person.findViewById(R.id.nickName)).getText().toString());
        person.findViewById(R.id.guanzhufans).performClick();
        // Unfollowing needs a confirmation in the popup. On the fans screen below, the same
        // guanzhufans button follows at once, with no popup.
        popup().findViewById(R.id.women_choose).performClick();
        waitUntil("unfollowed", () -> rows("concern", "ccdfkid", "m" + OTHER).isEmpty() && count(people) == 0);
        // Only the followed member's record goes; the organisation follow of ME remains.
        assertEquals(1, rows("concern", "ccdfkid", "t01").size());

        MyfansActivity fans = open(MyfansActivity.class, R.id.menu_my_fans);
        ListView fanList = listOf(fans, R.id.myfanslistview);
        waitUntil("my fan", () -> count(fanList) == 1);
        View row = fanList.getAdapter().getView(fanList.getHeaderViewsCount(), null, fanList);
        assertEquals("小刚", ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        row.findViewById(R.id.guanzhufans).performClick();
        waitUntil("followed back", () -> rows("concern", "ccdfkid", fan).size() == 1);
        // The new follow record must belong to ME, proving the follow-back was made under the
        // logged-in member.
        assertEquals("m" + ME, rows("concern", "ccdfkid", fan).get(0).get("memid"));
    }

    @Test
    public void myCommentsWithTheirTalksThenDelete() throws Exception {
        member(ME, "小明");
        member(OTHER, "小红");
        postText(token(OTHER), "欢迎评论");
        logIn(ME);
        // toString() accepts whatever type the record's id field has.
        String talkId = rows("talkabout", "tamemid", "m" + OTHER).get(0).get("id").toString();
        TalkDetailActivity detail = Robolectric.buildActivity(TalkDetailActivity.class,
                new Intent().putExtra("talkId", talkId)).setup().get();
        ListView talk = ((PullToRefreshListView) detail.findViewById(R.id.detail_listview)).getRefreshableView();
        // The adapter may still be null before the first reply, and headers and footers alone do
        // not mean the talk has loaded.
        waitUntil("the talk", () -> talk.getAdapter() != null
                && talk.getAdapter().getCount() > talk.getHeaderViewsCount() + talk.getFooterViewsCount());
        // the box of the comment bar: the talk's row in the list holds a box of the same id
        ((EditText) detail.findViewById(R.id.comment_layout).findViewById(R.id.comment_edit)).setText("写得好");
        detail.findViewById(R.id.comment_send).performClick();
        waitUntil("the comment is kept", () -> rows("comment", "cmdmemid", "m" + ME).size() == 1);

        MyInvoActivity comments = open(MyInvoActivity.class, R.id.menu_my_comment);
        ListView list = listOf(comments, R.id.myinvotalk);
        waitUntil("my comment", () -> count(list) == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("写得好", ((TextView) row.findViewById(R.id.comment)).getText().toString());
        assertEquals("欢迎评论", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("小红", ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        // A long click opens the comment's popup, and there saveimage is the button the test
        // expects to delete.
        row.performLongClick();
        popup().findViewById(R.id.saveimage).performClick();
        waitUntil("the comment is deleted", () -> rows("comment", "cmdmemid", "m" + ME).isEmpty() && count(list) == 0);
    }

    @Test
    public void emptyListsShowTheirEmptyState() {
        member(ME, "小明");
        logIn(ME);
        MyCollectionActivity collections = open(MyCollectionActivity.class, R.id.menu_my_like);
        PullToRefreshListView ptr = (PullToRefreshListView) collections.findViewById(R.id.myshuoshuo_listview);
        // Emptiness is reported only by a toast, so the wait is on that toast.
        waitUntil("the empty state", () -> ShadowToast.showedToast("您还没有收藏说说"));
        assertTrue("the no-more footer", shows(ptr.getRefreshableView(), R.id.blankview));
        // With nothing to load, the list allows only a pull from the start.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        open(MyfansActivity.class, R.id.menu_my_fans);
        waitUntil("no fans", () -> ShadowToast.showedToast("暂无粉丝"));
    }

    private static <T extends Activity> T open(Class<T> type, int menuItem) {
        // fromSideMenu yields the intent the menu item would start. The assertion fails early if
        // the item leads to another screen.
        Intent intent = fromSideMenu(menuItem);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the screen from that same intent keeps any extras the menu adds. Idling the
        // main looper once runs work the screen posted during setup before the caller looks at it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void filter(Activity screen, int option) {
        // The title opens the filter popup, and the option's id is looked up inside that popup,
        // not in the screen.
        screen.findViewById(R.id.title).performClick();
        popup().findViewById(option).performClick();
    }

    private static ListView listOf(Activity screen, int id) {
        // Adapters, headers and footers live on the inner ListView, not on the pull-to-refresh
        // wrapper.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The list of the follows pager's page whose adapter is of this type (people or organisations). */
    private static ListView page(MyCancernActivity follows, Class<?> adapter) {
        ViewGroup pager = (ViewGroup) follows.findViewById(R.id.vPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pull_listview_cancern)).getRefreshableView();
            ListAdapter a = list.getAdapter();
            // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, so
            // the wrapped adapter is what gets matched against the type.
            if (adapter.isInstance(a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a)) {
                return list;
            }
        }
        // Reached when no child of the pager holds a list with that adapter type.
        throw new AssertionError("no page lists " + adapter.getSimpleName());
    }

    /** Whether a footer of the list holds a view with this id. */
    private static boolean shows(ListView list, int id) {
        // The cast assumes the list has footers, so that its adapter is wrapped.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        // Footers take the last getFootersCount() positions. For example, with a count of 5 and
        // one footer, only position 4 is checked.
        for (int i = a.getCount() - a.getFootersCount(); i < a.getCount(); i++) {
            if (a.getView(i, null, list).findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }

    private static int count(ListView list) {
        // A list whose adapter is not set yet counts as empty. Otherwise headers and footers are
        // subtracted: 4 items with one header and one footer give 2.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
