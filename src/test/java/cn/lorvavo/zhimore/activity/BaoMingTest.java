/*
 * Covers signing up from a lecture's detail page. tapSignUp opens XiangQingActivity through
 * XiangQingTest.open and taps 报名; when the gates pass, the page starts BaoMingActivity. The first
 * test fills lecture 1's four question widgets. It then checks the stored sign-up, the answers in
 * question order, the lecture's count, and the refusal of a second sign-up. The second test checks
 * the missing-phone and already-started gates. submit is package-visible so ElectronicTest can
 * reuse it.
 */
package cn.lorvavo.zhimore.activity;

import static cn.lorvavo.zhimore.TestSupport.loginAs;
import static cn.lorvavo.zhimore.TestSupport.settle;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.myactivity.ZhangHuActivity;
import cn.lorvavo.zhimore.server.StubServer;

/** Signing up from the detail page: its gates, then the form (BaoMingActivity). */
@RunWith(RobolectricTestRunner.class)
public class BaoMingTest {

    /**
     * A fresh stub server for each test, set in setUp.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Taps 报名 on the lecture's detail page. */
    private static XiangQingActivity tapSignUp(int lecture) {
        XiangQingActivity a = XiangQingTest.open(lecture, 1);
        a.findViewById(R.id.baoming_xiangqing).performClick();
        return a;
    }

    /** Fills in the name and submits the form. */
    static void submit(BaoMingActivity b, String name) {
        ((EditText) b.findViewById(R.id.baoming_xingming)).setText(name);
        b.findViewById(R.id.baoming_tijiao).performClick();
    }

    @Test
    public void signUpAnswersTheLecturesQuestions_anEmptyNameIsRefused() {
        loginAs(server, 2);
        XiangQingActivity a = tapSignUp(1);
        // The form opens only after the detail page's check returns, so the test polls with peek,
        // which leaves the intent queued for getNextStartedActivity.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(BaoMingActivity.class.getName(), form.getComponent().getClassName());

        BaoMingActivity b = Robolectric.buildActivity(BaoMingActivity.class, form).setup().get();
        LinearLayout answers = b.findViewById(R.id.answer_linear);
        // Lecture 1 has four questions, and the form adds one child per question once they load.
        waitUntil(() -> answers.getChildCount() == 4);
        submit(b, "");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        // Settling gives any request time to run, so an empty signUps table shows that the empty
        // name sent nothing.
        settle();
        assertTrue(server.store.table("signUps").isEmpty());

        ((EditText) answers.getChildAt(0).findViewById(R.id.dan_result)).setText("计算机,软件");
        ((EditText) answers.getChildAt(1).findViewById(R.id.duo_result)).setText("会讲大模型吗");
        RadioGroup grade = answers.getChildAt(2).findViewById(R.id.radio_result);
        // Checks the third radio button, whose label the stored answers expect to be 大三.
        grade.check(grade.getChildAt(2).getId());
        // Inside the fourth answer, the second checkbox's label is expected to be stored as 机器人.
        LinearLayout topics = answers.getChildAt(3).findViewById(R.id.checkbox_result);
        ((CheckBox) topics.getChildAt(1).findViewById(R.id.checkbox_result)).setChecked(true);
        submit(b, "李华");
        waitUntil(b::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JSONObject signUp = server.store.first("signUps", r -> true);
        assertEquals("李华", signUp.getString("name"));
        // The phone comes from cached user 2 and is stored as a number.
        assertEquals(13800000002L, signUp.getLongValue("phone"));
        // The answers are stored as one JSON array in question order: the text of the two text
        // fields, then the labels of the checked radio button and checkbox.
        assertEquals(Arrays.asList("计算机,软件", "会讲大模型吗", "大三", "机器人"),
                JSON.parseArray(server.store.first("signUpAnswers", r -> true).getString("content"), String.class));
        // Lecture 1 counts exactly one sign-up after this one.
        assertEquals(1, server.store.byId("lectures", 1).getIntValue("signupNum"));

        // A second tap on the same lecture now ends at the already-signed-up toast.
        tapSignUp(1);
        waitUntil(() -> "您已报名该讲座".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpNeedsAPhoneAndALectureNotStarted() {
        loginAs(server, 2);
        // A cached phone of "0" counts as no bound phone, so the tap leads to the account screen.
        MyApplication.acache.put("user_phone", "0");
        XiangQingActivity a = tapSignUp(1);
        assertEquals("暂未绑定手机号,请绑定", ShadowToast.getTextOfLatestToast());
        Intent account = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhangHuActivity.class.getName(), account.getComponent().getClassName());
        // Starting the account screen from that intent checks that it sets up without error.
        Robolectric.buildActivity(ZhangHuActivity.class, account).setup();

        MyApplication.acache.put("user_phone", "13800000002");
        // 1500000000 epoch seconds is in the past, so lecture 2 counts as already started.
        server.store.byId("lectures", 2).put("startTime", 1500000000L);
        XiangQingActivity started = tapSignUp(2);
        assertEquals("讲座报名已结束,无法报名", ShadowToast.getTextOfLatestToast());
        settle();
        // After settling, the gate has still started no form.
        assertEquals(null, shadowOf(started).getNextStartedActivity());
    }
}
