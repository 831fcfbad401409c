/*
 * Drives the search-results screen under Robolectric against a stub server: setUp opens it with a
 * keyword and a category, the location helper hands a location straight to the screen's listener,
 * and tabs() reads back the sids each of the four list views holds. The tests check several cases.
 * A good location fills every tab, each in its own order. A new keyword from the edit box or from
 * the search broadcast reloads them. Paging starts again from page 1 after a reload. A location
 * that arrives while the screen is stopped shows on its return. A failed location shows a toast
 * and builds no tab.
 */
package cn.lorvavo.zhimore.myactivity;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Fujin;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.server.StubServer;

/** Search results: after a location fix, the four tabs; a new keyword from its own box. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    /**
     * Tab order; tabs() walks the lists in this order, so each segment of an expected string like
     * "1,3 | 3,1 | 1,3 | 1" belongs to the list at the same index here.
     */
    private static final int[] LISTS = {R.id.listView_moRen, R.id.listView_zuiXin, R.id.listView_zuiRe, R.id.listView_fujin_sr};

    private StubServer server;
    private ActivityController<SearchResultActivity> screen;
    private SearchResultActivity a;

    @Before
    public void setUp() {
        // setUp runs before every test, so each test gets the server from TestSupport and a newly
        // built screen.
        server = TestSupport.server();
        Intent intent = new Intent().putExtra("keyword", "张明").putExtra("d3LectureCategorySid", "0");
        // setup() takes the activity through create, start and resume, so the screen is live
        // before any location is handed to it.
        screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        a = screen.get();
    }

    /** The fix a phone would hand to the screen's listener. */
    private void fix(int errorCode) {
        // Only the error code varies between callers: 0 is taken as a good location, and 12
        // produces the failure toast in aFailedFixToastsAndListsNothing.
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(errorCode);
        location.setCity("北京市");
        location.setDistrict("海淀区");
        // Calls the activity's own listener directly, so no location client is involved and the
        // request for lectures starts from here.
        a.onLocationChanged(location);
    }

    /** The sids each tab lists, tab by tab. */
    private String tabs() {
        StringBuilder out = new StringBuilder();
        for (int id : LISTS) {
            ListView list = a.findViewById(id);
            // The separator is written only once something is already in the buffer; when no tab
            // was built, every list is null, nothing is appended and the result is "", which the
            // failure test expects.
            out.append(out.length() > 0 ? " | " : "");
            for (int i = 0; list != null && i < list.getCount(); i++) {
                // Items are read from the adapter in display order and cast to
                // ListViewItemBean_Fujin; their sids are joined with commas, for example "1,3".
                out.append(i > 0 ? "," : "").append(((ListViewItemBean_Fujin) list.getAdapter().getItem(i)).getjZ_sid());
            }
        }
        return out.toString();
    }

    @Test
    public void afterAFixTheFourTabsListTheKeyword_aNewKeywordReloadsThemAll() {
        // Raising lecture 1's browseNum to 99 is what puts it ahead of lecture 3 in the third tab
        // while the second tab still shows "3,1".
        server.store.byId("lectures", 1).put("browseNum", 99);
        fix(0);
        // 张明's lectures in 北京: soonest first, last published first, most viewed first, in 海淀区.
        waitUntil(() -> tabs().equals("1,3 | 3,1 | 1,3 | 1"));
        TabLayout tabLayout = a.findViewById(R.id.tabLayout_sr);
        assertEquals(4, tabLayout.getTabCount());
        // Selecting index 3 must show the last list and hide the first, so only the selected tab's
        // view is visible.
        tabLayout.getTabAt(3).select();
        waitUntil(() -> a.findViewById(R.id.listView_fujin_sr).isShown());
        assertFalse(a.findViewById(R.id.listView_moRen).isShown());

        EditText edit = a.findViewById(R.id.editText_sr);
        edit.setText("宋词");
        // IME_ACTION_SEARCH is how the keyword box submits; after it every tab should hold only
        // lecture 2.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> tabs().equals("2 | 2 | 2 | 2"));
        for (int id : LISTS) {
            ((ListView) a.findViewById(id)).performItemClick(null, 0, 0);
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(2, detail.getIntExtra("sid", 0));
            assertEquals(3, detail.getIntExtra("d1AppUserSid", 0));
        }
    }

    /** Tabs whose views are taken down and built again (as from a back stack) still hear a new keyword. */
    @Test
    public void rebuiltTabsStillHearANewKeyword_aFixFailingAfterTheScreenClosedIsQuiet() {
        server.store.byId("lectures", 1).put("browseNum", 99);
        fix(0);
        waitUntil(() -> tabs().equals("1,3 | 3,1 | 1,3 | 1"));
        // Copied into a new list so the loops below walk a fixed set of fragments while detach and
        // attach transactions run.
        List<Fragment> fragments = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (Fragment f : fragments) {
            // Tearing down and recreating each fragment's view before the new keyword checks that
            // the keyword still reaches fragments whose views were rebuilt.
            rebuild(f);
        }
        EditText edit = a.findViewById(R.id.editText_sr);
        edit.setText("宋词");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> tabs().equals("2 | 2 | 2 | 2"));
        for (Fragment f : fragments) {
            rebuild(f);
            ((PullToRefreshView.OnHeaderRefreshListener) f).onHeaderRefresh((PullToRefreshView) f.getView()); // asks for a fix
        }
        // The screen is destroyed before the failed location reaches each fragment; the test
        // asserts nothing afterwards and passes as long as no exception is thrown.
        screen.pause().stop().destroy();
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        for (Fragment f : fragments) {
            ((AMapLocationListener) f).onLocationChanged(failed);
        }
    }

    /** Over two pages, each tab pages on again after a pull-down or a new keyword reloads page 1. */
    @Test
    public void eachTabPagesAgainAfterAPullDownOrANewKeyword() {
        for (int i = 0; i < 10; i++) {  // 张明 in 北京: 12 lectures, 11 of them in 海淀区
            server.store.insert("lectures", (JSONObject) server.store.byId("lectures", 1).clone());
        }
        // With 12 matching lectures and pages of 10, each tab first shows 10 rows and a footer
        // pull brings the rest: 12, or 11 in the last tab.
        fix(0);
        // Waits until all four fragments exist; they are then indexed by tab position, on the
        // assumption that their order matches LISTS.
        waitUntil(() -> a.getSupportFragmentManager().getFragments().size() == 4);
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        for (int i = 0; i < LISTS.length; i++) {
            ListView list = a.findViewById(LISTS[i]);
            PullToRefreshView pull = (PullToRefreshView) fragments.get(i).getView();
            PullToRefreshView.OnFooterRefreshListener up = (PullToRefreshView.OnFooterRefreshListener) fragments.get(i);
            // For example, at i = 3 the last tab expects 11 rows after the second page, since one
            // lecture lies outside the district.
            int all = i == 3 ? 11 : 12;
            waitUntil(() -> list.getCount() == 10);
            up.onFooterRefresh(pull);
            waitUntil(() -> list.getCount() == all);
            ((PullToRefreshView.OnHeaderRefreshListener) up).onHeaderRefresh(pull);
            waitUntil(() -> list.getCount() == 10);
            up.onFooterRefresh(pull);
            waitUntil(() -> list.getCount() == all);
            // The broadcast carries the same keyword and category as the intent; the reload it
            // triggers must also reset paging to page 1.
            a.sendBroadcast(new Intent("serach_broadcast").putExtra("keyword", "张明").putExtra("d3LectureCategorySid", "0"));
            waitUntil(() -> list.getCount() == 10);
            up.onFooterRefresh(pull);
            waitUntil(() -> list.getCount() == all);
        }
    }

    private void rebuild(Fragment f) {
        // commitNow runs each transaction at once, so the view is destroyed and rebuilt before
        // rebuild returns.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    @Test
    public void aFixThatComesWhileTheScreenIsAwayListsTheTabsOnItsReturn() {
        server.store.byId("lectures", 1).put("browseNum", 99);
        // The location arrives after state has been saved and the screen stopped; the tabs are
        // only expected once restart and resume have run.
        screen.pause().saveInstanceState(new Bundle()).stop();
        fix(0);
        screen.restart().resume();
        waitUntil(() -> tabs().equals("1,3 | 3,1 | 1,3 | 1"));
    }

    @Test
    public void aFailedFixToastsAndListsNothing() {
        fix(12);
        // The toast is checked straight after the call, before settling, so it is raised
        // synchronously by the listener.
        assertEquals("定位失败,无法搜索当前讲座", ShadowToast.getTextOfLatestToast());
        // Lets pending work run out so that the empty result is not just a load that has not
        // finished yet.
        TestSupport.settle();
        assertEquals("", tabs());  // no tab was built
    }
}
