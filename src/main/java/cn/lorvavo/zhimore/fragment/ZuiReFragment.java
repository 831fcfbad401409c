/*
 * Shows a pageable list of lecture search results, filled by SousuoZuiReAsyncTask with "2" as the
 * fourth request argument on every call. The keyword, city and category sid come from the creation
 * arguments. A "serach_broadcast" broadcast can later replace the keyword and category sid and
 * reload page one. Pull-down reloads page one and also starts a one-shot AMap location fix whose
 * city updates the field for later requests, while pull-up fetches the next page until totalPage
 * is passed. list_zuiRe is shared with the adapter, and more and totalPage are written by the
 * async callbacks and read by the refresh handlers.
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
import cn.lorvavo.zhimore.async_task.SousuoZuiReAsyncTask;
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

public class ZuiReFragment extends Fragment implements AMapLocationListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Argument keys: onCreateView reads param1 as the keyword, param2 as the city and param3 as
	 * the category sid.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_PARAM3 = "param3";
	/**
	 * Starts as the city argument and is overwritten by each successful location fix; every
	 * request reads it at the moment the request is sent.
	 */
	private String city;
	private String area;
	private int locateProcess = 1;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	private LocationSource.OnLocationChangedListener mListener = null;
	private boolean isFirstLoc = true;
	private String keyWord;// 根据用户点击搜索关键字查询

	private MapView mapView;
	private AMap aMap;

	/**
	 * The same list instance is handed to the adapter, so results are changed in place with
	 * clear/addAll followed by notifyDataSetChanged; assigning a new list here would leave the
	 * adapter showing the old one.
	 */
	private List<ListViewItemBean_Fujin> list_zuiRe = new ArrayList<>();
	private PullToRefreshView pullToRefreshView_zuiRe;
	private ListView listView;
	private ListViewAdapter_Fujin adapter;

	/**
	 * Taken from the first bean of each non-empty response; it stays 0 until one arrives, so a
	 * pull-up before the first page loads only shows the loaded-all toast.
	 */
	private int totalPage;// 总页数
	/**
	 * Page number of the last page requested; it is reset to 1 only when a page-one load returns
	 * results.
	 */
	private int more;// 刷新控件刷新次数
	private ReceiveBroadCastZuiRe receiveBroadCast;
	private String d3LectureCategorySid;

	@Override
	public void onAttach(Activity activity) {
		// 注册广播接收器
		receiveBroadCast = new ReceiveBroadCastZuiRe();
		IntentFilter filter = new IntentFilter();
		filter.addAction("serach_broadcast");
		// Registered on the host activity so search broadcasts reach this list; onDetach
		// unregisters the same receiver from the same activity.
		activity.registerReceiver(receiveBroadCast, filter);

		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// 注销广播接收者
		getActivity().unregisterReceiver(receiveBroadCast);

		super.onDetach();
	}

	/**
	 * The three values go into the arguments Bundle, which the framework keeps when it recreates
	 * the fragment, rather than into fields.
	 */
	public static ZuiReFragment newInstance(String param1, String param2, String param3) {
		ZuiReFragment fragment = new ZuiReFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		args.putString(ARG_PARAM3, param3);
		fragment.setArguments(args);
		return fragment;
	}

	public ZuiReFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取参数
		Bundle arguments = getArguments();
		// getArguments() is used without a null check, so the fragment has to be created through
		// newInstance.
		this.keyWord = arguments.getString(ARG_PARAM1);
		this.city = arguments.getString(ARG_PARAM2);
		this.d3LectureCategorySid = arguments.getString(ARG_PARAM3);
		this.more = 1;

		View v = inflater.inflate(R.layout.fragment_zui_re, container, false);
		initView(v);
		Log.i("777", "最热keyWord:city-->" +keyWord+"/"+ city+"/"+d3LectureCategorySid);

		// Page one is requested right away with the argument values; the rows appear later, when
		// the callback runs.
		initBeans(city, keyWord, "1", "2", d3LectureCategorySid);
		return v;
	}

	public void initView(View v) {
		pullToRefreshView_zuiRe = (PullToRefreshView) v.findViewById(R.id.ptr_framelayout_zuiRe);// 获取刷新控件
		pullToRefreshView_zuiRe.setOnHeaderRefreshListener(this);// 下拉刷新
		pullToRefreshView_zuiRe.setOnFooterRefreshListener(this);// 上拉加载

		listView = (ListView) v.findViewById(R.id.listView_zuiRe);
		adapter = new ListViewAdapter_Fujin(getActivity(), list_zuiRe);
		listView.setAdapter(adapter);

		// 给列表添加点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes list_zuiRe directly because no header views are added
				// to this ListView.
				int sid = list_zuiRe.get(position).getjZ_sid();
				int d1AppUserSid = list_zuiRe.get(position).getD1AppUserSid();

				Intent intent = new Intent(getActivity(), XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);

				startActivity(intent);
			}
		});
	}

	public void initBeans(String city, String keyword, String currentPage, String zuiReOrZu, String d3LectureCategorySid) {
		new SousuoZuiReAsyncTask(new SousuoZuiReAsyncTask.SousuoZuiReCallBack() {

			@Override
			public void getData(List<ListViewItemBean_Fujin> beanList) {
				// A non-empty page replaces the whole list and resets more to 1; an empty or null
				// result clears the list but leaves more and totalPage unchanged.
				if (beanList != null && beanList.size() > 0) {
					// Both indicators are ended because this load may come from pull-down, from a
					// broadcast or from the first display.
					pullToRefreshView_zuiRe.onHeaderRefreshComplete();
					pullToRefreshView_zuiRe.onFooterRefreshComplete();
					more = 1;
					list_zuiRe.clear();
					totalPage = beanList.get(0).getTotalPage();
					list_zuiRe.addAll(beanList);
					adapter.notifyDataSetChanged();
				} else {
					pullToRefreshView_zuiRe.onHeaderRefreshComplete();
					pullToRefreshView_zuiRe.onFooterRefreshComplete();
					list_zuiRe.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}).execute(city, keyword, currentPage, zuiReOrZu, d3LectureCategorySid);
	}

	/*
	 * 上拉加载的方法
	 */
	private void downMore(String city, String keyword, String currentPage, String zuiReOrZu, String d3LectureCategorySid) {
		new SousuoZuiReAsyncTask(new SousuoZuiReAsyncTask.SousuoZuiReCallBack() {

			@Override
			public void getData(List<ListViewItemBean_Fujin> beanList) {
				// Appends to the current list instead of replacing it; an empty or null page
				// leaves the list as it is.
				if (beanList != null && beanList.size() > 0) {
					pullToRefreshView_zuiRe.onHeaderRefreshComplete();
					pullToRefreshView_zuiRe.onFooterRefreshComplete();
					totalPage = beanList.get(0).getTotalPage();
					list_zuiRe.addAll(beanList);
					adapter.notifyDataSetChanged();
				}
			}
		}).execute(city, keyword, currentPage, zuiReOrZu, d3LectureCategorySid);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载更多
		more++;
		if (more > totalPage) {
			Toast.makeText(getActivity(), keyWord + "类型最热讲座已加载完!", Toast.LENGTH_SHORT).show();
			pullToRefreshView_zuiRe.onHeaderRefreshComplete();
			pullToRefreshView_zuiRe.onFooterRefreshComplete();
		} else {
			downMore(city, keyWord, more + "", "2", d3LectureCategorySid);
			// The indicators are ended as soon as the request is sent, not when its page arrives.
			pullToRefreshView_zuiRe.onHeaderRefreshComplete();
			pullToRefreshView_zuiRe.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		initLoc();
		initBeans(city, keyWord, "1", "2", d3LectureCategorySid);
		pullToRefreshView_zuiRe.onHeaderRefreshComplete();
		pullToRefreshView_zuiRe.onFooterRefreshComplete();
	}

	/*
	 * 接收搜索广播并重新加载列表的类
	 */
	public class ReceiveBroadCastZuiRe extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The keyword and category sid are replaced even when the extras are absent, in which
			// case they become null; the city is kept.
			if (intent.getAction().equals("serach_broadcast")) {
				keyWord = null;
				keyWord = intent.getStringExtra("keyword");
				d3LectureCategorySid = null;
				d3LectureCategorySid = intent.getStringExtra("d3LectureCategorySid");
				Log.i("666", "最热搜索传来的搜索内容" + keyWord);
				initBeans(city, keyWord, "1", "2", d3LectureCategorySid);
			}
		}
	}

	/**
	 * Each call builds a new client and option object; with onceLocation set, a single result
	 * reaches onLocationChanged, which then stops or destroys the client.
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
			// Error code 0 means the fix succeeded; only in that case are city and area updated.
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
				// The next request built from the city field, such as a later pull-up or
				// pull-down, sends this value.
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
				// The failed client is stopped, destroyed and dropped; the next pull-down creates
				// a fresh one through initLoc.
				mLocationClient.stopLocation();// 停止定位
				mLocationClient.onDestroy();// 销毁定位客户端。
				mLocationClient = null;
				mLocationClient = null;
			}
		}
	}
}
