/*
 * Drives the exam tab end to end under Robolectric against the configured service: each test
 * builds a real activity, clicks views, and polls with waitUntil until the asynchronously loaded
 * lists reach their expected sizes before asserting on rendered rows. The tab's drill-down is read
 * through page, which returns the last grid or list of the asked type found in the tab's content
 * frame, so checks look at the level currently on top, and exam_back is expected to pop one level.
 * tap and text build rows through the adapter's getView instead of reading laid-out children, so
 * they work without a layout pass. Activities started by a click are taken with started or opened
 * and then built from their intents.
 */
package com.garviRia.exam_page.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDeatailHtml5_Activity;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetail_Activity;
import com.garviRia.exam_page.exam.ExamMain.Top_News;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.login.AccountSteps;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The exam tab (news bar, exams by instrument, by organisation, hot exams), an exam's
 * detail with its banner and levels, and a level; then the drill-down back by organisation, a
 * refresh of the hot exams that cannot reach the service, and the message of a level the service
 * does not know.
 */
public class ExamBrowseTest extends ExamTestBase {

    @Test
    public void examTabLeadsToExamDetailAndLevel() throws Exception {
        logIn("13800000001", false);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have been started.
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.find_menu)).performClick();
        // Lets the work posted by the tab switch run before any of the tab's views are looked up.
        idle();
        TextView bar = (TextView) main.findViewById(R.id.title_school);
        // The news bar is filled from the service, so its text is polled rather than read once.
        waitUntil("the news bar", () -> "2025年春季音乐考级报名开始".equals(bar.getText().toString()));

        // by instrument: piano -> its organisation -> its exams, and back up
        GridView instruments = page(main, GridView.class);
        // The grid fetched just above may not be the one that holds the loaded instruments, so it
        // is fetched again once three entries are shown.
        waitUntil("the instruments", () -> page(main, GridView.class).getCount() == 3);
        instruments = page(main, GridView.class);
        assertEquals("钢琴", text(instruments, 0, R.id.text));
        // Tapping piano pushes its organisations as a new grid on top of the instruments.
        tap(instruments, 0);
        waitUntil("the organisations of piano", () -> page(main, GridView.class).getCount() == 1);
        assertEquals("中央音乐学院", text(page(main, GridView.class), 0, R.id.text));
        tap(page(main, GridView.class), 0);
        // Until the exam list has been added, the frame holds no ListView and page returns null,
        // hence the null check before the count.
        waitUntil("the exams", () -> page(main, ListView.class) != null && page(main, ListView.class).getCount() == 1);
        assertEquals("中央音乐学院钢琴考级", text(page(main, ListView.class), 0, R.id.exam_hot_maintitle));
        main.findViewById(R.id.exam_back).performClick();
        // After the first back, the list is gone and a grid with the piano's single organisation
        // must be on top again.
        waitUntil("the organisations again", () -> page(main, GridView.class) != null && page(main, GridView.class).getCount() == 1);
        main.findViewById(R.id.exam_back).performClick();
        waitUntil("the instruments again", () -> page(main, GridView.class).getCount() == 3);
        // Going back twice must unwind the drill-down completely, which this check makes visible
        // through the hidden exam_lead_frame.
        assertEquals(View.GONE, main.findViewById(R.id.exam_lead_frame).getVisibility());

        // hot exams: a tap opens the exam's detail
        ((RadioButton) main.findViewById(R.id.exam_hot)).performClick();
        idle();
        PullToRefreshListView hot = (PullToRefreshListView) main.findViewById(R.id.exam_hot_listview);
        ListView hotList = hot.getRefreshableView();
        // The adapter is null until the first load has finished, so it is checked before its
        // count.
        waitUntil("the hot exams", () -> hotList.getAdapter() != null && hotList.getAdapter().getCount() == 4);
        // Position 0 is not an exam row in these pull-to-refresh lists; the rows checked here and
        // in the level and news lists start at position 1.
        tap(hotList, 1);
        Intent detailIntent = started(main);
        assertEquals(ExamDetail_Activity.class.getName(), detailIntent.getComponent().getClassName());
        // The tapped row's exam, ex1, travels to the detail screen under the extra key 3999.
        assertEquals("ex1", detailIntent.getStringExtra("3999"));

        // The detail screen is built from the very intent the main screen started, so it reads the
        // same extras.
        ActivityController<ExamDetail_Activity> detail = Robolectric.buildActivity(ExamDetail_Activity.class, detailIntent).setup();
        ExamDetail_Activity screen = detail.get();
        assertEquals("中央音乐学院钢琴考级", ((TextView) screen.findViewById(R.id.title_examdetail)).getText().toString());
        ListView levels = ((PullToRefreshListView) screen.findViewById(R.id.exam_listview_examdetail)).getRefreshableView();
        // Of the four adapter entries, positions 1 and 2 hold the two levels checked below.
        waitUntil("the levels", () -> levels.getAdapter().getCount() == 4);
        assertEquals("钢琴一级", text(levels, 1, R.id.Level_titlel_items));
        assertEquals("钢琴二级", text(levels, 2, R.id.Level_titlel_items));
        ViewGroup banner = (ViewGroup) screen.findViewById(R.id.bannerview__examdetail);
        // Before any reload the banner holds exactly one child; the same count is checked after
        // the screen comes back.
        assertEquals(1, banner.getChildCount());
        // the banner's first picture opens its exam's page
        ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        ExamDeatailHtml5_Activity page = opened(screen, ExamDeatailHtml5_Activity.class);
        // getLastLoadedUrl gives the URL the WebView was last asked to load, without loading
        // anything.
        String pageUrl = shadowOf((WebView) page.findViewById(R.id.web_web)).getLastLoadedUrl();
        assertTrue(AccountSteps.get(pageUrl).contains("钢琴二级"));
        // coming back to the screen loads it again and keeps one banner
        detail.pause().stop().restart().start().resume();
        waitUntil("the reload", () -> levels.getAdapter().getCount() == 4);
        // Lets any banner work posted during the reload finish before the children are counted.
        idle();
        assertEquals(1, banner.getChildCount());

        // a level not registered for opens its registration entry
        View row = levels.getAdapter().getView(1, null, levels);
        row.findViewById(R.id.layout_Level_items).performClick();
        ExamDetailLevel_Activity level = opened(screen, ExamDetailLevel_Activity.class);
        // The level's code E001 is passed to the level screen under the extra key E000.
        assertEquals("E001", level.getIntent().getStringExtra("E000"));
        waitUntil("the level", () -> "钢琴一级".equals(((TextView) level.findViewById(R.id.title_examdetail_level)).getText().toString()));
        assertEquals("200 元", ((TextView) level.findViewById(R.id.price_examdetail_level)).getText().toString());
        // For a level the member has not registered for, the register button is shown.
        assertEquals(View.VISIBLE, level.findViewById(R.id.entered_btn).getVisibility());

        // the news bar opens the news
        main.findViewById(R.id.topnews_school).performClick();
        Top_News news = opened(main, Top_News.class);
        // The news screen receives the school id yk1 under id_school.
        assertEquals("yk1", news.getIntent().getStringExtra("id_school"));
        ListView newsList = ((PullToRefreshListView) news.findViewById(R.id.listview_topnews)).getRefreshableView();
        // Five adapter entries are expected, with the first news title at position 1.
        waitUntil("the news", () -> newsList.getAdapter().getCount() == 5);
        assertEquals("2025年春季音乐考级报名通知", text(newsList, 1, R.id.title_topnews));
    }

    @Test
    public void byOrganisationDrillsDownAndBack() {
        // examSection logs in, opens the exam tab and selects the by-organisation section.
        LDMainActivity main = examSection(R.id.exma_organization);
        waitUntil("the organisations", () -> page(main, GridView.class) != null && page(main, GridView.class).getCount() == 2);
        tap(page(main, GridView.class), 0);
        // Tapping the first organisation replaces the grid on top with that organisation's two
        // instruments.
        waitUntil("the instruments of the organisation", () -> page(main, GridView.class).getCount() == 2);
        assertEquals("小提琴", text(page(main, GridView.class), 1, R.id.text));
        // Position 1 is the violin, as checked just above.
        tap(page(main, GridView.class), 1);
        waitUntil("its violin exams", () -> page(main, ListView.class) != null && page(main, ListView.class).getCount() == 1);
        assertEquals("中央音乐学院小提琴考级", text(page(main, ListView.class), 0, R.id.exam_hot_maintitle));
        main.findViewById(R.id.exam_back).performClick();
        // The first back pops the exam list and leaves the organisation's instruments on top.
        waitUntil("the instruments again", () -> page(main, GridView.class) != null && page(main, GridView.class).getCount() == 2);
        main.findViewById(R.id.exam_back).performClick();
        // Checking the second organisation's name proves the full organisation grid is back, not
        // the instrument grid, which also has two entries.
        waitUntil("the organisations again", () -> page(main, GridView.class).getCount() == 2
                && "中国音乐学院".equals(text(page(main, GridView.class), 1, R.id.text)));
    }

    @Test
    public void hotExamsRefreshThatFailsEndsWithTheErrorMessage() {
        LDMainActivity main = examSection(R.id.exam_hot);
        PullToRefreshListView hot = (PullToRefreshListView) main.findViewById(R.id.exam_hot_listview);
        ListView hotList = hot.getRefreshableView();
        waitUntil("the hot exams", () -> hotList.getAdapter() != null && hotList.getAdapter().getCount() == 4);
        // the service can no longer be reached: nothing listens on port 1
        SysParamsUtils.setYrldService(main, "http://127.0.0.1:1/");
        // The gesture must start a refresh, which then fails against the unreachable address.
        pullDown(hot);
        // The refresh state is set while the gesture is handled, before any request has ended.
        assertTrue(hot.isRefreshing());
        // The failed request has to end the refresh; otherwise the list would stay stuck
        // refreshing.
        waitUntil("the refresh to end", () -> !hot.isRefreshing());
        // After the failure the user sees the shared error text from YrldUtils.
        toast(YrldUtils.errorInfo);
    }

    @Test
    public void levelTheServiceDoesNotKnowShowsItsMessage() {
        logIn("13800000001", false);
        // The level code is known but the batch id nosuchbatch is not, so the service's answer is
        // the error under test.
        Intent intent = new Intent().putExtra("E000", "E001").putExtra("2999", "nosuchbatch");
        // setClassName makes the hand-built intent name the activity, as a started intent would.
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ExamDetailLevel_Activity.class.getName());
        Robolectric.buildActivity(ExamDetailLevel_Activity.class, intent).setup();
        toast("该考级不存在");
        // At least one toast must have been shown.
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    /** Logs in, opens the main screen's exam tab and picks one of its sections. */
    private static LDMainActivity examSection(int section) {
        // Each section test starts from a logged-in member so the tab's loads succeed.
        logIn("13800000001", false);
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.find_menu)).performClick();
        // Lets the tab switch settle before the section's own button is clicked.
        idle();
        ((RadioButton) main.findViewById(section)).performClick();
        // Lets the section's first load start before the caller starts polling.
        idle();
        return main;
    }

    /** The page shown in the exam tab's drill-down (its grid or its exam list), or null. */
    @SuppressWarnings("unchecked")
    private static <T extends AbsListView> T page(LDMainActivity main, Class<T> type) {
        // The drill-down's pages are all children of this frame.
        ViewGroup content = (ViewGroup) main.findViewById(R.id.exam_music_content);
        // Walks from the last child back, so the most recently added page of the asked type wins
        // over older ones still in the frame.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (type.isInstance(child)) {
                return (T) child;
            }
        }
        // Null while no page of that type is in the frame yet; callers check for it.
        return null;
    }

    /** Lays the list out, then pulls it down from its top and lets go, as a finger does. */
    private static void pullDown(PullToRefreshListView list) {
        // A view that was never laid out has zero size, so it is given an exact 1080 by 1920 frame
        // before it is touched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        long now = SystemClock.uptimeMillis();
        // Vertical positions of the finger: down at 10, then moves to 100, 120 and 1000, a
        // downward drag of 990 pixels in total.
        int[] path = {10, 100, 120, 1000};
        // All events share the same down time, as one gesture must.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, path[0], 0));
        for (int i = 1; i < path.length; i++) {
            // Moves are 10 ms apart: at 10, 20 and 30 ms after the down.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, 100, path[i], 0));
        }
        // The finger lifts at 50 ms at the end of the drag, which is what lets the list start
        // refreshing.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    private static void tap(AbsListView list, int position) {
        // The view, the position and the position again as the row id are passed to the item click
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets the page switch or the started activity posted by the click happen before the
        // caller looks.
        idle();
    }

    private static String text(AbsListView list, int position, int id) {
        // A fresh row from getView works for any position, laid out or not.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
