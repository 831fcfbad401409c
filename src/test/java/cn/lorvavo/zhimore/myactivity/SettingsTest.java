/*
 * Exercises the settings screen and the screens its rows start, against the stub server, with user
 * 2 logged in by setUp. open() taps a row, takes the intent it started and builds that activity
 * from the same intent, so each screen is driven as the row would launch it. The tests cover
 * message switches stored through PreferencesManager, the invite share and its points, feedback
 * success and refusal, the about page's outgoing intents, log out followed by a cold start, and
 * the back handlers of the small pages.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.settle;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.MainActivity;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.StartActivity;
import cn.lorvavo.zhimore.manager.PreferencesManager;
import cn.lorvavo.zhimore.server.StubServer;

/** 设置 and the screens it opens; SettingActivity is opened by intent as MyFragment does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StubServer server;
    private SettingActivity settings;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Logging in as user 2 is why the invite credits user 2's score and a stored feedback row
        // carries d1AppUserSid 2.
        TestSupport.loginAs(server, 2);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a row of 设置 and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int row) throws Exception {
        settings.findViewById(row).performClick();
        // The tapped row must have started an activity; if nothing was started, next is null and
        // the following line throws.
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The class is loaded from the component name; the unchecked cast relies on the caller's
        // declared type, and a mismatch surfaces as a ClassCastException where the result is
        // assigned.
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static int image(Activity a, int id) {
        // getCreatedFromResId gives the resource id the ImageView's drawable was built from, so
        // switch states can be compared with R.drawable.guan or R.drawable.kai.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesStoreTheirState_theMasterTurnsTheOthersOffAndOn_reopeningKeepsIt() throws Exception {
        XiaoXiSettingActivity a = open(R.id.setting_xiaoxitongzhi);
        a.findViewById(R.id.xiaoxi_setting_xitongtongzhi).performClick(); // shown on: one tap turns it off
        assertFalse(PreferencesManager.getSysMsg(a));
        assertEquals(R.drawable.guan, image(a, R.id.xiaoxi_setting_xitongtongzhi));
        // Two taps on the same switch leave it where it started, on.
        a.findViewById(R.id.xiaoxi_setting_tixing).performClick();
        a.findViewById(R.id.xiaoxi_setting_tixing).performClick();
        assertTrue(PreferencesManager.getTixingMsg(a));
        // Turning the master switch off also turns off the three switches checked below.
        a.findViewById(R.id.xiaoxi_setting_jishoutixing).performClick();
        assertFalse(PreferencesManager.getNewMsg(a)); // what the 我的 tab reads before it fetches the unread count
        assertFalse(PreferencesManager.getTixingMsg(a) || PreferencesManager.getTongzhiMsg(a)
                || PreferencesManager.getPinglunZanMsg(a));

        // A new activity is built, so the images and enabled states below come from the stored
        // preferences, not from the first screen's views.
        XiaoXiSettingActivity again = open(R.id.setting_xiaoxitongzhi);
        assertEquals(R.drawable.guan, image(again, R.id.xiaoxi_setting_jishoutixing));
        // While the master switch is off, the switches under it are disabled.
        assertFalse(again.findViewById(R.id.xiaoxi_setting_tongzhi).isEnabled());
        again.findViewById(R.id.xiaoxi_setting_jishoutixing).performClick();
        assertTrue(PreferencesManager.getNewMsg(again));
        assertTrue(again.findViewById(R.id.xiaoxi_setting_tongzhi).isEnabled());
        again.findViewById(R.id.xiaoxi_setting_tongzhi).performClick();
        assertTrue(PreferencesManager.getTongzhiMsg(again));
        assertEquals(R.drawable.kai, image(again, R.id.xiaoxi_setting_tongzhi));
        again.findViewById(R.id.xiaoxi_setting_jishoutixing).performClick(); // off and on again: one tap turns it on
        again.findViewById(R.id.xiaoxi_setting_jishoutixing).performClick();
        again.findViewById(R.id.xiaoxi_setting_tongzhi).performClick();
        assertTrue(PreferencesManager.getTongzhiMsg(again));
    }

    @Test
    public void inviteSharesTheAppsTextAndPostsTheSharePoints() {
        // Read before the tap so the check is relative: the invite must add exactly 20 to whatever
        // user 2 had.
        int before = server.store.byId("users", 2).getIntValue("score");
        settings.findViewById(R.id.setting_yaoqinghaoyou).performClick();
        // The started intent is a chooser; the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在使用悦听课堂App,你也赶快来用!http://www.lecture-demo.example/",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The points are posted in the background, so the test polls the server's copy of user 2.
        waitUntil(() -> server.store.byId("users", 2).getIntValue("score") == before + 20);
        List<com.alibaba.fastjson.JSONObject> records = server.store.table("scoreRecords");
        // The newest scoreRecords row is the one the invite added, and it carries scoreType 4.
        assertEquals(4, records.get(records.size() - 1).getIntValue("scoreType"));
    }

    @Test
    public void feedbackSendsTheTextWithTheUserAndTheServerStoresIt() throws Exception {
        FeedbackActivity a = open(R.id.setting_yijianfankui);
        ((EditText) a.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
        a.findViewById(R.id.feedback_commit).performClick();
        // The screen finishes only once the server has accepted the feedback, so waiting on
        // isFinishing waits for the request.
        waitUntil(a::isFinishing);
        assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
        // get(0) assumes the feedbacks table held no rows before this test.
        com.alibaba.fastjson.JSONObject row = server.store.table("feedbacks").get(0);
        assertEquals(2, row.getIntValue("d1AppUserSid"));
        assertEquals("希望增加夜间模式", row.getString("content"));
    }

    @Test
    public void feedbackRefusesAnEmptyText_andStaysWhenTheServerRefuses() throws Exception {
        FeedbackActivity a = open(R.id.setting_yijianfankui);
        ((EditText) a.findViewById(R.id.feedback_content)).setText("  ");
        a.findViewById(R.id.feedback_commit).performClick();
        settle();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        MyApplication.acache.put("user_sid", "99"); // no such user
        ((EditText) a.findViewById(R.id.feedback_content)).setText("好用");
        a.findViewById(R.id.feedback_commit).performClick();
        // The server refuses the unknown user; the screen must stay open and the feedbacks table
        // remain empty.
        waitUntil(() -> "意见反馈失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(server.store.table("feedbacks").isEmpty());
    }

    @Test
    public void aboutRowsHandTheirAddressesToThePhone_serviceTermsShowTheAgreement() throws Exception {
        AboutJiangzuoActivity a = open(R.id.setting_guanyujiangzuo);
        a.findViewById(R.id.aboutjiangzuo_lianxi).performClick();
        // The contact row also starts a chooser, with the mail intent inside it.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
        // Each row holds a view id as a string, an action and a data string, so ids and strings
        // fit in one array; the id is parsed back before the click.
        String[][] rows = {{"" + R.id.aboutjiangzuo_diannaoban, Intent.ACTION_VIEW, "http://www.site.example/"},
                {"" + R.id.aboutjiangzuo_xinlangweibo, Intent.ACTION_VIEW, "http://weibo.example/u/1000000000"},
                {"" + R.id.aboutjiangzuo_kefu, Intent.ACTION_DIAL, "tel:02100000000"}};
        for (String[] row : rows) {
            a.findViewById(Integer.parseInt(row[0])).performClick();
            // These rows start their intents directly, without a chooser.
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(row[1], i.getAction());
            assertEquals(row[2], i.getDataString());
        }
        a.findViewById(R.id.aboutjiangzuo_weixin).performClick();
        // This row copies text to the clipboard and then starts another app by its component name.
        assertEquals("示例讲座", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("com.tencent.mm/.ui.LauncherUI",
                shadowOf(a).getNextStartedActivity().getComponent().flattenToShortString());

        a.findViewById(R.id.fuwushengming).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        FuWuShengMingActivity terms = Robolectric.buildActivity(FuWuShengMingActivity.class, next).setup().get();
        WebView web = terms.findViewById(R.id.tv_shuoming1);
        // The terms page loads its text through loadDataWithBaseURL, and the loaded data must
        // contain the agreement heading.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务协议"));
    }

    @Test
    public void logOutClearsTheUserAndKeepsIsFirst_theNextStartGoesStraightToMain() {
        settings.findViewById(R.id.setting_zhanghuziliao).performClick();
        assertEquals(ZhangHuActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_tuichu).performClick();
        // Logging out finishes the settings screen at once and shows its toast.
        assertTrue(settings.isFinishing());
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.acache.getAsString("user_sid"));
        // isFirst survives the log out as "false", which is what sends the next start straight to
        // MainActivity.
        assertEquals("false", MyApplication.acache.getAsString("isFirst"));

        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Advances the main looper's clock by two seconds so delayed work posted by StartActivity
        // runs before its next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pages nothing opens: each shows its layout and its back handler closes it. */
    @Test
    public void smallPagesOpenAndCloseThroughTheirBackHandlers() {
        // None of these pages is opened by a row in these tests, so each is built with no intent.
        Class<?>[] pages = {CamputerActivity.class, KeFuPhoneActivity.class, LianxiActivity.class,
                WeiXinGongZhongHaoActivity.class, FuWuShengMingActivity.class, XiaZaiActivity.class};
        for (Class<?> page : pages) {
            Activity a = (Activity) Robolectric.buildActivity(page.asSubclass(Activity.class)).setup().get();
            // The first ImageView found depth-first under the content view is taken as the page's
            // back button.
            View back = firstImage(a.findViewById(android.R.id.content));
            if (back != null) {
                back.performClick();
            } else {
                a.onBackPressed(); // XiaZaiActivity has no back handler of its own
            }
            // The page's simple name is the failure message, so a failing run names the page that
            // stayed open.
            assertTrue(page.getSimpleName(), a.isFinishing());
        }
    }

    /**
     * Depth-first, pre-order search: a view that is itself an ImageView is returned; otherwise
     * children are tried in order and the first match wins; a leaf that is not an image gives
     * null.
     */
    private static View firstImage(View v) {
        if (v instanceof ImageView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstImage(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
