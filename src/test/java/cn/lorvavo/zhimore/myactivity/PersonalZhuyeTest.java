/*
 * Tests of PersonalZhuyeActivity, opened with the int extra sid, each against a fresh StubServer.
 * The open helper builds the page and waits until the title shows the expected nickname, the sign
 * that the profile reply was handled. The tests cover the profile fields, the joined and published
 * tabs with paging, and following and unfollowing, including a cancel request that gets no reply.
 * They also cover the WeChat swap button's login and WeChat checks and the swap request it stores.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.fragment.ZhuyeFabuFragment;
import cn.lorvavo.zhimore.server.StubServer;
import cn.lorvavo.zhimore.utils.App;

/** A person's page (PersonalZhuyeActivity, extra sid): profile, his lectures, follow, swap WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PersonalZhuyeTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * The wait covers only the profile reply; the list requests may still be pending, so later
     * checks wait on their own.
     */
    private static PersonalZhuyeActivity open(int sid, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalZhuyeActivity.class).putExtra("sid", sid);
        PersonalZhuyeActivity a = Robolectric.buildActivity(PersonalZhuyeActivity.class, i).setup().get();
        waitUntil(() -> name.equals(text(a, R.id.personalzhuye_title_nicheng)));
        return a;
    }

    private static String text(PersonalZhuyeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(PersonalZhuyeActivity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void profileShowsHim_tabsListWhatHeJoinedAndPublished_pullUpPages() {
        // User 1's three published lectures plus nine clones make 12, which pages as 10 and then
        // 2.
        for (int n = 0; n < 9; n++) {
            server.store.insert("lectures", (JSONObject) server.store.byId("lectures", 1).clone());
        }
        // User 1 joins lectures 2 and 4; the joined tab's row 0 opens lecture 4.
        for (int lecture : new int[]{2, 4}) {
            JSONObject signUp = new JSONObject();
            signUp.put("d1AppUserSid", 1);
            signUp.put("d2LectureSid", lecture);
            server.store.insert("signUps", signUp);
        }
        PersonalZhuyeActivity a = open(1, "张老师");
        assertEquals("北京大学", text(a, R.id.personalzhuye_xueyuan));
        assertEquals("双鱼座", text(a, R.id.personalzhuye_xingzuo));
        assertEquals("120", text(a, R.id.personalzhuye_jifenshu));
        assertEquals("0", text(a, R.id.personalzhuye_guanzhushu));
        assertEquals("1", text(a, R.id.personalzhuye_fensishu));
        ImageView sex = a.findViewById(R.id.personalzhuye_xingbie);
        assertEquals(R.drawable.nan, shadowOf(sex.getDrawable()).getCreatedFromResId());

        waitUntil(() -> count(a, R.id.zhuye_listview) == 2 && count(a, R.id.zhuyefabu_listview) == 10);
        ListView joined = a.findViewById(R.id.zhuye_listview);
        joined.getAdapter().getView(0, null, joined).findViewById(R.id.mycollection_item_title).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("sid", 0));
        a.findViewById(R.id.personalzhuye_fabu).performClick();
        // Clicking the published title switches the pager to page 1 and shows that tab's header.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.zhuye_viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.personalzhuye_fabu_relative).getVisibility());
        PullToRefreshView.OnFooterRefreshListener fabu = null;
        // The published-tab fragment itself is the pull-up listener, found by type among the
        // activity's fragments.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZhuyeFabuFragment) {
                fabu = (ZhuyeFabuFragment) f;
            }
        }
        fabu.onFooterRefresh(null);
        waitUntil(() -> count(a, R.id.zhuyefabu_listview) == 12);
        fabu.onFooterRefresh(null);
        // Checked at once: with all 12 shown, the second pull-up shows this toast synchronously.
        assertEquals("他发布的讲座没有更多啦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followAndUnfollow_hisFanCountFollows() {
        // User 3 follows user 1, raising his fans from 1 to 2; a freshly opened page reads both
        // the count and ifAttention again.
        TestSupport.loginAs(server, 3);
        PersonalZhuyeActivity a = open(1, "张老师");
        a.findViewById(R.id.personalzhuye_jiaguanzhu).performClick();
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        PersonalZhuyeActivity again = open(1, "张老师");
        waitUntil(() -> "2".equals(text(again, R.id.personalzhuye_fensishu))
                && ReflectionHelpers.<Boolean>getField(again, "ifAttention"));
        String cancel = App.CancelAttention;
        App.CancelAttention = App.PREFIX + "/none"; // the cancel gets no reply
        try {
            again.findViewById(R.id.personalzhuye_jiaguanzhu).performClick();
            // Settling lets the unanswered cancel finish; ifAttention must stay true because the
            // server never confirmed it.
            TestSupport.settle();
        } finally {
            App.CancelAttention = cancel;
        }
        assertTrue(ReflectionHelpers.<Boolean>getField(again, "ifAttention"));
        again.findViewById(R.id.personalzhuye_jiaguanzhu).performClick();
        waitUntil(() -> !ReflectionHelpers.<Boolean>getField(again, "ifAttention"));
        // A newly opened page shows the fan count back at 1.
        assertEquals("1", text(open(1, "张老师"), R.id.personalzhuye_fensishu));
    }

    @Test
    public void swapWeChatNeedsALoginAndBothWeChats_thenStoresARequestForHim() {
        // No one is logged in yet, so the first click asks for a login and starts
        // RegisterActivity.
        PersonalZhuyeActivity a = open(3, "王讲师");
        View swap = a.findViewById(R.id.personalzhuye_huanweixin);
        swap.performClick();
        assertEquals("你还未登录，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginAs(server, 2);
        // The swap view still belongs to user 3's page, so the login is read at click time, and
        // user 2's missing WeChat is reported.
        swap.performClick();
        assertEquals("你还没有设置微信哦,点击头像添加吧!", ShadowToast.getTextOfLatestToast());
        TestSupport.loginAs(server, 1);
        open(2, "李同学").findViewById(R.id.personalzhuye_huanweixin).performClick();
        assertEquals("对不起,对方还没有设置微信,无法互换!", ShadowToast.getTextOfLatestToast());

        // The first confirmed request is stored and the second is refused as already sent; the
        // dialog closes both times.
        for (String reply : new String[]{"请求已发送,可去系统消息查询结果!", "已发送过请求,请等待对方同意"}) {
            swap.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
            waitUntil(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Exactly one request is stored: from user 1 to user 3, with status 0.
        JSONObject row = server.store.first("swops", r -> true);
        assertEquals(1, row.getIntValue("applicatUserSid"));
        assertEquals(3, row.getIntValue("d1AppUserSid"));
        assertEquals(0, row.getIntValue("status"));
        assertEquals(1, server.store.table("swops").size());
    }
}
