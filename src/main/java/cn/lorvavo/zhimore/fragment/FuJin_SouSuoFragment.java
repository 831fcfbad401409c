/*
 * Shows a paged list of nearby lectures that match a keyword, city, area and category sid given to
 * newInstance, fetched through SousuoFuJinAsyncTask. initBeans loads page 1 and replaces the list.
 * Pull-up increments more and calls downMore, which appends pages until more passes totalPage;
 * every non-empty response sets totalPage again from its first item. Pull-down starts a one-shot
 * location request whose callback overwrites city and area, then reloads page 1 straight away with
 * the values those fields hold at that moment. A receiver registered in onAttach and removed in
 * onDetach swaps in a new keyword and category sid and reloads page 1.
 */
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
import cn.lorvavo.zhimore.async_task.SousuoFuJinAsyncTask;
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

/**
 * Acts as its own location callback and as the header and footer listener of the pull-to-refresh
 * view, so all three entry points share the same search fields and paging counters.
 */
public class FuJin_SouSuoFragment extends Fragment implements AMapLocationListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Keys used by newInstance and read back in onCreateView: param1 holds the keyword, param2 the
     * city, param3 the area and param4 the category sid.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String keyWord;
    private String area;
    private String city;
    private String d3LectureCategorySid;

    private MapView mapView;
    private AMap aMap;

    private ListView listView;
    private List<ListViewItemBean_Fujin> list_fuJin;
    private ListViewAdapter_Fujin adapter;

    private PullToRefreshView pullToRefreshView_fuJin;

    /**
     * Starts at 1 and is set to 2 once a location fix succeeds.
     */
    private int locateProcess = 1;

    /**
     * Page count from the first item of the latest non-empty response; it stays 0 until then, so a
     * pull-up before any data gives more = 2 > 0 and shows the end-of-list toast.
     */
    private int totalPage;
    /**
     * Number of the last page requested; onCreateView and every non-empty initBeans response set
     * it back to 1.
     */
    private int more;

    private ReceiveBroadCastFuJin receiveBroadCast;

    public FuJin_SouSuoFragment() {
        // The list is built once per fragment instance, and the adapter and both task callbacks
        // change this same object in place.
        list_fuJin = new ArrayList<ListViewItemBean_Fujin>();
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        receiveBroadCast = new ReceiveBroadCastFuJin();
        IntentFilter filter = new IntentFilter();
        filter.addAction("serach_broadcast");//广播信息的标示
        // Registered on the host activity, so search broadcasts reach this fragment only between
        // attach and detach.
        activity.registerReceiver(receiveBroadCast, filter);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Must unregister from the same activity it was registered with in onAttach, before the
        // fragment loses its activity.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }

    /**
     * 高德定位
     */
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明mListener对象，定位监听器
    private LocationSource.OnLocationChangedListener mListener = null;
    private boolean isFirstLoc = true;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Parameter 3.
     * @param param4 Parameter 4.
     * @return A new instance of fragment FuJin_SouSuoFragment.
     */
    public static FuJin_SouSuoFragment newInstance(String param1, String param2, String param3, String param4) {
        // Argument order is keyword, city, area, category sid; onCreateView reads them back with
        // the same keys.
        FuJin_SouSuoFragment fragment = new FuJin_SouSuoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //附近类型分类fragment中获取类型名
        Bundle arguments = getArguments();
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        keyWord = arguments.getString(ARG_PARAM1);
        city = arguments.getString(ARG_PARAM2);
        area = arguments.getString(ARG_PARAM3);
        d3LectureCategorySid = arguments.getString(ARG_PARAM4);
        // Resets paging so the first pull-up after the view is created asks for page 2.
        more = 1;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fu_jin__sou_suo, container, false);
        initView(view);
        Log.i("777", "附近keyWord:city-->" + keyWord + "/" + city + "/" + d3LectureCategorySid);
        // First load: page "1", with area passed as the district and the category sid as the name
        // argument.
        initBeans(city, keyWord, "1", area, d3LectureCategorySid);
        return view;
    }


    public void initView(View view) {


        //下拉刷新
        pullToRefreshView_fuJin = (PullToRefreshView) view.findViewById(R.id.ptr_framelayout_fuJin_sr);
        pullToRefreshView_fuJin.setOnHeaderRefreshListener(this);
        pullToRefreshView_fuJin.setOnFooterRefreshListener(this);

        //listView 初始化
        listView = (ListView) view.findViewById(R.id.listView_fujin_sr);
        // The adapter wraps list_fuJin itself, so the UI changes only when that list is edited and
        // notifyDataSetChanged is called.
        adapter = new ListViewAdapter_Fujin(getActivity(), list_fuJin);
        listView.setAdapter(adapter);

        //listView监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes list_fuJin directly; the lecture sid and its user
                // sid go to the detail screen as int extras.
                int sid = list_fuJin.get(position).getjZ_sid();
                int d1AppUserSid = list_fuJin.get(position).getD1AppUserSid();
                Intent intent = new Intent(getActivity(), XiangQingActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("d1AppUserSid",d1AppUserSid);
                startActivity(intent);

            }
        });
    }


    /**
     * listView数据获取
     *
     * @param city
     * @param keyWord
     * @param currentPage
     * @param district
     * @param name
     */
    public void initBeans(String city, String keyWord, String currentPage, String district, String name) {
        // Replaces the list: a non-empty result resets more to 1 and takes totalPage from item 0,
        // while a null or empty result clears the list so a search with no hits shows nothing.
        SousuoFuJinAsyncTask task = new SousuoFuJinAsyncTask(new SousuoFuJinAsyncTask.SousuoFuJinCallBack() {
            @Override
            public void getData(List<ListViewItemBean_Fujin> beanList) {
                if (beanList != null && beanList.size() > 0) {

                    // Both indicators are closed because either a pull-down or a broadcast-driven
                    // reload can lead here.
                    pullToRefreshView_fuJin.onHeaderRefreshComplete();
                    pullToRefreshView_fuJin.onFooterRefreshComplete();

                    more = 1;
                    totalPage = beanList.get(0).getTotalPage();

                    list_fuJin.clear();
                    list_fuJin.addAll(beanList);
                    adapter.notifyDataSetChanged();
                } else {

                    pullToRefreshView_fuJin.onHeaderRefreshComplete();
                    pullToRefreshView_fuJin.onFooterRefreshComplete();

                    list_fuJin.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // city,keyWord,currentPage,district,name
        task.execute(city, keyWord, currentPage, district, name);
    }

    /**
     * @param city
     * @param keyWord
     * @param currentPage
     * @param district
     * @param name
     */
    private void downMore(String city, String keyWord, String currentPage, String district, String name) {
        // Appends one page; a null or empty result leaves the list, totalPage and more as they
        // are.
        SousuoFuJinAsyncTask task = new SousuoFuJinAsyncTask(new SousuoFuJinAsyncTask.SousuoFuJinCallBack() {
            @Override
            public void getData(List<ListViewItemBean_Fujin> beanList) {
                if (beanList != null && beanList.size() > 0) {

                    pullToRefreshView_fuJin.onHeaderRefreshComplete();
                    pullToRefreshView_fuJin.onFooterRefreshComplete();

                    totalPage = beanList.get(0).getTotalPage();

                    list_fuJin.addAll(beanList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // city,keyWord,currentPage,district,name
        task.execute(city, keyWord, currentPage, district, name);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example with totalPage 3: pull-ups move more to 2 and then 3 and load those pages, and
        // the next makes more 4 > 3 and shows the toast. more keeps rising on each later pull.
        more++;
        if (more > totalPage) {
            Toast.makeText(getActivity(), keyWord + "类型附近讲座已加载完!", Toast.LENGTH_SHORT).show();
            pullToRefreshView_fuJin.onHeaderRefreshComplete();
            pullToRefreshView_fuJin.onFooterRefreshComplete();
        } else {
            // The page number goes to the task as a string, and the indicators are closed at once
            // rather than when the response arrives.
            downMore(city, keyWord, "" + more, area, d3LectureCategorySid);
            pullToRefreshView_fuJin.onHeaderRefreshComplete();
            pullToRefreshView_fuJin.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // initBeans runs right after startLocation, so this reload uses the current city and area;
        // a fix that arrives later is used by the following loads. more is reset only if the
        // page-1 response is non-empty.
        initLoc();
        initBeans(city, keyWord, "1", area, d3LectureCategorySid);
        pullToRefreshView_fuJin.onHeaderRefreshComplete();
        pullToRefreshView_fuJin.onFooterRefreshComplete();
    }


    /**
     * 高德定位设置
     */
    public void initLoc() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(8000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 定位SDK监听函数
     */
    //高德

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored and the client is left running.
        if (aMapLocation != null) {
            // Error code 0 marks a successful fix; any other code goes to the failure branch.
            if (aMapLocation.getErrorCode() == 0) {
                //解析定位结果
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                // The city and district from the fix replace the values from the arguments and are
                // used by every later load, broadcast or pull-up.
                city = aMapLocation.getCity();
                locateProcess = 2;
                area = aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                // Stops the client after the first fix, together with the once-only option set in
                // initLoc.
                mLocationClient.stopLocation();

            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // The callback can arrive when no activity is attached, so the toast is shown only
                // while one is present.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "定位失败,无法搜索当前讲座", Toast.LENGTH_LONG).show();
                }
                mLocationClient.stopLocation();
                // On failure the client is released; the next pull-down builds a new one in
                // initLoc.
                mLocationClient.onDestroy();
                mLocationClient = null;
                mLocationClient = null;
            }
        }

    }

    /**
     * Reacts only to the "serach_broadcast" action registered in onAttach.
     */
    public class ReceiveBroadCastFuJin extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("serach_broadcast")) {
                keyWord = null;
                keyWord = intent.getStringExtra("keyword");
                d3LectureCategorySid = null;
                d3LectureCategorySid = intent.getStringExtra("d3LectureCategorySid");
                Log.i("666", "附近搜索传来的搜索内容" + keyWord);
                // The keyword and sid fields are overwritten before this check, so even when no
                // reload happens, later pull-ups and pull-downs use the new null or empty values.
                if (keyWord != null && keyWord.length() > 0) {
                    // Uses city and area as they stand now, which may come from the latest
                    // location fix rather than the arguments.
                    initBeans(city, keyWord, "1", area, d3LectureCategorySid);
                }
            }
        }
    }
}
