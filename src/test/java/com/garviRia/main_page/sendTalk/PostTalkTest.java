package com.garviRia.main_page.sendTalk;

import static com.garviRia.main_page.TalkSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.activity.EditTalkActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.testsupport.StandIns;
import com.garviRia.view.dragview.FloatView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Job A10: post a talk from the floating button: text (and the service's refusal), pictures, a
 * video, friends to remind; the new talk then stands on the wall.
 */
public class PostTalkTest extends AppTest {

    static final String ME = "13811130001";

    @Test
    public void textTalkFromTheFloatingButtonStandsOnTheWall() {
        String me = member(ME, "小明");
        logIn(ME);
        LDMainActivity main = mainScreen();
        EditTalkActivity edit = openComposer(main, R.id.post_talk_txt, EditTalkActivity.class);
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("第一次发说说");
        edit.findViewById(R.id.done_msg).performClick();
        waitUntil("the talk is posted", edit::isFinishing);
        Map<String, Object> talk = rows("talkabout", "tamemid", me).get(0);
        assertEquals("第一次发说说", talk.get("tacontent"));
        assertEquals(1L, ((Number) talk.get("tatype")).longValue());
        ListView list = list(main);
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
        assertFalse("nothing to send yet", done.isEnabled());
        done.performClick();
        ((EditText) edit.findViewById(R.id.shuoshuo_msg)).setText("   ");
        done.performClick();
        waitUntil("the service's answer", () -> "说说内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("   ", ((EditText) edit.findViewById(R.id.shuoshuo_msg)).getText().toString());
        assertTrue(StandIns.rows("talkabout").isEmpty());
    }

    /** The floating post button's menu item, and the screen it opens. */
    static <T extends android.app.Activity> T openComposer(LDMainActivity main, int item, Class<T> type) {
        FloatView post = null;
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof FloatView) {
                post = (FloatView) view;
            }
        }
        assertNotNull("the floating post button", post);
        post.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the post menu", menu);
        menu.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return opened(main, type);
    }
}
