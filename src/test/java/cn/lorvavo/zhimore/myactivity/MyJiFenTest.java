/*
 * Robolectric tests of MyJiFenActivity for user 1 against a fresh StubServer. The score text and
 * the record list come from separate requests, so the waits check both. The first test reads the
 * newest record's row, expects the no-more-pages toast and follows the 说明 button to the rules
 * screen. The second points the static App endpoint strings at a path with no reply and restores
 * them in finally. It checks that failing pull-downs clear old rows but never blank the score
 * shown.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.server.StubServer;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.DateUtils;

/** My points (MyJiFenActivity) and their rules (JiFenShuoMingActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyJiFenTest {

    /**
     * Reads the text of one TextView inside a row view built by the adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theScoreAndItsRecordsNewestFirst_noMorePages_说明OpensTheRules() {
        StubServer server = TestSupport.server();
        TestSupport.loginAs(server, 1);
        MyJiFenActivity a = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
        TextView score = a.findViewById(R.id.wodejifen_jifen);
        ListView list = a.findViewById(R.id.myjifen_listview);
        // A null adapter means the list has not been set up yet, so both conditions are needed
        // before counting rows.
        waitUntil(() -> "120".equals(score.getText().toString()) && list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("分享APP下载信息", text(row, R.id.jifen_item_title));
        assertEquals("+20", text(row, R.id.jifen_item_xiazai_number));
        // createTime is in seconds, so it is multiplied by 1000 and passed as a string to the same
        // DateUtils formatter the row uses. Record 2 is the newest, so it is row 0.
        long created = server.store.byId("scoreRecords", 2).getLongValue("createTime");
        assertEquals(DateUtils.timeStampToDateStr(created * 1000 + ""), text(row, R.id.jifen_item_xiazai_time));

        a.onFooterRefresh(null);
        // Checked without waitUntil, so with two records, fewer than a page, the activity must
        // show this toast synchronously.
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.wodejifen_shuoming).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(JiFenShuoMingActivity.class.getName(), rules.getComponent().getClassName());
        // Building the rules screen from the captured intent checks that it inflates its layout.
        assertNotNull(Robolectric.buildActivity(JiFenShuoMingActivity.class, rules).setup().get().findViewById(R.id.tv_shuoming1));
    }

    @Test
    public void pullDownsWhoseRequestsFail_showNoOldRowsAndKeepTheScore() throws Exception {
        TestSupport.loginAs(TestSupport.server(), 1);
        MyJiFenActivity a = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
        TextView score = a.findViewById(R.id.wodejifen_jifen);
        ListView list = a.findViewById(R.id.myjifen_listview);
        waitUntil(() -> "120".equals(score.getText().toString()) && list.getCount() == 2);
        // App's endpoint fields are static and shared by every test, so both are saved and
        // restored in finally.
        String scoreUrl = App.CURRENT_SCORE;
        String pageUrl = App.QueryAllDownLoad;
        try {
            App.QueryAllDownLoad = App.PREFIX + "/none"; // the records get no reply
            a.onHeaderRefresh(null);
            TestSupport.settle();
            // Zero rows after a request that never replies shows that the pull-down itself drops
            // the old rows.
            assertEquals(0, list.getCount());

            App.QueryAllDownLoad = pageUrl;
            // str_score is read by reflection; a different reference from before means a score
            // reply has been received.
            Object before = ReflectionHelpers.getField(a, "str_score");
            a.onHeaderRefresh(null);
            // Polls at most 500 times at 20 ms, about 10 s.
            for (int i = 0; i < 500 && ReflectionHelpers.getField(a, "str_score") == before; i++) {
                Thread.sleep(20); // its score reply waits to be handled...
            }
            App.CURRENT_SCORE = App.PREFIX + "/none";
            a.onHeaderRefresh(null); // ...when the next pull-down's score request fails
            // Waits, again for up to about 10 s, until the failed score request leaves str_score
            // null.
            for (int i = 0; i < 500 && ReflectionHelpers.getField(a, "str_score") != null; i++) {
                Thread.sleep(20);
            }
            TestSupport.settle();
        } finally {
            App.CURRENT_SCORE = scoreUrl;
            App.QueryAllDownLoad = pageUrl;
        }
        // The shown score stays 120 even though the field went null before the earlier reply's
        // text was applied.
        assertEquals("120", score.getText().toString());
    }
}
