package com.garviRia.exam_page.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetail_Activity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeActivity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeChooseActivity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeDetailActivity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeExam_Activity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeInfo_Activity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeResult_Activity;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipmidActivity;
import com.garviRia.exam_page.exam.ExamMain.Fragment.Exam_fragment;
import com.garviRia.exam_page.exam.ExamResult.ExamEndResult.ExamEnd_Activity;
import com.garviRia.exam_page.exam.MyExam.MyExam_Activity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.utils.YrldUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A judge chooses an exam's level, marks a candidate (one item per standard and a
 * comment), sees the result, and the candidate then sees it too; my marking and the judge's own
 * record. Then the rules: who reaches the judge screens, a missing score, the two lists.
 */
public class JudgeTest extends ExamTestBase {

    /**
     * The registration ids derive from these phones: registration(CANDIDATE, "b1", ...) returns
     * "e" + phone + batch, i.e. "e13800000005b1".
     */
    private static final String CANDIDATE = "13800000005";
    private static final String OTHER = "13800000006";

    @Test
    public void judgeMarksACandidateFromJudgeChoose() {
        // Because "E006" compares >= "E006", each record gets a video id, a picture and a hand-in
        // time. The second paper in the same batch lets the test check that it stays unmarked
        // after the first is marked.
        String exacandid = registration(CANDIDATE, "b1", "E006");
        String other = registration(OTHER, "b1", "E006");
        // With judge set, logIn adds the MT001 identity, but only when it first creates this
        // member.
        logIn(JUDGE_PHONE, true);

        // the exam tab knows the judge: an exam opens the judge's choice of levels
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.find_menu)).performClick();
        idle();
        // "1" is stored once the exam tab has loaded for a judge; the candidate test below expects
        // "0" at the same point.
        assertEquals("1", TeacherSave.getIsTeacher(main));
        ((RadioButton) main.findViewById(R.id.exam_hot)).performClick();
        idle();
        ListView hot = ((PullToRefreshListView) main.findViewById(R.id.exam_hot_listview)).getRefreshableView();
        // The lists put one extra row before and one after their items, so more than two rows
        // means at least one exam. Position 1 is the first exam.
        waitUntil("the hot exams", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 2);
        hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
        JudgeChooseActivity choose = opened(main, JudgeChooseActivity.class);
        ListView levels = ((PullToRefreshListView) choose.findViewById(R.id.judgechoose_listview)).getRefreshableView();
        // Four rows: the two levels at positions 1 and 2, between the extra rows.
        waitUntil("the levels to mark", () -> levels.getAdapter().getCount() == 4);
        View level = levels.getAdapter().getView(1, null, levels);
        assertEquals("钢琴一级", ((TextView) level.findViewById(R.id.Level_titlel_items)).getText().toString());
        assertEquals("2025年春季  待评审 2", ((TextView) level.findViewById(R.id.Level_notice_items)).getText().toString());

        // the batch's unmarked candidates
        level.findViewById(R.id.layout_Level_items).performClick();
        // Built by hand from started() rather than opened(), so the controller is kept to replay
        // the lifecycle further down. started() also does not check the target class.
        ActivityController<JudgeActivity> judgeScreen = Robolectric.buildActivity(JudgeActivity.class, started(choose)).setup();
        JudgeActivity judge = judgeScreen.get();
        // The "3999" extra carries the batch id the level row was made from.
        assertEquals("b1", judge.getIntent().getStringExtra("3999"));
        ListView unmarked = papers(judge);
        waitUntil("the unmarked papers", () -> unmarked.getAdapter().getCount() == 4);
        // The row is found by its id rather than a fixed position, so the order in which the
        // service lists papers does not matter.
        View paper = paperRow(unmarked, exacandid);

        // the score sheet: one item per standard and a comment
        paper.findViewById(R.id.layout_Level_items).performClick();
        JudgeExam_Activity exam = opened(judge, JudgeExam_Activity.class);
        ExpandableListView sheet = (ExpandableListView) exam.findViewById(R.id.judge_stande_listview);
        waitUntil("the standards", () -> sheet.getExpandableListAdapter() != null);
        ExpandableListAdapter standards = sheet.getExpandableListAdapter();
        assertEquals(3, standards.getGroupCount());
        // One item for each of the three standards: standard 0 item 0, standard 1 item 1, standard
        // 2 item 0. Leaving any standard out is refused, as the last test shows.
        pick(sheet, 0, 0);
        pick(sheet, 1, 1);
        pick(sheet, 2, 0);
        ((EditText) exam.findViewById(R.id.comment_judgeexam)).setText("音准准确，节奏稍有不稳。");
        // The comment is 12 characters, punctuation included, and the label shows 188 left: 200 −
        // 12.
        assertEquals("还可以输入188个字", ((TextView) exam.findViewById(R.id.textnum_judgeexam)).getText().toString());
        exam.findViewById(R.id.done_judgeexame).performClick();
        // Submitting first asks for confirmation; nothing is sent until the dialog's confirm
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        toast("评审成功");
        // The service record moves from E006 to E009 and now holds the score and the pass flag.
        assertEquals("E009", field("examinationCandidate", "id", exacandid, "epcode"));
        assertEquals("90", field("examinationCandidate", "id", exacandid, "score"));
        assertEquals("1", field("examinationCandidate", "id", exacandid, "ecispassed"));

        // opened() takes the next activity started from the score sheet, so the result screen must
        // be what the sheet starts after the toast.
        JudgeResult_Activity result = opened(exam, JudgeResult_Activity.class);
        waitUntil("the marking result", () -> "评审完成，得分90分，通过".equals(text(result, R.id.notcemsg_examend)));
        assertEquals("音准准确，节奏稍有不稳。", text(result, R.id.comment_examend));
        assertTrue(exam.isFinishing());

        // back on the batch: the marked candidate has left the unmarked list, the other stays
        judgeScreen.pause().stop().restart().start().resume();
        // Three rows now: the one remaining paper at position 1 plus the two extra rows.
        waitUntil("the unmarked list again", () -> unmarked.getAdapter().getCount() == 3);
        assertEquals(other, paperId(unmarked, 1));
        ((RadioButton) judge.findViewById(R.id.judge_buttom02)).performClick();
        idle();
        // papers() is called again because switching tabs shows a different fragment with its own
        // list.
        ListView marked = papers(judge);
        waitUntil("the marked list", () -> marked.getAdapter().getCount() == 3);
        View done = marked.getAdapter().getView(1, null, marked);
        assertTrue(((TextView) done.findViewById(R.id.Level_notice_items)).getText().toString().endsWith("通过"));

        // the candidate sees the result with the score and the comment
        logIn(CANDIDATE, false);
        // The "1999" extra carries the registration id, the same key the score sheet is opened
        // with below.
        Intent end = new Intent().putExtra("1999", exacandid);
        end.setClassName(RuntimeEnvironment.getApplication(), ExamEnd_Activity.class.getName());
        ExamEnd_Activity candidate = Robolectric.buildActivity(ExamEnd_Activity.class, end).setup().get();
        waitUntil("the result", () -> text(candidate, R.id.notcemsg_examend).contains("（得分90分）"));
        assertEquals("恭喜您通过本次考级，证书将邮寄至以下地址（得分90分）", text(candidate, R.id.notcemsg_examend));
        assertEquals("音准准确，节奏稍有不稳。", text(candidate, R.id.comment_examend));
    }

    @Test
    public void myMarkingAndTheJudgesOwnRecord() throws Exception {
        // Storage permissions are granted before the certificate photo screen is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        registration(CANDIDATE, "b2", "E006");
        logIn(JUDGE_PHONE, true);
        JudgeDetailActivity mine = Robolectric.buildActivity(JudgeDetailActivity.class).setup().get();
        ListView batches = ((PullToRefreshListView) mine.findViewById(R.id.judgedetail_listview)).getRefreshableView();
        // Four rows: two batches to mark at positions 1 and 2; position 2 is the b2 level checked
        // next.
        waitUntil("my marking", () -> batches.getAdapter().getCount() == 4);
        View row = batches.getAdapter().getView(2, null, batches);
        assertEquals("中央音乐学院钢琴考级  钢琴二级", ((TextView) row.findViewById(R.id.Level_titlel_items)).getText().toString());
        assertEquals("2025年春季  待评审 1", ((TextView) row.findViewById(R.id.Level_notice_items)).getText().toString());
        row.findViewById(R.id.layout_Level_items).performClick();
        // Only the intent is checked; the batch screen is not opened here.
        assertEquals("b2", started(mine).getStringExtra("3999"));

        // the judge's record: the name and a certificate photo
        mine.findViewById(R.id.judgedetail_blue).performClick();
        JudgeInfo_Activity info = opened(mine, JudgeInfo_Activity.class);
        waitUntil("the judge", () -> "王评委".equals(text(info, R.id.judgeinfo_name)));
        info.findViewById(R.id.name_layout_judgeinfo).performClick();
        // enter() fills the latest dialog, the one the name row opened, and confirms it.
        enter("王明");
        waitUntil("the new name", () -> "王明".equals(text(info, R.id.judgeinfo_name)));
        // The new name reaches the service record j1, not just the screen.
        assertEquals("王明", field("examinationJudges", "id", "j1", "name"));
        info.findViewById(R.id.certificate_layout_judgeinfo).performClick();
        ClipmidActivity clip = opened(info, ClipmidActivity.class);
        // The photo screen receives 4004 under "E000"; the default 0 makes the check fail if the
        // extra is missing.
        assertEquals(4004, clip.getIntent().getIntExtra("E000", 0));
        pickFromAlbum(clip);
        // CertificateUrl stays empty until the picked picture has been handled, so a non-empty
        // value marks the end of that work.
        waitUntil("the certificate", () -> !info.CertificateUrl.isEmpty());
        // The screen's URL and the one stored for j1 must be the same value.
        assertEquals(info.CertificateUrl, field("examinationJudges", "id", "j1", "ejcertificatepicurl"));
    }

    @Test
    public void onlyJudgesReachTheJudgeScreens() {
        // a member who is no judge: the candidate path, and the service refuses the judge lists
        logIn(CANDIDATE, false);
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.find_menu)).performClick();
        idle();
        // "0" for a member without the MT001 identity.
        assertEquals("0", TeacherSave.getIsTeacher(main));
        main.findViewById(R.id.blue_user_Examfragment).performClick();
        // For a non-judge, the top-right button of the exam tab leads to the member's own exams.
        assertEquals(MyExam_Activity.class.getName(), started(main).getComponent().getClassName());
        ExamDetail_Activity detail = examDetail("ex1");
        ListView levels = ((PullToRefreshListView) detail.findViewById(R.id.exam_listview_examdetail)).getRefreshableView();
        levels.getAdapter().getView(1, null, levels).findViewById(R.id.layout_Level_items).performClick();
        // The same level row that opens the marking screen for a judge opens the level detail
        // here.
        assertEquals(ExamDetailLevel_Activity.class.getName(), started(detail).getComponent().getClassName());
        // The choice screen is opened directly with the exam id, past the app's routing, to see
        // what the service answers a non-judge.
        Intent choose = new Intent().putExtra("3999", "ex1").putExtra("1", "中央音乐学院钢琴考级");
        choose.setClassName(RuntimeEnvironment.getApplication(), JudgeChooseActivity.class.getName());
        JudgeChooseActivity refused = Robolectric.buildActivity(JudgeChooseActivity.class, choose).setup().get();
        // Any toast counts as the refusal; its text is not checked.
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        ListView none = ((PullToRefreshListView) refused.findViewById(R.id.judgechoose_listview)).getRefreshableView();
        // Two rows are only the extra rows around an empty list: no levels were shown.
        assertEquals(2, none.getAdapter().getCount());

        // the judge: the same level row opens the batch's marking screen
        logIn(JUDGE_PHONE, true);
        // A new main screen is built so that it loads with the judge's token rather than the
        // candidate's state.
        main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.find_menu)).performClick();
        idle();
        assertEquals("1", TeacherSave.getIsTeacher(main));
        ExamDetail_Activity judgeDetail = examDetail("ex1");
        ListView judgeLevels = ((PullToRefreshListView) judgeDetail.findViewById(R.id.exam_listview_examdetail)).getRefreshableView();
        judgeLevels.getAdapter().getView(1, null, judgeLevels).findViewById(R.id.layout_Level_items).performClick();
        Intent batch = started(judgeDetail);
        assertEquals(JudgeActivity.class.getName(), batch.getComponent().getClassName());
        // The judge's path goes straight to the batch b1 of that level.
        assertEquals("b1", batch.getStringExtra("3999"));
    }

    @Test
    public void aScoreSheetWithoutEveryStandardOrCommentIsNotSent() {
        String exacandid = registration(CANDIDATE, "b1", "E006");
        logIn(JUDGE_PHONE, true);
        Intent intent = new Intent().putExtra("1999", exacandid);
        intent.setClassName(RuntimeEnvironment.getApplication(), JudgeExam_Activity.class.getName());
        JudgeExam_Activity exam = Robolectric.buildActivity(JudgeExam_Activity.class, intent).setup().get();
        ExpandableListView sheet = (ExpandableListView) exam.findViewById(R.id.judge_stande_listview);
        waitUntil("the standards", () -> sheet.getExpandableListAdapter() != null);
        // Standard 1 is left without an item, so the first submit is refused even though a comment
        // is given.
        pick(sheet, 0, 0);
        pick(sheet, 2, 1);
        ((EditText) exam.findViewById(R.id.comment_judgeexam)).setText("节奏需要加强。");
        exam.findViewById(R.id.done_judgeexame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals("您还有未评审的选项", ShadowToast.getTextOfLatestToast());
        // All three standards are now picked and the comment is emptied, so the second refusal is
        // for the comment alone.
        pick(sheet, 1, 0);
        ((EditText) exam.findViewById(R.id.comment_judgeexam)).setText("");
        exam.findViewById(R.id.done_judgeexame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals("请填写评语", ShadowToast.getTextOfLatestToast());
        idle();
        // Neither refusal started the result screen, and the record still shows the paper
        // unmarked.
        assertNull(started(exam));
        assertEquals("E006", field("examinationCandidate", "id", exacandid, "epcode"));

        // a paper whose standards do not load (a batch this judge does not mark): nothing to send
        String notMine = registration(OTHER, "b3", "E006");
        Intent other = new Intent().putExtra("1999", notMine);
        other.setClassName(RuntimeEnvironment.getApplication(), JudgeExam_Activity.class.getName());
        JudgeExam_Activity empty = Robolectric.buildActivity(JudgeExam_Activity.class, other).setup().get();
        // The refusal is the app's general error text in YrldUtils.errorInfo.
        waitUntil("the refusal", () -> YrldUtils.errorInfo.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) empty.findViewById(R.id.comment_judgeexam)).setText("无法评审。");
        empty.findViewById(R.id.done_judgeexame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // With no standards loaded, a filled comment still meets the "unmarked items" refusal.
        assertEquals("您还有未评审的选项", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("E006", field("examinationCandidate", "id", notMine, "epcode"));
    }

    // ---- steps

    private static ExamDetail_Activity examDetail(String exam) {
        // The "3999" extra carries the exam id and "1" the exam's title, as the detail screen
        // reads them.
        Intent intent = new Intent().putExtra("3999", exam).putExtra("1", "中央音乐学院钢琴考级");
        intent.setClassName(RuntimeEnvironment.getApplication(), ExamDetail_Activity.class.getName());
        ExamDetail_Activity detail = Robolectric.buildActivity(ExamDetail_Activity.class, intent).setup().get();
        ListView levels = ((PullToRefreshListView) detail.findViewById(R.id.exam_listview_examdetail)).getRefreshableView();
        // Four rows, i.e. two levels, must be loaded before a caller taps position 1.
        waitUntil("the levels", () -> levels.getAdapter().getCount() == 4);
        return detail;
    }

    /** The list of the tab JudgeActivity shows. */
    private static ListView papers(JudgeActivity judge) {
        // The last fragment that is added, not hidden and has a view is taken as the shown tab.
        Fragment shown = null;
        for (Fragment f : judge.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                shown = f;
            }
        }
        return ((PullToRefreshListView) shown.getView().findViewById(R.id.judge_listview)).getRefreshableView();
    }

    private static View paperRow(ListView list, String exacandid) {
        // Only positions 1 to count − 2 are searched, skipping the extra first and last rows. With
        // four rows, positions 1 and 2 are checked. No match fails the test.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if (exacandid.equals(paperId(list, i))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no paper " + exacandid);
    }

    private static String paperId(ListView list, int position) {
        // The item's type is not named here, so its id is read by calling getId() by reflection;
        // any reflective failure fails the test.
        Object item = list.getAdapter().getItem(position);
        try {
            return (String) item.getClass().getMethod("getId").invoke(item);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the item of a standard in the score sheet. */
    private static void pick(ExpandableListView sheet, int standard, int item) {
        // With a null convert view the adapter builds a new row for that item. Clicking it runs
        // the row's listener, and idle() lets the sheet apply the choice before the next step.
        View child = sheet.getExpandableListAdapter().getChildView(standard, item, false, null, sheet);
        child.performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        // The activity's view with this id must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
