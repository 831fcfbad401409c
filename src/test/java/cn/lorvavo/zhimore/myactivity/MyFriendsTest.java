/*
 * Robolectric tests that drive MyFriendsActivity against a StubServer. Each test seeds the
 * server's attentions table and logs a user in through TestSupport. It then builds the activity,
 * finds the fans or follow tab fragment in the support fragment manager and reads that tab's list
 * view. Replies arrive asynchronously, so every check polls with waitUntil, and TestSupport.settle
 * runs before any exact count that must stop growing. The tests cover overlapping pull-ups, a
 * pull-down that races a page load, leaving early, following a fan back, opening his page and
 * unfollowing through the confirm dialog.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.bean.MyFriendsBean;
import cn.lorvavo.zhimore.fragment.Myfriends_fansfragment;
import cn.lorvavo.zhimore.fragment.Myfriends_followFragment;
import cn.lorvavo.zhimore.server.StubServer;

/** My friends (MyFriendsActivity): whom I follow and my fans. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest {

    /**
     * Returns the first fragment that is an instance of the requested tab class. If none has been
     * added, the test fails with an AssertionError that carries the class.
     */
    private static Fragment tab(MyFriendsActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(tab);
    }

    /**
     * The search is scoped to one tab's own view because both tabs use the same myfriends_listview
     * id. The fragment must already have created its view.
     */
    private static ListView list(Fragment tab) {
        return tab.getView().findViewById(R.id.myfriends_listview);
    }

    /**
     * Reads the bean straight from the adapter instead of from a row view; the cast assumes each
     * item is a MyFriendsBean.
     */
    private static MyFriendsBean friend(ListView list, int i) {
        return (MyFriendsBean) list.getAdapter().getItem(i);
    }

    /**
     * Adds times identical rows in which who follows whom. Nothing deduplicates them, so 21 calls
     * add 21 fans to whom and 21 follows to who.
     */
    private static void follow(StubServer server, int who, int whom, int times) {
        for (int i = 0; i < times; i++) {
            JSONObject row = new JSONObject();
            row.put("d1AppUserSid", who);
            row.put("d1AppUserOtherSid", whom);
            server.store.insert("attentions", row);
        }
    }

    /**
     * Two pull-ups sent before page two arrives must still add it once, giving 20 rather than 30,
     * and a third pull-up adds only the 2-row tail. On the follow tab, a pull-down sent while page
     * two is pending must leave only the reloaded first page.
     */
    @Test
    public void pullsWhileAPageLoads_showEachPageOnce_andAPullDownClearsTheListView() {
        StubServer server = TestSupport.server();
        follow(server, 2, 1, 21); // 22 fans: pages of 10, 10, 2
        follow(server, 1, 2, 11); // 11 follows: pages of 10, 1
        TestSupport.loginAs(server, 1);
        MyFriendsActivity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        Myfriends_fansfragment fansTab = (Myfriends_fansfragment) tab(a, Myfriends_fansfragment.class);
        ListView fans = list(fansTab);
        waitUntil(() -> fans.getAdapter().getCount() == 10);
        fansTab.onFooterRefresh(null);
        fansTab.onFooterRefresh(null); // before page 2 came
        waitUntil(() -> fans.getAdapter().getCount() >= 20);
        // Settling lets any second reply land, so the exact 20 proves the duplicate pull-up
        // appended nothing.
        TestSupport.settle();
        assertEquals(20, fans.getAdapter().getCount());
        fansTab.onFooterRefresh(null);
        waitUntil(() -> fans.getAdapter().getCount() >= 22);
        TestSupport.settle();
        assertEquals(22, fans.getAdapter().getCount());
        fansTab.onHeaderRefresh(null);
        assertEquals(0, fans.getCount()); // the list view is told its rows went

        Myfriends_followFragment followTab = (Myfriends_followFragment) tab(a, Myfriends_followFragment.class);
        ListView follows = list(followTab);
        waitUntil(() -> follows.getAdapter().getCount() == 10);
        followTab.onFooterRefresh(null);
        followTab.onHeaderRefresh(null); // before page 2 came
        // Checked without waiting, so the pull-down must clear the rows before its own request
        // replies.
        assertEquals(0, follows.getCount());
        // The wait uses >= so that a late page two, which would make 11 rows, still ends it and is
        // caught by the exact check after settle.
        waitUntil(() -> follows.getAdapter().getCount() >= 10);
        TestSupport.settle();
        assertEquals(10, follows.getAdapter().getCount());
    }

    @Test
    public void leavingBeforeTheListsCome_isSafe() {
        StubServer server = TestSupport.server();
        TestSupport.loginAs(server, 3); // follows no one and has no fans, so each list would toast
        // Nothing is asserted; the test fails only if this helper throws while the replies for
        // both tabs are pending.
        TestSupport.leaveBeforeTheRepliesCome(MyFriendsActivity.class);
    }

    @Test
    public void followAFanBack_thenTheFollowTabShowsHimMutual_opensHisPage_andUnfollowsAfterAsking() {
        StubServer server = TestSupport.server();
        TestSupport.loginAs(server, 1);
        MyFriendsActivity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        a.findViewById(R.id.myfriends_title_fans).performClick();
        ListView fans = list(tab(a, Myfriends_fansfragment.class));
        waitUntil(() -> fans.getAdapter().getCount() == 1);
        assertEquals("李同学", friend(fans, 0).getNicheng());
        // Type "0" is what the fan's row holds before user 1 follows him back.
        assertEquals("0", friend(fans, 0).getType());
        fans.getAdapter().getView(0, null, fans).findViewById(R.id.myfriends_guanzhu_type).performClick();
        // The toast is the only sign that the follow-back reply arrived, so the test waits on it
        // before switching tabs.
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.myfriends_title_guanzhu).performClick();
        Myfriends_followFragment following = (Myfriends_followFragment) tab(a, Myfriends_followFragment.class);
        // The follow tab was built at setup, before the follow-back was stored, so a pull-down
        // reloads it.
        following.onHeaderRefresh(null);
        ListView follows = list(following);
        waitUntil(() -> follows.getAdapter().getCount() == 1);
        View row = follows.getAdapter().getView(0, null, follows);
        ImageView type = row.findViewById(R.id.myfriends_guanzhu_type);
        // getCreatedFromResId names the resource the icon was set from; huxiang is the
        // mutual-follow icon.
        assertEquals(R.drawable.huxiang, shadowOf(type.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.myfriends_guanzhu_touxiang).performClick();
        // The fan is user 2, so his page is started with 2 as the int extra sid.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("sid", 0));

        type.performClick();
        // The negative button confirms the unfollow in this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
        waitUntil(() -> follows.getAdapter().getCount() == 0);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // One row remains, the fan's follow of user 1, while user 1's follow-back is gone.
        assertEquals(1, server.store.table("attentions").size());
    }

    /** The second unfollow is confirmed before the first one's reply removes the row above it. */
    @Test
    public void unfollowingTwoPeopleInARowRemovesBothRows() {
        StubServer server = TestSupport.server();
        JSONObject follow = new JSONObject();
        follow.put("d1AppUserSid", 2);
        follow.put("d1AppUserOtherSid", 3);
        // User 2 now follows two people, this row plus the seeded one, which the wait for 2 rows
        // below confirms.
        follow.put("createTime", 1797900001);
        server.store.insert("attentions", follow);
        TestSupport.loginAs(server, 2);
        MyFriendsActivity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        ListView follows = list(tab(a, Myfriends_followFragment.class));
        waitUntil(() -> follows.getAdapter().getCount() == 2);
        // No wait separates the two confirmations, so the second request is sent while the first
        // row is still in the adapter at index 0.
        for (int i = 0; i < 2; i++) {
            follows.getAdapter().getView(i, null, follows).findViewById(R.id.myfriends_guanzhu_type).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
        }
        waitUntil(() -> follows.getAdapter().getCount() == 0);
        // Both of user 2's follows are gone from the store, so the second unfollow named the
        // person shown at index 1.
        assertEquals(0, server.store.table("attentions").size());
    }
}
