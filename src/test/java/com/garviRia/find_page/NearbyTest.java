/*
 * Drives the app under Robolectric to check the map of nearby members and the map of nearby
 * schools. Each test creates members through the shared step helpers, logs in, switches to the
 * school menu tab and taps a find entry. It then polls the map's container until markers appear,
 * finding each marker by its content description through marker. The first test also reports two
 * other members' positions through the service, so their distance decides which markers show.
 */
package com.garviRia.find_page;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.find_page.nearPerson.activity.MapFriendsActivity;
import com.garviRia.find_page.nearTrain.activity.MapSchoolActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;

import org.junit.Test;

/**
 * Members near the position the Baidu stand-in reports, as markers that open a member's
 * popup and profile; schools near it as markers.
 */
public class NearbyTest extends AppTest {

    /**
     * Phone numbers the three accounts register and log in with; markers are titled by the id that
     * member returns, not by these numbers.
     */
    static final String ME = "13811190001";
    static final String NEAR = "13811190002";
    static final String FAR = "13811190003";

    @Test
    public void nearbyPeopleAreMarkersThatOpenTheirProfile() throws Exception {
        member(ME, "小明");
        String near = member(NEAR, "小红");
        String far = member(FAR, "小刚");
        // the others' phones reported their positions before
        post("member/findNearbyPeople.action", "{memlatitude:'31.83',memlongitude :'117.24'}", token(NEAR));
        post("member/findNearbyPeople.action", "{memlatitude:'39.90',memlongitude :'116.40'}", token(FAR));
        logIn(ME);
        LDMainActivity main = mainScreen();
        ((RadioButton) main.findViewById(R.id.school_menu)).performClick();
        // Idling the main looper lets the tab switch finish before its find buttons are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.friend_find).performClick();
        MapFriendsActivity map = opened(main, MapFriendsActivity.class);
        ViewGroup container = (ViewGroup) map.findViewById(R.id.friendmap);
        // Markers arrive only after the location report and the nearby query return, so the test
        // polls instead of asserting at once.
        waitUntil("the member near me", () -> marker(container, near) != null);
        // "i" is the title the map gives the logged-in member's own marker.
        assertNotNull("my own position", marker(container, "i"));
        assertNull("not the one far away", marker(container, far));

        // The popup is added inside the same map container, so its views are looked up there.
        marker(container, near).performClick();
        View pop = container.findViewById(R.id.nickname_frendpop);
        assertEquals("小红", ((TextView) pop).getText().toString());
        assertEquals("加为好友", ((TextView) container.findViewById(R.id.guanzhu_friendpop)).getText().toString());
        container.findViewById(R.id.detail_friendpop).performClick();
        // The profile is opened with the member id in "userId", the same value the marker is
        // titled with.
        UserInfoActivity02 profile = opened(map, UserInfoActivity02.class);
        assertEquals(near, profile.getIntent().getStringExtra("userId"));
    }

    @Test
    public void nearbySchoolsAreMarkers() throws Exception {
        member(ME, "小明");
        logIn(ME);
        LDMainActivity main = mainScreen();
        ((RadioButton) main.findViewById(R.id.school_menu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.school_find).performClick();
        MapSchoolActivity map = opened(main, MapSchoolActivity.class);
        ViewGroup container = (ViewGroup) map.findViewById(R.id.schoolmap);
        // School markers are titled by organisation name, and only the organisation near the
        // reported position should get one.
        waitUntil("the school near me", () -> marker(container, "合肥天鹅湖琴行") != null);
        assertNull("not one in Beijing", marker(container, "星海琴行"));
    }

    /** The marker of the map in the container whose title is given, or null. */
    static View marker(ViewGroup container, String title) {
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches a content description that contains the
        // text, ignoring case, so a title contained in another marker's title can match that
        // marker too; the first match is returned.
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        container.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
