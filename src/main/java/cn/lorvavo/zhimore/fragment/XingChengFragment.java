/*
 * Builds a schedule screen with three parts: the signed-in user's lectures for a day, a drop-down
 * calendar that marks dates with booked lectures, and lectures recommended for the city found by a
 * one-shot location fix. Creating the view starts the location request, then wires the views and
 * loads today's lectures. The location callback fills list with recommendations. Picking a
 * calendar day fetches that day's lectures on a worker thread and hands the raw reply to handler,
 * which parses it into list_toaday. The user id always comes from the "user_sid" cache entry; when
 * it is missing, the day list falls back to its empty state.
 */
package cn.lorvavo.zhimore.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_TodayXingCheng;
import cn.lorvavo.zhimore.adapter.TripAdapter;
import cn.lorvavo.zhimore.async_task.ApplyLectureAsyncTask;
import cn.lorvavo.zhimore.async_task.TodayXingChengAsyncTask;
import cn.lorvavo.zhimore.async_task.TuiJianXingChengAsyncTask;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.ril.CalendarDay;
import cn.lorvavo.zhimore.ril.CalendarViewGAC;
import cn.lorvavo.zhimore.ril.DayView;
import cn.lorvavo.zhimore.ril.TextDecorator;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XingChengFragment extends Fragment implements AMapLocationListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, CalendarViewGAC.OnDateSelectedListener, CalendarViewGAC.MyCallBack, View.OnClickListener {
    private View view;
    //布
    private PullToRefreshView ptrClassicFrameLayout_xingcheng;
    private WholeListView listview;
    private TripAdapter tripadapter;
    private ListViewAdapter_TodayXingCheng adapter_todayXingCheng;
    //列表数据
    private List<LectureBean> list = new ArrayList<>();
    //今日行程
    private ListView listView_today;
    /**
     * Lectures for the shown day, shared with adapter_todayXingCheng. Both initData's callback and
     * handler write it, always in place, so the adapter keeps seeing the same list.
     */
    private List<LectureBean> list_toaday = new ArrayList<>();
    //年月日
    private TextView textView_forrili;
    private LinearLayout linearLayout;
    private PopupWindow popupWindow;
    private View view_pupup;
    private ImageView image_xialarili;
    private CalendarViewGAC calendar;
    private ImageView image_shangla;
    /**
     * Raw reply for a chosen calendar day. It is written on a worker thread in onDateSelected and
     * read by handler after message 1.
     */
    private String str_day;
    private TextView text_tuiJian;
    private TextView tv_no;
    private RelativeLayout tv_jirixingcheng;
    private List<String> apply_List = new ArrayList<>();
    /**
     * Maps date strings of booked lectures to 1. TextDecorator reads it to mark calendar days, and
     * it is cleared each time the calendar opens.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    /**
     * initView must run before initData, because initData's callbacks and handler use the adapters
     * and views that initView creates.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //定位
        initLoc();
        view = inflater.inflate(R.layout.xingcheng_layout, null);
        // rili_layout is inflated on its own to become the popup calendar, so its views are looked
        // up on view_pupup, not view.
        view_pupup = inflater.inflate(R.layout.rili_layout, null);

        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the current instant cut to whole seconds, or null if the formatted text cannot be
     * parsed back. Formatting and parsing share the same GMT+08 formatter, so the zone cancels
     * out: 10:15:30.875 becomes 10:15:30.000 and only the milliseconds are lost.
     */
    public static Long getSystemTime() {
        //获取东八区的当前时间
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String ee = dff.format(new Date());
        if (ee != null && ee.length() > 0) {
            Date date = null;
            try {
                date = dff.parse(ee);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void initView() {
        //刷新
        ptrClassicFrameLayout_xingcheng = (PullToRefreshView) view.findViewById(R.id.ptr_framelayout_xingcheng);//刷新控件
        ptrClassicFrameLayout_xingcheng.setOnHeaderRefreshListener(this);//刷新
        ptrClassicFrameLayout_xingcheng.setOnFooterRefreshListener(this);
        //布
        listview = (WholeListView) view.findViewById(R.id.trip_listview);
        listview.setFocusable(false);
        listView_today = (ListView) view.findViewById(R.id.listView_xingcheng_today);
        listView_today.setFocusable(false);
        adapter_todayXingCheng = new ListViewAdapter_TodayXingCheng(getActivity(), list_toaday);
        listView_today.setAdapter(adapter_todayXingCheng);
        //时间
        textView_forrili = (TextView) view.findViewById(R.id.trip_title_time);
        text_tuiJian = (TextView) view.findViewById(R.id.today_no_trip_type);

        tv_no = (TextView) view.findViewById(R.id.tv_no_xingcheng);
        tv_jirixingcheng = (RelativeLayout) view.findViewById(R.id.jirixingcheng);
        //显示当天时间,默认当天
        Long systemTime = XingChengFragment.getSystemTime();
        // If getSystemTime returns null, both texts keep whatever the layout gave them. The
        // formatters below use the device's default time zone.
        if (systemTime != null) {
            //显示当前时间年月日
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date(systemTime);
            String riLiTime = sdf.format(date);
            textView_forrili.setText(riLiTime);
            //今日行程
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
            Date date2 = new Date(systemTime);
            String riLiTime2 = sdf2.format(date2);
            text_tuiJian.setText("一" + riLiTime2 + "推荐行程一");
        }

        linearLayout = (LinearLayout) view.findViewById(R.id.xingqi);
        image_xialarili = (ImageView) view.findViewById(R.id.trip_xiala_image);
        // A focusable popup takes touches itself; together with the background set below, a touch
        // outside dismisses it.
        popupWindow = new PopupWindow(view_pupup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        calendar = (CalendarViewGAC) view_pupup.findViewById(R.id.calendar);
        image_shangla = (ImageView) view_pupup.findViewById(R.id.trip_shangla_rili);
        image_shangla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        calendar.setMyCallBack(this);
        calendar.setOnDateSelectedLintener(this);
        // map is still empty here, so this first decorator marks nothing until downApplyLecture
        // fills it.
        calendar.setDecorator(new TextDecorator(map));

        image_xialarili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening clears the marks and, for a logged-in user, reloads them
                // asynchronously. The popup shows at once and the marks appear when the task
                // returns. parseInt expects the cached id to be decimal digits and throws
                // otherwise.
                String user_sid = MyApplication.acache.getAsString("user_sid");
                if (user_sid != null && user_sid.length() > 0) {
                    map.clear();
                    int d1AppUserSid = Integer.parseInt(user_sid);
                    downApplyLecture(d1AppUserSid);
                } else {
                    map.clear();
                    // Without a user, the decorator is rebuilt over the emptied map so earlier
                    // marks disappear.
                    calendar.setDecorator(new TextDecorator(map));
                    Toast.makeText(getActivity(), "暂未登陆，登录后查看预约讲座", Toast.LENGTH_SHORT).show();
                }
                // Anchors the calendar just below the linearLayout row.
                popupWindow.showAsDropDown(linearLayout);
            }
        });
        //推荐行程
        listview.setFocusable(false);
        tripadapter = new TripAdapter(getActivity(), list);
        listview.setAdapter(tripadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, matching the adapter built on the same list. The
                // lecture id and its owner id reach the detail screen as extras "sid" and
                // "d1AppUserSid".
                int sid = list.get(position).getId();
                int d1AppUserSid = list.get(position).getD1AppUserSid();
                Intent intent = new Intent(getActivity(), XiangQingActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("d1AppUserSid", d1AppUserSid);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs ApplyLectureAsyncTask for the user id. On a non-empty result, every returned date
     * string goes into map with value 1, and a fresh TextDecorator is set so the calendar redraws
     * its marks. Duplicate dates collapse to one key. A null or empty result leaves map as the
     * caller cleared it and keeps the previous decorator.
     */
    public void downApplyLecture(int useId) {
        //下载日历
        ApplyLectureAsyncTask applyLectureAsyncTask = new ApplyLectureAsyncTask(new ApplyLectureAsyncTask.ApplyLectureCallBack() {
            @Override
            public void getData(List<String> beanList) {
                if (beanList != null && beanList.size() > 0) {
                    apply_List = beanList;
                    for (int i = 0; i < beanList.size(); i++) {
                        String time = beanList.get(i);
                        map.put(time, 1);
                    }
                    calendar.setDecorator(new TextDecorator(map));
                }
            }
        });
        applyLectureAsyncTask.execute(useId);
    }

    /**
     * Loads today's lectures for the cached user. A non-empty result replaces list_toaday and
     * shows the list block; an empty or null one clears it and shows tv_no. Without a user id it
     * posts message 2, which applies the same empty state through handler.
     */
    private void initData() {
        String user_sid = MyApplication.acache.getAsString("user_sid");
        Log.i("123", "退出登录得到的user_sid:-->" + user_sid);
        if (user_sid != null && user_sid.length() > 0) {
            int d1AppUserSid = Integer.parseInt(user_sid);
            TodayXingChengAsyncTask todayXingChengAsyncTask = new TodayXingChengAsyncTask(new TodayXingChengAsyncTask.TodayXingChengCallBack() {
                @Override
                public void getData(List<LectureBean> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        tv_no.setVisibility(View.GONE);
                        tv_jirixingcheng.setVisibility(View.VISIBLE);
                        list_toaday.clear();
                        list_toaday.addAll(beanList);
                        adapter_todayXingCheng.notifyDataSetChanged();
                    } else {
                        tv_no.setVisibility(View.VISIBLE);
                        tv_jirixingcheng.setVisibility(View.GONE);
                        list_toaday.clear();
                        adapter_todayXingCheng.notifyDataSetChanged();
                    }
                }
            });
            todayXingChengAsyncTask.execute(d1AppUserSid);
        }else{
            // handler is an instance field set when the fragment is constructed, so it already
            // exists when onCreateView reaches this call.
            handler.sendEmptyMessage(2);
        }

    }

    public void print(String str) {
    }

    //时间
    @Override
    public void onDateSelected(DayView view) {
        // The DayView reports the chosen day as a long, which is sent unchanged as startTime. For
        // a logged-in user, a new thread posts the user id and that value to App.QUERY_XINGCHENG,
        // stores the reply in str_day and sends message 1, leaving all view updates to handler.
        // Without a user nothing is requested and the day list keeps its content.
        view.setSelected(new DayView.DayCallBack() {
            @Override
            public void getDay(long long_day) {
                Log.i("888", "点击的日期:-->" + long_day);
                //获取用户id，请求接口
                if (MyApplication.acache.getAsString("user_sid") != null && MyApplication.acache.getAsString("user_sid").length() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject ob = new com.alibaba.fastjson.JSONObject();
                            ob.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
                            ob.put("startTime", long_day);
                            str_day = HttpPostUtil.httpPost(App.QUERY_XINGCHENG, ob, false);
                            handler.sendEmptyMessage(1);
                        }
                    }).start();

                }
            }
        });
        print(view.getDate().toString());
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that built the fragment. Message 1 parses str_day; message 2 shows the empty state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("888", "str_day:-->" + str_day);
                    // A null or empty reply is treated the same as no lectures.
                    if (str_day != null && str_day.length() > 0) {
                        // The list is cleared before parsing. If a JSONException is thrown part
                        // way, only the rows read so far remain, and neither the adapter nor the
                        // visibility is updated.
                        list_toaday.clear();
                        try {
                            JSONObject json_day = new JSONObject(str_day);
                            String msg1 = json_day.getString("msg");
                            // Only a msg of "ok" counts as success. Each row of result.rows must
                            // carry all seven fields, since getString, getInt and getLong throw on
                            // a missing key. An "ok" reply with zero rows still shows the list
                            // block, now empty.
                            if (msg1.equals("ok")) {
                                JSONObject result = json_day.getJSONObject("result");
                                JSONArray rowsList = result.getJSONArray("rows");
                                for (int i = 0; i < rowsList.length(); i++) {
                                    JSONObject dataOb = rowsList.getJSONObject(i);
                                    String imageUrl = dataOb.getString("imageUrl");
                                    String title = dataOb.getString("title");
                                    int sid = dataOb.getInt("sid");
                                    int d1AppUserSid = dataOb.getInt("d1AppUserSid");
                                    long startTime = dataOb.getLong("startTime");
                                    String address = dataOb.getString("location");
                                    int signUpId = dataOb.getInt("signUpId");
                                    LectureBean lectureBean = new LectureBean(imageUrl, title, sid, startTime, address, d1AppUserSid, signUpId);
                                    list_toaday.add(lectureBean);
                                }
                                tv_no.setVisibility(View.GONE);
                                tv_jirixingcheng.setVisibility(View.VISIBLE);
                                adapter_todayXingCheng.notifyDataSetChanged();
                            } else {
                                // Any other msg shows the empty state; list_toaday was already
                                // cleared above.
                                tv_no.setVisibility(View.VISIBLE);
                                tv_jirixingcheng.setVisibility(View.GONE);
                                adapter_todayXingCheng.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        tv_no.setVisibility(View.VISIBLE);
                        tv_jirixingcheng.setVisibility(View.GONE);
                        list_toaday.clear();
                        adapter_todayXingCheng.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Reached from initData when no user id is cached.
                    tv_no.setVisibility(View.VISIBLE);
                    tv_jirixingcheng.setVisibility(View.GONE);
                    list_toaday.clear();
                    adapter_todayXingCheng.notifyDataSetChanged();
                default:
                    break;
            }
        }
    };

    @Override
    public void getCalendarDayForText(CalendarDay day) {
        int year = day.getYear();
        // getMonth is treated as zero-based, so a day whose month is 0 shows as "1月" next to its
        // year.
        int month = day.getMonth() + 1;
        textView_forrili.setText(year + "年" + month + "月");

    }

    @Override
    public void onClick(View v) {

    }

    //定位管理类
    public AMapLocationClient mLocationClient = null;
    //客户端参数
    public AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener = null;

    private boolean isFirstLoc = true;

    /**
     * Builds a new client on every call, asks for one high-accuracy fix with address data and no
     * mock locations, then starts it. The answer arrives in onLocationChanged. Because a fresh
     * client is made each time, a client dropped after an error is replaced on the next header
     * refresh.
     */
    public void initLoc() {
        //定位
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);

        //是否只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        //定位时间间隔
        mLocationOption.setInterval(8000L);


        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }

    private String city;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored. Error code 0 means success, and only then is the city read
        // and the client stopped. Any other code logs the code and its info, then stops, destroys
        // and drops the client.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关属性
                aMapLocation.getLocationType();
                //获取纬度
                aMapLocation.getLatitude();
                //获取经度
                aMapLocation.getLongitude();
                //获取精度信息
                aMapLocation.getAccuracy();
                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                //获取地址
                aMapLocation.getAddress();
                //获取国家信息
                aMapLocation.getCountry();
                //获取省信息
                aMapLocation.getProvince();
                //获取城市信息
                aMapLocation.getCity();
                // Recommendations are requested only for a non-empty city; otherwise list keeps
                // what it had. The task's result replaces list, or clears it when null or empty.
                city = aMapLocation.getCity();
                if (city != null && city.length() > 0) {
                    //获取推荐讲座
                    TuiJianXingChengAsyncTask tuiJianXingChengAsyncTask = new TuiJianXingChengAsyncTask(new TuiJianXingChengAsyncTask.TuiJianXingChengCallBack() {
                        @Override
                        public void getData(List<LectureBean> beanList) {
                            if (beanList != null && beanList.size() > 0) {
                                list.clear();
                                list.addAll(beanList);
                                tripadapter.notifyDataSetChanged();

                            } else {
                                list.clear();
                                tripadapter.notifyDataSetChanged();
                            }

                        }
                    });
                    tuiJianXingChengAsyncTask.execute(city);
                }

                //获取街道信息
                aMapLocation.getStreet();
                //获取门牌号信息
                aMapLocation.getStreetNum();
                //获取城市编码信息
                aMapLocation.getCityCode();
                //获取地区编码信息
                aMapLocation.getAdCode();

                // Stops after the first successful fix; the next refresh starts a new one through
                // initLoc.
                mLocationClient.stopLocation();

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                mLocationClient = null;
                mLocationClient = null;
            }
        }
    }

    /**
     * Nothing more is loaded from the footer. Both refresh indicators close at once, and a toast
     * says the recommendations are all loaded.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        ptrClassicFrameLayout_xingcheng.onHeaderRefreshComplete();
        ptrClassicFrameLayout_xingcheng.onFooterRefreshComplete();
        Toast.makeText(getActivity(), "推荐讲座已加载完!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the indicators immediately rather than after the reloads finish. It then reloads
     * today's lectures and starts a new location fix, which in turn reloads the recommendations.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        ptrClassicFrameLayout_xingcheng.onHeaderRefreshComplete();
        ptrClassicFrameLayout_xingcheng.onFooterRefreshComplete();
        initData();
        initLoc();
    }
}
