/*
 * Hosts two pager tabs, Pinglunfragment at index 0 and Zanfragment at index 1, switched by swiping
 * or by tapping the guanzhu and fans titles. A tap calls setCurrentItem, and onPageSelected then
 * colors the active title #FFD400 and the other #333333. Back finishes the activity.
 */
package cn.lorvavo.zhimore.myactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.MyFramentPagerAdapter;
import cn.lorvavo.zhimore.fragment.Pinglunfragment;
import cn.lorvavo.zhimore.fragment.Zanfragment;

import java.util.ArrayList;

public class PingLunZanActivity extends AppCompatActivity implements View.OnClickListener{
    /*
    * 频道
    * */
    private ViewPager viewpager;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int position_one;// 单个水平动画位移距离
    private ArrayList<Fragment> list;//fragment集合

    /*
    * 微评和赞
    * */
    private TextView guanzhu;
    private TextView fans;
    private ImageView back;//返回键
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_lun_zan);
        initView();
    }
    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.pinglunzan_viewpager);

        guanzhu = (TextView) findViewById(R.id.pinglunzan_title_guanzhu);
        fans = (TextView) findViewById(R.id.pinglunzan_title_fans);
        back = (ImageView) findViewById(R.id.pinglunzan_back);
        // Runs after all three views are found, because the pager must exist before its adapter
        // and listener are attached.
        AddFragment();

        back.setOnClickListener(this);
        guanzhu.setOnClickListener(new DianJiViewPager(0));
        fans.setOnClickListener(new DianJiViewPager(1));

    }

    private void AddFragment() {
        list = new ArrayList<Fragment>();
        list.add(new Pinglunfragment());
        list.add(new Zanfragment());
        viewpager.setAdapter(new MyFramentPagerAdapter(getSupportFragmentManager(), list));
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new MyViewChangeListener());
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow uses this listener; the titles switch pages through DianJiViewPager.
        switch (v.getId()){
            case R.id.pinglunzan_back:
                finish();
                break;
        }
    }

    private class MyViewChangeListener implements ViewPager.OnPageChangeListener {
        private Animation animation;
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // Index 0 highlights guanzhu and index 1 highlights fans. The pager has exactly two
            // pages, so the default branch is never reached and animation is assigned before use.
            switch (position) {
                case 0:
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                    guanzhu.setTextColor(Color.parseColor("#FFD400"));
                    fans.setTextColor(Color.parseColor("#333333"));
                    break;
                case 1:
                    animation = new TranslateAnimation(offset, position_one, 0, 0);
                    fans.setTextColor(Color.parseColor("#FFD400"));
                    guanzhu.setTextColor(Color.parseColor("#333333"));
                    break;
                default:
                    break;
            }
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
        }
    }

    private class DianJiViewPager implements View.OnClickListener {
        private int index = 0;
        private DianJiViewPager(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            // The index is fixed when the listener is created: 0 for guanzhu and 1 for fans,
            // matching the fragment order in AddFragment.
            viewpager.setCurrentItem(index);
        }
    }

}
