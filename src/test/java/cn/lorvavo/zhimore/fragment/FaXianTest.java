/*
 * Tests the discovery tab of MainActivity: its lecture list for the current city, paging through
 * the fragment's pull callbacks, the three filter drop-downs, the city picker and the toolbar text
 * sizes. openTab builds MainActivity and switches tabs, and every test calls it before using main
 * or list(). pick() opens a filter bar, takes the latest popup from the application's shadow and
 * taps a row in the list that is the popup's first child. Row counts are awaited rather than
 * asserted because each reload finishes asynchronously.
 */
package cn.lorvavo.zhimore.fragment;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.DingWei2Activity;
import cn.lorvavo.zhimore.activity.MainActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Guanzhu;
import cn.lorvavo.zhimore.custom_view.CustomTitleToolBar;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.server.StubServer;

/** The 发现 tab of MainActivity: its city's list, the three drop-downs, the city picker. */
@RunWith(RobolectricTestRunner.class)
public class FaXianTest {

    /**
     * A new server is made for each test, so rows inserted before openTab are what the first load
     * returns.
     */
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_faxian).performClick();
    }

    private ListView list() {
        return main.findViewById(R.id.faxian_listview);
    }

    /** Opens a filter bar's drop-down and taps its row. */
    private void pick(int bar, int position) {
        main.findViewById(bar).performClick();
        // The bar's click shows the popup without handing it back, so it is fetched from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @Test
    public void cityListPagesAndEachDropDownReloadsPageOneFiltered_aRowOpensTheDetail() {
        // 8 more paid 文学/语言 lectures in 北京 within the week: 11 in all, two pages.
        for (int i = 0; i < 8; i++) {
            // Clones lecture 2 and sets each copy's start to three days from now, offset by i
            // seconds, so every copy passes a within-a-week filter.
            JSONObject row = (JSONObject) server.store.byId("lectures", 2).clone();
            row.put("startTime", System.currentTimeMillis() / 1000 + 3 * 86400 + i);
            server.store.insert("lectures", row);
        }
        openTab();
        // Page one shows 10 of the 11 lectures.
        waitUntil(() -> list().getCount() == 10);
        PullToRefreshView pull = main.findViewById(R.id.ptr_framelayout_faxian);
        // The fragment is found among the manager's fragments so its refresh callbacks can be
        // called directly instead of simulating a drag.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FaXianFragment) {  // pull up, down, and up again
                ((FaXianFragment) f).onFooterRefresh(pull);
                // A footer refresh appends page two, giving 10 + 1 = 11. A header refresh reloads
                // page one, giving 10, and a second footer refresh must again load page two.
                waitUntil(() -> list().getCount() == 11);
                ((FaXianFragment) f).onHeaderRefresh(pull);
                waitUntil(() -> list().getCount() == 10);
                ((FaXianFragment) f).onFooterRefresh(pull);
            }
        }
        waitUntil(() -> list().getCount() == 11);

        // Each pick reloads from page one with its filter added, trimming the list from 11 to 10,
        // then 9, then 8, all on one page.
        pick(R.id.faxian_menpiao_linear, 2);  // 收费
        waitUntil(() -> list().getCount() == 10);
        pick(R.id.faxian_leixing_linear, 2);  // 文学/语言
        waitUntil(() -> list().getCount() == 9);
        pick(R.id.faxian_shijian_linear, 3);  // 一周内
        waitUntil(() -> list().getCount() == 8);

        ListViewItemBean_Guanzhu first = (ListViewItemBean_Guanzhu) list().getAdapter().getItem(0);
        // The intent carries the row's lecture sid and its publisher's sid, which is 3 for this
        // row.
        list().performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getSid(), detail.getIntExtra("sid", 0));
        assertEquals(3, detail.getIntExtra("d1AppUserSid", 0));
    }

    /** 16sp and 18sp are 32 and 36 pixels at density 2. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theToolbarTextsKeepTheirSizeOnADenseScreen() {
        openTab();
        CustomTitleToolBar toolBar = main.findViewById(R.id.customToolBar_faxian);
        assertEquals(32f, ((TextView) toolBar.getChildAt(0)).getTextSize(), 0.5f);
        assertEquals(36f, ((TextView) toolBar.getChildAt(1)).getTextSize(), 0.5f);
    }

    @Test
    public void theToolbarCityOpensThePickerWhosePickReloadsTheList() {
        openTab();
        // Before the city changes, the unfiltered list for the starting city holds 3 lectures.
        waitUntil(() -> list().getCount() == 3);
        CustomTitleToolBar toolBar = main.findViewById(R.id.customToolBar_faxian);
        toolBar.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DingWei2Activity.class.getName(), intent.getComponent().getClassName());

        DingWei2Activity picker = Robolectric.buildActivity(DingWei2Activity.class, intent).setup().get();
        ListView cities = picker.findViewById(R.id.dingwei2_listview);
        // Tapping row 8 does not finish the picker. It swaps the list to that entry's cities, and
        // row 0 of the new list is then picked.
        cities.performItemClick(null, 8, 8);  // 上海 province
        assertEquals("上海", cities.getAdapter().getItem(0));
        cities.performItemClick(null, 0, 0);
        // Picking a city finishes the picker, and the still-open MainActivity updates its
        // toolbar's left text and reloads its list.
        assertTrue(picker.isFinishing());
        assertEquals("上海", toolBar.getLeftText());
        // The list for the new city holds 2 lectures.
        waitUntil(() -> list().getCount() == 2);
        assertEquals("城市与建筑", ((ListViewItemBean_Guanzhu) list().getAdapter().getItem(0)).getTitleText());
    }
}
