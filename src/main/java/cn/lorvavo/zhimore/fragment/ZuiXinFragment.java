/*
 * Shows a pageable list of lecture search results fetched by SousuoZuiXinAsyncTask, passing "1" as
 * the fourth request argument, where ZuiReFragment passes "2". The keyword, city and category sid
 * come from the creation arguments. A "serach_broadcast" broadcast replaces the keyword and
 * category sid, but it reloads page one only when it carries a non-empty keyword. Pull-down
 * reloads page one and starts a one-shot AMap location fix that updates the stored city for later
 * requests, while pull-up appends the next page until totalPage is exceeded. list_zuiXin is shared
 * with the adapter, and more and totalPage are written by the async callbacks and read by the
 * refresh handlers.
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
import cn.lorvavo.zhimore.async_task.SousuoZuiXinAsyncTask;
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

public class ZuiXinFragment extends Fragment implements AMapLocationListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * onCreateView reads these keys as keyword (param1), city (param2) and category sid (param3).
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_PARAM3 = "param3";
	private String keyWord;// 根据用户点击搜索关键字查询
	/**
	 * Initially the city argument, then replaced by each successful location fix; requests read it
	 * when they are sent.
	 */
	private String city;
	private String area;
	private int locateProcess = 1;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private LocationSource.OnLocationChangedListener mListener = null;
	private boolean isFirstLoc = true;

	private MapView mapView;
	private AMap aMap;
	/**
	 * This exact list object backs the adapter, so it is only mutated in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<ListViewItemBean_Fujin> list_zuiXin = new ArrayList<>();
	private PullToRefreshView pullToRefreshView_zuiXin;
	private ListView listView;
	private ListViewAdapter_Fujin adapter;
	/**
	 * Set from the first bean of each non-empty response and 0 before the first one, so an early
	 * pull-up only produces the loaded-all toast.
	 */
	private int totalPage;// 总页数
	/**
	 * Last page number requested; reset to 1 only when a page-one request returns rows.
	 */
	private int more;// 刷新控件刷新次数
	private ReceiveBroadCastZuiXin receiveBroadCast;
	private String d3LectureCategorySid;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of fragment ZuiXinFragment.
	 */
	public static ZuiXinFragment newInstance(String param1, String param2, String param3) {
		// The values are kept in the arguments Bundle, so a recreated fragment reads them again in
		// onCreateView.
		ZuiXinFragment fragment = new ZuiXinFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		args.putString(ARG_PARAM3, param3);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// 注册广播接收器
		receiveBroadCast = new ReceiveBroadCastZuiXin();
		IntentFilter filter = new IntentFilter();
		filter.addAction("serach_broadcast");
		// Registration is tied to the host activity and is paired with the unregister call in
		// onDetach.
		activity.registerReceiver(receiveBroadCast, filter);

		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// 注销广播接收者
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDetach();
	}

	public ZuiXinFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取传递过来的参数
		Bundle arguments = getArguments();
		// Arguments are read without a null check, so creation must go through newInstance.
		this.keyWord = arguments.getString(ARG_PARAM1);
		this.city = arguments.getString(ARG_PARAM2);
		this.d3LectureCategorySid = arguments.getString(ARG_PARAM3);
		this.more = 1;

		View v = inflater.inflate(R.layout.fragment_zui_xin, container, false);
		initView(v);
		Log.i("777", "最新keyWord:city-->" + keyWord + "/" + city + "/" + d3LectureCategorySid);
		// 第一次加载本页面的时候根据传回来的参数发送网络请求
		initBeans(city, keyWord, "1", "1", d3LectureCategorySid);
		return v;
	}

	public void initView(View v) {
		pullToRefreshView_zuiXin = (PullToRefreshView) v.findViewById(R.id.ptr_framelayout_zuiXin);
		pullToRefreshView_zuiXin.setOnHeaderRefreshListener(this);// 下拉刷新
		pullToRefreshView_zuiXin.setOnFooterRefreshListener(this);// 上拉加载

		listView = (ListView) v.findViewById(R.id.listView_zuiXin);

		adapter = new ListViewAdapter_Fujin(getActivity(), list_zuiXin);
		listView.setAdapter(adapter);

		// 给列表添加点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight to list_zuiXin because the ListView has no header views.
				int sid = list_zuiXin.get(position).getjZ_sid();
				int d1AppUserSid = list_zuiXin.get(position).getD1AppUserSid();

				Intent iXiangQing = new Intent(getActivity(), XiangQingActivity.class);
				iXiangQing.putExtra("sid", sid);
				iXiangQing.putExtra("d1AppUserSid", d1AppUserSid);
				startActivity(iXiangQing);
			}
		});
	}

	public void initBeans(String city, String keyword, String currentPage, String zuiXinOrZu, String d3LectureCategorySid) {
		// 发送参数，城市，关键字，启用最热或最新
		new SousuoZuiXinAsyncTask(new SousuoZuiXinAsyncTask.SousuoZuiXinCallBack() {

			@Override
			public void getData(List<ListViewItemBean_Fujin> beanList) {
				// Rows replace the whole list and more returns to 1; a null or empty result
				// empties the list and keeps the old more and totalPage.
				if (beanList != null && beanList.size() > 0) {
					// Both indicators are ended because this load can come from pull-down, from a
					// broadcast or from the first display.
					pullToRefreshView_zuiXin.onHeaderRefreshComplete();
					pullToRefreshView_zuiXin.onFooterRefreshComplete();
					more = 1;
					list_zuiXin.clear();
					totalPage = beanList.get(0).getTotalPage();
					list_zuiXin.addAll(beanList);
					adapter.notifyDataSetChanged();
				} else {
					pullToRefreshView_zuiXin.onHeaderRefreshComplete();
					pullToRefreshView_zuiXin.onFooterRefreshComplete();
					list_zuiXin.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}).execute(city, keyword, currentPage, zuiXinOrZu, d3LectureCategorySid);
	}

	/*
	 * 上拉加载的方法
	 */
	private void downMore(String city, String keyword, String currentPage, String zuiXinOrZu, String d3LectureCategorySid) {
		new SousuoZuiXinAsyncTask(new SousuoZuiXinAsyncTask.SousuoZuiXinCallBack() {

			@Override
			public void getData(List<ListViewItemBean_Fujin> beanList) {
				// Rows are appended to what is already shown; a null or empty page changes
				// nothing.
				if (beanList != null && beanList.size() > 0) {
					pullToRefreshView_zuiXin.onHeaderRefreshComplete();
					pullToRefreshView_zuiXin.onFooterRefreshComplete();
					totalPage = beanList.get(0).getTotalPage();
					list_zuiXin.addAll(beanList);
					adapter.notifyDataSetChanged();
				}
			}
		}).execute(city, keyword, currentPage, zuiXinOrZu, d3LectureCategorySid);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载更多
		more++;// 记录加载更多的次数
		if (more > totalPage) {
			Toast.makeText(getActivity(), keyWord + "类型最新讲座已加载完!", Toast.LENGTH_SHORT).show();
			pullToRefreshView_zuiXin.onHeaderRefreshComplete();
			pullToRefreshView_zuiXin.onFooterRefreshComplete();
		} else {
			downMore(city, keyWord, more + "", "1", d3LectureCategorySid);
			// The indicators close immediately after the request is sent, before its page arrives.
			pullToRefreshView_zuiXin.onHeaderRefreshComplete();
			pullToRefreshView_zuiXin.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		initLoc();
		initBeans(city, keyWord, "1", "1", d3LectureCategorySid);
		pullToRefreshView_zuiXin.onHeaderRefreshComplete();
		pullToRefreshView_zuiXin.onFooterRefreshComplete();
	}

	/**
	 * 初始化定位客户端并启动定位
	 */
	public void initLoc() {
		// 初始化定位
		mLocationClient = new AMapLocationClient(getActivity());
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		// 初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		/**
		 * 设置是否返回地址信息（默认返回地址信息）
		 */
		mLocationOption.setNeedAddress(true);
		/**
		 * 设置是否只定位一次,默认为false
		 */
		mLocationOption.setOnceLocation(true);
		/**
		 * 设置是否强制刷新WIFI，默认为强制刷新
		 */
		mLocationOption.setWifiActiveScan(true);
		/**
		 * 设置是否允许模拟位置,默认为false，不允许模拟位置
		 */
		mLocationOption.setMockEnable(false);
		/**
		 * 设置定位间隔,单位毫秒,默认为2000ms
		 */
		mLocationOption.setInterval(8000);
		/**
		 * 给定位客户端对象设置定位参数
		 */
		mLocationClient.setLocationOption(mLocationOption);
		/**
		 * 启动定位
		 */
		mLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// A zero error code is a successful fix; only then are city and area written.
			if (aMapLocation.getErrorCode() == 0) {
				// 可在其中解析aMapLocation获取相应内容。
				aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
				aMapLocation.getLatitude();// 获取纬度
				aMapLocation.getLongitude();// 获取经度
				aMapLocation.getAccuracy();// 获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(aMapLocation.getTime());
				df.format(date);// 定位时间
				aMapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
				aMapLocation.getCountry();// 国家信息
				aMapLocation.getProvince();// 省信息
				aMapLocation.getCity();// 城市信息
				// Later requests, such as the next pull-down or pull-up, send this city.
				city = aMapLocation.getCity();
				locateProcess = 2;
				area = aMapLocation.getDistrict();// 城区信息
				aMapLocation.getStreet();// 街道信息
				aMapLocation.getStreetNum();// 街道门牌号信息
				aMapLocation.getCityCode();// 城市编码
				aMapLocation.getAdCode();// 地区编码

				// 停止定位
				mLocationClient.stopLocation();
			} else {
				// 定位失败时，可以通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
				Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "定位失败,无法搜索当前讲座", Toast.LENGTH_LONG).show();
				}
				// The failed client is stopped, destroyed and cleared; initLoc builds a new one on
				// the next pull-down.
				mLocationClient.stopLocation();// 停止定位
				mLocationClient.onDestroy();// 销毁定位客户端。
				mLocationClient = null;
				mLocationClient = null;
			}
		}
	}

	/*
	 * 接收搜索广播并重新加载列表的类
	 */
	public class ReceiveBroadCastZuiXin extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("serach_broadcast")) {
				keyWord = null;
				// A missing extra sets the field to null, and the city is left unchanged.
				keyWord = intent.getStringExtra("keyword");
				d3LectureCategorySid = null;
				d3LectureCategorySid = intent.getStringExtra("d3LectureCategorySid");
				Log.i("666", "最新搜索传来的搜索内容" + keyWord);

				// 发送参数，城市，关键字，启用最热或最新
				if (keyWord != null && keyWord.length() > 0) {
					initBeans(city, keyWord, "1", "1", d3LectureCategorySid);
				}
			}
		}
	}
}
