/*
 * Runs the password reset across two screens. verify requests a code on FindPasswordActivity,
 * enters the right code or a wrong one, and builds NewPasswordActivity from the intent it starts;
 * submit then sets the new password. The tests check that a wrong code leaves user 2's password
 * unchanged and that a short password is refused. They also check that afterwards only the new
 * password logs in, and that an unregistered phone fails.
 */
package cn.lorvavo.zhimore.activity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static cn.lorvavo.zhimore.activity.RegisterTest.askCode;
import static cn.lorvavo.zhimore.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.server.StubServer;

/** Reset password: FindPasswordActivity (SMS code) then NewPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /**
     * A fresh stub server for each test, set in setUp.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Gives the phone and its SMS code (or a wrong one) on the first screen and opens the second as it does. */
    private static NewPasswordActivity verify(String phone, boolean rightCode) {
        // Each call uses a new FindPasswordActivity, so no code from an earlier request is
        // remembered.
        FindPasswordActivity f = Robolectric.setupActivity(FindPasswordActivity.class);
        type(f, R.id.edit_denglu_zhanghu_find, phone);
        type(f, R.id.edit_denglu_mima_find, "123456");
        f.findViewById(R.id.tv_login_findw).performClick();
        // Before any code has been requested, submitting is refused as a wrong code.
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());
        String code = askCode(f, R.id.edit_denglu_zhanghu_find, phone, R.id.btn_yanzhengma_find);
        // The wrong code is built to differ from the real one: 111111, or 222222 when the real
        // code happens to be 111111.
        type(f, R.id.edit_denglu_mima_find, rightCode ? code : code.equals("111111") ? "222222" : "111111");
        f.findViewById(R.id.tv_login_findw).performClick();
        // The second screen opens even after a wrong code; that case fails only when the new
        // password is submitted.
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(phone, next.getStringExtra("phone"));
        return Robolectric.buildActivity(NewPasswordActivity.class, next).setup().get();
    }

    private static void submit(NewPasswordActivity n, String password) {
        type(n, R.id.edit_new_password, password);
        n.findViewById(R.id.login_register_find).performClick();
    }

    @Test
    public void newPasswordReplacesTheOldOneForLogin() {
        NewPasswordActivity wrong = verify("13800000002", false);
        submit(wrong, "newpass1");
        waitUntil(wrong::isFinishing);
        assertEquals("密码找回失败,请重新找回", ShadowToast.getTextOfLatestToast());
        // 654321 is user 2's seeded password, which must survive the failed reset.
        assertEquals("654321", server.store.byId("users", 2).getString("password"));

        NewPasswordActivity n = verify("13800000002", true);
        submit(n, "12345");
        // Five characters are refused at once, without waiting for any reply.
        assertEquals("请输入6位数以上的密码", ShadowToast.getTextOfLatestToast());
        submit(n, "newpass1");
        waitUntil(n::isFinishing);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());

        // The old password must now be rejected with the server's text, and the screen stays open.
        LoginRegisterActivity old = LoginTest.login("13800000002", "654321");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        LoginRegisterActivity l = LoginTest.login("13800000002", "newpass1");
        waitUntil(l::isFinishing);
        // Logging in with the new password caches user 2's sid.
        assertEquals("2", MyApplication.acache.getAsString("user_sid"));
    }

    @Test
    public void unregisteredPhoneFails() {
        // This phone is not among the seeded users, so the reset fails even with the right code.
        NewPasswordActivity n = verify("13900000009", true);
        submit(n, "newpass1");
        waitUntil(n::isFinishing);
        assertEquals("密码找回失败,请重新找回", ShadowToast.getTextOfLatestToast());
    }
}
