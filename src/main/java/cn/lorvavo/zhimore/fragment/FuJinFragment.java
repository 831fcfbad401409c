/*
 * Shows a map that finds the user's position, fetches FujinKechengBean items around a point, and
 * pins up to eight of them with numbered icons. The selected item's details and its distance from
 * the user appear in a detail panel. The map asks for location through activate, which starts a
 * location client whose fixes arrive in onLocationChanged; the third good fix runs DownData around
 * the user. A keyword search runs a POI search, and its first hit recenters the map and runs
 * DownData there. Clicking a marker swaps the highlighted icon through setMarkerIcon and refreshes
 * showDetail, and go_img passes the shown location to an external map app.
 */
package cn.lorvavo.zhimore.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.async_task.KeChengAsyncTask;
import cn.lorvavo.zhimore.bean.FujinKechengBean;
import cn.lorvavo.zhimore.utils.App;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.NaviPara;
import com.amap.api.maps2d.model.RoutePara;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FuJinFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FuJinFragment extends Fragment implements View.OnClickListener, PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMapLocationListener, LocationSource {
    /**
     * Detail panel for the selected item. It starts hidden, is shown by showDetail or a non-empty
     * DownData result, and is hidden again when DownData gets nothing back.
     */
    private RelativeLayout rl_navigation;
    private MapView map;
    private AMap aMap;
    private EditText edit_address;
    private AutoCompleteTextView searchText;// 输入搜索关键
    private Button btn_decline, btn_uper;
    private TextView tv_location;
    private TextView fujin_jiangzuo_liulan, fujin_jiangzuo_pinlun;
    private ImageView fujin_daohang_img;
    private TextView fujin_jiangzuo_title, fujin_jiangzuo_autherName;
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * Position of the selected target (the first fetched item, a clicked marker or a geocoded
     * point). showDetail measures the distance from the user to this point.
     */
    private double lat, lng;
    /**
     * Latest good location fix. Both stay 0 until the first fix arrives, so distances and route
     * starts computed before then use 0,0.
     */
    private double mLat, mLng;
    private GeocodeSearch geocoderSearch;
    private TextView tv_distance;
    private String area;
    private MarkerOptions markerOption;
    /**
     * Markers in the order they were added. For a DownData batch, index i here matches index i in
     * list, which is how setMarkerIcon's returned index can be passed straight to showDetail.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    private Marker mk;// 记录临时点击的Marker

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The stroke is mostly opaque (alpha 180 of 255) and the fill nearly transparent (alpha 10).
     * Both are used by setUpMap for the accuracy circle around the user's dot.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private ImageView location_img, go_img;
    /**
     * Items from the last non-empty DownData result. showDetail reads them by index.
     */
    private List<FujinKechengBean> list = new ArrayList<FujinKechengBean>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ProgressDialog progDialog = null;// 搜索时进度条
    private boolean isAddMarker = false;
    private OnLocationChangedListener mListener;
    /**
     * Set only by the search action and cleared at the start of DownData, so a POI result fetches
     * items only once per search.
     */
    private boolean isDownData = false;
    private Boolean firsttouch = true;// 是否是第一次使用Marker
    /**
     * One-based number of the next marker to add, which picks its icon in addMarkersToMap. The
     * search action resets it to 1, and DownData and onGeocodeSearched increment it once per added
     * marker.
     */
    private int currentMarker = 1; //当前的marker点Icon
    /**
     * Counts good fixes so that DownData runs exactly once, on the third one. Later fixes push the
     * count past 3 and never match again.
     */
    private int locationFixCount = 0;
    /**
     * Zoom used by the plus and minus buttons. It is tracked here rather than read from the map,
     * so after location_img animates to 16, pressing minus goes from 15 to 14, not to 15.
     */
    private int zoom = 15;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FuJinFragment.
     */
    public static FuJinFragment newInstance(String param1, String param2) {
        FuJinFragment fragment = new FuJinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    public FuJinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fujin, null);
        // The MapView must receive onCreate before initAMap calls getMap on it, so this order has
        // to stay.
        map = (MapView) view.findViewById(R.id.map);
        // 必须要写
        map.onCreate(savedInstanceState);
        initView(view);
        initAMap();
        return view;
    }

    /**
     * Gets the map once and registers this fragment as its location source. Enabling my-location
     * then makes the map call activate, which starts the location client.
     */
    public void initAMap() {
        //初始化地图
        if (aMap == null) {
            aMap = map.getMap();
        }
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(this);// 设置地理编码监听
        aMap.setOnMarkerClickListener(this); // 设置点击marker事件监听器
        aMap.setLocationSource(this);  //设置定位监听
        aMap.getUiSettings().setZoomControlsEnabled(false);  //不显示缩放的按钮
        aMap.setMyLocationEnabled(true); //设置自身定位标记是否可用,注意没有此步，地图上不会显示出自身定位点
        setUpMap();
    }

    /**
     * Binds the views and their click handlers. The detail panel starts hidden until there is an
     * item to show.
     */
    public void initView(View view) {
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        rl_navigation = (RelativeLayout) view.findViewById(R.id.rl_navigation);
        rl_navigation.setVisibility(View.GONE);
        edit_address = (EditText) view.findViewById(R.id.edit_address);
        btn_decline = (Button) view.findViewById(R.id.btn_decline);
        btn_decline.setOnClickListener(this);
        btn_uper = (Button) view.findViewById(R.id.btn_uper);
        btn_uper.setOnClickListener(this);
        fujin_daohang_img = (ImageView) view.findViewById(R.id.fujin_daohang_img);
        fujin_jiangzuo_title = (TextView) view.findViewById(R.id.fujin_jiangzuo_title);
        fujin_jiangzuo_autherName = (TextView) view.findViewById(R.id.fujin_jiangzuo_autherName);
        fujin_jiangzuo_liulan = (TextView) view.findViewById(R.id.fujin_jiangzuo_liulan);
        fujin_jiangzuo_pinlun = (TextView) view.findViewById(R.id.fujin_jiangzuo_pinlun);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        location_img = (ImageView) view.findViewById(R.id.location_img);
        location_img.setOnClickListener(this);
        go_img = (ImageView) view.findViewById(R.id.go_img);
        go_img.setOnClickListener(this);
        edit_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a search action with non-empty text starts a search.
                if (v.getText() != null && v.getText().length() > 0
                        && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resets the marker numbering so the next batch starts at icon 1, and arms
                    // isDownData so the POI result fetches items.
                    currentMarker = 1;
                    isAddMarker = false;
                    isDownData = true;
                    doSearchQuery(v.getText().toString(), "");
                    return true;
                } else {
                    // Any other action, or empty text, shows the toast and returns false, leaving
                    // the key event to default handling.
                    Toast.makeText(getContext(), "请输入地址", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Builds the style for the user's location dot. onLocationChanged reapplies it on every
        // good fix.
        final MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Takes longitude first. It clears isDownData, then runs KeChengAsyncTask, and its callback
     * rebuilds the markers and the detail panel from the returned items.
     */
    public void DownData(final double longitude, final double latidude) {
        isDownData = false;
        KeChengAsyncTask asyncTask = new KeChengAsyncTask(new KeChengAsyncTask.KeChengBack() {
            @Override
            public void getData(List<FujinKechengBean> kechengBeenList) {
                // The callback can arrive after the fragment has left its activity, so it is
                // dropped then to avoid using a missing context.
                if (getActivity() == null) return;
                if (kechengBeenList != null && kechengBeenList.size() > 0) {
                    // Clears the old markers from the map and the list together so that marker
                    // indexes keep matching item indexes.
                    aMap.clear();
                    markerList.clear();
                    rl_navigation.setVisibility(View.VISIBLE);
                    list.clear();
                    isAddMarker = true;
                    list.addAll(kechengBeenList);
                    for (int i = 0; i < list.size(); i++) {
                        // Only the first eight items get markers, since icons exist only for
                        // numbers 1 to 8. Extra items stay in list but have no marker to click.
                        if (i < 8) {
                            LatLng latLng = new LatLng(list.get(i).getLat(), list.get(i).getLng());
                            addMarkersToMap(latLng);// 往地图上添加marker
                            // The first item becomes the selected target, and its details are
                            // shown straight away.
                            if (i == 0) {
                                lat = list.get(i).getLat();
                                lng = list.get(i).getLng();
                                showDetail(i);
                            }
                            currentMarker++;
                        }
                    }
                } else {
                    rl_navigation.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "您搜索区域附近没有讲座", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The task takes latitude then longitude, the reverse of this method's parameters. For
        // example, onLocationChanged calls DownData(mLng, mLat), which runs execute(mLat, mLng).
        asyncTask.execute(latidude, longitude);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each fragment lifecycle call forwarded to it to keep drawing
        // correctly.
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop stopped the client; updates come in again when the screen is back
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops updates while the fragment is not started; onStart resumes them.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // deactivate() may already have released the client
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap(LatLng latlng) {
        // Numbers outside 1 to 8 fall through to the default blue1 icon.
        int icon = R.drawable.blue1;
        switch (currentMarker) {
            case 1:
                icon = R.drawable.red1;
                break;
            case 2:
                icon = R.drawable.blue2;
                break;
            case 3:
                icon = R.drawable.blue3;
                break;
            case 4:
                icon = R.drawable.blue4;
                break;
            case 5:
                icon = R.drawable.blue5;
                break;
            case 6:
                icon = R.drawable.blue6;
                break;
            case 7:
                icon = R.drawable.blue7;
                break;
            case 8:
                icon = R.drawable.blue8;
                break;
            default:

                break;
        }
        markerOption = new MarkerOptions();
        markerOption.position(latlng);
        markerOption.draggable(true);// 设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(icon));
        markerList.add(aMap.addMarker(markerOption));
        // Marker number 1 is the highlighted one at first, so it becomes mk, and the first marker
        // click can then turn it back to blue.
        if (currentMarker == 1) {
            if (markerList != null && markerList.size() > 0) {
                mk = markerList.get(0);
            }
        }
    }


    /**
     * 显示进度条对话框
     */
    private void showProgressDialog(String key) {
        // One dialog is created lazily and reused, and only its message changes per search.
        if (progDialog == null)
            progDialog = new ProgressDialog(getContext());
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + key);
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        // Safe to call before any dialog exists.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Starts an asynchronous geocode of the address within the given city. The result arrives in
     * onGeocodeSearched, which adds a marker for it.
     */
    public void getLatlon(String name, String cityName) {

        GeocodeQuery query = new GeocodeQuery(name, cityName);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
    }

    /**
     * 显示讲座信息
     */
    public void showDetail(int i) {
        // Fills the panel from list[i]. The distance shown uses lat/lng, which the caller must set
        // to the matching position first.
        rl_navigation.setVisibility(View.VISIBLE);
        FujinKechengBean bean = list.get(i);
        Picasso.with(getContext())
                .load(App.PICTURE2 + bean.getImageUrl())
                .placeholder(R.drawable.touxiangzhanwei)
                .error(R.drawable.touxiangzhanwei)
                .into(fujin_daohang_img);
        fujin_jiangzuo_title.setText(bean.getTitle());
        fujin_jiangzuo_autherName.setText(bean.getLecturer());
        fujin_jiangzuo_liulan.setText(bean.getBrowseNum() + "");
        fujin_jiangzuo_pinlun.setText(bean.getCommentNum() + "");
        tv_location.setText(bean.getLocation());
        // Distances over 1000 m are shown in whole km by integer division: 2500 gives "2km" and
        // 1000 gives "1000m".
        int dis = (int) AMapUtils.calculateLineDistance(new LatLng(mLat, mLng), new LatLng(lat, lng));
        if (dis > 1000) {
            tv_distance.setText((dis / 1000) + "km");
        } else {
            tv_distance.setText(dis + "m");
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord, String area) {
        // Each call replaces query, so onPoiSearched can tell this search's result from an older
        // one.
        showProgressDialog(keyWord);// 显示进度框
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", area);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        query.setCityLimit(true);
        poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    /**
     * 开始导航
     *
     * @param marker 目标点的Marker
     */
    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略，这里是避免拥堵
        naviPara.setNaviStyle(AMapUtils.DRIVING_AVOID_CONGESTION);
        // 调起高德地图导航
        RoutePara routePara = new RoutePara();
        // The route starts at the latest own fix and ends at the marker.
        routePara.setStartPoint(new LatLng(mLat, mLng));
        routePara.setEndPoint(marker.getPosition());
        routePara.setDrivingRouteStyle(AMapUtils.DRIVING_DEFAULT);
        try {
            AMapUtils.openAMapDrivingRoute(routePara, getContext());
        } catch (AMapException e) {
            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(getContext());
        }
    }

    /**
     * 另外一种方式启动高德地图导航
     */
    public void startNavi() {
        // Builds a keyword-navigation URI from the shown location text. If no installed app
        // handles it, the caught exception becomes a toast.
        Intent intent = new Intent();
        intent.setData(Uri.parse("androidamap://keywordNavi?sourceApplication=" + "softname"
                + "&keyword=" + tv_location.getText().toString() +
                "&style=" + 2));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "未安装高德地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *
     * @param context           上下文参数
     * @param sourceApplication 第三方调用应用名称。如 amap
     * @param poiname           POI 名称。如 北京颐和园
     * @param lat               纬度
     * @param lon               经度
     * @param dev               坐标系，dev=1 表示传入的是 GPS 坐标；dev=0 表示传入的是纠偏坐标
     * @param style             起点位置的绘图样式。
     */
    public void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        // poiname is added only when it is not empty. lat, lon and dev are always appended, with
        // driving mode.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(poiname);
        }
        stringBuffer.append("&lat=").append(lat)
                .append("&mode=").append("driving")
                .append("&lon=").append(lon)
                .append("&dev=").append(dev);
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(stringBuffer.toString()));
        // Limits the intent to that one package so that no other app handles the URI.
        intent.setPackage("com.autonavi.minimap");
        // NEW_TASK allows starting from a context that is not an activity, which this method
        // accepts as a parameter.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Routes the button clicks: recenter on self, zoom out, zoom in, or navigate.
        switch (v.getId()) {
            case R.id.location_img:
                // Recenters on the latest fix at zoom 16, leaving the zoom field unchanged.
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(mLat, mLng), 16));
                break;
            case R.id.btn_decline:
                zoom--;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                break;
            case R.id.btn_uper:
                zoom++;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                break;
            case R.id.go_img:
                startNavi();
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dissmissProgressDialog();// 隐藏对话框
        // Only code 1000 reads the result; any other code is shown in a toast.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results from a replaced query are ignored silently, without a toast.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些搜索建议，
                    if (poiItems != null && poiItems.size() > 0) {
                        // Only the first POI is used, to center the map and as the point for
                        // fetching items.
                        PoiItem item = poiItems.get(0);
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        aMap.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 16));
                        // True only for a search started from the keyword box, so other POI
                        // searches just move the camera.
                        if (isDownData) {
                            DownData(latLonPoint.getLongitude(), latLonPoint.getLatitude());
                        }
                    } else {
                        Toast.makeText(getContext(), "没有搜到相关数据", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getContext(), "没有搜到相关数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "错误码：" + rCode, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        Log.i("", "");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only code 1000 reads the result. The first address gets the next numbered marker, and
        // while numbering is at 1 it also becomes the selected target.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                // Only the first marker in the numbering sets lat/lng and refreshes the panel,
                // which reads list[0].
                if (currentMarker == 1) {
                    lat = latLonPoint.getLatitude();
                    lng = latLonPoint.getLongitude();
                    showDetail(0);
                }
                addMarkersToMap(latLng);// 往地图上添加marker
                currentMarker++;
            } else {
                Toast.makeText(getContext(), "没有定位到位置", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "" + rCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置Marker的图标，并返回索引
     */
    public int setMarkerIcon(Marker marker, int num) {
        // Finds marker by id among the first eight entries of markerList. It gives the marker the
        // blue icon for its number when num is 1, the red one otherwise, and returns its index, or
        // 0 when no id matches.
        int j = 0;
        for (int i = 0; i < markerList.size(); i++) {
            // i + 1 is the marker's number, matching the icon it was given in addMarkersToMap, so
            // a marker keeps its number and only its color changes.
            switch (i + 1) {
                case 1:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue1 : R.drawable.red1));
                        j = i;
                    }
                    break;
                case 2:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue2 : R.drawable.red2));
                        j = i;
                    }
                    break;
                case 3:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue3 : R.drawable.red3));
                        j = i;
                    }
                    break;
                case 4:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue4 : R.drawable.red4));
                        j = i;
                    }
                    break;
                case 5:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue5 : R.drawable.red5));
                        j = i;
                    }
                    break;
                case 6:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue6 : R.drawable.red6));
                        j = i;
                    }
                    break;
                case 7:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue7 : R.drawable.red7));
                        j = i;
                    }
                    break;
                case 8:
                    if (marker.getId().equals(markerList.get(i).getId())) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromResource((num == 1) ? R.drawable.blue8 : R.drawable.red8));
                        j = i;
                    }
                    break;
            }
        }
        return j;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // The clicked position becomes the target used by showDetail's distance.
        lng = marker.getPosition().longitude;
        lat = marker.getPosition().latitude;
        int dis = (int) AMapUtils.calculateLineDistance(new LatLng(mLat, mLng), new LatLng(lat, lng));
        // A marker at exactly the user's position (distance 0) changes nothing.
        if (dis != 0) {
            int i = 0;
            // Turns the previously highlighted marker blue, then turns the clicked one red,
            // records it as mk, and shows the details at its index.
            setMarkerIcon(mk, 1);
            mk = marker;
            i = setMarkerIcon(marker, 2);
            showDetail(i);
        }
        // Returning false does not mark the click as consumed.
        return false;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Runs only between activate and deactivate, while the map has a listener to feed.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // Reapplies the dot style, then stores the fix as the user's position.
                setUpMap();
                mLng = amapLocation.getLongitude();
                mLat = amapLocation.getLatitude();
                Log.v("pcw", "latitude : " + mLat + " longitude : " + mLng);
                // Passes the fix on to the map so that it moves the location dot.
                mListener.onLocationChanged(amapLocation);
                locationFixCount++;
                // Fetches items around the user on the third good fix, for example at count 3, and
                // not on the first, second or fourth.
                if (locationFixCount == 3) {
                    DownData(mLng, mLat);
                }
            } else {
                // Failed fixes are logged only; they neither change the stored position nor count
                // toward the third fix.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Called by the map once my-location is enabled. The client is built only when none
        // exists, so a repeated activate just swaps the listener.
        mListener = listener;
        if (mLocationClient == null) {
            //初始化定位参数
            mLocationClient = new AMapLocationClient(getContext());//定位服务类
            mLocationOption = new AMapLocationClientOption();//定位参数
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//定位模式为高精度模式
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and releases the client, and the map stops getting fixes because mListener is
        // null.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Nulling the client lets the next activate build a fresh one and lets
        // onStart/onStop/onDestroy skip it.
        mLocationClient = null;
    }

}
