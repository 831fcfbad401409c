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

    private static Fragment tab(MyFriendsActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(tab);
    }

    private static ListView list(Fragment tab) {
        return tab.getView().findViewById(R.id.myfriends_listview);
    }

    private static MyFriendsBean friend(ListView list, int i) {
        return (MyFriendsBean) list.getAdapter().getItem(i);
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
        assertEquals("0", friend(fans, 0).getType());
        fans.getAdapter().getView(0, null, fans).findViewById(R.id.myfriends_guanzhu_type).performClick();
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.myfriends_title_guanzhu).performClick();
        Myfriends_followFragment following = (Myfriends_followFragment) tab(a, Myfriends_followFragment.class);
        following.onHeaderRefresh(null);
        ListView follows = list(following);
        waitUntil(() -> follows.getAdapter().getCount() == 1);
        View row = follows.getAdapter().getView(0, null, follows);
        ImageView type = row.findViewById(R.id.myfriends_guanzhu_type);
        assertEquals(R.drawable.huxiang, shadowOf(type.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.myfriends_guanzhu_touxiang).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("sid", 0));

        type.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
        waitUntil(() -> follows.getAdapter().getCount() == 0);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("attentions").size());
    }

    /** The second unfollow is confirmed before the first one's reply removes the row above it. */
    @Test
    public void unfollowingTwoPeopleInARowRemovesBothRows() {
        StubServer server = TestSupport.server();
        JSONObject follow = new JSONObject();
        follow.put("d1AppUserSid", 2);
        follow.put("d1AppUserOtherSid", 3);
        follow.put("createTime", 1797900001);
        server.store.insert("attentions", follow);
        TestSupport.loginAs(server, 2);
        MyFriendsActivity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        ListView follows = list(tab(a, Myfriends_followFragment.class));
        waitUntil(() -> follows.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            follows.getAdapter().getView(i, null, follows).findViewById(R.id.myfriends_guanzhu_type).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
        }
        waitUntil(() -> follows.getAdapter().getCount() == 0);
        assertEquals(0, server.store.table("attentions").size());
    }
}
