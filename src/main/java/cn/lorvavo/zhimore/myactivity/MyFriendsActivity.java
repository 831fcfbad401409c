/*
 * Shows two fragment pages in a ViewPager, the follow list at index 0 and the fans list at index
 * 1, with two title text views acting as tabs. Tapping a title moves the pager to a fixed index
 * through DianJiViewPager. Any page change, whether from a tap or a swipe, reaches
 * MyViewChangeListener.onPageSelected, which colours the selected title red and the other one
 * grey. The back image closes the activity.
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
import cn.lorvavo.zhimore.fragment.Myfriends_fansfragment;
import cn.lorvavo.zhimore.fragment.Myfriends_followFragment;

import java.util.ArrayList;

/**
 * 好友
 */
public class MyFriendsActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView fans;

	private int offset = 0;

	/**
	 * Records the last selected page index; onPageSelected updates it.
	 */
	private int currIndex = 0;
	private ImageView back;
	private ArrayList<Fragment> list;
	private ViewPager viewpager;
	private TextView guanzhu;
	/**
	 * The x end position of the tab translation when page 1 is selected; onPageSelected reads it
	 * together with offset.
	 */
	private int position_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friends);
		initView();
	}

	/**
	 * 初始化试图
	 */
	private void initView() {
		// 初始化View
		viewpager = (ViewPager) findViewById(R.id.myfriends_viewpager);
		guanzhu = (TextView) findViewById(R.id.myfriends_title_guanzhu);
		fans = (TextView) findViewById(R.id.myfriends_title_fans);
		back = (ImageView) findViewById(R.id.myfriends_back);
		// 添加Fragment
		AddFragment();
		back.setOnClickListener(this);
		
		// 设置监听
		guanzhu.setOnClickListener(new DianJiViewPager(0));
		// Indexes 0 and 1 must match the order in which AddFragment adds the follow and fans
		// fragments.
		fans.setOnClickListener(new DianJiViewPager(1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfriends_back:
			// 返回
			finish();
			break;
	
		}

	}

	/**
	 * 添加fragment 监听
	 */
	private void AddFragment() {
		list = new ArrayList<Fragment>();
		Fragment myfriends_followfragment = new Myfriends_followFragment();
		Fragment myfriends_fansfragment = new Myfriends_fansfragment();
		list.add(myfriends_followfragment);
		list.add(myfriends_fansfragment);
		// The order of the list fixes the pager indexes that the title click handlers and
		// onPageSelected rely on.
		viewpager.setAdapter(new MyFramentPagerAdapter(getSupportFragmentManager(), list));
		viewpager.setCurrentItem(0);
		viewpager.addOnPageChangeListener(new MyViewChangeListener());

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
			// Only positions 0 and 1 are handled, matching the two fragments added to the pager.
			switch (position) {
			case 0:
				animation = new TranslateAnimation(position_one, 0, 0, 0);
				guanzhu.setTextColor(Color.parseColor("#F75A53"));
				fans.setTextColor(Color.parseColor("#333333"));
				break;
			case 1:
				animation = new TranslateAnimation(offset, position_one, 0, 0);
				fans.setTextColor(Color.parseColor("#F75A53"));
				guanzhu.setTextColor(Color.parseColor("#333333"));
				break;

			}
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The translation, set up in the case above, lasts 300 ms and stays at its end
			// position.
			animation.setDuration(300);

		}

	}

	/**
	 * A click handler bound to one pager index. Setting the current item sets off onPageSelected,
	 * which then recolours the titles.
	 */
	private class DianJiViewPager implements View.OnClickListener {
		private int index = 0;

		private DianJiViewPager(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);

		}

	};
}
