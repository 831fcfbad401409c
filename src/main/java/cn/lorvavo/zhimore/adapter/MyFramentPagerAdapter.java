/*
 * Serves pages by position from a caller-owned fragment list; FragmentPagerAdapter asks getItem
 * only when its FragmentManager holds no fragment for that position yet.
 */
package cn.lorvavo.zhimore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面就是传入的 fragment 集合，按添加的顺序
 */
public class MyFramentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public MyFramentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
