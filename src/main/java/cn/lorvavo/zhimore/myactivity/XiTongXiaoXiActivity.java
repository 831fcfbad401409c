/*
 * Shows two system message lists, swop and agree, each in its own list under one pull-to-refresh
 * view, and lets a long press delete a row. On open it posts the cached user sid with
 * systemManagerStatus 1 to UPDATE_XITONGTYPE from a background thread, then loads page 1 of both
 * lists. Pulling down reloads page 1 and replaces the rows. Pulling up asks each list for its next
 * page and appends it. A delete posts on a worker thread, which leaves the reply in a field and
 * sends the chosen row to the handler; only an "ok" reply removes the row.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Agree;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Swop;
import cn.lorvavo.zhimore.async_task.AgreeAsyncTask;
import cn.lorvavo.zhimore.async_task.SwopAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Agree;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Swop;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiTongXiaoXiActivity extends AppCompatActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private WholeListView listView_swop;
    private ListViewAdapter_Swop adapter_swop;
    /**
     * Backing list of the swop adapter. It is cleared and refilled in place so the adapter keeps
     * holding the same instance.
     */
    private List<ListViewItemBean_Swop> list_swop = new ArrayList<>();
    private TextView tv_swopTime, tv_agreeTime;
    private PullToRefreshView ptrefresh;
    /**
     * Page counts taken from the first bean of the latest non-empty reply. They stay 0 until one
     * arrives, so a pull-up before then takes the "no more" branch.
     */
    private int totalPage_swop, totalPage_agree;
    /**
     * Last page requested for each list, starting at 1. onFooterRefresh raises both together and
     * onHeaderRefresh puts both back to 1.
     */
    private int more_swop, more_agree;
    /**
     * Raw delete replies, written by the worker thread and read by the handler when its message
     * arrives. A null or empty reply makes the handler do nothing.
     */
    private String str_delect_swop, str_delect_agree;
    private WholeListView listView_agree;
    private ListViewAdapter_Agree adapter_agree;
    /**
     * Backing list of the agree adapter, also kept as one instance and refilled in place.
     */
    private List<ListViewItemBean_Agree> list_agree = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xi_tong_xiao_xi);
        // Page counters start at 1 to match the first page that initView loads.
        more_swop = 1;
        more_agree = 1;
        initView();

        // httpPost returns its reply directly, so it runs on a plain thread to stay off the main
        // thread. The reply is ignored, so this post never changes the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.alibaba.fastjson.JSONObject ob = new com.alibaba.fastjson.JSONObject();
                ob.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                ob.put("systemManagerStatus",1);
                HttpPostUtil.httpPost(App.UPDATE_XITONGTYPE, ob, false);
            }
        }).start();

    }

    /**
     * Binds the views, hooks each list's long press to its delete dialog and starts the first
     * load. The adapters must be set before initSwopData so its callbacks have lists to notify.
     */
    public void initView() {
        tv_swopTime = (TextView) findViewById(R.id.tv_time);                // 请求我的消息的时间
        tv_agreeTime = (TextView) findViewById(R.id.tv_time_agree);         // 同意我的消息的时间

        listView_swop = (WholeListView) findViewById(R.id.swop_listView);   // 请求我的消息ListView
        ptrefresh = (PullToRefreshView) findViewById(R.id.swop_refresh);
        // The activity is both refresh listeners, so one pull gesture drives both lists at once.
        ptrefresh.setOnHeaderRefreshListener(this);
        ptrefresh.setOnFooterRefreshListener(this);

        listView_agree = (WholeListView) findViewById(R.id.agreeMe_listView);// 同意我的消息ListView
        adapter_swop = new ListViewAdapter_Swop(this, list_swop);
        adapter_agree = new ListViewAdapter_Agree(this, list_agree);

        listView_swop.setAdapter(adapter_swop);
        listView_agree.setAdapter(adapter_agree);

        listView_swop.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDelectSwopDialog(position);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        listView_agree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDelectAgreeDialog(position);
                return false;
            }
        });

        // Loads page 1 of both lists. parseInt throws if the cached user_sid is missing or not a
        // number, and a value of 0 only ends the refresh.
        initSwopData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
    }

    /*---------------------------------------------返回--------------------------------------------*/
    public void back_onClick(View view) {
        if (view.getId() == R.id.xiTongXiaoXi_title_back) {
            this.finish();
        }
    }

    /*---------------------------------------删除请求我的消息---------------------------------------*/
    public void showDelectSwopDialog(final int index) {
        // The row is taken at the long press, so a list that changes later can't swap it for another.
        final ListViewItemBean_Swop bean_swop = list_swop.get(index);
        // The dialog has only a delete button, so dismissing it any other way sends nothing.
        final AlertDialog builder = new AlertDialog.Builder(this, 3).
                setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server row is identified by the bean's sid, not by its position in
                        // the list.
                        int sid = bean_swop.getSid();
                        final com.alibaba.fastjson.JSONObject ob_delect = new com.alibaba.fastjson.JSONObject();
                        ob_delect.put("sid", sid);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The handler reads the reply from this field, so it must be
                                // assigned before the message is sent below.
                                str_delect_swop = HttpPostUtil.httpPost(App.DELECT_MESSAGE, ob_delect, false);

                                Message message = new Message();
                                // what = 1 sends the reply to the swop branch of the handler, and
                                // obj carries the row to remove.
                                message.what = 1;
                                message.obj = bean_swop;
                                handler.sendMessage(message);
                            }
                        }).start();
                    }
                }).create();
        // Restyles the delete button once the dialog is shown, because the dialog's buttons only
        // exist after it is shown.
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            private Button positiveBtn;

            @Override
            public void onShow(DialogInterface dialog) {
                positiveBtn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveBtn.setTextSize(15);
                positiveBtn.setTextColor(getResources().getColor(R.color.colorTitleText));
            }
        });
        builder.show();
    }

    /*---------------------------------------删除同意我的消息---------------------------------------*/
    public void showDelectAgreeDialog(final int index) {
        // Takes the row at press time, as the swop dialog does.
        final ListViewItemBean_Agree bean_agree = list_agree.get(index);
        final AlertDialog builder = new AlertDialog.Builder(this, 3).
                setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int sid = bean_agree.getSid();
                        final com.alibaba.fastjson.JSONObject ob_delect = new com.alibaba.fastjson.JSONObject();
                        ob_delect.put("sid", sid);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Assigned before the message is sent, since case 2 of the handler
                                // reads it from this field.
                                str_delect_agree = HttpPostUtil.httpPost(App.DELECT_MESSAGE, ob_delect, false);

                                Message message = new Message();
                                // what = 2 routes the reply to the agree branch of the handler.
                                message.what = 2;
                                message.obj = bean_agree;
                                handler.sendMessage(message);

                            }
                        }).start();
                    }
                }).create();

        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            private Button positiveBtn;

            @Override
            public void onShow(DialogInterface dialog) {
                positiveBtn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveBtn.setTextSize(15);
                positiveBtn.setTextColor(getResources().getColor(R.color.colorTitleText));
            }
        });
        builder.show();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch the lists and adapters. Both cases work the same way.
     * A null or empty reply is ignored. A reply whose msg is "ok" removes the row carried in obj.
     * Any other msg shows a failure toast. A parse error or a missing msg key is only logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (str_delect_swop != null && str_delect_swop.length() > 0) {
                        try {
                            // A reply that isn't JSON, or has no msg key, throws JSONException and
                            // lands in the catch.
                            JSONObject ob = new JSONObject(str_delect_swop);
                            if (ob.getString("msg").equals("ok")) {
                                // Removes the row that was long pressed, wherever it is now.
                                list_swop.remove(msg.obj);
                                adapter_swop.notifyDataSetChanged();
                            } else {
                                Toast.makeText(XiTongXiaoXiActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (str_delect_agree != null && str_delect_agree.length() > 0) {
                        try {
                            JSONObject ob = new JSONObject(str_delect_agree);
                            if (ob.getString("msg").equals("ok")) {
                                // msg.obj is typed Object, so this calls remove(Object). It drops
                                // the first element equal to the bean rather than an index, and
                                // does nothing if the row is already gone.
                                list_agree.remove(msg.obj);
                                adapter_agree.notifyDataSetChanged();
                            } else {
                                Toast.makeText(XiTongXiaoXiActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /*----------------------------------------------初始化数据----------------------------------------------------*/
    private void initSwopData(int userId, int currentPage) {
        // Loads one page of both lists at the same time and replaces their rows. A zero user id or
        // page sends nothing and just ends the refresh.
        if (userId != 0 && currentPage != 0) {
            // Each callback ends both the header and the footer refresh, so whichever reply comes
            // back first stops the indicator.
            new SwopAsyncTask(new SwopAsyncTask.SwopCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Swop> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        // 总页数
                        totalPage_swop = beanList.get(0).getTotalPage();
                        // 更新时间
                        long createTime_Long = beanList.get(0).getCreateTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // The value is treated as seconds, and appending "000" multiplies it by
                        // 1000. For example, createTime 1500000000 becomes 1500000000000 ms before
                        // formatting.
                        Date date = new Date(Long.valueOf(createTime_Long + "000"));
                        String swopCreateTime = simpleDateFormat.format(date);
                        tv_swopTime.setText(swopCreateTime);
                        // Clear then addAll keeps the adapter's list instance while replacing its
                        // contents with this page.
                        list_swop.clear();
                        list_swop.addAll(beanList);
                        adapter_swop.notifyDataSetChanged();
                    } else {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        // 时间
                        tv_swopTime.setText("暂无数据");
                        // An empty or null reply clears the rows shown before, while
                        // totalPage_swop keeps its old value.
                        list_swop.clear();
                        adapter_swop.notifyDataSetChanged();
                    }
                }
            }).execute(userId, currentPage);

            // Fetches the same page for the agree list alongside the swop request. Its result is
            // handled like the swop one, but on the agree views.
            new AgreeAsyncTask(new AgreeAsyncTask.AgreeCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Agree> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        // 总页数
                        totalPage_agree = beanList.get(0).getTotalPage();
                        // 更新时间
                        long createTime_Long = beanList.get(0).getCreateTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = new Date(Long.valueOf(createTime_Long + "000"));
                        String agreeCreateTime = simpleDateFormat.format(date);
                        tv_agreeTime.setText(agreeCreateTime);
                        list_agree.clear();
                        list_agree.addAll(beanList);
                        adapter_agree.notifyDataSetChanged();
                    } else {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        tv_agreeTime.setText("暂无数据");
                        list_agree.clear();
                        adapter_agree.notifyDataSetChanged();
                    }
                }
            }).execute(userId, currentPage);
        } else {
            ptrefresh.onHeaderRefreshComplete();
            ptrefresh.onFooterRefreshComplete();
        }
    }

    /*----------------------------------------------更多请求我的消息数据------------------------------------------------*/
    private void downMore(int userId, int currentPage) {
        // Fetches one more swop page and appends it after the rows already shown.
        if (userId != 0 && currentPage != 0) {
            new SwopAsyncTask(new SwopAsyncTask.SwopCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Swop> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        // The page count is refreshed from each new page, so a change on the
                        // server moves the pull-up limit.
                        totalPage_swop = beanList.get(0).getTotalPage();
                        list_swop.addAll(beanList);
                        adapter_swop.notifyDataSetChanged();
                    } else {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        // An empty page leaves the rows and the page count as they were.
                        adapter_swop.notifyDataSetChanged();
                    }
                }
            }).execute(userId, currentPage);
        } else {
            ptrefresh.onHeaderRefreshComplete();
            ptrefresh.onFooterRefreshComplete();
        }

    }

    /*-------------------------------------------更多同意我的消息数据--------------------------------------------*/
    private void downMoreAgree(int userId, int currentPage) {
        // Same as downMore, but for the agree list and its own page count.
        if (userId != 0 && currentPage != 0) {
            new AgreeAsyncTask(new AgreeAsyncTask.AgreeCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Agree> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        totalPage_agree = beanList.get(0).getTotalPage();
                        list_agree.addAll(beanList);
                        adapter_agree.notifyDataSetChanged();
                    } else {
                        ptrefresh.onHeaderRefreshComplete();
                        ptrefresh.onFooterRefreshComplete();
                        adapter_agree.notifyDataSetChanged();
                    }
                }
            }).execute(userId, currentPage);
        } else {
            ptrefresh.onHeaderRefreshComplete();
            ptrefresh.onFooterRefreshComplete();
        }

    }

    /*-----------------------------------------------上拉加载更多----------------------------------------------*/
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Both counters advance on every pull, even when one list is already past its last page,
        // and only onHeaderRefresh lowers them again. With totalPage_swop 2 and totalPage_agree 1,
        // the first pull loads swop page 2 and shows the toast for agree. The second pull shows
        // the toast for both.
        more_swop += 1;
        more_agree += 1;
        if (more_swop > totalPage_swop) {
            Toast.makeText(this, "请求我的消息没有了!", Toast.LENGTH_SHORT).show();
            ptrefresh.onHeaderRefreshComplete();
            ptrefresh.onFooterRefreshComplete();
        } else if (more_swop <= totalPage_swop) {
            downMore(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), more_swop);
        }
        if (more_agree > totalPage_agree) {
            Toast.makeText(this, "同意我的消息没有了!", Toast.LENGTH_SHORT).show();
            ptrefresh.onHeaderRefreshComplete();
            ptrefresh.onFooterRefreshComplete();
        } else if (more_agree <= totalPage_agree) {
            downMoreAgree(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), more_agree);
        }
    }

    /*-----------------------------------------------下拉刷新数据-----------------------------------------------*/
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 重新从第一页开始加载
        more_swop = 1;
        // Both counters are reset before the reload, so the next pull-up asks for page 2.
        more_agree = 1;
        initSwopData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
    }


}
