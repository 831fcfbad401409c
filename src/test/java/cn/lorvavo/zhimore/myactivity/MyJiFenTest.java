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

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.server.StubServer;
import cn.lorvavo.zhimore.utils.DateUtils;

/** My points (MyJiFenActivity) and their rules (JiFenShuoMingActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyJiFenTest {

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
        waitUntil(() -> "120".equals(score.getText().toString()) && list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("分享APP下载信息", text(row, R.id.jifen_item_title));
        assertEquals("+20", text(row, R.id.jifen_item_xiazai_number));
        long created = server.store.byId("scoreRecords", 2).getLongValue("createTime");
        assertEquals(DateUtils.timeStampToDateStr(created * 1000 + ""), text(row, R.id.jifen_item_xiazai_time));

        a.onFooterRefresh(null);
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.wodejifen_shuoming).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(JiFenShuoMingActivity.class.getName(), rules.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(JiFenShuoMingActivity.class, rules).setup().get().findViewById(R.id.tv_shuoming1));
    }
}
