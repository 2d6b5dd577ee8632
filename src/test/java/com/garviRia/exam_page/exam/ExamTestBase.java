package com.garviRia.exam_page.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.garviRia.activity.R;
import com.garviRia.menu.login.activity.LoginActivity;
import com.garviRia.menu.login.AccountSteps;
import com.garviRia.testsupport.AppTest;
import com.garviRia.testsupport.StandIns;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.BaseValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the exam tests share: a member made as the service's admins would make one, logged in
 * through the app's log-in screen; the service's records; the screen an activity opens; the
 * app's dialogs and pop-ups; and the test-side switch of the Alipay stand-in.
 */
public abstract class ExamTestBase extends AppTest {

    static final String PASSWORD = "exam123456";
    /** The judge of batches b1 and b2 in the seed (examinationJudges j1). */
    static final String JUDGE_PHONE = "13900000009";

    /** The device's external storage is there (the photo and video screens need it). */
    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void payUnpaidAgain() {
        answerPaid(false);
    }

    /** Adds the member (and the judge identity MT001 when asked) and logs in through LoginActivity. */
    static void logIn(String phone, boolean judge) {
        if (find("member", "memmobile", phone) == null) {
            Map<String, Object> member = new LinkedHashMap<String, Object>();
            member.put("id", "m" + phone);
            member.put("memmobile", phone);
            member.put("mempassword", md5(PASSWORD));
            member.put("memnickname", phone);
            member.put("memimageurl", "-2");
            StandIns.add("member", member);
            if (judge) {
                Map<String, Object> identity = new LinkedHashMap<String, Object>();
                identity.put("memid", "m" + phone);
                identity.put("midentitycode", "MT001");
                StandIns.add("memberidentity", identity);
            }
        }
        AccountSteps.startPushService();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_login)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_login)).setText(PASSWORD);
        login.findViewById(R.id.done_login).performClick();
        waitUntil("logged in", login::isFinishing);
        assertEquals(YrldUtils.getToken(RuntimeEnvironment.getApplication()), BaseValue.token);
        assertNotEquals("112", BaseValue.token);
    }

    /**
     * A registration of the member for the batch as the service holds it once the app has sent a
     * complete examinee form (and, past E003, paid, recorded and handed in). Returns its id.
     */
    static String registration(String phone, String batch, String epcode) {
        String formId = "f" + phone + batch;
        String picture = "http://image.example:8080/yrldPicService/upload/examlogo.png";
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("id", formId);
        form.put("memid", "m" + phone);
        form.put("cdname", "考生" + phone.substring(7));
        form.put("cdsex", "M");
        form.put("cdcarded", "110101200001011234");
        form.put("cdnation", "汉族");
        form.put("cdmobile", phone);
        form.put("cdareaid", "110101");
        form.put("cddetailedaddress", "东四北大街1号");
        form.put("cdaddress", "北京市 北京市 东城区 东四北大街1号");
        form.put("cdstandardpicurl", picture);
        form.put("cdcardedfaceurl", picture);
        form.put("cdcardedtailsurl", picture);
        form.put("rmname", "");
        form.put("rmmobile", "");
        StandIns.add("candidates", form);
        Map<String, Object> mine = new LinkedHashMap<String, Object>();
        mine.put("id", "e" + phone + batch);
        mine.put("memid", "m" + phone);
        mine.put("batchid", batch);
        mine.put("candidateid", formId);
        mine.put("epcode", epcode);
        mine.put("ecticketnumber", "KJ" + phone.substring(3));
        mine.put("addtime", "2025-03-10 10:00:00");
        if (epcode.compareTo("E006") >= 0) {
            mine.put("bvvid", "vid" + phone);
            mine.put("bvpicurl", picture);
            mine.put("handintime", "2025-03-12 10:00:00");
        }
        StandIns.add("examinationCandidate", mine);
        return "e" + phone + batch;
    }

    /** The service's record of the table whose field has the value, or null. */
    static Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : StandIns.rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    /** The value of a field of the service's record, as text. */
    static String field(String table, String key, Object value, String field) {
        Map<String, Object> row = find(table, key, value);
        assertNotNull(table + " " + key + "=" + value, row);
        return String.valueOf(row.get(field));
    }

    /** The activity the given one started last, built and started as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Forgets the activities started so far (Robolectric keeps one list for the whole app). */
    static void clearStarted(Activity any) {
        while (shadowOf(any).getNextStartedActivityForResult() != null) {
            // drop
        }
        while (shadowOf(any).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** The intent of the activity started last from this one (without opening it). */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast with this text. */
    static void toast(String text) {
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the text into the app's edit dialog (ExamineeDialog) and confirms it. */
    static void enter(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the edit dialog", dialog);
        ((EditText) dialog.findViewById(R.id.editmessage)).setText(text);
        dialog.findViewById(R.id.confirm_btn).performClick();
        idle();
    }

    /** Clicks a button of the pop-up shown last (ExamineeDialog02, ExamPopUtils). */
    static void popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a pop-up", popup);
        View button = popup.getContentView().findViewById(id);
        assertNotNull("the pop-up's button", button);
        button.performClick();
        idle();
    }

    /**
     * In a photo screen (ClipmidActivity): "choose from the album", and the album answers with a
     * picture file as the album picker does ("photo_path").
     */
    static void pickFromAlbum(Activity clip) throws IOException {
        clearStarted(clip);
        clip.findViewById(R.id.blue_more).performClick();
        idle();
        popup(R.id.action4);
        Intent album = shadowOf(clip).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("album", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(clip).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photo_path", file.getAbsolutePath()));
        idle();
    }

    /** The test-side switch of the Alipay stand-in (PayTask answers paid only while it is set). */
    static void answerPaid(boolean paid) {
        try {
            Field f = Class.forName("com.alipay.sdk.app.PayTask").getDeclaredField("answerPaid");
            f.setAccessible(true);
            f.setBoolean(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String token() {
        return BaseValue.token;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
