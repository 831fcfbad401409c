/*
 * Tests of the four lecture lists reached from the 我的 tab: collections, published, joined and all.
 * Each list is built as its own activity against a fresh StubServer. The link helper inserts
 * collection or sign-up rows with rising createTime values. The shown helper builds a screen and
 * waits for an exact row count, and assertOpened reads the next intent started by the list's
 * activity. The tests check count headers, click targets, points from sharing, uncollect and
 * delete, the order of the merged list, and how pull-down, delete and empty replies affect paging
 * by 10 rows.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import cn.lorvavo.zhimore.activity.ElectronicActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.server.StubServer;

/** My collections, published, joined and all lectures (the 我的 tab's lists), opened as MyFragment does. */
@RunWith(RobolectricTestRunner.class)
public class MyLecturesTest {

    /**
     * Replaced in setUp, so each test starts from a fresh store.
     */
    private StubServer server;
    private long time = 2113619200L; // between the seed lectures' publication times

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** A collection or sign-up (table) of the user, a second after the last one. */
    private JSONObject link(String table, int user, int lecture) {
        JSONObject row = new JSONObject();
        row.put("d1AppUserSid", user);
        row.put("d2LectureSid", lecture);
        // Pre-incremented, so the first link gets 2113619201, the next 2113619202, and a later
        // link is always the newer one.
        row.put("createTime", ++time);
        // Returns the stored row so callers can read its sid.
        return server.store.insert(table, row);
    }

    /**
     * Builds and starts the screen, then waits until the adapter holds exactly rows items;
     * overshooting never satisfies the wait.
     */
    private static ListView shown(Class<? extends Activity> screen, int list, int rows) {
        ListView view = Robolectric.buildActivity(screen).setup().get().findViewById(list);
        waitUntil(() -> view.getAdapter().getCount() == rows);
        return view;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void assertOpened(ListView list, Class<?> screen, int sid) {
        // The list's context is the activity that holds it, whose started intents Robolectric
        // records.
        Intent i = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // A missing extra reads as 0, so it cannot match any real sid.
        assertEquals(sid, i.getIntExtra("sid", 0));
    }

    private static String text(ListView list, int id) {
        // Looks the id up in the whole activity, because the count headers sit outside the list
        // rows.
        return ((TextView) ((Activity) list.getContext()).findViewById(id)).getText().toString();
    }

    @Test
    public void collectionsShowTheCountAndSignUps_aRowOpensTheDetail_shareEarnsPoints_uncollectRemovesIt() {
        // Changing the row returned by byId changes the stored lecture, which the signupNum check
        // below relies on.
        server.store.byId("lectures", 1).put("signupNum", 7);
        link("collections", 2, 1);
        link("collections", 2, 2);
        TestSupport.loginAs(server, 2);
        ListView list = shown(MyCollectionActivity.class, R.id.mycollection_listview, 2);
        assertEquals(" 共收藏2个讲座", text(list, R.id.mycollection_activity_number));
        // The collection of lecture 2 is newer, so lecture 1 is item 1.
        LectureBean first = (LectureBean) list.getAdapter().getItem(1);
        assertEquals(7, first.getSignupNum()); // the share text's 已报名N人
        row(list, 1).findViewById(R.id.mycollection_item_title).performClick();
        assertOpened(list, XiangQingActivity.class, 1);

        row(list, 0).findViewById(R.id.mycollection_item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mycollection_more_fenxiang).performClick();
        // Sharing is done once user 2's stored score reaches 40.
        waitUntil(() -> server.store.byId("users", 2).getIntValue("score") == 40);
        row(list, 0).findViewById(R.id.mycollection_item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_quxiao_mycollection).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LectureBean) list.getAdapter().getItem(0)).getId());
        assertEquals(1, server.store.table("collections").size());
    }

    @Test
    public void publishedLecturesOpenTheDetail_deletingOneRemovesItFromEveryList() {
        // User 1 published 3 lectures, collects lecture 5 and joins lecture 2, so the all list
        // holds 3 + 1 + 1 = 5 rows.
        link("collections", 1, 5);
        link("signUps", 1, 2);
        TestSupport.loginAs(server, 1);
        ListView list = shown(MyfabuActivity.class, R.id.myfabu_listview, 3);
        assertEquals(" 共发布3个讲座", text(list, R.id.myfabu_activity_number));
        list.performItemClick(row(list, 2), 2, 2);
        assertOpened(list, XiangQingActivity.class, 1);
        // Lecture 5 is row 0, the one deleted below.
        assertEquals(5, ((LectureBean) list.getAdapter().getItem(0)).getId());
        ListView all = shown(AllJiangZuoActivity.class, R.id.all_listview, 5);

        row(list, 0).findViewById(R.id.myfabu_icon_delete).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        ((PullToRefreshView.OnHeaderRefreshListener) all.getContext()).onHeaderRefresh(null);
        waitUntil(() -> all.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((LectureBean) all.getAdapter().getItem(i)).getId() != 5);
        }
        assertEquals(0, server.store.table("collections").size());
    }

    @Test
    public void joinedLecturesShowTheCount_aRowOpensTheDetailOrItsTicket() {
        // The ticket screen is opened with the sign-up's sid, not the lecture's, so that sid is
        // kept.
        int signUp = link("signUps", 2, 2).getIntValue("sid");
        TestSupport.loginAs(server, 2);
        ListView list = shown(MycanyuActivity.class, R.id.mycanyu_listview, 1);
        assertEquals(" 共参与1个讲座", text(list, R.id.mycanyu_activity_number));
        row(list, 0).findViewById(R.id.mycanyu_item_title).performClick();
        assertOpened(list, XiangQingActivity.class, 2);
        row(list, 0).findViewById(R.id.dianziPiao).performClick();
        assertOpened(list, ElectronicActivity.class, signUp);
    }

    @Test
    public void allMyLecturesMixWhatIPublishedCollectedAndJoined_newestFirst_aRowOpensTheDetail() {
        link("collections", 1, 2);
        link("signUps", 1, 4);
        TestSupport.loginAs(server, 1);
        // The merged list holds user 1's three published lectures plus one collected lecture and
        // one joined lecture. The link times fall between publication times, so the collected and
        // joined rows interleave with the published ones.
        ListView list = shown(AllJiangZuoActivity.class, R.id.all_listview, 5);
        int[][] rows = {{5, 1}, {3, 1}, {4, 3}, {2, 2}, {1, 1}}; // sid, myType
        for (int i = 0; i < rows.length; i++) {
            LectureBean bean = (LectureBean) list.getAdapter().getItem(i);
            assertEquals(rows[i][0], bean.getId());
            assertEquals(rows[i][1], bean.getType());
        }
        list.performItemClick(row(list, 2), 2, 2);
        assertOpened(list, XiangQingActivity.class, 4);
    }

    @Test
    public void pullingDownStartsPagingAgain_soTheNextPullUpLoadsPageTwo() {
        // Six clones give twelve lectures; the loop below links sids up to 12, so it relies on the
        // copies getting sids 7 to 12.
        for (int i = 0; i < 6; i++) {
            JSONObject copy = (JSONObject) server.store.byId("lectures", i + 1).clone();
            server.store.insert("lectures", copy);
        }
        for (int sid = 1; sid <= 12; sid++) {
            link("collections", 2, sid);
            link("signUps", 2, sid);
        }
        TestSupport.loginAs(server, 2);
        pageTwoAfterPullDown(MyCollectionActivity.class, R.id.mycollection_listview, 12);
        pageTwoAfterPullDown(MycanyuActivity.class, R.id.mycanyu_listview, 12);
        // Two pages of 10 hold 20 of the merged rows, fewer than the list has in all.
        pageTwoAfterPullDown(AllJiangZuoActivity.class, R.id.all_listview, 20);
    }

    /** Twelve lectures, all published, collected and joined by user 2, who is logged in. */
    private void twelveOfUserTwo() {
        for (int i = 0; i < 6; i++) {
            server.store.insert("lectures", (JSONObject) server.store.byId("lectures", i + 1).clone());
        }
        for (int sid = 1; sid <= 12; sid++) {
            // Makes user 2 the publisher of all twelve.
            server.store.byId("lectures", sid).put("d1AppUserSid", 2);
            link("collections", 2, sid);
            link("signUps", 2, sid);
        }
        TestSupport.loginAs(server, 2);
    }

    @Test
    public void deletingAPublishedLectureStartsPagingAgain() {
        twelveOfUserTwo();
        ListView list = shown(MyfabuActivity.class, R.id.myfabu_listview, 10);
        PullToRefreshView.OnFooterRefreshListener up = (PullToRefreshView.OnFooterRefreshListener) list.getContext();
        up.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        row(list, 0).findViewById(R.id.myfabu_icon_delete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 10);
        up.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void aPullUpThatFindsNothingMoreKeepsTheRowsShown() {
        twelveOfUserTwo();
        ListView[] lists = {shown(MyfabuActivity.class, R.id.myfabu_listview, 10), shown(MyCollectionActivity.class, R.id.mycollection_listview, 10),
                shown(MycanyuActivity.class, R.id.mycanyu_listview, 10), shown(AllJiangZuoActivity.class, R.id.all_listview, 10)};
        server.store.table("lectures").clear(); // page 2 comes back empty
        // Each of the four screens is its list's context and listens for pull-ups.
        for (ListView list : lists) {
            ((PullToRefreshView.OnFooterRefreshListener) list.getContext()).onFooterRefresh(null);
        }
        TestSupport.settle();
        for (ListView list : lists) {
            assertEquals(10, list.getAdapter().getCount());
        }
    }

    /**
     * Loads page two, pulls down back to 10, then pulls up again. Reaching twoPages again shows
     * that the pull-down reset paging to page two rather than page three.
     */
    private static void pageTwoAfterPullDown(Class<? extends Activity> screen, int id, int twoPages) {
        ListView list = shown(screen, id, 10);
        PullToRefreshView.OnFooterRefreshListener up = (PullToRefreshView.OnFooterRefreshListener) list.getContext();
        up.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == twoPages);
        ((PullToRefreshView.OnHeaderRefreshListener) up).onHeaderRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        up.onFooterRefresh(null);
        waitUntil(() -> list.getAdapter().getCount() == twoPages);
    }
}
