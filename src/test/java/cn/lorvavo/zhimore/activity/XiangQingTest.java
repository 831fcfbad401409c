/*
 * Exercises the lecture detail screen against the test server. Every test opens the screen with a
 * lecture sid and a publisher sid, waits until the title is filled, then acts through clicks and
 * checks both the views and the server's store. Helpers read view texts, the resource an ImageView
 * was created from, and comment rows built fresh from the adapter, while write() fills and
 * confirms the latest alert dialog. Some tests point one App URL at an unusable address for a
 * single action and restore it in finally, so a failed request can be checked without affecting
 * other tests. Logged-in tests call loginAs before opening the screen.
 */
package cn.lorvavo.zhimore.activity;

import static cn.lorvavo.zhimore.TestSupport.loginAs;
import static cn.lorvavo.zhimore.TestSupport.settle;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.server.StubServer;
import cn.lorvavo.zhimore.utils.App;

/** The lecture detail (XiangQingActivity): what it shows and its actions, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class XiangQingTest {

    /**
     * The store is read to confirm that each action really changed the server's data.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Blocks until the title text is non-empty, which marks the lecture as loaded. The publisher
     * and the comments can arrive later, so tests that need them wait again.
     */
    static XiangQingActivity open(int sid, int publisher) {
        Intent intent = new Intent().putExtra("sid", sid).putExtra("d1AppUserSid", publisher);
        XiangQingActivity a = Robolectric.buildActivity(XiangQingActivity.class, intent).setup().get();
        waitUntil(() -> text(a, R.id.title_xiangqiang).length() > 0);
        settle();
        return a;
    }

    static String text(XiangQingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(XiangQingActivity a, int id) {
        // Compares images by the drawable resource they were created from, which is how the
        // collect and follow icons show their state.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ListView comments(XiangQingActivity a) {
        return a.findViewById(R.id.listView_pinglun_xiangqing);
    }

    /** A comment row as the list shows it. */
    private static View row(XiangQingActivity a, int position) {
        ListView list = comments(a);
        // Builds a new row view on each call, so callers fetch the row again after an action
        // rather than keeping an old one.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Works on the most recent alert dialog, so it must be called right after the click that opens
     * the comment or reply dialog. The label check tells a new comment (发布) from a reply (回复).
     */
    private static void write(String text, String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rcedit)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's handling run before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(button, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    private static void waitForToast(String toast) {
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheLectureItsPublisherAndComments_andCountsTheView() {
        XiangQingActivity a = open(1, 1);
        // The publisher and the comment list load separately from the lecture, so the test waits
        // for both.
        waitUntil(() -> text(a, R.id.fabu_name).length() > 0 && comments(a).getCount() == 2);
        assertEquals("人工智能的今天与明天", text(a, R.id.title_xiangqiang));
        assertEquals("北京大学英杰交流中心", text(a, R.id.text_dizhi_xiangqing));
        assertEquals("张明", text(a, R.id.text_zhujignren_xiangqing));
        assertEquals("北京大学信息学院", text(a, R.id.text_zhubanfang_xiangqing));
        assertEquals("2", text(a, R.id.pinglun_xianging));
        assertEquals(View.VISIBLE, a.findViewById(R.id.down_linearlayout).getVisibility());
        assertEquals("张老师", text(a, R.id.fabu_name));
        assertEquals("北京大学", text(a, R.id.school));
        // This single opening raises the stored browse count by one, to 11.
        waitUntil(() -> server.store.byId("lectures", 1).getIntValue("browseNum") == 11);

        // The avatar opens the publisher's personal page with the publisher's sid, and that page
        // then loads the publisher's nickname.
        a.findViewById(R.id.tou_xiangqing).performClick();
        Intent person = shadowOf(a).getNextStartedActivity();
        assertEquals(1, person.getIntExtra("sid", 0));
        PersonalZhuyeActivity page = Robolectric.buildActivity(PersonalZhuyeActivity.class, person).setup().get();
        waitUntil(() -> "张老师".equals(((TextView) page.findViewById(R.id.personalzhuye_title_nicheng)).getText().toString()));

        a.findViewById(R.id.text_dizhi_xiangqing).performClick();
        // With no map app installed, tapping the address only shows a toast.
        assertEquals("您尚未安装地图客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once this package is installed, the same tap starts an intent with the androidamap
        // scheme.
        shadowOf(a.getPackageManager()).installPackage(amap);
        a.findViewById(R.id.text_dizhi_xiangqing).performClick();
        assertEquals("androidamap", shadowOf(a).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void collectAndUncollect_theStateAndCountStay() {
        loginAs(server, 2);
        XiangQingActivity a = open(1, 1);
        a.findViewById(R.id.linear_collect).performClick();
        waitForToast("收藏成功");
        assertEquals("1", text(a, R.id.collect_xiangqing));
        // Reopening the screen shows that the collected state and the count come back from the
        // server, not from the first screen's views.
        XiangQingActivity again = open(1, 1);
        waitUntil(() -> image(again, R.id.img_collect) == R.drawable.soucang1);
        assertEquals("1", text(again, R.id.collect_xiangqing));
        again.findViewById(R.id.linear_collect).performClick();
        waitForToast("取消成功");
        assertEquals("0", text(again, R.id.collect_xiangqing));
        assertEquals(R.drawable.shoucang, image(again, R.id.img_collect));
        // After the cancel, no collection rows remain and the lecture's count is back to 0.
        assertEquals(0, server.store.table("collections").size());
        assertEquals(0, server.store.byId("lectures", 1).getIntValue("collectionNum"));
    }

    @Test
    public void followAndUnfollowThePublisher() {
        loginAs(server, 3);
        XiangQingActivity a = open(1, 1);
        a.findViewById(R.id.guanzhu_xiangqing).performClick();
        waitForToast("关注成功");
        XiangQingActivity again = open(1, 1);
        waitUntil(() -> image(again, R.id.guanzhu_xiangqing) == R.drawable.yiguanzhu2);
        String cancel = App.CancelAttention;
        // Port 1 on the loopback address normally has no listener, so the unfollow request fails
        // and the icon must stay on the followed image.
        App.CancelAttention = "http://127.0.0.1:1/";
        try {
            again.findViewById(R.id.guanzhu_xiangqing).performClick();
            settle();
        } finally {
            // Restored in finally so that a failed click or assertion cannot leave the bad URL for
            // later tests.
            App.CancelAttention = cancel;
        }
        assertEquals(R.drawable.yiguanzhu2, image(again, R.id.guanzhu_xiangqing));
        again.findViewById(R.id.guanzhu_xiangqing).performClick();
        waitUntil(() -> image(again, R.id.guanzhu_xiangqing) == R.drawable.guanzhu);
        // With the real URL back, the unfollow removes user 3's attention row.
        assertNull(server.store.first("attentions", r -> r.getIntValue("d1AppUserSid") == 3));
    }

    @Test
    public void commentReplyAndLike_anEmptyCommentIsRefused() {
        loginAs(server, 3);
        XiangQingActivity a = open(1, 1);
        waitUntil(() -> comments(a).getCount() == 2);
        a.findViewById(R.id.linear_comment).performClick();
        // An empty comment is refused with a toast, and the dialog's button still reads 发布.
        write("", "发布");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.linear_comment).performClick();
        write("讲得真好", "发布");
        waitUntil(() -> comments(a).getCount() == 3);
        assertEquals("3", text(a, R.id.pinglun_xianging));
        // The new comment shows at row 0, ahead of the two that were already there.
        assertEquals("讲得真好", ((TextView) row(a, 0).findViewById(R.id.neirong_pinglun)).getText().toString());

        // Tapping row 1's comment area opens a reply dialog for that comment, and the stored reply
        // points at review 2.
        row(a, 1).findViewById(R.id.comment_ll).performClick();
        write("同问", "回复");
        waitUntil(() -> "2".equals(((TextView) row(a, 1).findViewById(R.id.pinglun_people)).getText().toString()));
        JSONObject reply = server.store.first("reviews", r -> "同问".equals(r.getString("reviewContent")));
        assertEquals(2, reply.getIntValue("d15ReviewSid"));
        ListView replies = row(a, 1).findViewById(R.id.ll1);
        // The second entry in the nested reply list opens the page of user 3, the logged-in
        // replier.
        replies.getAdapter().getView(1, null, replies).findViewById(R.id.tv_replyName).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("sid", 0));

        // Liking and then unliking must bring the stored like count back to 0. Each toast is
        // awaited before the row is read again.
        View liked = row(a, 1);
        liked.findViewById(R.id.dianzan_ll).performClick();
        waitForToast("赞成功");
        assertEquals("1", ((TextView) row(a, 1).findViewById(R.id.dianzan_people)).getText().toString());
        row(a, 1).findViewById(R.id.dianzan_ll).performClick();
        waitForToast("取消赞");
        assertEquals(0, server.store.byId("reviews", 2).getIntValue("likeNum"));
    }

    @Test
    public void moreAfterPostingLoadsPageTwo() {
        // Adds 21 comments to lecture 2 with rising createTime values, enough for two full pages
        // of 10 and one more row.
        for (int i = 1; i <= 21; i++) {
            JSONObject c = new JSONObject();
            c.put("d1AppUserSid", 2);
            c.put("d2LectureSid", 2);
            c.put("reviewContent", "c" + i);
            c.put("createTime", 1797900000 + i);
            c.put("likeNum", 0);
            server.store.insert("reviews", c);
        }
        loginAs(server, 3);
        XiangQingActivity a = open(2, 3);
        waitUntil(() -> comments(a).getCount() == 10);
        String page = App.GETCOMMENT;
        App.GETCOMMENT = App.PREFIX + "/none"; // page 2 doesn't come the first time
        try {
            // This load fails, and the page position must stay put, so the next tap still fetches
            // page two and the list reaches exactly 20.
            a.findViewById(R.id.tv_moreComment).performClick();
            settle();
        } finally {
            App.GETCOMMENT = page;
        }
        a.findViewById(R.id.tv_moreComment).performClick();
        waitUntil(() -> comments(a).getCount() == 20);
        // Posting a comment reloads the list from page one, which drops it back to 10 rows.
        a.findViewById(R.id.linear_comment).performClick();
        write("new", "发布");
        waitUntil(() -> comments(a).getCount() == 10);
        a.findViewById(R.id.tv_moreComment).performClick();
        waitUntil(() -> comments(a).getCount() > 10);
        // With the new comment there are 22 in all. Exactly 20 rows with c3 last shows that the
        // tap after the post fetched page two again, not a page beyond it.
        assertEquals(20, comments(a).getCount());
        assertEquals("c3", ((TextView) row(a, 19).findViewById(R.id.neirong_pinglun)).getText().toString());
    }

    @Test
    public void shareCountsAndEarnsPoints() {
        loginAs(server, 2);
        XiangQingActivity a = open(1, 1);
        ((ViewGroup) a.findViewById(R.id.toolbar_xiangqing)).getChildAt(2).performClick();
        // User 2's score goes from 30 to 40, and a score record of type 13 is written for that
        // user.
        waitUntil(() -> server.store.byId("users", 2).getIntValue("score") == 40);
        waitUntil(() -> server.store.byId("lectures", 1).getIntValue("shareNum") == 1);
        assertEquals(13, server.store.first("scoreRecords", r -> r.getIntValue("d1AppUserSid") == 2).getIntValue("scoreType"));
    }

    @Test
    public void handoutCostsTwentyPointsAndIsSaved_tooFewPointsAreRefused() throws Exception {
        loginAs(server, 2);
        XiangQingActivity a = open(1, 1);
        a.findViewById(R.id.tv_startDown).performClick();
        // In this dialog the negative button is the one that starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("讲义已保存至:"));
        // The text after the toast's prefix is the saved file's path, and that file must match the
        // server's handout byte for byte.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("讲义已保存至:".length()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/handout1.pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
        // The 20-point charge takes the score from 30 to 10, and the lecture's download count
        // becomes 1.
        assertEquals(10, server.store.byId("users", 2).getIntValue("score"));
        assertEquals(1, server.store.byId("lectures", 1).getIntValue("handoutsDownNum"));

        // A second download needs 20 points but only 10 remain, so it is refused and the score
        // stays at 10.
        a.findViewById(R.id.tv_startDown).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_negative).performClick();
        waitForToast("积分不足,无法下载讲义");
        assertEquals(10, server.store.byId("users", 2).getIntValue("score"));
    }

    @Test
    public void actionsNeedALogin() {
        XiangQingActivity a = open(1, 1);
        waitUntil(() -> comments(a).getCount() == 2);
        // When nobody is logged in, each of these six actions, including liking a comment, must
        // toast and send the user to RegisterActivity.
        for (View v : new View[]{a.findViewById(R.id.linear_collect), a.findViewById(R.id.guanzhu_xiangqing),
                a.findViewById(R.id.linear_comment), a.findViewById(R.id.tv_startDown),
                a.findViewById(R.id.baoming_xiangqing), row(a, 0).findViewById(R.id.dianzan_ll)}) {
            v.performClick();
            assertEquals("你还未登录，请登录", ShadowToast.getTextOfLatestToast());
            assertEquals(RegisterActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // After settling, the store must still have no collection rows and only the single
        // attention row it started with.
        settle();
        assertTrue(server.store.table("collections").isEmpty());
        assertEquals(1, server.store.table("attentions").size());
    }
}
