/*
 * Shows one video item's header image and the list of short videos belonging to it, identified by
 * the "sid" extra. onCreate loads the image with Picasso from App.PICTURE2 plus the given url,
 * then DownShipinList runs ShipinAsyncTask with sid and refills the list the adapter was built on.
 * Tapping a row sends that bean to ShipinXiangqingActivity as a Serializable extra. Pulling the
 * header or footer only ends the refresh state and fetches nothing.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Shipin;
import cn.lorvavo.zhimore.async_task.ShipinAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Shipin;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表界面
 */
public class ShiPinActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

    private ImageView img_back;
    private ImageView image_xiangqing;

    //刷新框架
    private PullToRefreshView ptr_framelayout_faxian;

    private WholeListView faxian_listview;

    //小视频列表
    private List<ListViewItemBean_Shipin> listViewItemBean_shiPin = new ArrayList<ListViewItemBean_Shipin>();
    /**
     * Built on listViewItemBean_shiPin itself, so the callback clears and refills that list in
     * place and then notifies, instead of replacing it.
     */
    private ListViewAdapter_Shipin adapter;

    /**
     * Defaults to 0 when the intent has no "sid" extra, and that 0 is still passed to the task.
     */
    private Integer sid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_pin);

        Intent intent = getIntent();
        //小视频id
        sid = intent.getIntExtra("sid", 0);
        //小视频图片url
        String imageUrl = intent.getStringExtra("imageUrl");
        // Must run before the Picasso call, because image_xiangqing is only assigned inside
        // initView.
        initView();

        //显示顶部大图
        Picasso.with(ShiPinActivity.this).load(App.PICTURE2+imageUrl).placeholder(R.drawable.zhanweitu)//加载中显示图片
                .error(R.drawable.zhanweitu).into(image_xiangqing);

        //下载小视频列表
        DownShipinList();
    }

    /**
     * 初始化控件
     */
    public void initView(){
        //返回
        img_back = (ImageView)findViewById(R.id.shipin_title_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        image_xiangqing = (ImageView)findViewById(R.id.image_xiangqing);
        image_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //刷新框架
        ptr_framelayout_faxian = (PullToRefreshView)findViewById(R.id.ptr_framelayout_faxian);
        ptr_framelayout_faxian.setOnHeaderRefreshListener(this);
        ptr_framelayout_faxian.setOnFooterRefreshListener(this);

        faxian_listview = (WholeListView)findViewById(R.id.faxian_listview);
        adapter = new ListViewAdapter_Shipin(ShiPinActivity.this,listViewItemBean_shiPin);
        //绑定适配器
        faxian_listview.setAdapter(adapter);

        //列表点击事件
        faxian_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes straight into listViewItemBean_shiPin, the same list the adapter
            // was given.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击获取小视频bean
                ListViewItemBean_Shipin shipin_bean = listViewItemBean_shiPin.get(position);

                //启动小视频详情界面
                Intent intent = new Intent(ShiPinActivity.this,ShipinXiangqingActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean travels under key "bean" as a Serializable.
                bundle.putSerializable("bean",shipin_bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * 下载小视频列表
     */
    public void DownShipinList(){
        ShipinAsyncTask task_shipin = new ShipinAsyncTask(new ShipinAsyncTask.MyShipinCallBack() {
            @Override
            public void getData(List<ListViewItemBean_Shipin> beanList) {
                // Both branches stop the header and footer indicators; a null or empty result
                // clears the list so stale rows disappear.
                if(beanList != null && beanList.size() > 0){
                    ptr_framelayout_faxian.onHeaderRefreshComplete();
                    ptr_framelayout_faxian.onFooterRefreshComplete();
                    listViewItemBean_shiPin.clear();
                    listViewItemBean_shiPin.addAll(beanList);
                    adapter.notifyDataSetChanged();
                }else{
                    ptr_framelayout_faxian.onHeaderRefreshComplete();
                    ptr_framelayout_faxian.onFooterRefreshComplete();
                    listViewItemBean_shiPin.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        task_shipin.execute(sid);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No further pages are loaded; the footer indicator is simply dismissed.
        ptr_framelayout_faxian.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down does not re-run DownShipinList, so the list loads only once, in onCreate.
        ptr_framelayout_faxian.onHeaderRefreshComplete();
    }
}
