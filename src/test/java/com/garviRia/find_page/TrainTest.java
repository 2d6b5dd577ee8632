/*
 * Exercises the training organisation screens reached from the find tab. openOrganisations reaches
 * AllTrainActivity from the main screen, and names reads organisation names from its list,
 * skipping rows that are not Nine.result. Area filters go through the last shown PopupWindow,
 * where choose taps a row's toggle button. Other steps check the concern rows that following
 * writes, the map's coordinate extras, the course cards and course list, and the course detail's
 * header.
 */
package com.garviRia.find_page;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garviRia.activity.R;
import com.garviRia.detail_info.trainDetail.activity.SchoolInfoActivity;
import com.garviRia.find_page.allTrain.activity.AllTrainActivity;
import com.garviRia.find_page.allTrain.bean.Nine;
import com.garviRia.find_page.allTrain.lesson.activity.ClassDetail_Activity;
import com.garviRia.find_page.allTrain.lesson.activity.TrainClassInfoActivity;
import com.garviRia.find_page.nearTrain.activity.BaiduMapActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Training organisations from the find tab by province, then city and district, and the
 * honour colleges; an organisation's detail (follow, map, courses) and a course; a province with
 * no cities, paging to the end, follow then unfollow.
 */
public class TrainTest extends AppTest {

    static final String ME = "13811170001";

    @Test
    public void organisationsByAreaThenDetailMapCoursesAndCourse() throws Exception {
        member(ME, "小明");
        logIn(ME);
        AllTrainActivity all = openOrganisations();
        ListView trainings = trainings(all);
        waitUntil("Beijing's organisations", () -> names(trainings).size() == 10);
        // A page holds 10 organisations, and this one heads the first province's list.
        assertEquals("星海琴行", names(trainings).get(0));

        // city, then district
        all.findViewById(R.id.Rcity).performClick();
        // The first choice picks a city in the popup and the second a district in the popup that
        // replaces it; position 0 is "全部", so 1 is the first named place.
        choose(1);
        choose(1);
        waitUntil("Dongcheng's organisations", () -> names(trainings).size() == 6);
        assertEquals("东城区", ((TextView) all.findViewById(R.id.qu)).getText().toString());
        // a pull-up continues the district's list (it has no second page)
        pullUp((PullToRefreshListView) all.findViewById(R.id.school_listview));
        // Nothing visible changes when the answer is empty, so the test waits a fixed 1.5 seconds
        // of real time and then checks the count is still 6.
        long answered = System.currentTimeMillis() + 1500;
        waitUntil("the pull-up's answer", () -> System.currentTimeMillis() > answered);
        assertEquals(6, names(trainings).size());

        // an organisation: its detail, follow, map, courses and a course
        trainings.performItemClick(null, 1, 0);
        SchoolInfoActivity school = opened(all, SchoolInfoActivity.class);
        waitUntil("the organisation", () -> "星海琴行".equals(text(school, R.id.title_schoolinfo)));
        assertEquals("010-65120001", text(school, R.id.phone_schoolinfo));
        // The detail shows one card per course, two for this organisation.
        assertEquals(2, courseCards(school));
        ToggleButton follow = (ToggleButton) school.findViewById(R.id.guanzhu_btn);
        press(follow);
        waitUntil("followed", () -> rows("concern", "ccdfkid", "t01").size() == 1);
        // Kind "2" marks the followed item as an organisation.
        assertEquals("2", rows("concern", "ccdfkid", "t01").get(0).get("ccdtablename"));
        school.findViewById(R.id.location_train).performClick();
        BaiduMapActivity map = opened(school, BaiduMapActivity.class);
        // The map receives the longitude in "J" and the latitude in "W".
        assertEquals(116.40, map.getIntent().getDoubleExtra("J", 0), 0.001);
        assertEquals(39.90, map.getIntent().getDoubleExtra("W", 0), 0.001);
        assertEquals("星海琴行", text(map, R.id.title_mapschool));
        school.findViewById(R.id.moreclass).performClick();
        TrainClassInfoActivity classes = opened(school, TrainClassInfoActivity.class);
        ListView list = ((PullToRefreshListView) classes.findViewById(R.id.listview_trainclassinfo)).getRefreshableView();
        waitUntil("the courses", () -> list.getAdapter() != null && itemCount(list) == 3);
        // The click listener sits on item_classinfolayout inside the row, so the row is built from
        // the adapter and that child is clicked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_classinfolayout).performClick();
        ClassDetail_Activity course = opened(classes, ClassDetail_Activity.class);
        ListView teachers = ((PullToRefreshListView) course.findViewById(R.id.listview_classdetail)).getRefreshableView();
        waitUntil("the course", () -> itemCount(teachers) == 1);
        // The course name sits in the list's header view, which head reaches by laying the list
        // out.
        assertTrue(head(teachers, R.id.classname).contains("钢琴考级辅导"));
        course.findViewById(R.id.buy_classdetail).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // Buying opens only a dialog with a message, not a purchase screen.
        assertEquals("请联系机构购买课程", ((TextView) buy.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void collegesOpenTheirOwnDetail() throws Exception {
        member(ME, "小明");
        logIn(ME);
        AllTrainActivity all = openOrganisations();
        ListView trainings = trainings(all);
        waitUntil("the first province", () -> names(trainings).size() == 10);
        ListView left = (ListView) all.findViewById(R.id.nine_listview);
        // Position 4 of the left list switches the right list to the honour colleges, a fixed list
        // of two.
        left.performItemClick(null, 4, 0);
        waitUntil("the honour colleges", () -> names(trainings).equals(java.util.Arrays.asList("中央音乐学院附属中学", "上海音乐学院附属中学")));
        trainings.performItemClick(null, 2, 0);
        SchoolInfoActivity school = opened(all, SchoolInfoActivity.class);
        // Colleges open the same detail screen, with their own id in "school_id".
        assertEquals("c02", school.getIntent().getStringExtra("school_id"));
        waitUntil("the college", () -> "上海音乐学院附属中学".equals(text(school, R.id.title_schoolinfo)));
    }

    @Test
    public void cityAllAfterTheCollegesReloadsTheLastProvince() throws Exception {
        member(ME, "小明");
        logIn(ME);
        AllTrainActivity all = openOrganisations();
        ListView trainings = trainings(all);
        waitUntil("the first province", () -> names(trainings).size() == 10);
        ((ListView) all.findViewById(R.id.nine_listview)).performItemClick(null, 4, 0);
        waitUntil("the honour colleges", () -> names(trainings).size() == 2);
        all.findViewById(R.id.Rcity).performClick();
        // Choosing "全部" while the colleges are shown reloads the last chosen province instead of
        // the colleges.
        choose(0);
        waitUntil("Beijing's organisations again", () -> names(trainings).size() == 10);
        assertEquals("星海琴行", names(trainings).get(0));
    }

    @Test
    public void provinceWithoutCitiesAndPagingToTheEnd() throws Exception {
        member(ME, "小明");
        logIn(ME);
        AllTrainActivity all = openOrganisations();
        ListView trainings = trainings(all);
        PullToRefreshListView ptr = (PullToRefreshListView) all.findViewById(R.id.school_listview);
        waitUntil("the first page", () -> names(trainings).size() == 10);
        pullUp(ptr);
        // The province has 12 organisations, a page of 10 and then 2; a third pull-up only shows
        // the end-of-list toast.
        waitUntil("the last two", () -> names(trainings).size() == 12);
        pullUp(ptr);
        waitUntil("no more", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, names(trainings).size());

        ListView left = (ListView) all.findViewById(R.id.nine_listview);
        // Position 3 is a province with no organisations, so its city popup offers nothing but
        // "全部".
        left.performItemClick(null, 3, 0);
        waitUntil("none there", () -> "该地区暂无培训机构".equals(ShadowToast.getTextOfLatestToast()));
        all.findViewById(R.id.Rcity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cities = (ListView) pop.getContentView().findViewById(R.id.location_train);
        assertEquals("only 全部", 1, cities.getAdapter().getCount());
        assertEquals("全部", cities.getAdapter().getItem(0));
    }

    @Test
    public void followThenUnfollowAnOrganisation() throws Exception {
        member(ME, "小明");
        logIn(ME);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), SchoolInfoActivity.class)
                .putExtra("school_id", "t02").putExtra("isNine", false);
        SchoolInfoActivity school = org.robolectric.Robolectric.buildActivity(SchoolInfoActivity.class, intent).setup().get();
        waitUntil("the organisation", () -> "朝阳音乐学校".equals(text(school, R.id.title_schoolinfo)));
        ToggleButton follow = (ToggleButton) school.findViewById(R.id.guanzhu_btn);
        press(follow);
        waitUntil("followed", () -> rows("concern", "ccdfkid", "t02").size() == 1);
        waitUntil("the button takes taps again", follow::isClickable);
        assertTrue(follow.isChecked());
        press(follow);
        waitUntil("unfollowed", () -> rows("concern", "ccdfkid", "t02").isEmpty());
        waitUntil("the button says so", () -> !follow.isChecked());
    }

    static AllTrainActivity openOrganisations() {
        LDMainActivity main = mainScreen();
        ((RadioButton) main.findViewById(R.id.school_menu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.train_find_layout).performClick();
        return opened(main, AllTrainActivity.class);
    }

    static ListView trainings(AllTrainActivity all) {
        return ((PullToRefreshListView) all.findViewById(R.id.school_listview)).getRefreshableView();
    }

    /** The organisations the list shows. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Nine.result) {
                names.add(((Nine.result) adapter.getItem(i)).getInname());
            }
        }
        return names;
    }

    static int itemCount(ListView list) {
        // The adapter must already be set, so the course wait checks it before calling this.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A choice in the area popup shown last. */
    static void choose(int position) {
        // Idling first lets the popup open; idling after lets the chosen place start its load
        // before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView places = (ListView) pop.getContentView().findViewById(R.id.location_train);
        ((ToggleButton) places.getAdapter().getView(position, null, places).findViewById(R.id.btn_location)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A text of the list's header view. */
    static String head(ListView list, int id) {
        // The list is measured 1080 wide and at most 1920 high, then laid out, because it creates
        // child views only in layout; the first child holding the id gives the text, and "" means
        // none did.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            if (t instanceof TextView) {
                return ((TextView) t).getText().toString();
            }
        }
        return "";
    }

    /** The course cards of an organisation's detail. */
    static int courseCards(SchoolInfoActivity school) {
        // Each course card is a direct child of this layout, so the child count is the number of
        // cards.
        return ((android.view.ViewGroup) school.findViewById(R.id.trainclass_linearlayout)).getChildCount();
    }
}
