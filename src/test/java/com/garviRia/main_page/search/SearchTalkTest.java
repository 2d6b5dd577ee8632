/*
 * Checks the search screen against the talks held by the service and the history the app keeps in
 * DBSearchHistory. The first test posts three talks as the other member, opens SearchActivity from
 * the main screen's search icon, waits for the hot tags, searches a word, then empties the box to
 * see the history, clears it through the list's footer and types a prefix to get a suggestion. The
 * second test searches a word with no match, then fills the history table directly and searches
 * once more. Results, history and suggestions all appear in the same pull-to-refresh list, so the
 * helpers pick items out of its adapter by type and lay the list out before reading its child
 * views.
 */
package com.garviRia.main_page.search;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.database.DBSearchHistory;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.main_page.search.activity.SearchActivity;
import com.garviRia.main_page.search.bean.SearchContent;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.view.YrldSearchView;
import com.garviRia.view.tagview.TagListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Search talks from the wall's search icon: hot tags, results from the talks the service
 * holds, history kept on the phone and cleared, suggestions from earlier searches; no result; the
 * history's limit.
 */
public class SearchTalkTest extends AppTest {

    static final String ME = "13811160001";
    static final String OTHER = "13811160002";

    @Test
    public void searchShowsMatchingTalksKeepsHistoryAndSuggestsEarlierWords() throws Exception {
        member(ME, "小明");
        member(OTHER, "小红");
        String token = token(OTHER);
        postText(token, "钢琴练习第一天");
        postText(token, "小提琴的音准");
        postText(token, "钢琴考级心得");
        logIn(ME);
        LDMainActivity main = mainScreen();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = opened(main, SearchActivity.class);
        TagListView tags = (TagListView) findTagList(search);
        // The hot tags come from the service, so the test waits until the tag list has three
        // children.
        waitUntil("the hot tags", () -> tags.getChildCount() == 3);

        YrldSearchView box = (YrldSearchView) search.findViewById(R.id.searchTalk);
        box.getEtInput().setText("钢琴");
        // The search view's third child is clicked as the search action.
        box.getChildAt(2).performClick();
        ListView list = list(search);
        // Two of the three talks contain the word; they are listed newest first, which is why the
        // later post comes first.
        waitUntil("the results", () -> results(list).size() == 2);
        assertEquals("钢琴考级心得", results(list).get(0).getTacontent());
        assertEquals("钢琴练习第一天", results(list).get(1).getTacontent());
        assertEquals(1, history().size());
        assertEquals("钢琴", history().get(0));

        // back to an empty box: the history, which can be cleared
        box.getEtInput().setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The footer's click clears the stored history, which history then reads back as empty.
        clickFooter(list);
        assertTrue(history().isEmpty());

        // the service suggests the words searched before
        box.getEtInput().setText("钢");
        // The history on the phone is empty at this point, so the suggestion has to come from the
        // service's record of earlier searches.
        waitUntil("the suggestion", () -> suggestions(list).contains("钢琴"));
    }

    @Test
    public void searchWithNoResultSaysSoAndHistoryKeepsTheLatestFifteen() throws Exception {
        member(ME, "小明");
        logIn(ME);
        // The activity is built directly here, with no main screen, because no intent extras are
        // needed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        YrldSearchView box = (YrldSearchView) search.findViewById(R.id.searchTalk);
        ListView list = list(search);
        box.getEtInput().setText("长笛");
        box.getChildAt(2).performClick();
        waitUntil("no result", () -> list.getFooterViewsCount() > 0 && "没有搜索结果".equals(footerText(list)));
        // fifteen words searched on earlier days fill the history; one more search drops the oldest
        DBSearchHistory db = new DBSearchHistory(RuntimeEnvironment.getApplication());
        db.open();
        db.delAll();
        for (int i = 1; i <= 15; i++) {
            db.insertData(String.format("2025-01-%02d 10:00:00", i), "词" + i);
        }
        db.close();
        box.getEtInput().setText("词16");
        box.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> words = history();
        // Adding the sixteenth word keeps the count at fifteen by dropping the earliest entry, and
        // the newest entry is listed first.
        assertEquals(15, words.size());
        assertFalse("the oldest goes", words.contains("词1"));
        assertEquals("词16", words.get(0));
    }

    static ListView list(SearchActivity search) {
        return ((PullToRefreshListView) search.findViewById(R.id.searchResult)).getRefreshableView();
    }

    /**
     * The header holding the tags may not have been laid out yet, so a first pass checks the
     * current children, and if it finds nothing the list is laid out at 1080 by at most 1920 and
     * checked again.
     */
    static View findTagList(SearchActivity search) {
        ListView list = list(search);
        for (int i = 0; i < list.getChildCount(); i++) {
            View tags = list.getChildAt(i).findViewById(R.id.tagview);
            if (tags != null) {
                return tags;
            }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View tags = list.getChildAt(i).findViewById(R.id.tagview);
            if (tags != null) {
                return tags;
            }
        }
        throw new AssertionError("no tag list");
    }

    /**
     * Only talk items are kept, so header, footer and history items in the same adapter are
     * skipped.
     */
    static List<NewTalkAbout.Result> results(ListView list) {
        List<NewTalkAbout.Result> rows = new ArrayList<NewTalkAbout.Result>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NewTalkAbout.Result) {
                rows.add((NewTalkAbout.Result) adapter.getItem(i));
            }
        }
        return rows;
    }

    /**
     * Only suggestion items are kept, read as their tsname values.
     */
    static List<String> suggestions(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SearchContent.Result) {
                rows.add(((SearchContent.Result) adapter.getItem(i)).getTsname());
            }
        }
        return rows;
    }

    /** The search words kept on the phone. */
    static List<String> history() {
        // close runs in finally, so the database is closed even if the read throws.
        DBSearchHistory db = new DBSearchHistory(RuntimeEnvironment.getApplication());
        try {
            db.open();
            return db.getAllData();
        } finally {
            db.close();
        }
    }

    /** The text of the list's "no more" footer, or null. */
    static String footerText(ListView list) {
        // The list is laid out first so its footer exists as a child view; the first child that
        // holds an allshow view supplies the text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.allshow);
            if (text != null) {
                return ((TextView) text).getText().toString();
            }
        }
        return null;
    }

    /** A tap on the list's footer ("清除搜索历史"). */
    static void clickFooter(ListView list) {
        // After layout the last child is taken to be the footer, and the looper is run so the
        // clear it starts has finished before the caller reads the history.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(list.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
