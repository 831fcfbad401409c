/*
 * Checks third-party sign-in from both login screens by tapping a platform icon and reading what
 * the app cached afterwards. signIn waits for the screen to finish and checks that it went on to
 * MainActivity. It then returns the cached user sid, so comparing sids across calls shows whether
 * a later sign-in found the user that an earlier one created. The second test calls the error
 * callback from a plain thread and then waits for the toast instead of asserting at once.
 */
package cn.lorvavo.zhimore.activity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.server.StubServer;

/** QQ / WeChat / Weibo login through the ShareSDK stand-in, from both login screens. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    /**
     * Used to read back the user rows that the sign-ins write.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static String signIn(Class<? extends Activity> screen, int icon) {
        Activity a = Robolectric.setupActivity(screen);
        a.findViewById(icon).performClick();
        // Sign-in completes asynchronously, so the screen finishing is the signal to check
        // results.
        waitUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each of these sign-ins must leave "2" as the cached login value.
        assertEquals("2", MyApplication.acache.getAsString("login"));
        return MyApplication.acache.getAsString("user_sid");
    }

    @Test
    public void firstSignInMakesTheUser_laterOnesFindIt() {
        // The first sign-in through this icon creates user 4, caches phone "0" and stores the
        // platform's open id on the new row.
        assertEquals("4", signIn(LoginRegisterActivity.class, R.id.imag_denglu_qq));
        assertEquals("0", MyApplication.acache.getAsString("user_phone"));
        assertEquals("qq-user-1", server.store.byId("users", 4).getString("openId"));
        // Signing in again on the same platform from the other screen returns the same sid 4,
        // while a different platform creates user 5.
        assertEquals("4", signIn(RegisterActivity.class, R.id.icon_qq_register));
        assertEquals("5", signIn(RegisterActivity.class, R.id.icon_weixin_register));
        assertEquals("wechat-user-1", server.store.byId("users", 5).getString("openId"));
    }

    /** The SDK reports a failed sign-in on its own thread; the screen still shows it. */
    @Test
    public void failedSignInFromTheSdkThreadIsShown() throws Exception {
        LoginRegisterActivity a = Robolectric.setupActivity(LoginRegisterActivity.class);
        Thread sdk = new Thread(() -> a.onError(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_USER_INFOR, new Throwable("denied")));
        sdk.start();
        // join ensures the callback has finished on its own thread before the wait for the toast
        // begins.
        sdk.join();
        waitUntil(() -> "授权错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
