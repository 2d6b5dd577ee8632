/*
 * Exercises registering for a level and the examinee form against the service, checking both what
 * the screens show and what the service stored, read back through field from the
 * examinationCandidate and candidates tables. A @Before step waits until SysParamsUtils holds the
 * id card and phone patterns, grants storage and camera permissions and logs in, so each test
 * starts as a logged-in member whose form can be validated. register opens the level entry for a
 * batch, clicks its register button and builds the examinee form from the intent the level screen
 * started; fields are then edited one at a time through fill, and photos through photo. Results of
 * child screens such as the address picker and the crop screen are handed back by hand with
 * receiveResult, since Robolectric does not pass results between activities built separately.
 */
package com.garviRia.exam_page.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipImageActivity;
import com.garviRia.exam_page.exam.ExamineeInfo.Address.Address_Activity;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo02_Activity;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo_Activity;
import com.garviRia.exam_page.exam.ExamineeInfo.View.ClipmidActivity;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering for a level and filling in the examinee form (each field through its own
 * endpoint, the photos through the exam ClipmidActivity and the picture service, the address
 * through Address_Activity), handing it in, and the read-only copy; then the form's rules.
 */
public class ExamRegisterTest extends ExamTestBase {

    /**
     * The member used by every test here; in the tables its member id is "m" followed by this
     * number, as the memid lookups show.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void logInAsCandidate() {
        Application app = RuntimeEnvironment.getApplication();
        // The patterns arrive asynchronously; the id number and phone checks of the form depend on
        // them being present.
        waitUntil("the id card and phone patterns",
                () -> !SysParamsUtils.getIdCardReg(app).isEmpty() && SysParamsUtils.getPhonereg(app) != null);
        // Granted up front so the photo and crop flows are not stopped by permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        logIn(PHONE, false);
    }

    @Test
    public void registerFillInAndHandInTheExamineeForm() throws IOException {
        ExamineeInfo_Activity form = register("b1");
        // The registration row of this member points through candidateid to the candidates row
        // that the form's fields are saved into.
        String formId = field("examinationCandidate", "memid", "m" + PHONE, "candidateid");

        // Each field is saved through its own request, so the shown value is polled before going
        // on to the next field.
        fill(form, R.id.name_layout_examinee, "张三");
        waitUntil("the name", () -> "张三".equals(text(form, R.id.examinee_name)));
        form.findViewById(R.id.gender_layout_examinee).performClick();
        // action4 in the gender popup picks 女, which the service stores as W (checked below).
        popup(R.id.action4);
        waitUntil("the gender", () -> "女".equals(text(form, R.id.examinee_gender)));
        fill(form, R.id.idCardnum_layout_examinee, "11010119900307123X");
        waitUntil("the id number", () -> "11010119900307123X".equals(text(form, R.id.examinee_idcardnum)));
        fill(form, R.id.nation_layout_examinee, "汉族");
        waitUntil("the nation", () -> "汉族".equals(text(form, R.id.examinee_nation)));
        fill(form, R.id.phone_layout_examinee, "13800000002");
        waitUntil("the phone", () -> "13800000002".equals(text(form, R.id.examinee_phone)));
        fill(form, R.id.referee_layout_examinee, "李老师");
        waitUntil("the referee", () -> "李老师".equals(text(form, R.id.examinee_referee)));
        fill(form, R.id.refereephone_layout_examinee, "13700000000");
        waitUntil("the referee's phone", () -> "13700000000".equals(text(form, R.id.examinee_refereephone)));

        // the postal address: the area from the picker, the street typed in
        clearStarted(form);
        form.findViewById(R.id.address_layout_examinee).performClick();
        // The form starts the picker for a result; the code it later expects is 10.
        Intent addressIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        Address_Activity address = Robolectric.buildActivity(Address_Activity.class, addressIntent).setup().get();
        address.findViewById(R.id.address_layout_address).performClick();
        idle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picks position 0 in the province, city and district lists in turn, giving 北京市 北京市 东城区.
        pick(picker, R.id.pListview_address, 0);
        pick(picker, R.id.cListview_address, 0);
        pick(picker, R.id.qListview_address, 0);
        assertEquals("北京市 北京市 东城区", text(address, R.id.address_address));
        ((EditText) address.findViewById(R.id.edit_loction_address)).setText("东四北大街1号");
        address.findViewById(R.id.done_address).performClick();
        // Done saves the address and finishes the picker; finishing is the sign the save is
        // complete.
        waitUntil("the address saved", address::isFinishing);
        assertEquals(10, shadowOf(address).getResultCode());
        // The picker's result is handed back to the form with the same result code and intent, as
        // Android would deliver it.
        shadowOf(form).receiveResult(addressIntent, 10, shadowOf(address).getResultIntent());
        assertEquals("北京市 北京市 东城区 东四北大街1号", text(form, R.id.examinee_caddress));

        // the photos: cropped standard photo, the two sides of the id card as taken
        photo(form, R.id.mem_photo_layout_examinee, true);
        // HeadUrl stays empty until the cropped photo has been uploaded.
        waitUntil("the standard photo", () -> !form.HeadUrl.isEmpty());
        // The id card photos are not cropped, so their rows skip the crop screen.
        photo(form, R.id.idCard_layout_examinee, false);
        waitUntil("the id card front", () -> !form.IdCardUrl.isEmpty());
        photo(form, R.id.idCardBack_layout_examinee, false);
        waitUntil("the id card back", () -> !form.IdCardUrlBcak.isEmpty());

        assertEquals("张三", field("candidates", "id", formId, "cdname"));
        assertEquals("W", field("candidates", "id", formId, "cdsex"));
        assertEquals("11010119900307123X", field("candidates", "id", formId, "cdcarded"));
        assertEquals("汉族", field("candidates", "id", formId, "cdnation"));
        assertEquals("13800000002", field("candidates", "id", formId, "cdmobile"));
        assertEquals("李老师", field("candidates", "id", formId, "rmname"));
        assertEquals("13700000000", field("candidates", "id", formId, "rmmobile"));
        // The stored area id is that of the picked district, 东城区; only the area part of the
        // address is checked here.
        assertEquals("110101", field("candidates", "id", formId, "cdareaid"));
        assertEquals(form.HeadUrl, field("candidates", "id", formId, "cdstandardpicurl"));
        assertEquals(form.IdCardUrl, field("candidates", "id", formId, "cdcardedfaceurl"));
        assertEquals(form.IdCardUrlBcak, field("candidates", "id", formId, "cdcardedtailsurl"));
        // The stored photo URLs must come from the picture service's upload path.
        assertTrue(form.HeadUrl, form.HeadUrl.startsWith("http://image.example:8080/yrldPicService/upload/"));

        // hand in: the pay entry opens; the copy is read-only
        form.findViewById(R.id.examinee_done).performClick();
        // Hand-in asks for confirmation first; the dialog's confirm button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        toast("报名成功");
        ExamDetailLevel_Activity pay = opened(form, ExamDetailLevel_Activity.class);
        assertEquals("E003", pay.getIntent().getStringExtra("E000"));
        // The registration id reaches the pay entry under the extra key 1999.
        String exacandid = pay.getIntent().getStringExtra("1999");
        // Handing in moves the registration from E002 (as the empty-field test shows) to E003.
        assertEquals("E003", field("examinationCandidate", "id", exacandid, "epcode"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.zfb_pay_examdetaillevel).getVisibility());
        pay.findViewById(R.id.examinee_info_examdetail_level).performClick();
        ExamineeInfo02_Activity copy = opened(pay, ExamineeInfo02_Activity.class);
        waitUntil("the copy", () -> "张三".equals(text(copy, R.id.examinee_name)));
        assertEquals("北京市 北京市 东城区 东四北大街1号", text(copy, R.id.examinee_caddress));
        // The copy hides the hand-in button, which makes it read-only.
        assertEquals(View.GONE, copy.findViewById(R.id.examinee_done).getVisibility());
    }

    @Test
    public void idNumberAndPhoneMustMatchTheServicePatterns() {
        ExamineeInfo_Activity form = register("b1");
        String formId = field("examinationCandidate", "memid", "m" + PHONE, "candidateid");
        // An id number of five digits does not match the id card pattern, and fill leaves only
        // this field's toast to read.
        fill(form, R.id.idCardnum_layout_examinee, "12345");
        assertEquals(YrldUtils.notIdNum, ShadowToast.getTextOfLatestToast());
        // A phone number starting with 2 does not match the phone pattern.
        fill(form, R.id.phone_layout_examinee, "23800000000");
        assertEquals(YrldUtils.notPhonenum, ShadowToast.getTextOfLatestToast());
        // Lets any request the rejected values could have posted run, so the empty stored fields
        // below prove nothing was saved.
        idle();
        assertEquals("", field("candidates", "id", formId, "cdcarded"));
        assertEquals("", field("candidates", "id", formId, "cdmobile"));
        // The rejected id number is not shown on the form either.
        assertEquals("", text(form, R.id.examinee_idcardnum));
    }

    @Test
    public void formWithAnEmptyFieldIsNotHandedIn() {
        ExamineeInfo_Activity form = register("b1");
        fill(form, R.id.name_layout_examinee, "张三");
        waitUntil("the name", () -> "张三".equals(text(form, R.id.examinee_name)));
        // Only the name is filled in, so hand-in must stop at the first empty field.
        form.findViewById(R.id.examinee_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The message names the first missing field, the gender.
        toast("请完善考生信息：性别");
        assertNull(started(form));
        // The registration stays at E002, the state before hand-in.
        assertEquals("E002", field("examinationCandidate", "memid", "m" + PHONE, "epcode"));
    }

    @Test
    public void registeringAgainAfterHandingInIsRefusedAndTheFormIsReadOnly() {
        // A registration already handed in (E003) exists for the member before the level entry is
        // opened.
        registration(PHONE, "b1", "E003");
        ExamDetailLevel_Activity level = levelEntry("b1");
        // Registering a second time is refused with a message and no new screen.
        level.findViewById(R.id.entered_btn).performClick();
        toast("您已经报名成功，可以开始考试");
        assertNull(started(level));

        // the examinee form made again (as after its process was ended) reloads read-only
        Intent intent = new Intent().putExtra("3999", "b1").putExtra("2999", "b1");
        intent.setClassName(RuntimeEnvironment.getApplication(), ExamineeInfo_Activity.class.getName());
        // Passing a saved state bundle makes the form be created as after its process was ended,
        // which setup() with no bundle would not do.
        ExamineeInfo_Activity form = Robolectric.buildActivity(ExamineeInfo_Activity.class, intent)
                .create(new Bundle()).start().resume().get();
        // The hand-in button disappears once the form has loaded the handed-in registration.
        waitUntil("the read-only form", () -> form.findViewById(R.id.examinee_done).getVisibility() == View.GONE);
        assertFalse(form.CanUpdate);
        assertEquals("考生0002", text(form, R.id.examinee_name));
        // Clears earlier dialogs so the check below sees only what the row click opens.
        ShadowDialog.reset();
        form.findViewById(R.id.name_layout_examinee).performClick();
        // On a read-only form a row click opens no edit dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- steps

    private static ExamDetailLevel_Activity levelEntry(String batch) {
        // The level entry is opened for level E001 with the batch under the extra key 2999.
        Intent intent = new Intent().putExtra("E000", "E001").putExtra("2999", batch);
        intent.setClassName(RuntimeEnvironment.getApplication(), ExamDetailLevel_Activity.class.getName());
        ExamDetailLevel_Activity level = Robolectric.buildActivity(ExamDetailLevel_Activity.class, intent).setup().get();
        // The title is filled by an asynchronous load, so the screen is returned only once it is
        // shown.
        waitUntil("the level", () -> !text(level, R.id.title_examdetail_level).isEmpty());
        return level;
    }

    private static ExamineeInfo_Activity register(String batch) {
        ExamDetailLevel_Activity level = levelEntry(batch);
        level.findViewById(R.id.entered_btn).performClick();
        // The level screen finishes itself after starting the form, so finishing signals the
        // form's intent is ready.
        waitUntil("the examinee form opens", level::isFinishing);
        Intent next = started(level);
        assertEquals(ExamineeInfo_Activity.class.getName(), next.getComponent().getClassName());
        // The form is built from the level screen's intent so it gets the same extras.
        return Robolectric.buildActivity(ExamineeInfo_Activity.class, next).setup().get();
    }

    /** Opens a row's edit dialog and enters the text. */
    private static void fill(Activity form, int row, String value) {
        // Clears toasts first so a caller can read this field's own validation message as the
        // latest toast.
        ShadowToast.reset();
        form.findViewById(row).performClick();
        enter(value);
    }

    private static void pick(PopupWindow picker, int list, int position) {
        ListView lv = (ListView) picker.getContentView().findViewById(list);
        // Passes the row view, the position and the position as id to the list's item click
        // listener.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        // Lets the picker fill the next list before it is picked from.
        idle();
    }

    /**
     * A photo row: ClipmidActivity, "choose from the album", the album's answer (a picture file),
     * the crop screen when the row crops, then the upload and its field update.
     */
    private static void photo(ExamineeInfo_Activity form, int row, boolean crops) throws IOException {
        form.findViewById(row).performClick();
        ClipmidActivity clip = opened(form, ClipmidActivity.class);
        // The row tells ClipmidActivity whether to crop: "1" for the standard photo, "0" for the
        // id card sides.
        assertEquals(crops ? "1" : "0", clip.getIntent().getStringExtra("cancrop"));
        pickFromAlbum(clip);
        if (crops) {
            // After the album answer, a cropping row starts ClipImageActivity for a result.
            Intent cropIntent = shadowOf(clip).getNextStartedActivityForResult().intent;
            assertEquals(ClipImageActivity.class.getName(), cropIntent.getComponent().getClassName());
            ClipImageActivity crop = Robolectric.buildActivity(ClipImageActivity.class, cropIntent).setup().get();
            crop.findViewById(R.id.done_clip_image).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            // The crop screen returns the path of the cropped file under crop_image, and that file
            // must exist.
            assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("crop_image")).isFile());
            // The crop result is handed back to ClipmidActivity, which then uploads the cropped
            // file.
            shadowOf(clip).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        }
        // The upload ends with the success message, which is the only sign polled for here.
        waitUntil("the upload", () -> YrldUtils.successUpdateImg.equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next photo's wait does not match this photo's message.
        ShadowToast.reset();
        // Finishing the photo screen leaves the form as the screen the next step works on.
        clip.finish();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
