/*
 * Lists lectures page by page with pull-down refresh and pull-up loading, keeping them in one list
 * shared with the adapter. The user id is read from the app cache and parsed on each request. Page
 * 1 is fetched at start and on pull-down and replaces the list, while pull-up asks for the next
 * page and appends it. more is the last requested page, and totalPage comes from the first bean of
 * each non-empty response. Tapping a row opens the detail screen with that lecture's ids.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_All;
import cn.lorvavo.zhimore.async_task.MyAllJiangZuoAsyncTask;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class AllJiangZuoActivity extends AppCompatActivity implements View.OnClickListener
        , PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ImageView image_back;
    private ListView listView_all;

    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<LectureBean> list = new ArrayList<LectureBean>();
    private ListViewAdapter_All adapter;
    private PullToRefreshView pullToRefreshView_All;
    /**
     * Page count reported by the server; it stays 0 until a non-empty page arrives.
     */
    private int totalPage;
    /**
     * Page number last asked for; it starts at 1 and is reset to 1 on pull-down.
     */
    private int more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_jiang_zuo);
        more = 1;
        initView();
    }


    private void initView() {

        image_back = (ImageView) findViewById(R.id.all_title_back);
        pullToRefreshView_All = (PullToRefreshView) findViewById(R.id.ptr_framelayout_all);
        /**
         * 下拉刷新
         */
        pullToRefreshView_All.setOnHeaderRefreshListener(this);
        /**
         * 上拉加载
         */
        pullToRefreshView_All.setOnFooterRefreshListener(this);

        //all_listview全部讲座列表
        listView_all = (ListView) findViewById(R.id.all_listview);

        adapter = new ListViewAdapter_All(AllJiangZuoActivity.this, list);
        listView_all.setAdapter(adapter);
        listView_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the same list the adapter shows, so the lecture's id and
                // d1AppUserSid are read straight from it.
                int sid = list.get(position).getId();
                int d1AppUserSid = list.get(position).getD1AppUserSid();
                Intent intent3 = new Intent(AllJiangZuoActivity.this,
                        XiangQingActivity.class);
                intent3.putExtra("sid", sid);
                intent3.putExtra("d1AppUserSid", d1AppUserSid);
                startActivity(intent3);
            }
        });
        image_back.setOnClickListener(this);
        // Starts with page 1; parseInt needs the cached user_sid to be a numeric string.
        initBean(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
    }

    public void initBean(int user_sid, int currentPage) {
        // A zero user id or page number skips the request entirely and leaves the list unchanged.
        if (user_sid != 0 && currentPage != 0) {
            new MyAllJiangZuoAsyncTask(new MyAllJiangZuoAsyncTask.MyAllJiangZuoCallBack() {
                @Override
                public void getData(List<LectureBean> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        pullToRefreshView_All.onHeaderRefreshComplete();
                        pullToRefreshView_All.onFooterRefreshComplete();
                        /**
                         * 获取总页数
                         */
                        totalPage = beanList.get(0).getTotalPage();
                        // Replaces rather than appends, because this path serves the first page
                        // and pull-down refresh.
                        list.clear();
                        list.addAll(beanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        pullToRefreshView_All.onHeaderRefreshComplete();
                        pullToRefreshView_All.onFooterRefreshComplete();
                        // A null or empty response clears the list, so the screen shows no
                        // lectures.
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }).execute(user_sid, currentPage);
        }
    }

    /**
     * 上拉加载
     */
    private void downMore(int user_sid, int currentPage) {
        if (user_sid != 0 && currentPage != 0) {
            new MyAllJiangZuoAsyncTask(new MyAllJiangZuoAsyncTask.MyAllJiangZuoCallBack() {
                @Override
                public void getData(List<LectureBean> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        pullToRefreshView_All.onHeaderRefreshComplete();
                        pullToRefreshView_All.onFooterRefreshComplete();
                        /**
                         * 获取总页数
                         */
                        totalPage = beanList.get(0).getTotalPage();
                        // Appends the next page after the rows already shown; an empty page leaves
                        // the list as it is.
                        list.addAll(beanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        pullToRefreshView_All.onHeaderRefreshComplete();
                        pullToRefreshView_All.onFooterRefreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                }
            }).execute(user_sid, currentPage);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_title_back:
                finish();
                break;
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the check. With totalPage 3, pulls request pages 2 and 3,
        // and the next pull makes more 4 and only shows the all-loaded toast; later pulls keep
        // raising more until pull-down resets it.
        more++;
        if (more > totalPage) {
            Toast.makeText(AllJiangZuoActivity.this, "所有讲座已加载完!", Toast.LENGTH_SHORT).show();
            pullToRefreshView_All.onHeaderRefreshComplete();
            pullToRefreshView_All.onFooterRefreshComplete();
        } else {
            downMore(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), more);
            // Both indicators are stopped at once, before the asynchronous load returns; the
            // callback stops them again when data arrives.
            pullToRefreshView_All.onHeaderRefreshComplete();
            pullToRefreshView_All.onFooterRefreshComplete();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 makes the next pull-up request page 2 again.
        more = 1;
        initBean(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
        pullToRefreshView_All.onHeaderRefreshComplete();
        pullToRefreshView_All.onFooterRefreshComplete();
    }



}
