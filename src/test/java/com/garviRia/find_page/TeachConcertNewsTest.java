/*
 * Walks the teach tab's web page, the concert list with its paging and one concert's page, the
 * headline into the news list and one news page, and the full-screen player. The URLs the web
 * views load are fetched again through AccountSteps.get, and the page text is checked for the
 * member's nickname or the chosen item. The player test builds IjkFullVideoActivity directly, once
 * with a "vid" extra and once with a "path" extra. It passes when no dialog appears in the first
 * case, and in the second when the error dialog appears and its negative button finishes the
 * activity.
 */
package com.garviRia.find_page;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.MusicConcertActivity;
import com.garviRia.activity.NewsInfoActivity;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamMain.Top_News;
import com.garviRia.find_page.allTrain.activity.AllTrainActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.login.AccountSteps;
import com.garviRia.menu.userSetting.WebMusicActivity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.teach_page.fragment.TeachFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The teach tab's page, concerts and their pages, a news page from the headline, the
 * full-screen player by Polyv id and by path.
 */
public class TeachConcertNewsTest extends AppTest {

    static final String ME = "13811200001";

    @Test
    public void teachTabConcertsAndNewsShowTheirPages() throws Exception {
        member(ME, "小明");
        logIn(ME);
        LDMainActivity main = mainScreen();

        // the teach tab loads the college page the service names for this member
        ((RadioButton) main.findViewById(R.id.teach_menu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The teach fragment is found by the tag the main activity gives it; it has a view only
        // because the looper was idled after the tab click.
        TeachFragment teach = (TeachFragment) main.getSupportFragmentManager().findFragmentByTag(LDMainActivity.fragment3Tag);
        WebView web = (WebView) teach.getView().findViewById(R.id.teachWeb);
        // The page loads only after the service answers, so the shadow's last loaded URL is polled
        // until it is set.
        waitUntil("the college page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String college = shadowOf(web).getLastLoadedUrl();
        // The URL carries a token parameter, and the page fetched from it must name this member,
        // which ties the token to the logged-in account.
        assertTrue(college, college.startsWith("http://www.music-college.example:8062/m/college/index?token="));
        assertTrue(AccountSteps.get(college).contains("小明"));

        // concerts, a page at a time, then one concert's page
        ((RadioButton) main.findViewById(R.id.school_menu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.music_find).performClick();
        MusicConcertActivity concerts = opened(main, MusicConcertActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) concerts.findViewById(R.id.listview_music);
        ListView list = ptr.getRefreshableView();
        // The adapter's count includes header and footer views, so they are subtracted to count
        // only concerts; the first page holds 3.
        waitUntil("the concerts", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Pulling up asks for another page; the service has no more, so the list announces it in a
        // toast and the count stays at 3.
        pullUp(ptr);
        waitUntil("no more", () -> "没有更多的新闻了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Item positions passed to performItemClick count header views as well.
        list.performItemClick(null, 1, 0);
        WebMusicActivity concert = opened(concerts, WebMusicActivity.class);
        String page = shadowOf((WebView) concert.findViewById(R.id.web_web)).getLastLoadedUrl();
        assertTrue(AccountSteps.get(page).contains("春季交响音乐会"));

        // the organisations' headline opens the news bar's list, and a news its page
        main.findViewById(R.id.train_find_layout).performClick();
        AllTrainActivity all = opened(main, AllTrainActivity.class);
        waitUntil("the headline", () -> "2025年春季音乐考级报名开始".equals(
                ((android.widget.TextView) all.findViewById(R.id.title_school)).getText().toString()));
        all.findViewById(R.id.topnews_school).performClick();
        Top_News news = opened(all, Top_News.class);
        ListView newsList = ((PullToRefreshListView) news.findViewById(R.id.listview_topnews)).getRefreshableView();
        // The adapter is null until the first answer arrives, so it is checked before its count is
        // read.
        waitUntil("the news", () -> newsList.getAdapter() != null && newsList.getAdapter().getCount() > 3);
        newsList.performItemClick(null, 1, 0);
        NewsInfoActivity one = opened(news, NewsInfoActivity.class);
        String newsUrl = shadowOf((WebView) one.findViewById(R.id.news_web)).getLastLoadedUrl();
        // News pages are opened with an authParam query, and fetching that URL must return the
        // chosen news item's text.
        assertTrue(newsUrl, newsUrl.startsWith("http://image.music-app.example:8062/app/news/newcontent?authParam="));
        assertTrue(AccountSteps.get(newsUrl).contains("2025年春季音乐考级报名通知"));
    }

    @Test
    public void playerPlaysAPolyvVideoAndSaysSoWhenAPathIsMissing() {
        // Starting the player directly with a video id skips the lists that would normally open
        // it.
        Intent byVid = new Intent(RuntimeEnvironment.getApplication(), IjkFullVideoActivity.class).putExtra("vid", "vidtc01_1");
        IjkFullVideoActivity player = Robolectric.buildActivity(IjkFullVideoActivity.class, byVid).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog and an activity that is still open mean the id was accepted without an error.
        assertEquals("played, no error", null, ShadowDialog.getLatestDialog());
        assertTrue(!player.isFinishing());

        // The path names a file that is not on the device, so playback must fail.
        Intent byPath = new Intent(RuntimeEnvironment.getApplication(), IjkFullVideoActivity.class).putExtra("path", "file:///sdcard/none.mp4");
        IjkFullVideoActivity missing = Robolectric.buildActivity(IjkFullVideoActivity.class, byPath).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(missing.isFinishing());
    }
}
