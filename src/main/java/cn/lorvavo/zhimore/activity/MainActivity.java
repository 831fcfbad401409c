/*
 * Runs the bottom navigation: five tab views and three home sub-tab views share one click handler
 * that leads into selectTab. Fragments are created lazily and kept in two arrays. Each is added
 * once, to either the main content container or the home container, and after that each switch
 * only shows or hides it in a single transaction. Bottom tab 0 has no fragment of its own; it
 * shows the home layout, where currentHome picks which home fragment is visible.
 */
package cn.lorvavo.zhimore.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.fragment.BenXiaoFragment;
import cn.lorvavo.zhimore.fragment.FaXianFragment;
import cn.lorvavo.zhimore.fragment.FuJinFragment;
import cn.lorvavo.zhimore.fragment.GuanZhuFragment;
import cn.lorvavo.zhimore.fragment.JingXuanFragment;
import cn.lorvavo.zhimore.fragment.MyFragment;
import cn.lorvavo.zhimore.fragment.XingChengFragment;

/**
 * 主界面：底部五个标签 首页（精选/本校/关注）、发现、附近、行程、我的。
 * 各 Fragment 只添加一次，切换时显示/隐藏。
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * An index here is the same index passed to selectTab and newTabFragment, so 0 must stay the
     * home tab.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_shouye, R.id.main_tab_faxian, R.id.main_tab_fujin,
            R.id.main_tab_xingcheng, R.id.main_tab_wode};
    private static final int[] HOME_TAB_IDS = {R.id.main_home_jingxuan, R.id.main_home_benxiao, R.id.main_home_guanzhu};

    /**
     * Slot 0 stays null, since newTabFragment has no case for 0 and the loop in selectTab starts
     * at 1.
     */
    private Fragment[] tabFragments = new Fragment[TAB_IDS.length];
    private Fragment[] homeFragments = new Fragment[HOME_TAB_IDS.length];
    private View layout_home;
    /**
     * Kept across tab switches, so returning to the home tab shows the last home sub-page.
     */
    private int currentHome = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        layout_home = findViewById(R.id.main_home);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : HOME_TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
    }

    /** 首页的三个子页面 */
    private Fragment newHomeFragment(int index) {
        switch (index) {
            case 0:
                return new JingXuanFragment();
            case 1:
                return BenXiaoFragment.newInstance("", "");
            case 2:
                return GuanZhuFragment.newInstance("", "");
            default:
                return null;
        }
    }

    /** 底部标签的页面（首页除外） */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return new FaXianFragment();
            case 2:
                return FuJinFragment.newInstance("", "");
            case 3:
                return new XingChengFragment();
            case 4:
                return new MyFragment();
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        // The loops do not stop at a match; the ids are distinct, so at most one branch runs per
        // click.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
            }
        }
        for (int i = 0; i < HOME_TAB_IDS.length; i++) {
            if (v.getId() == HOME_TAB_IDS[i]) {
                // A home sub-tab click records the choice and then reselects tab 0, which both
                // shows that sub-page and leaves any other bottom tab.
                currentHome = i;
                selectTab(0);
            }
        }
    }

    /** 切换底部标签；首页时再显示当前子页面 */
    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Starts at 1 because tab 0 is the home layout, which the second loop handles.
        for (int i = 1; i < tabFragments.length; i++) {
            // 发现 is added (hidden) from the start, so a city picked on the home tab reaches it
            if ((i == index || i == 1) && tabFragments[i] == null) {
                tabFragments[i] = newTabFragment(i);
                // Guards against the null that newTabFragment returns for an index without a case.
                if (tabFragments[i] != null) {
                    ft.add(R.id.main_content, tabFragments[i]);
                }
            }
            if (tabFragments[i] != null) {
                if (i == index) {
                    ft.show(tabFragments[i]);
                } else {
                    ft.hide(tabFragments[i]);
                }
            }
        }
        for (int i = 0; i < homeFragments.length; i++) {
            // Only the current home fragment is shown, and only while tab 0 is selected; on any
            // other tab every created home fragment is hidden.
            boolean shown = index == 0 && i == currentHome;
            if (shown && homeFragments[i] == null) {
                homeFragments[i] = newHomeFragment(i);
                if (homeFragments[i] != null) {
                    ft.add(R.id.main_home_content, homeFragments[i]);
                }
            }
            if (homeFragments[i] != null) {
                if (shown) {
                    ft.show(homeFragments[i]);
                } else {
                    ft.hide(homeFragments[i]);
                }
            }
            ((TextView) findViewById(HOME_TAB_IDS[i])).setTextColor(i == currentHome ? Color.WHITE : 0xFFBBDEFB);
        }
        // One commit per switch, so the adds, shows and hides apply together.
        ft.commit();
        // The home layout and main_content are toggled as a pair, so exactly one of them is
        // visible.
        layout_home.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_content).setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == index
                    ? getResources().getColor(R.color.themecolor) : getResources().getColor(R.color.textcolor_s));
        }
    }
}
