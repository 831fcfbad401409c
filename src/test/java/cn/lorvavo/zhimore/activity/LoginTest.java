/*
 * Tests password login on LoginRegisterActivity against the stub server, and the SweetAlert
 * dialogs it has from BaseActivity. login builds a fresh screen, fills in the phone and password,
 * and taps the button; the tests then read the cache, the latest toast and the latest dialog.
 * Covered: a successful login with its progress dialog and cached fields, inputs refused before
 * any request, a wrong password, and the three simple dialog kinds.
 */
package cn.lorvavo.zhimore.activity;

import static cn.lorvavo.zhimore.TestSupport.settle;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Password login (LoginRegisterActivity) and BaseActivity's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Sets up the stub server for the app; no test here reads its store, so it is not kept.
        TestSupport.server();
    }

    /**
     * Does not wait for the reply; callers wait on isFinishing or a toast.
     */
    static LoginRegisterActivity login(String phone, String password) {
        LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_denglu_zhanghu)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_denglu_mima)).setText(password);
        a.findViewById(R.id.butt_denglu).performClick();
        return a;
    }

    /**
     * The latest dialog is cast to SweetAlertDialog, so this works only after such a dialog was
     * shown.
     */
    private static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void passwordLoginCachesTheUserAndOpensMain_thePhoneIsFilledInNextTime() {
        LoginRegisterActivity a = login("13800000001", "123456");
        // Right after the click, a progress dialog is showing while the request runs.
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, dialog().getAlerType());
        assertTrue(dialog().isShowing());
        waitUntil(a::isFinishing);
        // Settling after the screen finishes lets the dialog's dismissal run before it is checked.
        settle();
        assertFalse(dialog().isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", MyApplication.acache.getAsString("user_sid"));
        assertEquals("张老师", MyApplication.acache.getAsString("nickName"));
        assertEquals("zhang_wx", MyApplication.acache.getAsString("wechat"));
        assertEquals("1", MyApplication.acache.getAsString("login"));
        // A new login screen fills in the phone of the last successful login.
        EditText phone = Robolectric.setupActivity(LoginRegisterActivity.class).findViewById(R.id.edit_denglu_zhanghu);
        assertEquals("13800000001", phone.getText().toString());
    }

    @Test
    public void badPhoneOrPasswordLengthIsRefusedWithoutRequest_wrongPasswordShowsServerText() {
        // A ten-digit phone, then passwords of 5 and 27 characters, are all refused; the null
        // dialog below shows that no progress dialog, and so no request, was started.
        login("1380000000", "123456");
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        login("13800000001", "12345");
        assertEquals("请输入正确的密码位数!", ShadowToast.getTextOfLatestToast());
        login("13800000001", "123456789012345678901234567");
        assertEquals("请输入正确的密码位数!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // 654321 is not user 1's password, so the server's text 密码错误 appears and the screen stays
        // open.
        LoginRegisterActivity a = login("13800000001", "654321");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A failed login caches no user sid.
        assertNull(MyApplication.acache.getAsString("user_sid"));
    }

    @Test
    public void successHintAndErrorDialogsShow() {
        LoginRegisterActivity a = Robolectric.setupActivity(LoginRegisterActivity.class);
        a.showSimpleSuccessDialog("保存成功");
        assertShowing(SweetAlertDialog.SUCCESS_TYPE, "保存成功");
        a.showSimpleHintDialog("请先登录");
        assertShowing(SweetAlertDialog.NORMAL_TYPE, "请先登录");
        a.showSimpleErrorDialog("保存失败");
        assertShowing(SweetAlertDialog.ERROR_TYPE, "保存失败");
    }

    /**
     * Checks that the latest dialog is showing, with the given type and title.
     */
    private static void assertShowing(int type, String title) {
        assertTrue(dialog().isShowing());
        assertEquals(type, dialog().getAlerType());
        assertEquals(title, dialog().getTitleText());
    }
}
