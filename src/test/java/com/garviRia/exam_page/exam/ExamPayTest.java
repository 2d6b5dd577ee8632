package com.garviRia.exam_page.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.StartExamActivity;
import com.garviRia.exam_page.exam.MyExam.MyExam_Activity;
import com.garviRia.utils.SysParamsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Paying for a handed-in registration with the Alipay stand-in, which answers unpaid: the
 * key is fetched first, the service makes the order, the payment is refused, the button is usable
 * again and the exam stays locked.
 */
public class ExamPayTest extends ExamTestBase {

    private static final String PHONE = "13800000003";

    @Test
    public void unpaidAlipayAnswerLeavesTheExamLocked() {
        logIn(PHONE, false);
        String exacandid = registration(PHONE, "b1", "E003");
        Application app = RuntimeEnvironment.getApplication();

        // my exams: the registration waits for payment; its row opens the pay entry
        MyExam_Activity mine = Robolectric.buildActivity(MyExam_Activity.class).setup().get();
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.listview_myexam)).getRefreshableView();
        waitUntil("my exams", () -> rows.getAdapter().getCount() > 2);
        android.view.View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("考生信息已提交，请缴费", ((TextView) row.findViewById(R.id.msg_myexam)).getText().toString());
        row.performClick();
        ExamDetailLevel_Activity pay = opened(mine, ExamDetailLevel_Activity.class);
        assertEquals("E003", pay.getIntent().getStringExtra("E000"));
        waitUntil("the level", () -> "200 元".equals(text(pay, R.id.price_examdetail_level)));

        // no key yet: it is fetched and the member asked to tap again
        assertEquals("1", SysParamsUtils.ssskey(app));
        pay.findViewById(R.id.zfb_pay_examdetaillevel).performClick();
        toast("开始支付宝失败，请重试");
        waitUntil("the pay key", () -> !"1".equals(SysParamsUtils.ssskey(app)));

        // the order is made and paid with the stand-in, which answers unpaid
        pay.findViewById(R.id.zfb_pay_examdetaillevel).performClick();
        assertEquals("正在支付中...", text(pay, R.id.tv_notconern_buy_select));
        toast("支付未完成");
        assertNotNull(find("examinationCandidate", "id", exacandid).get("payorder"));
        assertEquals("E003", field("examinationCandidate", "id", exacandid, "epcode"));
        assertEquals("支付宝支付", text(pay, R.id.tv_notconern_buy_select));
        assertNull(started(pay));

        // the button works again: a second attempt makes a new order and is refused the same way
        String firstOrder = field("examinationCandidate", "id", exacandid, "payorder");
        org.robolectric.shadows.ShadowToast.reset();
        pay.findViewById(R.id.zfb_pay_examdetaillevel).performClick();
        toast("支付未完成");
        assertNotEquals(firstOrder, field("examinationCandidate", "id", exacandid, "payorder"));
        assertEquals("E003", field("examinationCandidate", "id", exacandid, "epcode"));
        assertNull(started(pay));
    }

    @Test
    public void unpaidExamDoesNotStart() {
        logIn(PHONE, false);
        String exacandid = registration(PHONE, "b1", "E003");
        android.content.Intent intent = new android.content.Intent().putExtra("3999", "b1").putExtra("1999", exacandid);
        intent.setClassName(RuntimeEnvironment.getApplication(), StartExamActivity.class.getName());
        StartExamActivity start = Robolectric.buildActivity(StartExamActivity.class, intent).setup().get();
        toast("请先缴费");
        org.robolectric.shadows.ShadowToast.reset();
        start.findViewById(R.id.start_exam_bt).performClick();
        waitUntil("the refusal", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertNull(started(start));
        assertEquals("E003", field("examinationCandidate", "id", exacandid, "epcode"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
