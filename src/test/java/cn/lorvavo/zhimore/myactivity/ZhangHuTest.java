/*
 * Tests the account screen's phone binding and the password screen it opens, against the stub
 * server. newUser() clones user 2 into a new user without a password, logs in as that user and
 * sets the cached login kind. bind() opens a fresh account screen, asks for a code, types either a
 * given code or the one TestSupport.sms returns for the phone, and waits for the toast it expects.
 * change() fills the password screen the same way, and login() posts straight to the login address
 * to check which password the server now accepts.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.server.StubServer;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

/** The account screen (ZhangHuActivity): bind a phone with an SMS code; the password screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ZhangHuTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** A user with no password (sid 4) of this phone ("0": none), logged in the given way. */
    private void newUser(long mobile, String login) {
        // The clone of user 2 is inserted as the next user, sid 4, whom loginAs then logs in.
        JSONObject user = (JSONObject) server.store.byId("users", 2).clone();
        user.put("mobile", mobile);
        user.put("password", "");
        server.store.insert("users", user);
        TestSupport.loginAs(server, 4);
        // The login kind shapes both screens: "2" is shown as 第三方登录, and setting a password turns
        // a "0" into "1".
        MyApplication.acache.put("login", login);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Each call builds its own account screen, so the screen held by the calling test does not
     * refresh.
     */
    private static void bind(String phone, String code, String reply) {
        ZhangHuActivity a = Robolectric.setupActivity(ZhangHuActivity.class);
        type(a, R.id.zhanghu_new_phone, phone);
        a.findViewById(R.id.zhanghu_get_code).performClick();
        // msg_code is set once the code request has been answered; typing before that would be
        // checked against no code.
        waitUntil(() -> ReflectionHelpers.getField(a, "msg_code") != null);
        // A null code means the real code sent to this phone, taken from TestSupport.sms.
        type(a, R.id.zhanghu_code, code != null ? code : TestSupport.sms(phone));
        a.findViewById(R.id.zhanghu_bind).performClick();
        waitUntil(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thirdPartyUserBindsAPhoneWithAnSmsCode_andOpensThePasswordScreen() {
        newUser(0, "2");
        ZhangHuActivity a = Robolectric.setupActivity(ZhangHuActivity.class);
        assertEquals("未绑定", text(a, R.id.zhanghu_phone));
        assertEquals("第三方登录", text(a, R.id.zhanghu_login));
        a.findViewById(R.id.zhanghu_bind).performClick();
        // Binding before asking for a code is refused at once with a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        // This phone already belongs to another user, so binding is refused even with its correct
        // code.
        bind("13800000002", null, "该手机号已被绑定");
        bind("13900000009", "000000", "验证码不正确!");
        // The failed attempts leave the first screen still showing 未绑定.
        assertEquals("未绑定", text(a, R.id.zhanghu_phone));
        bind("13900000009", null, "绑定成功");
        assertEquals("13900000009", MyApplication.acache.getAsString("user_phone"));
        assertEquals("13900000009", server.store.byId("users", 4).getString("mobile"));
        // A newly built screen shows the bound phone, from the user_phone value cached by the
        // successful bind.
        a = Robolectric.setupActivity(ZhangHuActivity.class);
        assertEquals("13900000009", text(a, R.id.zhanghu_phone));
        a.findViewById(R.id.zhanghu_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static ChangePasswordActivity change(String old, String pwd, String again, String reply) {
        ChangePasswordActivity a = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(a, R.id.change_passwore_old, old);
        type(a, R.id.change_passwore_new, pwd);
        type(a, R.id.change_passwore_newagain, again);
        a.findViewById(R.id.change_passwore_wancheng).performClick();
        waitUntil(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        return a;
    }

    /** The reply's msg to a password login, posted as LoginRegisterActivity posts it. */
    private static String login(String password) throws Exception {
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("mobile", "13900000009");
        json.put("password", password);
        // Posts directly through HttpPostUtil and returns only the reply's msg: "ok" or "error" in
        // the test below.
        return new org.json.JSONObject(HttpPostUtil.sendPost(App.Login, json)).getString("msg");
    }

    @Test
    public void smsUserSetsAPassword_thenChangesItGivingTheOldOne_loginTakesOnlyTheNewOne() throws Exception {
        newUser(13900000009L, "0");
        // A user without a password gets no old-password field.
        assertEquals(View.GONE, Robolectric.setupActivity(ChangePasswordActivity.class).findViewById(R.id.change_passwore_old).getVisibility());
        // The first password needs no old one; once it is saved the screen finishes and the cached
        // login kind becomes "1".
        assertTrue(change("", "abc1234", "abc1234", "设置密码成功!").isFinishing());
        assertEquals("1", MyApplication.acache.getAsString("login"));

        // Five characters are refused by the length rule, while the seven-character passwords used
        // below pass it.
        change("abc1234", "xyz78", "xyz78", "请输入6位数以上的密码");
        change("abc1234", "xyz7890", "xyz7899", "密码不一致,请重新输入!");
        // With a password now set, the old one must match before the change is accepted.
        change("000000", "xyz7890", "xyz7890", "原密码错误");
        change("abc1234", "xyz7890", "xyz7890", "设置密码成功!");
        assertEquals("ok", login("xyz7890"));
        // After the change only the new password logs in; the previous one is answered with
        // "error".
        assertEquals("error", login("abc1234"));
    }
}
