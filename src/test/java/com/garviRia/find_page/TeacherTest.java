/*
 * Exercises the teacher screens reached from the find tab. The first test seeds data from a
 * teacher's account through teacherToken, which logs in by phone and returns the token from the
 * login result. It then checks the popular and distance tabs, the detail counts, following, and
 * each screen opened from the detail. The helpers read rows straight from the adapters: list picks
 * the list in the visible tab fragment, teachers keeps only TeacherNear.Result items, itemCount
 * removes header and footer views, and followCount reads one ViewPager page. The other tests start
 * TeacherActivity or TeacherDetail_Activity directly from intent extras, and one destroys the main
 * screen before a position arrives.
 */
package com.garviRia.find_page;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.activity.TeacherCancernActivity;
import com.garviRia.find_page.teacher.teacherDetail.activity.TeacherDetail_Activity;
import com.garviRia.find_page.teacher.teacherDetail.activity.TeacherFansActivity;
import com.garviRia.find_page.teacher.teacherDetail.activity.TeacherIntroductionActivity;
import com.garviRia.find_page.teacher.teacherList.activity.TeacherActivity;
import com.garviRia.find_page.teacher.teacherList.activity.TeacherTalkActivity;
import com.garviRia.find_page.teacher.teacherList.bean.TeacherNear;
import com.garviRia.main_page.search.activity.YrldSearchActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.view.YrldSearchView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Teachers from the find tab, popular and by distance from the reported position; a
 * teacher's detail, introduction, videos, talks, fans and follows; follow and unfollow; search by
 * name (empty search), paging to the end.
 */
public class TeacherTest extends AppTest {

    /**
     * TEACHER is the account teacherToken logs into; it is the teacher the first test later opens
     * as nearest.
     */
    static final String ME = "13811180001";
    static final String TEACHER = "13610000001";

    @Test
    public void teachersByPopularityAndDistanceThenATeachersPages() throws Exception {
        String me = member(ME, "小明");
        // the first teacher posts and follows, from the teacher's own phone
        String teacherToken = teacherToken();
        postText(teacherToken, "今天的钢琴课");
        // The three follows set the detail's follow count to 3, split into two people (kinds 5 and
        // 3) and one organisation (kind 2), which is what followCount later expects on its two
        // pages.
        post("concern/addConcernDetai.action", "{ccdfkid:'t01',ccdtablename:'2'}", teacherToken);
        post("concern/addConcernDetai.action", "{ccdfkid:'" + me + "',ccdtablename:'5'}", teacherToken);
        // another teacher is the most followed
        post("concern/addConcernDetai.action", "{ccdfkid:'tm03',ccdtablename:'3'}", teacherToken);
        logIn(ME);
        LDMainActivity main = mainScreen();
        ((RadioButton) main.findViewById(R.id.school_menu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clearStarted();
        main.findViewById(R.id.teach_find).performClick();
        // the Baidu location stand-in reports its position, then the list opens
        shadowOf(Looper.getMainLooper()).idle();
        TeacherActivity teachers = opened(main, TeacherActivity.class);
        // The list opens only once a position has arrived, and that longitude is passed on as an
        // extra.
        assertEquals(117.2272, teachers.getIntent().getDoubleExtra("longitude", 0), 0.0001);
        ListView popular = list(teachers);
        // A page holds 10 teachers, so the first page is complete when 10 rows are shown.
        waitUntil("the popular teachers", () -> teachers(popular).size() == 10);
        assertEquals("张敏", teachers(popular).get(0).getTcname());

        ((RadioButton) teachers.findViewById(R.id.distance_teacher)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView near = list(teachers);
        waitUntil("the nearest teachers", () -> teachers(near).size() == 10);
        assertEquals("王丽", teachers(near).get(0).getTcname());
        // The nearest teacher is at the reported position itself, hence a distance of 0.
        assertEquals(0, teachers(near).get(0).getDistance());

        // the nearest teacher's pages
        near.getAdapter().getView(near.getHeaderViewsCount(), null, near).performClick();
        TeacherDetail_Activity detail = opened(teachers, TeacherDetail_Activity.class);
        waitUntil("the teacher", () -> "王丽".equals(text(detail, R.id.name_teacherdetail)));
        // Counts before following: one talk from the post above, three follows, no fans.
        assertEquals("1", text(detail, R.id.num_teacher_talkabout));
        assertEquals("3", text(detail, R.id.num_teacher_concern));
        assertEquals("0", text(detail, R.id.num_teacher_fans));
        press(detail.findViewById(R.id.btn_concern));
        waitUntil("followed", () -> "1".equals(text(detail, R.id.num_teacher_fans)));
        // Following a teacher stores a concern row keyed by that teacher's id with kind "3", next
        // to kind "2" for organisations in the train tests.
        assertEquals("3", rows("concern", "ccdfkid", "tm01").get(0).get("ccdtablename"));

        detail.findViewById(R.id.teacher_fans_layout).performClick();
        TeacherFansActivity fans = opened(detail, TeacherFansActivity.class);
        ListView fanList = ((PullToRefreshListView) fans.findViewById(R.id.listview_teacherfans)).getRefreshableView();
        waitUntil("the fans", () -> itemCount(fanList) == 1);

        detail.findViewById(R.id.teacher_talkabout_layout).performClick();
        TeacherTalkActivity talks = opened(detail, TeacherTalkActivity.class);
        ListView talkList = ((PullToRefreshListView) talks.findViewById(R.id.listview_teachertalk)).getRefreshableView();
        waitUntil("the teacher's talks", () -> talks(talkList).size() == 1);
        assertEquals("今天的钢琴课", talks(talkList).get(0).getTacontent());

        detail.findViewById(R.id.teacher_concern_layout).performClick();
        TeacherCancernActivity follows = opened(detail, TeacherCancernActivity.class);
        assertEquals("王丽的关注", text(follows, R.id.title_teachercancern));
        // Each pager page loads on its own; followCount returns -1 until a page exists, so the
        // wait holds until both pages have their rows.
        waitUntil("the people and the organisations", () -> followCount(follows, 0) == 2 && followCount(follows, 1) == 1);

        detail.findViewById(R.id.goto_teacher).performClick();
        TeacherIntroductionActivity intro = opened(detail, TeacherIntroductionActivity.class);
        assertEquals("王丽老师毕业于音乐学院，从教十年。", text(intro, R.id.content_teacherintroduction));
        detail.findViewById(R.id.goto_teacher_vid).performClick();
        TeacherIntroductionActivity videos = opened(detail, TeacherIntroductionActivity.class);
        GridView grid = ((PullToRefreshGridView) videos.findViewById(R.id.teachervid)).getRefreshableView();
        waitUntil("the videos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 0, 0);
        IjkFullVideoActivity player = opened(videos, IjkFullVideoActivity.class);
        // The first video's id reaches the player in the "vid" extra, the same id the player test
        // in the concert tests plays directly.
        assertEquals("vidtc01_1", player.getIntent().getStringExtra("vid"));
    }

    @Test
    public void searchByNameEmptySearchAndPagingToTheEnd() throws Exception {
        member(ME, "小明");
        logIn(ME);
        // Passing the coordinates as extras skips the location step, so the list loads at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherActivity.class)
                .putExtra("longitude", 117.2272).putExtra("latitude", 31.8206);
        TeacherActivity teachers = Robolectric.buildActivity(TeacherActivity.class, intent).setup().get();
        ListView popular = list(teachers);
        waitUntil("the first page", () -> teachers(popular).size() == 10);
        PullToRefreshListView ptr = (PullToRefreshListView) teachers.findViewById(R.id.container_teacher).findViewById(R.id.teacherfind_listview);
        pullUp(ptr);
        // There are 11 popular teachers in all, a full page of 10 and then 1.
        waitUntil("the last one", () -> teachers(popular).size() == 11);
        pullUp(ptr);
        // The second pull-up finds nothing, and the list shows this by adding a footer view.
        waitUntil("no more", () -> popular.getFooterViewsCount() > 0);

        teachers.findViewById(R.id.search_teacher).performClick();
        YrldSearchActivity search = opened(teachers, YrldSearchActivity.class);
        YrldSearchView box = (YrldSearchView) search.findViewById(R.id.yrldsearch);
        assertEquals("搜索老师名字", box.getEtInput().getHint().toString());
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.teacherfind_listview)).getRefreshableView();
        box.getEtInput().setText("王");
        waitUntil("the teacher by name", () -> teachers(found).size() == 1);
        assertEquals("王丽", teachers(found).get(0).getTcname());
        // The footer count is taken before paging the search, so that growth shows the end was
        // reached and a later search can be checked for a return to it.
        int footers = found.getFooterViewsCount();
        pullUp((PullToRefreshListView) search.findViewById(R.id.teacherfind_listview));
        waitUntil("no more by name", () -> found.getFooterViewsCount() > footers);
        box.getEtInput().setText("李");
        waitUntil("another teacher by name", () -> teachers(found).size() == 1 && "李强".equals(teachers(found).get(0).getTcname()));
        assertEquals("a new search drops the end-of-list footer", footers, found.getFooterViewsCount());
        // An empty query is checked after a single idle rather than polled, so the list must
        // already be empty once the text change is handled.
        box.getEtInput().setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("an empty search shows nobody", teachers(found).isEmpty());
    }

    @Test
    public void leavingBeforeTheFixOpensNoTeacherList() throws Exception {
        member(ME, "小明");
        logIn(ME);
        // The main screen is built here rather than through mainScreen so the test keeps its
        // controller and can destroy the activity.
        ActivityController<LDMainActivity> controller = Robolectric.buildActivity(LDMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LDMainActivity main = controller.get();
        ((RadioButton) main.findViewById(R.id.school_menu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clearStarted();
        main.findViewById(R.id.teach_find).performClick();
        // the screen goes before the location stand-in reports its position
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the pending work runs, nothing may be started by the destroyed screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void followThenUnfollowATeacher() throws Exception {
        member(ME, "小明");
        logIn(ME);
        // The detail is opened with "tid" tc02, while its follow row is keyed tm02.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetail_Activity.class).putExtra("tid", "tc02");
        TeacherDetail_Activity detail = Robolectric.buildActivity(TeacherDetail_Activity.class, intent).setup().get();
        waitUntil("the teacher", () -> "李强".equals(text(detail, R.id.name_teacherdetail)));
        ToggleButton follow = (ToggleButton) detail.findViewById(R.id.btn_concern);
        press(follow);
        waitUntil("followed", () -> rows("concern", "ccdfkid", "tm02").size() == 1);
        // The button stops taking taps while a follow request is pending, so the second press
        // waits until it is clickable again.
        waitUntil("the button takes taps again", follow::isClickable);
        press(follow);
        waitUntil("unfollowed", () -> rows("concern", "ccdfkid", "tm02").isEmpty());
        waitUntil("fans back to none", () -> "0".equals(text(detail, R.id.num_teacher_fans)));
    }

    static String teacherToken() throws Exception {
        // Logs in with no token (null) and reads the session token from the result object of the
        // answer.
        org.json.JSONObject js = post("member/memLogin.action", "{memmobile:'" + TEACHER + "',mempassword:'a43f01ea3ab95686a5fa32f2ab799abe'}", null);
        return js.getJSONObject("result").getString("mentoken");
    }

    /** The list of the teachers' tab shown. */
    static ListView list(TeacherActivity teachers) {
        // Idling first lets a tab switch finish before the visible fragment is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        View shown = null;
        for (android.support.v4.app.Fragment f : teachers.getSupportFragmentManager().getFragments()) {
            // If more than one fragment is visible the last one wins; if none is, shown stays null
            // and the lookup below throws.
            if (f.isVisible()) {
                shown = f.getView();
            }
        }
        return ((PullToRefreshListView) shown.findViewById(R.id.teacherfind_listview)).getRefreshableView();
    }

    static List<TeacherNear.Result> teachers(ListView list) {
        List<TeacherNear.Result> rows = new ArrayList<TeacherNear.Result>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list, and header or footer items are skipped because they
        // are not TeacherNear.Result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof TeacherNear.Result) {
                rows.add((TeacherNear.Result) adapter.getItem(i));
            }
        }
        return rows;
    }

    static int itemCount(ListView list) {
        // A null adapter counts as 0; with 3 adapter items, one header and one footer, the result
        // is 1.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Rows of a page of the follows screen (0 people, 1 organisations). */
    static int followCount(TeacherCancernActivity follows, int page) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) follows.findViewById(R.id.vpager_teachercancern);
        // The -1 keeps a wait for a count of 0 or more going until the pager has created the page.
        if (pager.getChildCount() <= page) {
            return -1;
        }
        return itemCount(((PullToRefreshListView) pager.getChildAt(page).findViewById(R.id.listview_teachercancern)).getRefreshableView());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
