/*
 * Tests the SMS-code quick login on RegisterActivity and the countdown on its code button.
 * askCode, also used by FindPasswordTest, requests a code and waits for the screen's private
 * msg_code field to be set. It then reads the code from the stub server's smsCodes, so the tests
 * type what the user would read. Covered: a new phone registered as user 4, an existing phone
 * logging in, the 60-second countdown, and each refusal.
 */
package cn.lorvavo.zhimore.activity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.server.StubServer;

/** SMS quick login / register (RegisterActivity) and the "get code" TimeButton. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A fresh stub server for each test, set in setUp.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Works for EditText fields too, since EditText extends TextView.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Asks for a code as the user does, waits for the screen to hear it was sent, and reads the SMS. */
    static String askCode(Activity a, int phoneId, String phone, int buttonId) {
        type(a, phoneId, phone);
        a.findViewById(buttonId).performClick();
        // msg_code is read by reflection; once it is non-null, the screen has heard that the code
        // was sent.
        waitUntil(() -> ReflectionHelpers.getField(a, "msg_code") != null);
        // The screen's msg_code must not contain the code that was texted.
        assertFalse(ReflectionHelpers.<String>getField(a, "msg_code").contains(TestSupport.sms(phone)));
        return TestSupport.sms(phone);
    }

    private String fastLogin(String phone) {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        String code = askCode(a, R.id.edit_denglu_phone_register, phone, R.id.btn_yanzhengma);
        assertEquals(6, code.length());
        type(a, R.id.edit_denglu_yanzhengma_register, code);
        a.findViewById(R.id.btn_loginAndRegister).performClick();
        waitUntil(a::isFinishing);
        // Quick login caches login as "0", unlike the "1" that password login stores.
        assertEquals("0", MyApplication.acache.getAsString("login"));
        assertEquals(phone, MyApplication.acache.getAsString("user_phone"));
        return MyApplication.acache.getAsString("user_sid");
    }

    @Test
    public void smsCodeLogsInAndRegistersOnFirstUse() {
        // The new phone becomes user 4, after the three seeded users; the existing phone returns
        // user 2 without adding a row, so four users remain.
        assertEquals("4", fastLogin("13900000009"));
        assertEquals("2", fastLogin("13800000002"));
        assertEquals("13900000009", server.store.byId("users", 4).getString("mobile"));
        assertEquals(4, server.store.table("users").size());
    }

    @Test
    public void codeButtonCountsDownThenComesBack() {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        TextView button = a.findViewById(R.id.btn_yanzhengma);
        askCode(a, R.id.edit_denglu_phone_register, "13900000009", R.id.btn_yanzhengma);
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        // Moving the clock 61 seconds ahead, past the countdown, re-enables the button and
        // restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void badPhoneNoCodeShortCodeWrongCodeAndChangedPhoneAreRefused() {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        type(a, R.id.edit_denglu_phone_register, "12345");
        a.findViewById(R.id.btn_yanzhengma).performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        // With no code requested yet, login is refused with 请先获取验证码.
        assertRefused(a, "13900000009", "123456", "请先获取验证码");
        String code = askCode(a, R.id.edit_denglu_phone_register, "13900000009", R.id.btn_yanzhengma);
        // A three-character code is refused as not entered.
        assertRefused(a, "13900000009", "123", "请输入验证码!");
        // Changing the phone after asking for the code is refused.
        assertRefused(a, "13900000008", code, "手机号码前后输入不一致!");
        // A wrong code built to differ from the real one: 111111, or 222222 when the real code is
        // 111111.
        assertRefused(a, "13900000009", code.equals("111111") ? "222222" : "111111", "验证码不正确!");
        assertNull(MyApplication.acache.getAsString("user_sid"));
        // No refusal created a user; three is the seeded count.
        assertEquals(3, server.store.table("users").size());
    }

    /**
     * Types the phone and code, taps login, and polls until the expected toast is the latest one.
     */
    private static void assertRefused(RegisterActivity a, String phone, String code, String toast) {
        type(a, R.id.edit_denglu_phone_register, phone);
        type(a, R.id.edit_denglu_yanzhengma_register, code);
        a.findViewById(R.id.btn_loginAndRegister).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
