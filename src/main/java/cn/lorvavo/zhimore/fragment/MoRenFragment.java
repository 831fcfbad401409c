package cn.lorvavo.zhimore.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Fujin;
import cn.lorvavo.zhimore.async_task.SousuoMoRenAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Fujin;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoRenFragment extends Fragment implements AMapLocationListener ,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String keyWord;
    private String city;
    private String d3LectureCategorySid;
    private PullToRefreshView pullToRefreshView_moRen;
    private ListView listView;
    //定位进度
    private int locateProcess = 1;
    /**
     * 地图控件
     */
    private MapView mapView;
    /**
     * 地图对象
     */
    private AMap aMap;
    /**
     * 定位服务类，此类提供单次定位、持续定位、地理围栏、最后位置相关功能
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 定位参数类，可设置是否单次定位、定位间隔、便于设置参数
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 定位监听器，在此处监听定位结果
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * 是否第一次定位
     */
    private boolean isFirstLoc = true;
    private String area;
    private ListViewAdapter_Fujin adapter;
    private List<ListViewItemBean_Fujin> list_moRen = new ArrayList<>();
    private int totalPage;
    private int more;
    private ReceiveBroadCastMoren receiveBroadCast;

    @Override
    public void onAttach(Activity activity) {
        receiveBroadCast = new ReceiveBroadCastMoren();
        IntentFilter filter = new IntentFilter();
        filter.addAction("serach_broadcast");
        activity.registerReceiver(receiveBroadCast,filter);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }

    public static MoRenFragment newInstance(String param1, String param2, String param3) {
        MoRenFragment fragment = new MoRenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //得到搜索关键字(带到城市去查询)
        Bundle bundle = getArguments();
        keyWord = bundle.getString(ARG_PARAM1);
        city = bundle.getString(ARG_PARAM2);
        d3LectureCategorySid = bundle.getString(ARG_PARAM3);
        more = 1;
        View view = inflater.inflate(R.layout.fragment_mo_ren, container, false);
        initView(view);
        Log.i("777","默认keyWord:city-->"+keyWord+"/"+city+"/"+d3LectureCategorySid);
        initBeans(city,keyWord,"1",d3LectureCategorySid);
        return view;
    }


    /**
     *      初始化绑定控件,
     */
    public void initView(View view){
        //初始化视图
        pullToRefreshView_moRen = (PullToRefreshView) view.findViewById(R.id.ptr_framelayout_moRen);
        //下拉刷新
        pullToRefreshView_moRen.setOnHeaderRefreshListener(this);
        //上拉刷新
        pullToRefreshView_moRen.setOnFooterRefreshListener(this);
        //绑定控件
        listView = (ListView) view.findViewById(R.id.listView_moRen);
        //初始化适配器
        adapter = new ListViewAdapter_Fujin(getActivity(),list_moRen);
        //为ListView绑定适配器
        listView.setAdapter(adapter);
        //条目监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int sid =  list_moRen.get(position).getjZ_sid();
                int d1AppUserSid = list_moRen.get(position).getD1AppUserSid();
                Intent intent = new Intent(getActivity(),XiangQingActivity.class);
                intent.putExtra("sid",sid);
                intent.putExtra("d1AppUserSid",d1AppUserSid);
                startActivity(intent);
            }
        });


    }

    /**
     * @param city 输入的城市名
     * @param keyWord 输入的搜索关键字
     * @param currentPage 当前页m，默认为1
     *                    进行后台访问，返回数据填充
     */
    public void  initBeans(String city,String keyWord,String currentPage,String d3LectureCategorySid){
        new SousuoMoRenAsyncTask(new SousuoMoRenAsyncTask.SousuoCallBack() {
            @Override
            public void getData(List<ListViewItemBean_Fujin> beanList) {
                if (beanList != null && beanList.size() > 0){
                    //结束刷新
                    pullToRefreshView_moRen.onHeaderRefreshComplete();
                    pullToRefreshView_moRen.onFooterRefreshComplete();
                    //重新从第一页开始分页
                    more = 1;
                    totalPage = beanList.get(0).getTotalPage();
                    //清除列表上次数据
                    list_moRen.clear();
                    //填充数据
                    list_moRen.addAll(beanList);
                    Log.i("666","默认beanList: "+beanList.size());
                    //刷新
                    adapter.notifyDataSetChanged();
                }else {
                    Log.i("666","搜索暂无讲座!");
                    //结束刷新
                    pullToRefreshView_moRen.onHeaderRefreshComplete();
                    pullToRefreshView_moRen.onFooterRefreshComplete();
                    //清除列表上次数据
                    list_moRen.clear();
                    //刷新
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute(city,keyWord,currentPage,d3LectureCategorySid);

    }

    //上拉加载
    private void downMore(String city, String keyWord,String currentPage,String d3LectureCategorySid) {
        new SousuoMoRenAsyncTask(new SousuoMoRenAsyncTask.SousuoCallBack() {
            @Override
            public void getData(List<ListViewItemBean_Fujin> beanList) {
                if (beanList != null && beanList.size() > 0){
                    //结束刷新
                    pullToRefreshView_moRen.onHeaderRefreshComplete();
                    pullToRefreshView_moRen.onFooterRefreshComplete();
                    //页数
                    totalPage = beanList.get(0).getTotalPage();
                    //填充数据
                    list_moRen.addAll(beanList);
                    //刷新
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute(city,keyWord,currentPage,d3LectureCategorySid);

    }

    //上拉加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        more++;
        if(more > totalPage){
            Toast.makeText(getActivity(),keyWord+"类型默认讲座已加载完!",Toast.LENGTH_SHORT).show();
            pullToRefreshView_moRen.onHeaderRefreshComplete();
            pullToRefreshView_moRen.onFooterRefreshComplete();
        }else {
            downMore(city,keyWord,""+more,d3LectureCategorySid);
            //结束刷新
            pullToRefreshView_moRen.onHeaderRefreshComplete();
            pullToRefreshView_moRen.onFooterRefreshComplete();
        }

    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initLoc();
        //刷新列表
        initBeans(city,keyWord,"1",d3LectureCategorySid);
        Log.i("1234","city: "+city+"/"+d3LectureCategorySid);
        //结束刷新
        pullToRefreshView_moRen.onHeaderRefreshComplete();
        pullToRefreshView_moRen.onFooterRefreshComplete();
    }

    /**
     * 初始化定位模式
     */
    public void initLoc(){
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //精准地址
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(8000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见官方定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位结果中不会有，室内定位结果中不会有。
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                city = aMapLocation.getCity();
                locateProcess = 2;
                area = aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                mLocationClient.stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"定位失败,无法搜索当前讲座",Toast.LENGTH_LONG).show();
                }
                //当定位失败时,暂停定位
                mLocationClient.stopLocation();//停止定位
                //销毁定位
                mLocationClient.onDestroy();
                mLocationClient = null;
                mLocationClient = null;
            }
        }
    }

    /**
     * 定义一个广播接收者
     */
    public class ReceiveBroadCastMoren extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("serach_broadcast")){
                keyWord = null;
                keyWord = intent.getStringExtra("keyword");
                d3LectureCategorySid = null;
                d3LectureCategorySid = intent.getStringExtra("d3LectureCategorySid");
                Log.i("666","默认搜索传来的搜索内容"+keyWord);
                if (keyWord !=null && keyWord.length()>0){
                     Log.i("666","广播之后keyWord:city-->"+keyWord+"/"+city);
                    initBeans(city,keyWord,"1",d3LectureCategorySid);
                }
            }
        }
    }

}
