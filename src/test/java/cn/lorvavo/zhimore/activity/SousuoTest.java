/*
 * Drives the search screen end to end. It is reached from the discovery tab's toolbar, and an
 * empty search, a keyword search and a category tap are each judged by the intent they start, or
 * by its absence. The same controller is then paused and resumed so the screen reloads its history
 * list, which shows that the search was recorded and that clearing the history lasts.
 */
package cn.lorvavo.zhimore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.custom_view.CustomTitleToolBar;
import cn.lorvavo.zhimore.myactivity.SearchResultActivity;

/** The search entry, opened from the 发现 toolbar's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SousuoTest {

    @Before
    public void setUp() {
        // Called for its setup effect only; this test checks intents, toasts and the history list,
        // not the server's store.
        TestSupport.server();
    }

    @Test
    public void keywordOrCategoryOpensResults_emptyKeywordIsRefused_historyFillsAndClears() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_faxian).performClick();
        TestSupport.settle();
        ((CustomTitleToolBar) main.findViewById(R.id.customToolBar_faxian)).getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SousuoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SousuoActivity> controller = Robolectric.buildActivity(SousuoActivity.class, intent).setup();
        SousuoActivity a = controller.get();
        EditText edit = a.findViewById(R.id.editText_souSuo);

        // While the box is still empty, the search action must toast and start nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        edit.setText("宋词");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("宋词", results.getStringExtra("keyword"));
        // A keyword search sends category "0" along with the keyword.
        assertEquals("0", results.getStringExtra("d3LectureCategorySid"));

        GridView grid = a.findViewById(R.id.gridView_souSuo);
        // A category tap sends an empty keyword and that category's sid instead.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);  // 艺术/教育
        results = shadowOf(a).getNextStartedActivity();
        assertEquals("", results.getStringExtra("keyword"));
        assertEquals("3", results.getStringExtra("d3LectureCategorySid"));

        // Pausing and resuming makes the screen reload its history, with the typed keyword at row
        // 0.
        controller.pause().resume();
        ListView history = a.findViewById(R.id.serach_history);
        assertEquals("宋词", history.getAdapter().getItem(0));
        a.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // A second pause and resume shows that clearing reached storage and not only the adapter.
        controller.pause().resume();
        assertEquals(0, history.getAdapter().getCount());
    }
}
