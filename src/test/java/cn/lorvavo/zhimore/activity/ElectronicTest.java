/*
 * Builds an e-ticket end to end. It submits a sign-up for lecture 2 as user 2 through
 * BaoMingActivity, then opens ElectronicActivity with that sign-up's sid. It checks the fields
 * shown, the screenshot saved to external storage, and the link back to the lecture.
 */
package cn.lorvavo.zhimore.activity;

import static cn.lorvavo.zhimore.TestSupport.loginAs;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.server.StubServer;

/** The e-ticket of a sign-up (ElectronicActivity). */
@RunWith(RobolectricTestRunner.class)
public class ElectronicTest {

    /**
     * Shorthand for the current text of a TextView on the ticket screen.
     */
    private static String text(ElectronicActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketShowsTheSignUp_savesAPictureAndOpensTheLecture() {
        StubServer server = TestSupport.server();
        loginAs(server, 2);
        // The form is opened directly with the lecture id, bypassing the detail page's gates.
        Intent signUpForm = new Intent().putExtra("d2LectureSid", 2);
        BaoMingActivity form = Robolectric.buildActivity(BaoMingActivity.class, signUpForm).setup().get();
        BaoMingTest.submit(form, "李华");
        waitUntil(form::isFinishing);
        JSONObject signUp = server.store.first("signUps", r -> true);

        Intent intent = new Intent().putExtra("sid", signUp.getIntValue("sid"));
        ElectronicActivity a = Robolectric.buildActivity(ElectronicActivity.class, intent).setup().get();
        // The code field fills only after the ticket has loaded, so it is polled until non-empty.
        waitUntil(() -> text(a, R.id.electronic_shuzima).length() > 0);
        assertEquals(signUp.getString("couponCode"), text(a, R.id.electronic_shuzima));
        assertEquals("宋词里的四季", text(a, R.id.electronic_neirong));
        assertEquals("李华", text(a, R.id.electronic_suoyouren));
        assertEquals("13800000002", text(a, R.id.phone));
        assertEquals("清华大学新人文讲堂", text(a, R.id.electronic_adress));
        // Only the suffix of the start-time text is checked.
        assertTrue(text(a, R.id.electronic_starttime).endsWith(" 开始"));

        // External storage must read as mounted before saving; the toast then carries the
        // directory path after its fixed prefix.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.electronic_baocun).performClick();
        File dir = new File(ShadowToast.getTextOfLatestToast().substring("截屏文件已保存至:".length()));
        assertTrue(dir.listFiles()[0].length() > 0);
        // The saved file's name must contain no colon.
        assertFalse(dir.listFiles()[0].getName().contains(":"));

        a.findViewById(R.id.electronic_chakan).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened with the lecture's sid 2, and the intent also carries
        // d1AppUserSid 3.
        assertEquals(2, detail.getIntExtra("sid", 0));
        assertEquals(3, detail.getIntExtra("d1AppUserSid", 0));
    }
}
