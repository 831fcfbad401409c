/*
 * Checks MainActivity's 我的 tab under Robolectric against the stub server: what it shows logged out
 * and logged in, where each entry leads, and the unread badge. tab() builds and resumes a
 * MainActivity, keeps its controller in main for later pause and resume, switches to 我的 and
 * returns the root view for lookups. ENTRIES and SCREENS are parallel arrays, and entry i must
 * open SCREENS[i].
 */
package cn.lorvavo.zhimore.fragment;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.MainActivity;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.manager.PreferencesManager;
import cn.lorvavo.zhimore.myactivity.AllJiangZuoActivity;
import cn.lorvavo.zhimore.myactivity.MyCollectionActivity;
import cn.lorvavo.zhimore.myactivity.MyFriendsActivity;
import cn.lorvavo.zhimore.myactivity.MyJiFenActivity;
import cn.lorvavo.zhimore.myactivity.MycanyuActivity;
import cn.lorvavo.zhimore.myactivity.MyfabuActivity;
import cn.lorvavo.zhimore.myactivity.PersonalDataActivity;
import cn.lorvavo.zhimore.myactivity.SettingActivity;
import cn.lorvavo.zhimore.myactivity.XiaoxiActivity;
import cn.lorvavo.zhimore.server.StubServer;

/** The 我的 tab of MainActivity: me, my entries, the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * In the same order as SCREENS; the avatar and the nickname both lead to PersonalDataActivity.
     */
    private static final int[] ENTRIES = {R.id.wode_touxiang, R.id.wode_nicheng, R.id.tv_see_all_my, R.id.wode_canyu,
            R.id.wode_fabu, R.id.wode_shoucang, R.id.wode_jifen, R.id.wode_haoyou, R.id.wode_shezhi, R.id.im_xin};
    private static final Class<?>[] SCREENS = {PersonalDataActivity.class, PersonalDataActivity.class,
            AllJiangZuoActivity.class, MycanyuActivity.class, MyfabuActivity.class, MyCollectionActivity.class,
            MyJiFenActivity.class, MyFriendsActivity.class, SettingActivity.class, XiaoxiActivity.class};

    private StubServer server;
    /**
     * Set by tab(). The badge test pauses and resumes the screen through it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private View tab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_wode).performClick();
        TestSupport.settle();
        // The root view of any view in the tab, so findViewById reaches every entry.
        return main.get().findViewById(R.id.tv_see_all_my).getRootView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOut_asksToLogIn_andEveryEntrySendsToRegister() {
        View tab = tab();
        assertEquals("请登录/注册", text(tab, R.id.wode_nicheng));
        assertEquals(View.GONE, tab.findViewById(R.id.qianming).getVisibility());
        // Logged out, every entry toasts and starts RegisterActivity. Each getNextStartedActivity
        // pops one intent, so each click is checked against its own start.
        for (int entry : ENTRIES) {
            tab.findViewById(entry).performClick();
            assertEquals("你还未登录，请登录", ShadowToast.getTextOfLatestToast());
            assertEquals(RegisterActivity.class.getName(),
                    shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedIn_showsMe_andEachEntryOpensItsScreen() {
        TestSupport.loginAs(server, 1);
        View tab = tab();
        assertEquals("张老师", text(tab, R.id.wode_nicheng));
        assertEquals("讲好每一堂课", text(tab, R.id.qianming));
        for (int i = 0; i < ENTRIES.length; i++) {
            tab.findViewById(ENTRIES[i]).performClick();
            assertEquals(SCREENS[i].getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void badgeCountsMyUnread_hidesWhenTheCentreOpens_andFollowsWhatIsRead() {
        TestSupport.loginAs(server, 3); // two notices and a reply to his comment
        View tab = tab();
        TextView badge = tab.findViewById(R.id.tv_xiaoxi_count);
        // The badge appears once the unread count arrives: 3.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        // Opening the centre hides the badge at once.
        tab.findViewById(R.id.im_xin).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        Intent centre = shadowOf(main.get()).getNextStartedActivity();
        // Building the centre marks notices read on the server, shown by user 3 in notice 1's
        // readBy. After a pause and resume the badge shows the 1 still unread.
        Robolectric.buildActivity(XiaoxiActivity.class, centre).setup();
        waitUntil(() -> server.store.byId("notices", 1).getJSONArray("readBy").contains(3));
        main.pause().resume();
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // With new-message saved as false, the badge stays hidden after the resume even though one
        // item is unread.
        PreferencesManager.saveNewMsg(main.get(), false);
        main.pause().resume();
        TestSupport.settle();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
