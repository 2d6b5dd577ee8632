/*
 * Runs the exam-taking path from a registration fixture through each screen and asserts after each
 * step how epcode in examinationCandidate moves on: E003 after registration, E004 after payment,
 * E005 once the recorder opens, E006 after hand-in. Screens are chained by reading the intent each
 * one starts and building the next activity from it. With no real camera, the test fires the
 * surface callbacks itself, reads the recorder's target file by reflection, writes a real
 * one-second clip there with the ffmpeg command-line tool, and registers a frame for the
 * compressed file's thumbnail. The second test starts at E005 with no video and checks that
 * hand-in does nothing.
 */
package com.garviRia.exam_page.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.ExamDetailActivity;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.ExamVideoActivity;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.StartExamActivity;
import com.garviRia.exam_page.exam.ExamResult.ExamWaitResult.ExamWait_Activity;
import com.garviRia.exam_page.exam.MyExam.MyExam_Activity;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.XgoFileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Taking the exam behind the payment (the Alipay stand-in set to paid by the test): the service accepts
 * the paid result, the exam starts, the video is recorded, compressed with ffmpeg, uploaded and
 * sent, the exam is handed in and waits for its result, and my exams show it; then hand-in
 * without a video.
 */
public class ExamTakeTest extends ExamTestBase {

    /**
     * A member of its own, so this class's registrations do not mix with the other exam tests'
     * rows.
     */
    private static final String PHONE = "13800000004";

    @Test
    public void paidExamIsRecordedUploadedAndHandedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio for the recorder, storage for the video files; without them the screens
        // would ask instead of recording.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn(PHONE, false);
        // The fixture registration starts handed in and unpaid, at E003.
        String exacandid = registration(PHONE, "b1", "E003");

        // pay: the stand-in answers paid, the service checks the result against its order
        answerPaid(true);
        Intent payIntent = new Intent().putExtra("E000", "E003").putExtra("1999", exacandid);
        payIntent.setClassName(app, ExamDetailLevel_Activity.class.getName());
        ExamDetailLevel_Activity pay = Robolectric.buildActivity(ExamDetailLevel_Activity.class, payIntent).setup().get();
        waitUntil("the level", () -> "200 元".equals(text(pay, R.id.price_examdetail_level)));
        // The first click only fetches the pay key; ssskey leaving "1" shows it has arrived.
        pay.findViewById(R.id.zfb_pay_examdetaillevel).performClick();
        waitUntil("the pay key", () -> !"1".equals(SysParamsUtils.ssskey(app)));
        // The second click makes the order and pays it.
        pay.findViewById(R.id.zfb_pay_examdetaillevel).performClick();
        // peek leaves the started intent in place so opened can take it next.
        waitUntil("the start screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("E004", field("examinationCandidate", "id", exacandid, "epcode"));

        // start
        StartExamActivity start = opened(pay, StartExamActivity.class);
        // The start screen loads the subject asynchronously, so it is polled.
        waitUntil("the exam", () -> text(start, R.id.exam_subject).equals("您的考试科目为:钢琴一级"));
        assertEquals("考试编号:KJ00000004", text(start, R.id.exam_number));
        start.findViewById(R.id.start_exam_bt).performClick();
        // The start button opens the recorder; the registration moves to E005 at this point.
        waitUntil("the recorder opens", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals("E005", field("examinationCandidate", "id", exacandid, "epcode"));

        // record: the camera's surface comes up, recording starts; the run supplies the file it
        // records (Robolectric's recorder writes no frames)
        ExamVideoActivity video = opened(start, ExamVideoActivity.class);
        // The recorder receives 300 under the extra key 4999.
        assertEquals("300", video.getIntent().getStringExtra("4999"));
        SurfaceView surface = (SurfaceView) video.findViewById(R.id.surfaceView);
        // The fake holder never creates a surface, so each registered callback is told by hand
        // that the surface exists.
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        video.findViewById(R.id.btn_start).performClick();
        idle();
        // The recorder's output file is private to the screen and is read by reflection.
        File recorded = recording(video);
        assertEquals(new File(XgoFileUtils.getVideoDir()), recorded.getParentFile());
        // Writes a real video over the recorder's file so the compression step has input.
        makeVideo(recorded);
        // The compressed copy keeps the recorded file's name in the small-video directory.
        File compressed = new File(XgoFileUtils.getVideoSmailDir(), recorded.getName());
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // the frame the retriever reads for the thumbnail (it decodes no video here)
        ShadowMediaMetadataRetriever.addFrame(compressed.getAbsolutePath(), 1, frame);
        video.findViewById(R.id.btn_end).performClick();
        idle();
        // Ending the recording asks for confirmation; confirming starts compression, upload and
        // send.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        // compress (ffmpeg), upload (picture service, video host) and send
        waitUntil("the upload", () -> shadowOf(video).peekNextStartedActivity() != null);
        // A non-empty compressed file shows ffmpeg compression ran on the clip.
        assertTrue(compressed.length() > 0);
        Intent examing = shadowOf(video).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), examing.getComponent().getClassName());
        // A successful upload passes no videofailed extra on to the exam screen.
        assertNull(examing.getStringExtra("videofailed"));
        String vid = field("examinationCandidate", "id", exacandid, "bvvid");
        // The stored video id has 32 characters.
        assertEquals(32, vid.length());
        assertTrue(field("examinationCandidate", "id", exacandid, "bvpicurl").startsWith("http://image.example:8080/yrldPicService/upload/"));

        // hand in
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, examing).setup().get();
        waitUntil("the exam in progress", () -> text(detail, R.id.exam_subject).equals("考试科目：钢琴一级"));
        detail.findViewById(R.id.post_exam_bt).performClick();
        // Hand-in is confirmed through the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        toast("交卷成功");
        assertEquals("E006", field("examinationCandidate", "id", exacandid, "epcode"));
        ExamWait_Activity wait = opened(detail, ExamWait_Activity.class);
        waitUntil("the waiting screen", () -> "已交卷，等待评审".equals(text(wait, R.id.notcemsg_examwait)));

        // my exams: the exam waits for its result
        MyExam_Activity mine = Robolectric.buildActivity(MyExam_Activity.class).setup().get();
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.listview_myexam)).getRefreshableView();
        waitUntil("my exams", () -> rows.getAdapter().getCount() > 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("中央音乐学院钢琴考级 钢琴一级", ((TextView) row.findViewById(R.id.examname_myexam)).getText().toString());
        assertEquals("已交卷，等待评审", ((TextView) row.findViewById(R.id.msg_myexam)).getText().toString());
        // btn3_myexam is shown for an exam waiting for its result.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn3_myexam).getVisibility());
    }

    @Test
    public void examWithoutVideoIsNotHandedIn() {
        logIn(PHONE, false);
        // The fixture starts the registration at E005, the state once recording has been opened.
        String exacandid = registration(PHONE, "b1", "E005");
        Intent intent = new Intent().putExtra("1999", exacandid);
        intent.setClassName(RuntimeEnvironment.getApplication(), ExamDetailActivity.class.getName());
        ExamDetailActivity detail = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        waitUntil("the exam in progress", () -> text(detail, R.id.exam_subject).equals("考试科目：钢琴一级"));
        // The button still offers to start recording, so no video exists yet.
        assertEquals("开始录制", ((Button) detail.findViewById(R.id.backup_exam_bt)).getText().toString());
        // Clears dialogs and toasts so the checks below see only what the hand-in click causes.
        ShadowDialog.reset();
        ShadowToast.reset();
        detail.findViewById(R.id.post_exam_bt).performClick();
        idle();
        // Without a video, hand-in shows no confirmation dialog, starts no screen and leaves the
        // registration at E005.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started(detail));
        assertEquals("E005", field("examinationCandidate", "id", exacandid, "epcode"));
    }

    /** The file the screen records to (its recorder's output). */
    private static File recording(ExamVideoActivity video) throws Exception {
        // getDeclaredField with setAccessible reads the private field file1 without calling into
        // the screen.
        java.lang.reflect.Field f = ExamVideoActivity.class.getDeclaredField("file1");
        f.setAccessible(true);
        return (File) f.get(video);
    }

    /** A short video made with ffmpeg where the recorder writes. */
    private static void makeVideo(File file) throws Exception {
        // Overwrites the file with a generated one-second 320x240 test pattern at 10 frames per
        // second in yuv420p, printing only errors.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=duration=1:size=320x240:rate=10", "-pix_fmt", "yuv420p", file.getAbsolutePath())
                .redirectErrorStream(true).start();
        // waitFor returns false if ffmpeg has not ended within 60 seconds, which fails the test.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // A non-zero exit means no usable video was written.
        assertEquals(0, p.exitValue());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
