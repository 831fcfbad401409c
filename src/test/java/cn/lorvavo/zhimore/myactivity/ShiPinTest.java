/*
 * Tests a banner's video list and the video detail screen against the stub server. list() opens
 * ShiPinActivity for banner 2 and waits for its rows. open() goes through that list, taps the row
 * with the wanted video sid and builds the detail from the intent the tap started, so each detail
 * test reaches the screen as a user would. The small helpers read the detail's text views, icons
 * and comment list, and comment() posts a comment through the detail's dialog. The tests cover
 * list contents and order, the video id taken from the URL, the cover image arriving late, follow
 * and collect, comment paging and posting, and the login prompt shown to a logged-out user.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.settle;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Comment;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Shipin;
import cn.lorvavo.zhimore.server.StubServer;
import cn.lorvavo.zhimore.utils.App;

/** A video banner's list (ShiPinActivity) and the video detail (ShipinXiangqingActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShiPinTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The list of banner 2, as the home tab's banner tap opens it. */
    private static ShiPinActivity list() {
        // Integer.valueOf makes Java choose putExtra(String, Serializable) over the int overload,
        // so sid is stored as a Serializable Integer.
        Intent intent = new Intent().putExtra("imageUrl", "lecture3.png").putExtra("sid", Integer.valueOf(2));
        ShiPinActivity a = Robolectric.buildActivity(ShiPinActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.faxian_listview);
        // Rows arrive from the server in the background; the helper returns only once at least one
        // is in the adapter.
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        return a;
    }

    /** Opens the video from the banner's list, as a tap on its row does. */
    private static ShipinXiangqingActivity open(int video) {
        ShiPinActivity a = list();
        ListView rows = a.findViewById(R.id.faxian_listview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((ListViewItemBean_Shipin) rows.getAdapter().getItem(i)).getSid_Shipin() == video) {
                // performItemClick with the row's position fires the list's item listener, which
                // starts the detail; getNextStartedActivity then takes that intent.
                rows.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(ShipinXiangqingActivity.class, next).setup().get();
    }

    private static String text(ShipinXiangqingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(ShipinXiangqingActivity a, int id) {
        // getCreatedFromResId returns the drawable resource the icon was set from, so follow and
        // collect states compare against R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ListView comments(ShipinXiangqingActivity a) {
        return a.findViewById(R.id.listView_pinglun_shipin);
    }

    private static void comment(ShipinXiangqingActivity a, String text) {
        a.findViewById(R.id.linear_comment).performClick();
        // The tap on linear_comment opens the comment dialog; the latest AlertDialog is that
        // dialog, holding the rcedit field.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.rcedit)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending posts so the dialog's outcome is processed before the
        // caller checks toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerListShowsItsVideosNewestFirst_aRowOpensTheDetailWithItsBean() {
        ShiPinActivity a = list();
        ListView rows = a.findViewById(R.id.faxian_listview);
        // Banner 2 has two videos, and row 0 is the newer one.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("宋词里的四季", ((TextView) row.findViewById(R.id.shipin_jiangzuo_title)).getText().toString());
        assertEquals("主讲：王强", ((TextView) row.findViewById(R.id.shipin_jiangzuo_autherName)).getText().toString());
        assertEquals("64", ((TextView) row.findViewById(R.id.shipin_jiangzuo_liulan)).getText().toString());

        rows.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShipinXiangqingActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is video 1, and the detail gets the whole row bean as the "bean" extra.
        assertEquals(1, ((ListViewItemBean_Shipin) next.getSerializableExtra("bean")).getSid_Shipin().intValue());
        a.findViewById(R.id.shipin_title_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailShowsVideoAuthorAndComments_thePictureStartsTheVideoCutFromItsUrl_backLeaves() {
        ShipinXiangqingActivity a = open(1);
        assertEquals("人工智能的今天与明天（上）", text(a, R.id.title_xiangqiang));
        assertEquals("主讲：张明", text(a, R.id.shipin_xiangqing_autherName));
        assertEquals("人工智能讲座的精彩片段。", text(a, R.id.shipin_xiangqing_detail));
        assertEquals("5", text(a, R.id.collect_xiangqing));
        assertEquals("2", text(a, R.id.pinglun_xianging));
        // The author name and the comments load separately in the background, so both are awaited
        // together.
        waitUntil(() -> "张老师".equals(text(a, R.id.userName)) && comments(a).getAdapter().getCount() == 2);
        // Item 0 is the newest comment, and its reply comes nested inside it rather than as a list
        // row of its own.
        ListViewItemBean_Comment newest = (ListViewItemBean_Comment) comments(a).getAdapter().getItem(0);
        assertEquals("第二部分在哪里看？", newest.getReviewContent());
        assertEquals("下周上传。", newest.getList_reply().get(0).getReviewContent());

        a.findViewById(R.id.img_video).performClick();
        // Tapping the picture hides the header image and shows the player holder.
        assertEquals(View.GONE, a.findViewById(R.id.img_header).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.full_holder).getVisibility());
        // vid is a private field read by reflection; it holds the id cut from the video's URL.
        assertEquals("XMTAwMDAwMDAwMQ", ReflectionHelpers.getField(a, "vid"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals("XMTAwMDAwMDAwMg", ReflectionHelpers.getField(open(2), "vid"));
        JSONObject third = server.store.byId("videos", 3);
        // Moving video 3 into banner 2 lets open(3) find it in the list.
        third.put("bannerSid", 2);
        third.put("commonUrl", "https://v.youku.com/v_show/id_XMTAwMDAwMDAwMw="); // one '=' only
        // The expected vid has no trailing '=', so the cutting must drop it from the URL.
        assertEquals("XMTAwMDAwMDAwMw", ReflectionHelpers.getField(open(3), "vid"));
    }

    @Test
    public void theHeaderShowsTheCoverOnceItArrives() {
        ShiPinActivity list = list();
        ShipinXiangqingActivity a;
        synchronized (server.store) { // the cover isn't in memory, and can't come while the detail opens
            // Picasso's invalidate drops the cover from the memory cache, so the detail has to
            // fetch it and the header starts without it.
            Picasso.with(list).invalidate(App.PICTURE2 + "video2.png");
            ((ListView) list.findViewById(R.id.faxian_listview)).performItemClick(null, 0, 0);
            a = Robolectric.buildActivity(ShipinXiangqingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        }
        View header = a.findViewById(R.id.img_header);
        waitUntil(() -> {
            // Each poll advances the main looper by 200 ms so Picasso's delivery can run; the wait
            // ends when the header's background becomes a PicassoDrawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return header.getBackground().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void followAndCollectKeepTheirStateOnReopen_andTouchNoLecture() {
        TestSupport.loginAs(server, 2);
        ShipinXiangqingActivity a = open(2);
        settle();
        // A fresh login as user 2 starts with video 2 neither followed nor collected.
        assertEquals(R.drawable.guanzhu, icon(a, R.id.img_guanzhu));
        assertEquals(R.drawable.shoucang, icon(a, R.id.img_collect));
        a.findViewById(R.id.img_guanzhu).performClick();
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.linear_collect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collect count shown rises from the server's 0 to "1".
        assertEquals("1", text(a, R.id.collect_xiangqing));

        ShipinXiangqingActivity b = open(2);
        assertEquals("1", text(b, R.id.collect_xiangqing));
        // A newly opened detail reads the state back from the server, so both icons switch to
        // their followed and collected images once the replies arrive.
        waitUntil(() -> icon(b, R.id.img_guanzhu) == R.drawable.yiguanzhu2 && icon(b, R.id.img_collect) == R.drawable.soucang1);
        String cancel = App.CancelAttention;
        // App.CancelAttention is static, so the finally block puts it back; otherwise later tests
        // would post cancels to the dead path.
        App.CancelAttention = App.PREFIX + "/none"; // the cancel gets no reply
        try {
            b.findViewById(R.id.img_guanzhu).performClick();
            settle();
        } finally {
            App.CancelAttention = cancel;
        }
        // With no reply to the cancel, the follow icon must stay in its followed state.
        assertEquals(R.drawable.yiguanzhu2, icon(b, R.id.img_guanzhu));
        b.findViewById(R.id.img_guanzhu).performClick();
        waitUntil(() -> icon(b, R.id.img_guanzhu) == R.drawable.guanzhu);
        b.findViewById(R.id.linear_collect).performClick();
        waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling the collection brings the count shown back to "0".
        assertEquals("0", text(b, R.id.collect_xiangqing));

        ShipinXiangqingActivity c = open(2);
        settle();
        assertEquals(R.drawable.guanzhu, icon(c, R.id.img_guanzhu));
        assertEquals(R.drawable.shoucang, icon(c, R.id.img_collect));
        // Collecting and uncollecting the video leaves lecture 2's collectionNum at 0.
        assertEquals(0, server.store.byId("lectures", 2).getIntValue("collectionNum"));
    }

    @Test
    public void commentsPageAndAPostedOneLeadsFromPageOneAgain() {
        for (int i = 0; i < 10; i++) {
            // Each of the ten comments belongs to video 1 and has the same createTime; with the
            // video's 2 existing comments there are 12, one full page of 10 plus 2.
            JSONObject r = JSONObject.parseObject("{\"d1AppUserSid\":3,\"d2LectureSid\":0,\"d18VedioSid\":1,\"d15ReviewSid\":0,\"likeNum\":0,\"createTime\":1797920000}");
            r.put("reviewContent", "评论" + i);
            server.store.insert("reviews", r);
        }
        TestSupport.loginAs(server, 2);
        ShipinXiangqingActivity a = open(1);
        waitUntil(() -> comments(a).getAdapter().getCount() == 10);
        // The last comment inserted, "评论9", comes first on page 1.
        assertEquals("评论9", ((ListViewItemBean_Comment) comments(a).getAdapter().getItem(0)).getReviewContent());
        String page = App.PINGLUN_VEDIO;
        // Page 2's request goes to a path that gets no reply; the tap after the restore must still
        // load page 2, so the failed try does not move the page on.
        App.PINGLUN_VEDIO = App.PREFIX + "/none"; // page 2 doesn't come the first time
        try {
            a.findViewById(R.id.tv_moreComment).performClick();
            settle();
        } finally {
            App.PINGLUN_VEDIO = page;
        }
        a.findViewById(R.id.tv_moreComment).performClick();
        // 10 + 2 = 12 once page 2 arrives.
        waitUntil(() -> comments(a).getAdapter().getCount() == 12);
        // The flag that marks a row as liked is carried on page 2 rows too.
        assertTrue(((ListViewItemBean_Comment) comments(a).getAdapter().getItem(11)).isZanType());
        a.findViewById(R.id.tv_moreComment).performClick();
        // With everything loaded, a further tap only shows the toast, straight away.
        assertEquals("评论已加载完!", ShadowToast.getTextOfLatestToast());

        comment(a, "");
        // An empty comment is refused with a toast before anything is posted.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        comment(a, "很有收获");
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment count shown goes from 2 to 3.
        assertEquals("3", text(a, R.id.pinglun_xianging));
        waitUntil(() -> "很有收获".equals(((ListViewItemBean_Comment) comments(a).getAdapter().getItem(0)).getReviewContent()));
        // A posted comment reloads page 1, so the list is back to 10 rows with the new comment
        // first.
        assertEquals(10, comments(a).getAdapter().getCount());
        a.findViewById(R.id.tv_moreComment).performClick();
        // The next tap loads page 2 again from the start: 10 + 3 = 13.
        waitUntil(() -> comments(a).getAdapter().getCount() == 13);
        assertEquals(3, server.store.byId("videos", 1).getIntValue("commentCount"));
    }

    @Test
    public void followCollectAndCommentAskALoggedOutUserToLogIn() {
        ShipinXiangqingActivity a = open(1);
        for (int id : new int[]{R.id.img_guanzhu, R.id.linear_collect, R.id.linear_comment}) {
            // Clearing toasts first makes each assertion see the toast from its own tap.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("你还未登录，请登录", ShadowToast.getTextOfLatestToast());
            // Each of the three actions also starts RegisterActivity.
            assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        settle();
        // None of the three taps reached the server: attentions keeps its one row and collections
        // stays empty.
        assertEquals(1, server.store.table("attentions").size());
        assertEquals(0, server.store.table("collections").size());
    }
}
