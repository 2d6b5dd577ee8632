/*
 * Drives the profile screen opened from the side menu against the running service: it edits each
 * profile field through its dialog, popup or child screen, then checks the member record through
 * member(PHONE) and the text the screens show again. Network answers arrive through the main
 * looper, so every check that depends on the service polls with waitUntil. open() builds a fresh
 * profile screen and waits until it shows the stored nickname. It then clears the recorded starts
 * so that getNextStartedActivity returns only what the next click launched. The last test checks
 * the 20-character limit of the sign editor without any network call.
 */
package com.garviRia.menu.userInfo;

import static com.garviRia.menu.login.AccountSteps.fromSideMenu;
import static com.garviRia.menu.login.AccountSteps.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipImageActivity;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.menu.login.AccountSteps;
import com.garviRia.menu.login.activity.RegisterActivity;
import com.garviRia.menu.userInfo.CropImage.ClipmidActivity;
import com.garviRia.menu.userSetting.LocaltionActivity;
import com.garviRia.menu.userSetting.MoreAddress_Activity;
import com.garviRia.testsupport.AppTest;
import com.garviRia.utils.YrldUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My profile from the side menu: nickname, gender, hobby, identity, sign, address, region and
 * avatar, each stored by the service and shown again; and the sign's length rule.
 */
public class ProfileJobsTest extends AppTest {

    private static final String PHONE = "13812340021";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registered() {
        AccountSteps.startPushService();
        AccountSteps.register(new Intent(app, RegisterActivity.class), PHONE, "secret12");
        AccountSteps.clearStarted();
    }

    @Test
    public void editProfileFieldsAndSeeThemAgain() {
        UserInformation_Activity info = open();

        info.findViewById(R.id.name_set).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.rename_update_final)).setText("小提琴手");
        name.findViewById(R.id.done_name).performClick();
        // The nickname is saved by a network call, so the member record is polled until it holds
        // the new value rather than read once.
        waitUntil("the nickname is stored", () -> "小提琴手".equals(member(PHONE).get("memnickname")));

        info.findViewById(R.id.sex_set).performClick();
        // The gender choice is a popup window, reached through the application shadow's latest
        // popup; choosing women is expected to store "W", which is later shown as "女".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.women_choose).performClick();
        waitUntil("the gender is stored", () -> "W".equals(member(PHONE).get("memgender")));

        info.findViewById(R.id.hobby_set).performClick();
        AlertDialog hobby = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) hobby.findViewById(R.id.rename_update)).setText("钢琴");
        // In this dialog the value is stored through the negative button, so that is the button
        // the test presses.
        hobby.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the hobby is stored", () -> "钢琴".equals(member(PHONE).get("memlike")));

        info.findViewById(R.id.identity_set).performClick();
        // The identity list is filled from the service after the click, so the test waits until
        // the popup is showing and its adapter holds the three entries before touching it.
        waitUntil("the identities are listed", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && ((ListView) pop.getContentView().findViewById(R.id.identy_list)).getAdapter().getCount() == 3;
        });
        ListView identities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.identy_list);
        // getView(2, null, ...) builds a fresh row for the third entry and clicks its content
        // view, since the handler sits on that child view. Index 2 is expected to store presenceid
        // "3" and show "老师".
        identities.getAdapter().getView(2, null, identities).findViewById(R.id.identy_content).performClick();
        waitUntil("the identity is stored and shown",
                () -> "3".equals(member(PHONE).get("presenceid")) && "老师".equals(text(info, R.id.identy_tx_set)));

        // Clears earlier starts so the next getNextStartedActivity is the sign editor launched by
        // this click.
        AccountSteps.clearStarted();
        info.findViewById(R.id.sign_set).performClick();
        Intent toSign = shadowOf(info).getNextStartedActivity();
        EditSign sign = Robolectric.buildActivity(EditSign.class, toSign).setup().get();
        ((EditText) sign.findViewById(R.id.sign_edit)).setText("每天练琴两小时");
        sign.findViewById(R.id.done_signedit).performClick();
        // The editor finishes only after the service has answered, so its finishing state marks
        // that the sign is stored.
        waitUntil("the sign is stored", sign::isFinishing);
        assertEquals("每天练琴两小时", member(PHONE).get("memintro"));
        // Hands the editor's result code and intent back to the profile screen, as the framework
        // would on return, so sign_tx_set updates without reopening.
        shadowOf(info).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertEquals("每天练琴两小时", text(info, R.id.sign_tx_set));

        info.findViewById(R.id.more_set).performClick();
        MoreAddress_Activity address = Robolectric.buildActivity(MoreAddress_Activity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) address.findViewById(R.id.sign_edit)).setText("北京市东城区一号");
        address.findViewById(R.id.done_signedit).performClick();
        waitUntil("the address is stored", address::isFinishing);
        assertEquals("北京市东城区一号", member(PHONE).get("memaddress"));

        // shown again on reopening and in the side menu's header
        UserInformation_Activity again = open();
        assertEquals("小提琴手", text(again, R.id.name_tx_set));
        assertEquals("女", text(again, R.id.sex_tx_set));
        assertEquals("钢琴", text(again, R.id.hobby_tx_set));
        assertEquals("老师", text(again, R.id.identy_tx_set));
        assertEquals("每天练琴两小时", text(again, R.id.sign_tx_set));
        assertEquals("北京市东城区一号", text(again, R.id.more_tx_set));
        LDMainActivity main = Robolectric.buildActivity(LDMainActivity.class).setup().get();
        // The side menu's header loads asynchronously; once the nickname shows there, the
        // signature is read without waiting.
        waitUntil("the header shows the nickname", () -> "小提琴手".equals(text(main, R.id.menu_name)));
        assertEquals("每天练琴两小时", text(main, R.id.menu_signature));
    }

    @Test
    public void chooseRegion() {
        // The province data cached by YrldUtils is filled in the background after registration;
        // the region picker needs it, so the test waits for it first.
        waitUntil("the areas are stored", () -> YrldUtils.getProvinceinfo(app).getResult() != null);
        UserInformation_Activity info = open();
        info.findViewById(R.id.map_set).performClick();
        LocaltionActivity region = Robolectric.buildActivity(LocaltionActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        pick(region, R.id.pListview_address, 0);
        pick(region, R.id.cListview_address, 0);
        pick(region, R.id.qListview_address, 0);
        // Picking the district in the third list finishes the picker with result code 2.
        assertTrue(region.isFinishing());
        assertEquals(2, shadowOf(region).getResultCode());

        UserInformation_Activity again = open();
        // The first entry of each list joins province, city and district with single spaces.
        assertEquals("北京市 北京市 东城区", text(again, R.id.address_tx_set));
    }

    @Test
    public void changeAvatarThroughCropAndUpload() throws Exception {
        // Reading the album image and writing the crop need storage permissions and mounted
        // external storage, both set before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInformation_Activity info = open();
        info.findViewById(R.id.headimg_set).performClick();
        Intent toAvatar = shadowOf(info).getNextStartedActivity();
        // With no avatar stored yet, the profile passes "-2" as the photo extra; after the upload
        // it passes the stored URL instead.
        assertEquals("-2", toAvatar.getStringExtra("photo"));
        ClipmidActivity avatar = Robolectric.buildActivity(ClipmidActivity.class, toAvatar).setup().get();

        avatar.findViewById(R.id.blue_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action4).performClick();
        Intent album = shadowOf(avatar).getNextStartedActivityForResult().intent;
        // Answers the album request with a real JPEG path in the "photo_path" extra, so the crop
        // screen has a decodable image.
        shadowOf(avatar).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photo_path", photoFile()));

        Intent toCrop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), toCrop.getComponent().getClassName());
        ClipImageActivity crop = Robolectric.buildActivity(ClipImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.done_clip_image).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(avatar).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The upload ends with a success toast; only after it is the image URL read from the
        // member record.
        waitUntil("the avatar is stored", () -> ShadowToast.showedToast("上传成功"));
        String url = (String) member(PHONE).get("memimageurl");
        assertTrue(url, url.startsWith("http://image.example:8080/yrldPicService/"));
        // Fetching the stored URL must return a non-empty body, proving the image is served at
        // that address.
        assertTrue(AccountSteps.get(url).length() > 0);
        UserInformation_Activity again = open();
        again.findViewById(R.id.headimg_set).performClick();
        assertEquals(url, shadowOf(again).getNextStartedActivity().getStringExtra("photo"));
    }

    @Test
    public void signStopsAtTwentyCharacters() {
        EditSign sign = Robolectric.buildActivity(EditSign.class, new Intent(app, EditSign.class).putExtra("sign", "")).setup().get();
        EditText edit = (EditText) sign.findViewById(R.id.sign_edit);
        edit.setText("一二三四五六七八九十一二三四五六七八九十");
        edit.setSelection(20);
        // Appending one character to 20 is refused: the text stays 20 long, the counter reads
        // 20/20 and the toast warns.
        edit.getText().append("多");
        assertEquals(20, edit.getText().length());
        assertEquals("20/20", text(sign, R.id.textcount));
        assertEquals("最大字数不能超过20个！", ShadowToast.getTextOfLatestToast());
        // a word of three characters committed at 19 keeps as much of it as fits
        edit.getText().delete(19, 20);
        // 19 + 3 = 22 exceeds the limit, so only the first inserted character fits: "三" ends up at
        // index 19 and the rest of the word is dropped.
        edit.getText().insert(19, "三个字");
        assertEquals("一二三四五六七八九十一二三四五六七八九三", edit.getText().toString());
        assertEquals("20/20", text(sign, R.id.textcount));
    }

    /** My profile as the side menu opens it, with the service's answer shown. */
    private UserInformation_Activity open() {
        // fromSideMenu clicks the menu entry and returns the intent it started, which must target
        // the profile screen.
        Intent intent = fromSideMenu(R.id.menu_pepo);
        assertEquals(UserInformation_Activity.class.getName(), intent.getComponent().getClassName());
        UserInformation_Activity info = Robolectric.buildActivity(UserInformation_Activity.class, intent).setup().get();
        String nickname = (String) member(PHONE).get("memnickname");
        // The nickname is read before the wait because the lambda needs a fixed value; the screen
        // counts as loaded once name_tx_set matches it.
        waitUntil("the profile is shown", () -> nickname.equals(text(info, R.id.name_tx_set)));
        // Drops the start recorded by the menu click so that callers' getNextStartedActivity sees
        // only their own clicks.
        AccountSteps.clearStarted();
        return info;
    }

    private static void pick(Activity activity, int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        // Idles first so adapter data posted to the main looper is in place before the count
        // check; the second idle lets the click's handling, such as loading the next list or
        // finishing, run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getAdapter().getCount() > position);
        shadowOf(view).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String photoFile() throws Exception {
        File file = new File(app.getCacheDir(), "album.jpg");
        // A 300×200 bitmap written as JPEG at quality 90 into the app's cache directory; the path
        // is what the album result hands back.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
