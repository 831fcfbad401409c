/*
 * Tests the message centre, XiaoxiActivity, and the screens it opens, under Robolectric against
 * the stub server's store. centre() logs a user in, opens 我的 on a new MainActivity and builds the
 * centre from the intent its message icon started. open() then taps one entry and builds whichever
 * activity that tap started, found by class name. tap() inflates a list row through the adapter
 * and clicks one of its views, and delete() long-presses a row and confirms the dialog. Tests seed
 * swops, reviews, goods and signUps rows, then wait on list counts or store fields.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.MainActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_GuanFTZhi;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Swop;
import cn.lorvavo.zhimore.fragment.Pinglunfragment;
import cn.lorvavo.zhimore.fragment.Zanfragment;
import cn.lorvavo.zhimore.server.StubServer;

/** The message centre (XiaoxiActivity) and the screens it opens: system messages, comments and likes, reminders. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Opens the message centre from the 我的 tab's message icon. */
    private XiaoxiActivity centre(int user) {
        // Each call builds a new MainActivity, so calling open() twice in one test goes through
        // two separate main screens.
        TestSupport.loginAs(server, user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.im_xin).performClick();
        return Robolectric.buildActivity(XiaoxiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps an entry of the message centre and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int user, int entry) throws Exception {
        XiaoxiActivity centre = centre(user);
        centre.findViewById(entry).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // The class comes from the started intent, so the cast to T is unchecked: a wrong T fails
        // only where the caller uses the result.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** Taps a view of a list row and returns what it started. */
    private static Intent tap(ListView list, int row, int view) {
        // getView with no convertView inflates a new row that is not added to the list, so its
        // listeners are reached even when the row is not on screen.
        list.getAdapter().getView(row, null, list).findViewById(view).performClick();
        // The list's context is cast to the activity whose started intents are read.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /**
     * Returns the first fragment of the given class. If none matches, the AssertionError names the
     * class.
     */
    private static Fragment tab(PingLunZanActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(tab);
    }

    @Test
    public void centreListsTheNoticesAndOpensItsThreeScreens() throws Exception {
        ListView notices = centre(1).findViewById(R.id.xiaoxi_guanfang_listview);
        // User 1 has two notices, and item 0 is notice 2. Each entry is then opened from a new
        // centre and must start its own screen.
        waitUntil(() -> notices.getAdapter().getCount() == 2);
        assertEquals(server.store.byId("notices", 2).getString("officialInform"),
                ((ListViewItemBean_GuanFTZhi) notices.getAdapter().getItem(0)).getOfficialInform());
        assertEquals(XiTongXiaoXiActivity.class, open(1, R.id.xiaoxi_xitong).getClass());
        assertEquals(PingLunZanActivity.class, open(1, R.id.xiaoxi_pinglunzan).getClass());
        assertEquals(TiXingActivity.class, open(1, R.id.xiaoxi_tixing).getClass());
    }

    @Test
    public void swapRequestIsAgreed_theAskerSeesMyWechat_andDeletesTheMessage() throws Exception {
        TestSupport.loginAs(server, 3); // user 3 asks user 1 from his person page
        PersonalZhuyeActivity page = Robolectric.buildActivity(PersonalZhuyeActivity.class,
                new Intent().putExtra("sid", 1)).setup().get();
        // The button shows a dialog whose negative button sends the request, which is stored as
        // one swops row.
        page.findViewById(R.id.personalzhuye_huanweixin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
        waitUntil(() -> server.store.table("swops").size() == 1);
        XiTongXiaoXiActivity mine = open(1, R.id.xiaoxi_xitong);
        ListView asks = mine.findViewById(R.id.swop_listView);
        waitUntil(() -> asks.getAdapter().getCount() == 1);
        // Before any agreement, tv_time_agree reads 暂无数据.
        assertEquals("暂无数据", ((TextView) mine.findViewById(R.id.tv_time_agree)).getText().toString());
        // Tapping the asker's name opens user 3's page. Tapping agree turns the row to type 1 and
        // the stored status to 1.
        assertEquals(3, tap(asks, 0, R.id.tv_name).getIntExtra("sid", 0));
        tap(asks, 0, R.id.img_agree);
        waitUntil(() -> ((ListViewItemBean_Swop) asks.getAdapter().getItem(0)).getType() == 1);
        assertEquals(1, server.store.table("swops").get(0).getIntValue("status"));

        // As user 3, the agreed list shows user 1 and their WeChat. A long press with the delete
        // confirmed removes both the row and the stored swop.
        XiTongXiaoXiActivity his = open(3, R.id.xiaoxi_xitong);
        ListView agreed = his.findViewById(R.id.agreeMe_listView);
        waitUntil(() -> agreed.getAdapter().getCount() == 1);
        View row = agreed.getAdapter().getView(0, null, agreed);
        assertEquals("张老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("微信：zhang_wx", ((TextView) row.findViewById(R.id.tv_wechat)).getText().toString());
        agreed.getOnItemLongClickListener().onItemLongClick(agreed, row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> agreed.getAdapter().getCount() == 0);
        assertTrue(server.store.table("swops").isEmpty());
    }

    /** Long-presses a row and confirms its delete. */
    private static void delete(ListView list, int row) {
        // Calls the listener directly with a null view, using the row as both position and id, so
        // it works on rows that are not drawn.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Inserts a swap request from asker to asked with the given status and fixed create and agree
     * times.
     */
    private void swop(int asker, int asked, int status) {
        JSONObject row = new JSONObject();
        row.put("applicatUserSid", asker);
        row.put("d1AppUserSid", asked);
        row.put("status", status);
        row.put("createTime", 1797920000L);
        row.put("agreeTime", 1797920000L);
        server.store.insert("swops", row);
    }

    @Test
    public void systemMessagesKeepTheirRowsWhenAPullUpFindsNoMore() throws Exception {
        // Twelve requests wait on user 1, and twelve of user 1's requests are agreed by user 2, so
        // each list fills its first page of 10.
        for (int i = 0; i < 12; i++) {
            swop(2, 1, 0);
            swop(1, 2, 1);
        }
        XiTongXiaoXiActivity mine = open(1, R.id.xiaoxi_xitong);
        ListView asks = mine.findViewById(R.id.swop_listView);
        ListView agreed = mine.findViewById(R.id.agreeMe_listView);
        waitUntil(() -> asks.getAdapter().getCount() == 10 && agreed.getAdapter().getCount() == 10);
        server.store.table("swops").clear(); // page 2 comes back empty
        // Calls the footer refresh with a null view, as a pull-up would. Both lists must stay at
        // 10.
        mine.onFooterRefresh(null);
        TestSupport.settle();
        assertEquals(10, asks.getAdapter().getCount());
        assertEquals(10, agreed.getAdapter().getCount());
    }

    @Test
    public void aDeleteRemovesTheRowLongPressed_thoughAnEarlierDeleteMovedTheRows() throws Exception {
        for (int i = 0; i < 3; i++) {
            swop(2, 1, 0);
        }
        XiTongXiaoXiActivity mine = open(1, R.id.xiaoxi_xitong);
        ListView asks = mine.findViewById(R.id.swop_listView);
        waitUntil(() -> asks.getAdapter().getCount() == 3);
        // Row 2's sid is the one that should survive after rows 0 and 1 are deleted.
        int kept = ((ListViewItemBean_Swop) asks.getAdapter().getItem(2)).getSid();
        // The first delete is sent while the lock on the store holds the server back.
        synchronized (server.store) {
            delete(asks, 0);
            shadowOf(Looper.getMainLooper()).idle(); // sent, it waits on the server
        }
        // Polls at most 500 times, 20 ms apart (10 seconds), until the main looper has a queued
        // task: the first delete's reply.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20); // until its reply waits to be handled
        }
        // The second delete is for row 1 as shown at the press, while the first reply still waits.
        // Both pressed rows must go, and only row 2's sid remains in the list and the store.
        delete(asks, 1);
        waitUntil(() -> asks.getAdapter().getCount() == 1 && server.store.table("swops").size() == 1);
        assertEquals(kept, ((ListViewItemBean_Swop) asks.getAdapter().getItem(0)).getSid());
        assertEquals(kept, server.store.table("swops").get(0).getIntValue("sid"));
    }

    @Test
    public void repliesAndLikesOpenThePersonAndTheLecture_areMarkedRead_andARepliesMessageIsRemoved() throws Exception {
        JSONObject like = new JSONObject(); // user 1 likes user 3's comment 2, as the detail page's like does
        like.put("d1AppUserSid", 1);
        like.put("d15ReviewSid", 2);
        like.put("createTime", System.currentTimeMillis() / 1000);
        server.store.insert("goods", like);
        PingLunZanActivity a = open(3, R.id.xiaoxi_pinglunzan);
        // Both tabs use the same list id inside their own fragment view, so each list is found
        // through its fragment.
        ListView replies = tab(a, Pinglunfragment.class).getView().findViewById(R.id.myfriends_listview);
        ListView likes = tab(a, Zanfragment.class).getView().findViewById(R.id.myfriends_listview);
        waitUntil(() -> replies.getAdapter().getCount() == 1 && likes.getAdapter().getCount() == 1);
        // In both lists the avatar opens user 1's page and the detail link opens lecture 1, posted
        // by user 1.
        for (ListView list : new ListView[]{replies, likes}) {
            Intent person = tap(list, 0, R.id.tou_pinglun);
            assertEquals(PersonalZhuyeActivity.class.getName(), person.getComponent().getClassName());
            assertEquals(1, person.getIntExtra("sid", 0));
            Intent lecture = tap(list, 0, R.id.chaKanXiangQing);
            assertEquals(XiangQingActivity.class.getName(), lecture.getComponent().getClassName());
            assertEquals(1, lecture.getIntExtra("sid", 0));
            assertEquals(1, lecture.getIntExtra("d1AppUserSid", 0));
        }
        // Opening the screen marks both the reply (review 3) and the like as readed.
        waitUntil(() -> server.store.byId("reviews", 3).getBooleanValue("readed") && like.getBooleanValue("readed"));

        // Deleting the reply's message flags review 3 messageRemoved. Like rows hide their delete
        // layout.
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.pinglun_delete).performClick();
        waitUntil(() -> server.store.byId("reviews", 3).getBooleanValue("messageRemoved"));
        assertEquals(View.GONE, likes.getAdapter().getView(0, null, likes).findViewById(R.id.pinglun_delete_layout).getVisibility());
    }

    @Test
    public void aSecondPageOfRepliesAndLikes_skipsNone_andAllAreMarkedReadOnceItIsIn() throws Exception {
        for (int i = 0; i < 11; i++) { // user 1 replies to and likes user 3's comment 2, eleven times more
            JSONObject reply = new JSONObject();
            reply.put("d1AppUserSid", 1);
            reply.put("d15ReviewSid", 2);
            reply.put("d1AppUserReplySid", 3);
            reply.put("d2LectureSid", 1);
            server.store.insert("reviews", reply);
            JSONObject like = new JSONObject();
            like.put("d1AppUserSid", 1);
            like.put("d15ReviewSid", 2);
            server.store.insert("goods", like);
        }
        PingLunZanActivity a = open(3, R.id.xiaoxi_pinglunzan);
        Pinglunfragment repliesTab = (Pinglunfragment) tab(a, Pinglunfragment.class);
        Zanfragment likesTab = (Zanfragment) tab(a, Zanfragment.class);
        ListView replies = repliesTab.getView().findViewById(R.id.myfriends_listview);
        ListView likes = likesTab.getView().findViewById(R.id.myfriends_listview);
        // First pages hold 10 of each. A footer refresh adds the rest: 12 replies (the 11 added
        // plus the existing one) and 11 likes.
        waitUntil(() -> replies.getAdapter().getCount() == 10 && likes.getAdapter().getCount() == 10);
        TestSupport.settle();
        repliesTab.onFooterRefresh(null);
        likesTab.onFooterRefresh(null);
        waitUntil(() -> replies.getAdapter().getCount() == 12 && likes.getAdapter().getCount() == 11);
        // Every reply and like on comment 2 must then be read, including those on the second page.
        for (String table : new String[]{"reviews", "goods"}) {
            waitUntil(() -> server.store.where(table, r -> r.getIntValue("d15ReviewSid") == 2
                    && !r.getBooleanValue("readed")).isEmpty());
        }
    }

    @Test
    public void leavingRepliesAndLikesBeforeTheyCome_isSafe() {
        TestSupport.loginAs(server, 1); // no replies or likes, so each list would toast
        TestSupport.leaveBeforeTheRepliesCome(PingLunZanActivity.class);
    }

    @Test
    public void remindersListMyLecturesStartingWithinADay_openTheDetail_andAreMarkedRead() throws Exception {
        // Lecture 2 starts an hour from now. Of user 2's two sign-ups only lecture 2 is listed, so
        // the list holds one reminder.
        server.store.byId("lectures", 2).put("startTime", System.currentTimeMillis() / 1000 + 3600);
        for (int lecture : new int[]{2, 3}) {
            JSONObject signUp = new JSONObject();
            signUp.put("d1AppUserSid", 2);
            signUp.put("d2LectureSid", lecture);
            server.store.insert("signUps", signUp);
        }
        TiXingActivity a = open(2, R.id.xiaoxi_tixing);
        ListView list = a.findViewById(R.id.tixing_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Clicking the row opens lecture 2, posted by user 3, and marks sign-up 1 read.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(2, detail.getIntExtra("sid", 0));
        assertEquals(3, detail.getIntExtra("d1AppUserSid", 0));
        waitUntil(() -> server.store.byId("signUps", 1).getBooleanValue("readed"));
        // A header refresh after that ends in the no-reminder toast.
        a.onHeaderRefresh(null);
        waitUntil(() -> "暂无提醒,稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
