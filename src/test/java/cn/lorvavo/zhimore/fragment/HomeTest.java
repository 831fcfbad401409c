/*
 * Drives MainActivity's 首页 tab under Robolectric against a StubServer whose store each test seeds
 * or edits, then checks list rows, banners, toasts and started intents. Private helpers do the
 * recurring steps: build the activity on a chosen sub-tab, count rows through the adapter, fake a
 * finger pull on a PullToRefreshView, roll the banner pager, tap views with raw touch events, and
 * pop the next started intent. Several tests move into DingWeiActivity or ShenQingActivity, built
 * from the intents the main screen or picker started, and check that the pick reaches the main
 * screen. After each server-backed action a test waits with waitUntil or settle before asserting,
 * since the screens load their data asynchronously.
 */
package cn.lorvavo.zhimore.fragment;

import static cn.lorvavo.zhimore.TestSupport.loginAs;
import static cn.lorvavo.zhimore.TestSupport.settle;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.DingWeiActivity;
import cn.lorvavo.zhimore.activity.MainActivity;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.custom_view.CustomTitleToolBar;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.RollViewPager;
import cn.lorvavo.zhimore.myactivity.ShenQingActivity;
import cn.lorvavo.zhimore.myactivity.ShiPinActivity;
import cn.lorvavo.zhimore.server.StubServer;

/** The 首页 tab of MainActivity: 精选, 本校 with the school picker DingWeiActivity, 关注. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set in setUp; tests seed and inspect its store directly, for example by inserting lectures
     * or reading schoolApplies.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Builds and sets up a new MainActivity, clicks the given tab or sub-tab view and settles.
     * Callers still waitUntil the expected rows before reading a list.
     */
    private static MainActivity main(int homeTab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(homeTab).performClick();
        settle();
        return main;
    }

    /**
     * Reads the adapter's count, so rows scrolled off screen are counted too, unlike the
     * getChildCount used for listView_special.
     */
    private static int rows(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    /** Drags the list down from its top (refresh) or up from its end (more), as a finger does. */
    private static void pull(Activity a, int ptrId, boolean more) {
        PullToRefreshView ptr = a.findViewById(ptrId);
        // Scrolls the view at child index 1 to its top (0) or far past its end (100000), so the
        // gesture starts from the edge the javadoc names.
        ptr.getChildAt(1).scrollTo(0, more ? 100000 : 0);
        // dir flips the y offsets: a refresh moves the finger down through y 200, 230, 500, 500,
        // and a pull for more moves it up through 200, 170, -100, -100.
        int dir = more ? -1 : 1;
        long t = SystemClock.uptimeMillis();
        // Each step is an action and a distance. A short 30px move comes before the long 300px
        // one, as with a finger, and the up event is at the same point as the last move.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, 200 + dir * step[1], 0));
        }
    }

    private static RollViewPager banner(Activity a) {
        // The pager is reached as child 0 of its container, by position rather than by its own id.
        return (RollViewPager) ((ViewGroup) a.findViewById(R.id.top_news_viewpager_ll)).getChildAt(0);
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Each call pops one started intent, so tests call it once per expected start and in start
        // order. The class check compares names.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lets the banner roll on, then draws the frames that end the pager's scroll (Robolectric draws none). */
    private static void roll(View pager) {
        // Advances the main looper four seconds. The tests rely on each call making exactly one
        // roll: item 0 to 1, then back to 0 with two banners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Robolectric draws no frames on its own, so these draws of the root view let the pager's
        // scroll run through to its end.
        pager.getRootView().draw(new Canvas());
        pager.getRootView().draw(new Canvas());
    }

    private static void tap(View v) {
        // A down and an up at (10,10) with no movement, sent through dispatchTouchEvent. A view
        // that handles taps in its touch code, like the banner pager, reacts to this, whereas
        // performClick reaches only a click listener.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Clones lecture 4 n times with the given city and sorts 100, 101 and so on, so the copies can
     * be deleted later by sort >= 100. In the featured test the 11 copies plus 上海's own lectures
     * make 13 rows: 10 on page one and 3 on page two.
     */
    private void addLectures(String city, int n) {
        for (int i = 0; i < n; i++) {
            JSONObject l = (JSONObject) server.store.byId("lectures", 4).clone();
            l.put("city", city);
            l.put("sort", 100 + i);
            server.store.insert("lectures", l);
        }
    }

    @Test
    public void featuredRollsTheCityBannersAndPagesItsLectures_bannersAndRowsOpenTheirScreens() {
        // Eleven more 上海 lectures push 精选 past its first page of 10.
        addLectures("上海", 11);
        MainActivity main = main(R.id.main_home_jingxuan);
        waitUntil(() -> rows(main, R.id.listView_jingxuan1) == 10);
        ViewGroup dots = main.findViewById(R.id.contain_dots);
        RollViewPager pager = banner(main);
        // Two dots mean two banners for the city, and the pager starts on the first.
        assertEquals(2, dots.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        roll(pager);
        assertEquals(1, pager.getCurrentItem());
        // After one roll the second dot shows dot_1.
        assertEquals(R.drawable.dot_1, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // The second banner opens ShiPinActivity with sid 4 and its image. After rolling back to
        // item 0, the first banner opens XiangQingActivity for lecture 4, posted by user 3.
        tap(pager);
        Intent video = next(main, ShiPinActivity.class);
        assertEquals(4, video.getIntExtra("sid", 0));
        assertEquals("lecture5.png", video.getStringExtra("imageUrl"));
        roll(pager);
        assertEquals(0, pager.getCurrentItem());
        tap(pager);
        Intent detail = next(main, XiangQingActivity.class);
        assertEquals(4, detail.getIntExtra("sid", 0));
        assertEquals(3, detail.getIntExtra("d1AppUserSid", 0));

        // A pull-up brings page two, which adds the last 3 rows (10 to 13). Another pull-up with
        // everything shown ends in the all-loaded toast.
        pull(main, R.id.ptr_framelayout_jingxuan, true);
        waitUntil(() -> rows(main, R.id.listView_jingxuan1) == 13);
        pull(main, R.id.ptr_framelayout_jingxuan, true);
        assertEquals("精选讲座已加载完!", ShadowToast.getTextOfLatestToast());
        // A pull-down refresh goes back to page one only, so the count drops from 13 to 10, and
        // row 1 is then lecture 5.
        pull(main, R.id.ptr_framelayout_jingxuan, false);
        waitUntil(() -> rows(main, R.id.listView_jingxuan1) == 10);
        ((ListView) main.findViewById(R.id.listView_jingxuan1)).performItemClick(null, 1, 1);
        assertEquals(5, next(main, XiangQingActivity.class).getIntExtra("sid", 0));
        server.store.delete("lectures", l -> l.getIntValue("sort") >= 100); // page 2 now comes back empty
        // Page two now comes back empty, and the list must keep its 10 rows rather than be
        // emptied.
        pull(main, R.id.ptr_framelayout_jingxuan, true);
        settle();
        assertEquals(10, rows(main, R.id.listView_jingxuan1));
    }

    /** From 本校's button: a province, a city (精选 and 发现 follow it), a district, an opened school. */
    @Test
    public void pickedCityReloadsFeatured_pickedSchoolIsListedByMySchoolAndKeptAfterRestart() {
        // 发现 is opened first so its toolbar already exists when the city is picked; the empty-city
        // test covers 发现 built afterwards.
        MainActivity main = main(R.id.main_tab_faxian);
        main.findViewById(R.id.main_home_benxiao).performClick();
        settle();
        main.findViewById(R.id.xuanZeXueXiao).performClick();
        // The picker is built from the intent that 本校's button started, so it gets whatever extras
        // the app put on it.
        DingWeiActivity pick = Robolectric.buildActivity(DingWeiActivity.class, next(main, DingWeiActivity.class)).setup().get();
        ListView list = pick.findViewById(R.id.dingwei_listview);
        // The first tap picks the first province, whose city list starts with 北京. The second tap
        // picks 北京.
        list.performItemClick(null, 0, 0);
        assertEquals("北京", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // 发现's toolbar shows the city at once, before the district list has loaded.
        assertEquals("北京", ((CustomTitleToolBar) main.findViewById(R.id.customToolBar_faxian)).getLeftText());
        // The title turns to 选择区县 when the districts load. The first district is 海淀区, which has
        // three schools.
        waitUntil(() -> "选择区县".equals(((TextView) pick.findViewById(R.id.dingwei_title)).getText().toString()));
        assertEquals("海淀区", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // Picking the first school finishes the picker. 本校 then lists that school's one lecture
        // and hides its choose-school panel.
        list.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        waitUntil(() -> rows(main, R.id.listView_benxiao) == 1);
        assertEquals(View.GONE, main.findViewById(R.id.xuanzexuexiao_benxiao).getVisibility());
        // 精选 has followed the picked city: it has 2 rows, and the first opens lecture 1.
        main.findViewById(R.id.main_home_jingxuan).performClick();
        waitUntil(() -> rows(main, R.id.listView_jingxuan1) == 2);
        ((ListView) main.findViewById(R.id.listView_jingxuan1)).performItemClick(null, 0, 0);
        assertEquals(1, next(main, XiangQingActivity.class).getIntExtra("sid", 0));

        // A new MainActivity opened straight on 本校 still shows the school, so the pick outlives
        // the first activity.
        MainActivity again = main(R.id.main_home_benxiao);
        waitUntil(() -> rows(again, R.id.listView_benxiao) == 1);
        // A refresh keeps the single row and sets no no-data background. A pull-up with that row
        // already shown gives the 本校 all-loaded toast.
        pull(again, R.id.ptr_framelayout_benxiao, false);
        settle();
        assertEquals(1, rows(again, R.id.listView_benxiao));
        assertNull(again.findViewById(R.id.sv_benxiao).getBackground());
        pull(again, R.id.ptr_framelayout_benxiao, true);
        assertEquals("本校讲座已加载完!", ShadowToast.getTextOfLatestToast());
        ((ListView) again.findViewById(R.id.listView_benxiao)).performItemClick(null, 0, 0);
        assertEquals(1, next(again, XiangQingActivity.class).getIntExtra("sid", 0));
    }

    @Test
    public void cityWithoutBannersLecturesOrSchoolsEmptiesFeatured_andThePickerSaysSo() {
        MainActivity main = main(R.id.main_home_jingxuan);
        // The default city's 精选 shows 2 rows before any pick.
        waitUntil(() -> rows(main, R.id.listView_jingxuan1) == 2);
        // The picker is built on its own, not from the main screen, yet its pick still reaches
        // main.
        DingWeiActivity pick = Robolectric.setupActivity(DingWeiActivity.class);
        ListView list = pick.findViewById(R.id.dingwei_listview);
        // This picks the province at position 1, then its first city, 天津, which has no schools, so
        // the picker toasts instead of listing districts.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        waitUntil(() -> "天津还没有可选的学校".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.main_tab_faxian).performClick(); // 发现, not opened before, shows the pick
        settle();
        assertEquals("天津", ((CustomTitleToolBar) main.findViewById(R.id.customToolBar_faxian)).getLeftText());
        // Back on 首页, 精选 has reloaded for 天津: no rows, no dots and an empty banner adapter.
        main.findViewById(R.id.main_tab_shouye).performClick();
        waitUntil(() -> rows(main, R.id.listView_jingxuan1) == 0);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.contain_dots)).getChildCount());
        assertEquals(0, banner(main).getAdapter().getCount());
    }

    /** A searched school not yet opened is applied for with an SMS code; the pickers then close. */
    @Test
    public void searchedSchoolNotOpenedIsAppliedForWithTheSmsCode() {
        DingWeiActivity pick = Robolectric.setupActivity(DingWeiActivity.class);
        TextView search = pick.findViewById(R.id.dingwei_search);
        search.setText("同济");
        // Sending IME_ACTION_SEARCH to the field runs its editor-action handling as the keyboard's
        // search key would. The list then holds one school and the title reads 选择学校.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = pick.findViewById(R.id.dingwei_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1 && "选择学校".equals(((TextView) pick.findViewById(R.id.dingwei_title)).getText().toString()));
        list.performItemClick(null, 0, 0);
        // The school is not opened, so tapping it starts ShenQingActivity with the school's city
        // and district.
        Intent intent = next(pick, ShenQingActivity.class);
        assertEquals("上海", intent.getStringExtra("city"));
        assertEquals("杨浦区", intent.getStringExtra("country"));
        ShenQingActivity apply = Robolectric.buildActivity(ShenQingActivity.class, intent).setup().get();
        assertEquals("同济大学", ((TextView) apply.findViewById(R.id.et_school)).getText().toString());
        ((TextView) apply.findViewById(R.id.et_real_name)).setText("李华");
        ((TextView) apply.findViewById(R.id.et_phone_num)).setText("13800000002");
        ((TextView) apply.findViewById(R.id.et_verify_code)).setText("1");
        // With no code requested yet, apply gives the wrong-code toast at once, with no wait.
        apply.findViewById(R.id.btn_apply).performClick();
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.btn_verify_code).performClick();
        // The test watches the private verifyCode field through reflection until the code reply
        // sets it.
        waitUntil(() -> ReflectionHelpers.getField(apply, "verifyCode") != null);
        // The reset means the next wait passes only on a new wrong-code toast. Code 1 is still
        // wrong, and no apply row is stored.
        ShadowToast.reset();
        apply.findViewById(R.id.btn_apply).performClick();
        waitUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.table("schoolApplies").isEmpty());
        ((TextView) apply.findViewById(R.id.et_verify_code)).setText(TestSupport.sms("13800000002"));
        // With the code sent to that phone, apply succeeds: ShenQingActivity and the picker both
        // finish, the school is cached as benxiao_school, and the stored apply has the name.
        apply.findViewById(R.id.btn_apply).performClick();
        waitUntil(apply::isFinishing);
        assertEquals("申请已提交成功，等待审核！", ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
        assertEquals("同济大学", MyApplication.acache.getAsString("benxiao_school"));
        assertEquals("李华", server.store.table("schoolApplies").get(0).getString("name"));
    }

    @Test
    public void schoolWithoutLecturesShowsTheNoDataPicture_untilAnotherSchoolLoads() {
        // The seeded cache makes 本校 open on a school with no lectures, so the scroll view gets
        // benxiao_no_data as its background.
        MyApplication.acache.put("benxiao_city", "北京");
        MyApplication.acache.put("benxiao_school", "中国人民大学");
        MainActivity main = main(R.id.main_home_benxiao);
        View sv = main.findViewById(R.id.sv_benxiao);
        waitUntil(() -> sv.getBackground() != null);
        assertEquals(R.drawable.benxiao_no_data, shadowOf(sv.getBackground()).getCreatedFromResId());
        // The college broadcast carries a city and a college, as a pick does. Loading 清华大学's one
        // lecture clears the background.
        main.sendBroadcast(new Intent("college").putExtra("city", "北京").putExtra("college", "清华大学"));
        waitUntil(() -> rows(main, R.id.listView_benxiao) == 1);
        assertNull(sv.getBackground());
    }

    /** 本校's view taken down and built again while the tab stays (as from a back stack): it still hears a pick. */
    @Test
    public void mySchoolRebuiltStillHearsThePickedSchool() {
        MainActivity main = main(R.id.main_home_benxiao);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BenXiaoFragment) {
                // The broadcast is sent after a rebuild, so a listener tied only to the first view
                // would miss it. The second rebuild takes down a view that already has rows.
                rebuild(main, f);
                main.sendBroadcast(new Intent("college").putExtra("city", "北京").putExtra("college", "清华大学"));
                waitUntil(() -> rows(main, R.id.listView_benxiao) == 1);
                rebuild(main, f);
            }
        }
    }

    /** The main screen left while 精选's banners and the cached school's empty list are on their way. */
    @Test
    public void leavingTheMainScreenWhileTheHomeTabsLoad() {
        MyApplication.acache.put("benxiao_city", "北京");
        MyApplication.acache.put("benxiao_school", "中国人民大学");
        // setup brings the activity to resumed on its default tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A 精选 refresh and the switch to 本校 start loads. The activity is destroyed before they
        // answer, and settle lets the answers reach the dead screen. The test has no assertions,
        // so it fails only if something throws.
        pull(controller.get(), R.id.ptr_framelayout_jingxuan, false);
        controller.get().findViewById(R.id.main_home_benxiao).performClick();
        controller.pause().stop().destroy();
        settle();
    }

    /** Takes the fragment's view down and builds it again, the fragment staying attached. */
    private static void rebuild(FragmentActivity a, Fragment f) {
        // detach destroys the fragment's view but keeps the fragment in the manager, and attach
        // makes it create a new view. commitNow runs each step at once.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    @Test
    public void followingShowsLecturesOfPeopleIFollow_followingARecommendedPersonAddsTheirs() {
        // User 2's followed people give 3 rows, and the login panel is hidden.
        loginAs(server, 2);
        MainActivity main = main(R.id.main_home_guanzhu);
        waitUntil(() -> rows(main, R.id.listView_guanzhu) == 3);
        assertEquals(View.GONE, main.findViewById(R.id.tishidenglu_benxiao).getVisibility());
        ListView special = main.findViewById(R.id.listView_special);
        // listView_special is counted by drawn children, since its follow buttons are read from
        // the drawn row.
        waitUntil(() -> special.getChildCount() == 1);
        TextView follow1 = special.getChildAt(0).findViewById(R.id.jiaGunZhu);
        TextView follow2 = special.getChildAt(0).findViewById(R.id.jiaGunZhu2);
        // The first recommended person is already followed. The second shows + 关注 and turns to 已关注
        // with the 关注成功 toast.
        waitUntil(() -> "已关注".equals(follow1.getText().toString()));
        assertEquals("+ 关注", follow2.getText().toString());
        follow2.performClick();
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", follow2.getText().toString());
        // The refresh now includes the newly followed person's lectures, so 3 rows grow to 6.
        pull(main, R.id.ptr_framelayout_guanzhu, false);
        waitUntil(() -> rows(main, R.id.listView_guanzhu) == 6);
        pull(main, R.id.ptr_framelayout_guanzhu, true);
        assertEquals("关注讲座已加载完!", ShadowToast.getTextOfLatestToast());
        ((ListView) main.findViewById(R.id.listView_guanzhu)).performItemClick(null, 0, 0);
        // Row 0 is lecture 5, posted by user 1.
        Intent detail = next(main, XiangQingActivity.class);
        assertEquals(5, detail.getIntExtra("sid", 0));
        assertEquals(1, detail.getIntExtra("d1AppUserSid", 0));
    }

    /** The second tap comes before the server has answered the first. */
    @Test
    public void collectTappedTwiceBeforeItsReplyCollectsOnce() {
        loginAs(server, 2);
        MainActivity main = main(R.id.main_home_guanzhu);
        waitUntil(() -> rows(main, R.id.listView_guanzhu) == 3);
        ListView list = main.findViewById(R.id.listView_guanzhu);
        View collect = list.getChildAt(0).findViewById(R.id.shoucang);
        // Both taps and their main-looper work run while the test holds the lock on server.store,
        // so, as the javadoc says, the second tap comes before the first reply.
        synchronized (server.store) {
            for (int i = 0; i < 2; i++) {
                tap(collect);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Only one collect reached the store: collectionNum is 1 and the row shows 1人.
        assertEquals(1, server.store.byId("lectures", 5).getIntValue("collectionNum"));
        assertEquals("1人", ((TextView) list.getChildAt(0).findViewById(R.id.collect_num)).getText().toString());
    }

    /** 关注 over two pages: a pull-down starts paging again; a later page that comes back empty keeps the rows. */
    @Test
    public void followingPagesAgainAfterAPullDown_anEmptyLaterPageKeepsTheRows() {
        // Eight copies of lecture 5 with sorts 100 to 107 give user 2 eleven rows: 10 on page one
        // and 1 on page two.
        for (int i = 0; i < 8; i++) {
            JSONObject l = (JSONObject) server.store.byId("lectures", 5).clone();
            l.put("sort", 100 + i);
            server.store.insert("lectures", l);
        }
        loginAs(server, 2);
        MainActivity main = main(R.id.main_home_guanzhu);
        waitUntil(() -> rows(main, R.id.listView_guanzhu) == 10);
        // The second round shows that a pull-down resets paging, so page two is asked for again
        // and the count returns to 11.
        for (int i = 0; i < 2; i++) {
            pull(main, R.id.ptr_framelayout_guanzhu, true);
            waitUntil(() -> rows(main, R.id.listView_guanzhu) == 11);
            pull(main, R.id.ptr_framelayout_guanzhu, false);
            waitUntil(() -> rows(main, R.id.listView_guanzhu) == 10);
        }
        // With the copies gone page two is empty, and the 10 rows stay.
        server.store.delete("lectures", l -> l.getIntValue("sort") >= 100);
        pull(main, R.id.ptr_framelayout_guanzhu, true);
        settle();
        assertEquals(10, rows(main, R.id.listView_guanzhu));
    }

    @Test
    public void loggedOutFollowingShowsTheLoginPanel_itsButtonOpensRegister() {
        // With nobody logged in, 关注 shows the login panel, toasts and lists nothing. 登录 opens
        // RegisterActivity.
        MainActivity main = main(R.id.main_home_guanzhu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tishidenglu_benxiao).getVisibility());
        assertEquals("未找到登录信息,请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(main, R.id.listView_guanzhu));
        main.findViewById(R.id.dengLu).performClick();
        next(main, RegisterActivity.class);
    }
}
