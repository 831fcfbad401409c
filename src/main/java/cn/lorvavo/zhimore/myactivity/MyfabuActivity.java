/*
 * Shows the current user's published lectures in a pull-to-refresh list, loading pages through
 * async tasks keyed by the user sid cached in the application. The first load and a header pull
 * fetch page 1 and replace the list. A footer pull advances the page counter and appends the next
 * page until it passes the page total, which each non-empty reply updates. The adapter reports
 * delete taps through the handler, which starts a delete task whose reply reloads page 1.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_MyFaBu;
import cn.lorvavo.zhimore.async_task.MyFaBuAsyncTask;
import cn.lorvavo.zhimore.async_task.MyFaBuDeleteAsyncTask;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 */
public class MyfabuActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    // 返回键
    private ImageView back;
    // 发布个数标签
    private TextView fabu_number;

    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll, each followed by notifyDataSetChanged, and never reassigned.
     */
    private List<LectureBean> list = new ArrayList<LectureBean>();
    private PullToRefreshView fabu_Ptrefresh;
    private ListView listView;
    private ListViewAdapter_MyFaBu adapter;
    /**
     * The 1-based page most recently requested; it is reset to 1 on every full reload so the next
     * footer pull asks for page 2.
     */
    private int more;
    /**
     * Read from the first bean of the latest non-empty reply and 0 until one arrives, so a footer
     * pull before any data shows the no-more toast (2 > 0).
     */
    private int totalPage;

    // 删除帖子sid
    private int sid;

    // 通过handler从adapter子项布局中传来，收到该值，即删除数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // Stored in a field because deleteData reads it when it starts the task;
                    // message 1 must carry a Bundle with the int key "sid".
                    sid = bundle.getInt("sid");
                    deleteData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView because initView starts the first load.
        more = 1;
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myfabu);
        initView();
    }

    /**
     * Ends by loading page 1 for the cached user sid; Integer.parseInt throws if that cache entry
     * is missing or not numeric.
     */
    private void initView() {
        fabu_number = (TextView) findViewById(R.id.myfabu_activity_number);
        // 返回键
        back = (ImageView) findViewById(R.id.myfabu_title_back);
        // 刷新布局组件
        fabu_Ptrefresh = (PullToRefreshView) findViewById(R.id.fabu_Ptrefresh);
        // 刷新监听
        fabu_Ptrefresh.setOnHeaderRefreshListener(this);
        fabu_Ptrefresh.setOnFooterRefreshListener(this);

        // listView组件
        listView = (ListView) findViewById(R.id.myfabu_listview);

        // 适配器
        adapter = new ListViewAdapter_MyFaBu(this, list, handler);
        listView.setAdapter(adapter);
        //Listview的Item监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int sid = list.get(position).getId();
                int d1AppUserSid = list.get(position).getD1AppUserSid();
                Intent intent = new Intent(MyfabuActivity.this, XiangQingActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("d1AppUserSid", d1AppUserSid);
                startActivity(intent);
            }

        });
        back.setOnClickListener(this);
        // 初始化个人发布数据
        initData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);

    }

    // 删除个人发布帖子数据
    private void deleteData() {
        // A null or empty result is ignored; any other result shows a toast, with "ok" meaning
        // success and other text shown as is, then page 1 is reloaded.
        MyFaBuDeleteAsyncTask delete = new MyFaBuDeleteAsyncTask(new MyFaBuDeleteAsyncTask.BackData() {

            @Override
            public void getData(String result) {
                if (result != null && result.length() > 0) {
                    if (result.equals("ok")) {
                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getApplicationContext(), result,
                                Toast.LENGTH_SHORT).show();
                    }
                    // 刷新个人发布数据
                    more = 1;
                    downData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
                }
            }
        });
        // The task takes the post sid first and the user sid second.
        delete.execute(sid, Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
    }

    // 二次封装下载
    public void downData(int userId, int currentPage) {
        MyFaBuAsyncTask task = new MyFaBuAsyncTask(new MyFaBuAsyncTask.MyFaBuCallBack() {

            @Override
            public void getData(List<LectureBean> beanList) {
                // A non-empty reply replaces the whole list with this page; a null or empty one
                // clears the list and leaves the count label with its previous text.
                if (beanList != null && beanList.size() > 0) {
                    // 头尾刷新完成
                    fabu_Ptrefresh.onHeaderRefreshComplete();
                    fabu_Ptrefresh.onFooterRefreshComplete();
                    // 获取总页数
                    totalPage = beanList.get(0).getTotalPage();
                    // 先清空在加载数据
                    list.clear();
                    list.addAll(beanList);
                    // The label uses getTotalResult of the first bean, not list.size(), so it
                    // shows the overall count rather than this page's size.
                    LectureBean info = list.get(0);
                    fabu_number.setText(" 共发布"+info.getTotalResult()+"个讲座");
                    // 适配器刷新
                    adapter.notifyDataSetChanged();
                } else {
                    // 头尾刷新完成
                    fabu_Ptrefresh.onHeaderRefreshComplete();
                    fabu_Ptrefresh.onFooterRefreshComplete();
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        task.execute(userId, currentPage);
    }

    // 初始化个人发布数据
    private void initData(int userId, int currentPage) {
        // A zero user id or page sends no request but still ends both refresh indicators, so the
        // pull gesture does not stay stuck.
        if (userId != 0 && currentPage != 0) {
            downData(userId, currentPage);
        } else {
            // 头尾刷新完成
            fabu_Ptrefresh.onHeaderRefreshComplete();
            fabu_Ptrefresh.onFooterRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myfabu_title_back:
                finish();
                break;
        }
    }

    // 加载更多
    private void downMore(int userId, int currentPage) {
        if (userId != 0 && currentPage != 0) {
            MyFaBuAsyncTask task = new MyFaBuAsyncTask(new MyFaBuAsyncTask.MyFaBuCallBack() {

                @Override
                public void getData(List<LectureBean> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        // 头尾刷新完成
                        fabu_Ptrefresh.onHeaderRefreshComplete();
                        fabu_Ptrefresh.onFooterRefreshComplete();
                        totalPage = beanList.get(0).getTotalPage();
                        // Appends without clearing, so after pages 1 and 2 of 10 items each the
                        // list holds 20 in page order.
                        list.addAll(beanList);
                        // 适配器
                        adapter.notifyDataSetChanged();
                    } else {
                        // 头尾刷新完成
                        fabu_Ptrefresh.onHeaderRefreshComplete();
                        fabu_Ptrefresh.onFooterRefreshComplete();
                        // A null or empty reply here keeps the pages already shown.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            task.execute(userId, currentPage);
        } else {
            // 头尾刷新完成
            fabu_Ptrefresh.onHeaderRefreshComplete();
            fabu_Ptrefresh.onFooterRefreshComplete();
        }
    }

    // 上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 下一页
        more++;
        // Example: with totalPage 3 and more 3, the next pull makes more 4, which is over 3, so
        // the toast shows and nothing loads; more keeps growing on later pulls until a header
        // refresh resets it.
        if (more > totalPage) {
            Toast.makeText(MyfabuActivity.this, "没有更多收藏!", Toast.LENGTH_SHORT).show();
            // 头尾刷新完成
            fabu_Ptrefresh.onHeaderRefreshComplete();
            fabu_Ptrefresh.onFooterRefreshComplete();
        } else {
            downMore(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), more);
        }
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 重新从第一页开始加载
        more = 1;
        // Goes through initData, so a zero user sid only ends the indicators.
        initData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
    }
}
