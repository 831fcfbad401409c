/*
 * Shows three buttons that open XiTongXiaoXiActivity, PingLunZanActivity and TiXingActivity, above
 * a paged list of official notices inside a PullToRefreshView. A header pull reloads page 1 and
 * replaces the list. A footer pull loads the next page only while currentPage is below totalPage,
 * and totalPage is taken from each non-empty reply. Every reply ends whichever refresh is running
 * before the list is touched.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_GuanFangTZ;
import cn.lorvavo.zhimore.async_task.GuanFangTongZhiAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_GuanFTZhi;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：系统消息、评论和赞、提醒三个入口，下面是官方通知
 */
public class XiaoxiActivity extends AppCompatActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView refreshView;
    private ListViewAdapter_GuanFangTZ adapter;
    private List<ListViewItemBean_GuanFTZhi> list = new ArrayList<>();
    /**
     * The last page requested. It starts at 1 to match the first load in onCreate.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a non-empty page arrives, so a footer pull made before then shows the no-more
     * toast.
     */
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        findViewById(R.id.xiaoxi_xitong).setOnClickListener(this);
        findViewById(R.id.xiaoxi_pinglunzan).setOnClickListener(this);
        findViewById(R.id.xiaoxi_tixing).setOnClickListener(this);
        //官方通知
        ListView listView = (ListView) findViewById(R.id.xiaoxi_guanfang_listview);
        adapter = new ListViewAdapter_GuanFangTZ(this, list);
        listView.setAdapter(adapter);
        refreshView = (PullToRefreshView) findViewById(R.id.xiaoxi_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        initGuanFang(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoxi_xitong:
                startActivity(new Intent(this, XiTongXiaoXiActivity.class));
                break;
            case R.id.xiaoxi_pinglunzan:
                startActivity(new Intent(this, PingLunZanActivity.class));
                break;
            case R.id.xiaoxi_tixing:
                startActivity(new Intent(this, TiXingActivity.class));
                break;
        }
    }

    /**
     * 加载一页官方通知，第一页替换原有列表
     */
    private void initGuanFang(final int page) {
        new GuanFangTongZhiAsyncTask(new GuanFangTongZhiAsyncTask.GuanFangTongZhiCallBack() {
            @Override
            public void getData(List<ListViewItemBean_GuanFTZhi> beanList) {
                // Both are called because either pull may have started this load. Each one returns
                // at once unless its own refresh is running.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                // An empty page leaves the list unchanged with no message. Only null counts as a
                // failure.
                if (beanList != null && beanList.size() > 0) {
                    if (page == 1) {
                        list.clear();
                    }
                    // Taken from the first item of each non-empty page.
                    totalPage = beanList.get(0).getTotalPage();
                    list.addAll(beanList);
                    adapter.notifyDataSetChanged();
                } else if (beanList == null) {
                    Toast.makeText(XiaoxiActivity.this, "获取数据失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(page);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset before reloading, so later footer pulls count on from page 1.
        currentPage = 1;
        initGuanFang(1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, with totalPage 3, two footer pulls load pages 2 and 3, and a third shows
        // the toast. The footer is completed right here, because no task will do it.
        if (currentPage < totalPage) {
            currentPage++;
            initGuanFang(currentPage);
        } else {
            Toast.makeText(this, "没有更多通知了!", Toast.LENGTH_SHORT).show();
            refreshView.onFooterRefreshComplete();
        }
    }

    /**
     * A public method with a View parameter, used as a click handler. Only a view with the id
     * xiaoxi_title_back finishes the page.
     */
    public void back_onClick(View view) {
        if (view.getId() == R.id.xiaoxi_title_back) {
            finish();
        }
    }
}
