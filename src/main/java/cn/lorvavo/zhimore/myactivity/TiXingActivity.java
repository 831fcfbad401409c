/*
 * Lists lecture reminders for the logged-in user, whose id is read as a string from the cache key
 * "user_sid". initBean runs LectureTiXingAsyncTask and refills the list the adapter was built on.
 * It then posts every reminder's signUpSid to App.UPDATE_TIXINGTYPE on a worker thread to update
 * their unread state. Pulling down runs initBean again, pulling up only stops the indicators, and
 * tapping a row opens XiangQingActivity with the lecture id and the lecturer's user id.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.TiXingAdapter;
import cn.lorvavo.zhimore.async_task.LectureTiXingAsyncTask;
import cn.lorvavo.zhimore.bean.TixingJz_Bean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

//提醒界面
public class TiXingActivity extends AppCompatActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

    //适配器
    private TiXingAdapter adapter;

    private PullToRefreshView tixing_refresh;

    private ListView listview;

    /**
     * Shared with TiXingAdapter, so it is cleared and refilled in place and never reassigned.
     */
    private List<TixingJz_Bean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xing);
        //界面初始化
        initView();
    }
    /**
     * 界面初始化
     */
    private void initView(){
        //刷新框架
        tixing_refresh = (PullToRefreshView)findViewById(R.id.tixing_refresh);
        tixing_refresh.setOnFooterRefreshListener(this);//上拉加载
        tixing_refresh.setOnHeaderRefreshListener(this);//下拉刷新
         //listview
        listview = (ListView)findViewById(R.id.tixing_listview);
        adapter = new TiXingAdapter(this,list);
        //绑定适配器
        listview.setAdapter(adapter);

        //列表监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "sid" and "d1AppUserSid" extras come from the tapped bean's getId and
                // getD1AppUserSid.
                int sid =  list.get(position).getId();
                int lecturerSid = list.get(position).getD1AppUserSid();
                Intent intent = new Intent(TiXingActivity.this,XiangQingActivity.class);
                intent.putExtra("sid",sid);
                intent.putExtra("d1AppUserSid",lecturerSid);
                startActivity(intent);
            }
        });

        //请求数据网络访问
        String user_sid = MyApplication.acache.getAsString("user_sid");
        // With no cached user id no request is made and the list stays empty; a non-numeric cached
        // value would make Integer.parseInt throw NumberFormatException.
        if(user_sid != null && user_sid.length() > 0){
            int d1AppUserSid = Integer.parseInt(user_sid);
            initBean(d1AppUserSid);
        }

    }
    //上拉刷新（不处理数据）
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // There is no paging: a pull-up just ends both indicators.
        tixing_refresh.onHeaderRefreshComplete();
        tixing_refresh.onFooterRefreshComplete();
    }
    //下拉刷新（处理数据）
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //更新bean数据
        String user_sid = MyApplication.acache.getAsString("user_sid");
        if(user_sid != null && user_sid.length() > 0){
            initBean(Integer.parseInt(user_sid));
        }
        // The indicators are ended at once, before the task answers; the callback ends them again
        // when the data arrives.
        tixing_refresh.onHeaderRefreshComplete();
        tixing_refresh.onFooterRefreshComplete();
    }

    /**
     * 获取提醒的bean
     */
    public void initBean(int d1AppUserSid){
        // A user id of 0 is ignored and no request is sent.
        if(d1AppUserSid !=0){
            LectureTiXingAsyncTask taix = new LectureTiXingAsyncTask(new LectureTiXingAsyncTask.LectureTiXingCallBack() {
                @Override
                public void getData(List<TixingJz_Bean> beanList) {
                    // On a null or empty result the list is cleared and a toast asks the user to
                    // try again later.
                    if(beanList !=null && beanList.size()>0){
                        tixing_refresh.onHeaderRefreshComplete();
                        tixing_refresh.onFooterRefreshComplete();
                        list.clear();
                        list.addAll(beanList);

                        Log.i("123","更新讲座未读状态1:-->"+list.size());
                        //跟新讲座未读状态
                        if(list.size()>0){
                            Log.i("123","更新讲座未读状态2:-->");
                            // Declared final so the worker's Runnable can capture it; it holds
                            // signUpSid values, not the lecture ids used when a row is tapped.
                            final List<Integer> sid_list = new ArrayList<Integer>();
                            for(TixingJz_Bean bean:list){
                                sid_list.add(bean.getSignUpSid());
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                    // All sign-up ids go in one request under "allSid"; the reply
                                    // is only logged, so the user is not told about the update's
                                    // outcome.
                                    jsonObject.put("allSid",sid_list);//所有讲座参数
                                    String str_one = HttpPostUtil.httpPost(App.UPDATE_TIXINGTYPE, jsonObject, false);

                                    Log.i("123","更新讲座未读状态3:-->"+str_one);

                                }
                            }).start();

                        }
                        // The list view is refreshed on the main thread without waiting for the
                        // worker's update request.
                        adapter.notifyDataSetChanged();
                    }else {
                        tixing_refresh.onHeaderRefreshComplete();
                        tixing_refresh.onFooterRefreshComplete();
                        Toast.makeText(TiXingActivity.this, "暂无提醒,稍后重试", Toast.LENGTH_SHORT).show();
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            taix.execute(d1AppUserSid);
        }
    }
    /*
    back
     */
    public void back_onClick(View view){
        // Finishes only when the clicked view is tiXing_title_back.
        if(view.getId() == R.id.tiXing_title_back){
            finish();
        }
    }
}
