package cn.lorvavo.zhimore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.server.StubServer;

/** What the tests share: the in-process stub server, waiting for the app's requests, a logged-in user, the SMS. */
public final class TestSupport {

    private TestSupport() {
    }

    private static StubServer server;

    /** The stub server with its seed data; points zhimore.api at it. Call before the app's code runs. */
    public static StubServer server() {
        server = StubServer.forTests();
        return server;
    }

    /** The SMS code that the server last sent to this phone (what the user reads on it). */
    public static String sms(String phone) {
        return server.store.first("smsCodes", c -> phone.equals(c.getString("mobile"))).getString("code");
    }

    /** Lets the main looper and the AsyncTasks' background threads run until the condition holds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app run for a while, for when nothing shows that it is done (for example a refusal). */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the screen and leaves it before the replies to its AsyncTasks come, then lets them come. */
    public static void leaveBeforeTheRepliesCome(Class<? extends Activity> screen) {
        CountDownLatch left = new CountDownLatch(1); // the screen's requests queue behind this
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        left.countDown();
        AtomicBoolean answered = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true)); // runs after the screen's requests
        waitUntil(answered::get);
        settle();
    }

    /** Caches the user as the password login does. */
    public static void loginAs(StubServer server, int sid) {
        com.alibaba.fastjson.JSONObject user = server.store.byId("users", sid);
        MyApplication.acache.put("user_sid", String.valueOf(sid));
        MyApplication.acache.put("user_phone", user.getString("mobile"));
        MyApplication.acache.put("nickName", user.getString("nickName"));
        MyApplication.acache.put("imageUrl", user.getString("imageUrl"));
        MyApplication.acache.put("wechat", user.getString("wechat"));
        MyApplication.acache.put("sign", user.getString("sign"));
        MyApplication.acache.put("login", "1");
        MyApplication.acache.put("isFirst", "false");
    }
}
