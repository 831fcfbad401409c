/*
 * Shows a four-page first-run guide in a ViewPager. initData builds the page views before the
 * adapter is created with that list. The first three pages are full-screen images, and the last is
 * an inflated layout that holds the start button. Tapping it records isFirst as "false" in the app
 * cache and moves on to MainActivity.
 */
package cn.lorvavo.zhimore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    private List<View> data;
    private GuidePagerAdapter adapter;
    private ViewPager viewPager_Guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager_Guide = (ViewPager) findViewById(R.id.viewPager_guide);
        initData();
        adapter = new GuidePagerAdapter(data);
        viewPager_Guide.setAdapter(adapter);
        viewPager_Guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The start button's listener is attached only when the last page (index 3 of 4)
                // is selected, so it does nothing before the user swipes there; selecting that
                // page again just replaces the listener.
                if (position == data.size()-1) {
                    ImageView img_start = (ImageView) data.get(position).findViewById(R.id.img_start);
                    img_start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyApplication.acache.put("isFirst", "false");
                            Intent intent = new Intent(GuideActivity.this,MainActivity.class);
                            startActivity(intent);
                            // finish keeps the back button from returning to the guide.
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 初始化ViewPager数据源
     */
    public void initData() {
        int[] resIds = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
        data = new ArrayList<View>();
        for (int i = 0; i < resIds.length; i++) {
            // Index 3 is the last of four entries, so it gets the start layout instead of an
            // image.
            if (i == 3) {
                View viewEnd = LayoutInflater.from(this).inflate(R.layout.activity_four_icon, null);
                data.add(viewEnd);
            } else {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setImageResource(resIds[i]);
                // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                data.add(iv);
            }
        }
    }
}
