/*
 * Shows search results in four tabs and rebuilds nothing when the user searches again. onCreate
 * reads the keyword and category sid from the launching Intent, asks the AMap client for one
 * location fix, then sets up the search box and tab strip. The tab fragments need the city and
 * district, so they are created only in onLocationChanged after a successful fix. Until then
 * fragmentList is null and showFragments does nothing. Selecting a tab shows the fragment at the
 * same position and hides the rest. A new search from the box is not applied by this activity. It
 * is sent out as a broadcast with action "serach_broadcast", carrying the keyword and category
 * sid.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.fragment.FuJin_SouSuoFragment;
import cn.lorvavo.zhimore.fragment.MoRenFragment;
import cn.lorvavo.zhimore.fragment.ZuiReFragment;
import cn.lorvavo.zhimore.fragment.ZuiXinFragment;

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
 * 搜素界面的activity
 */
public class SearchResultActivity extends AppCompatActivity implements AMapLocationListener {

    private EditText editText_sr;

    private TabLayout tabLayout_sr;

    private FrameLayout frameLayout_sr;

    /**
     * Stays null until the first successful fix. It then holds the four fragments in tab order, so
     * index 0 to 3 matches tab positions 0 to 3.
     */
    private List<Fragment> fragmentList;
    private FragmentTransaction transaction;

    private Intent intent;
    private String keyword;
    /**
     * Null when the launching Intent lacks this extra. The fragments get it as it is, but the
     * search broadcast substitutes "0".
     */
    private String d3LectureCategorySid;

    /**
     * Set only from a successful location result. The fragments capture it at creation, so it must
     * be set before initFragmentList runs.
     */
    private String currentCity;

    /**
     * 当前定位状态
     */
    private int locateProcess = 1;

    //地图相关
    private MapView mapView;
    private AMap aMap;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener = null;
    private boolean isFirstLoc = true;

    /**
     * 获取定位的详细地址的区县
     */
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // Location is requested first. The views built below do not depend on it, and the
        // fragments wait for its result.
        initLoc();//定位

        intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        d3LectureCategorySid = intent.getStringExtra("d3LectureCategorySid");


        //初始化控件
        initView();

        //初始化翻页组件
        initTabHost();

        //初始化监听
        tabClickListener_sr();

    }


    /**
     * 初始化控件
     */
    public void initView(){
        editText_sr= (EditText) findViewById(R.id.editText_sr);
        tabLayout_sr= (TabLayout) findViewById(R.id.tabLayout_sr);
        editTextListener(editText_sr);
        frameLayout_sr= (FrameLayout) findViewById(R.id.fragment_sr);
    }

    /**
     * 监听输入框的搜素按钮
     * @param edit
     */
    public void editTextListener(EditText edit){
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search fires on the keyboard's search action, or on any key-down event when
                // one is supplied, and only when there is text. && binds tighter than ||, so the
                // event test is one operand of the ||.
                if(v.getText()!=null&&v.getText().length()>0&&(actionId==EditorInfo.IME_ACTION_SEARCH
                        ||event!=null&&event.getAction()==KeyEvent.ACTION_DOWN)){
                    // The keyword field is updated, but fragments already created are not rebuilt
                    // here. The new text leaves only through the broadcast below.
                    keyword = v.getText().toString();
                    Intent intent = new Intent();
                    intent.setAction("serach_broadcast");
                    intent.putExtra("keyword",keyword);
                    // A missing or empty category sid is sent as "0". For example, an Intent
                    // started without d3LectureCategorySid broadcasts "0".
                    if(d3LectureCategorySid!=null&&d3LectureCategorySid.length()>0){
                        intent.putExtra("d3LectureCategorySid",d3LectureCategorySid);
                    }else {
                        intent.putExtra("d3LectureCategorySid","0");
                    }
                    Log.i("666","搜索传过去的的搜索内容"+keyword);
                    SearchResultActivity.this.sendBroadcast(intent);
                    // Returning true consumes the action, so the default editor handling does not
                    // also run.
                    return true;
                }else if(v.getText()==null||v.getText().length()==0){
                    Toast.makeText(SearchResultActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

    }

    /**
     * 初始化翻页组件
     */
    public void initTabHost(){
        // One tab is added per entry in titleTab_sr. The listener only maps positions 0 to 3 to
        // fragments.
        String[] titleArray = getResources().getStringArray(R.array.titleTab_sr);
        for (int i = 0; i < titleArray.length; i++) {
            TabLayout.Tab tab = tabLayout_sr.newTab().setText(titleArray[i]);
            // Tabs are added before tabClickListener_sr attaches the listener, so the automatic
            // selection of the first tab fires no callback. Fragment 0 is shown by
            // initFragmentList instead.
            tabLayout_sr.addTab(tab);
        }
    }

    /**
     * tabHost的监听
     */
    public void tabClickListener_sr(){
        tabLayout_sr.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case passes the position straight through. Reselecting the current tab does
                // nothing, because onTabReselected is empty.
                switch (tab.getPosition()){
                    case 0:
                        showFragments(0);
                        break;
                    case 1:
                        showFragments(1);
                        break;
                    case 2:
                        showFragments(2);
                        break;
                    case 3:
                        showFragments(3);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 显示指定位置的fragment,隐藏其余的
     */
    public void showFragments(int index){
        // 定位成功前列表尚未创建
        if (fragmentList == null) {
            // Tab taps that arrive before a fix are dropped here without effect.
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            // On the first call all four fragments are added to the container together. Later
            // calls only toggle which one is visible.
            if (!fragment.isAdded()) {
                transaction.add(R.id.fragment_sr, fragment);
            }
            if (i == index) {
                transaction.show(fragmentList.get(i));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        // The location result may come after the screen saved its state.
        transaction.commitAllowingStateLoss();

    }


    /**
     * 初始化fragmentList
     */
    public void initFragmentList(){
        // A fresh list is built on each call. It runs from onLocationChanged, and
        // setOnceLocation(true) asks for a single result.
        fragmentList = new ArrayList<>();
        Log.i("777","传过去的类型d3LectureCategorySid:-->"+d3LectureCategorySid);
        MoRenFragment moRenFragment = MoRenFragment.newInstance(keyword,currentCity,d3LectureCategorySid);
        ZuiXinFragment zuiXinFragment = ZuiXinFragment.newInstance(keyword,currentCity,d3LectureCategorySid);
        ZuiReFragment zuiReFragment  = ZuiReFragment.newInstance(keyword,currentCity,d3LectureCategorySid);

        // Only the nearby fragment also receives the district, in addition to keyword, city and
        // category.
        FuJin_SouSuoFragment fuJin_souSuoFragment = FuJin_SouSuoFragment.newInstance(keyword, currentCity,area,d3LectureCategorySid);


        fragmentList.add(moRenFragment);
        fragmentList.add(zuiXinFragment);
        fragmentList.add(zuiReFragment);
        fragmentList.add(fuJin_souSuoFragment);

        // The first tab's fragment is shown by default once the list exists.
        showFragments(0);

        Log.i("888","fragmentList22:"+fragmentList.size());

    }




    /**
     * 返回
     */
    public void back_sr(View view){
        // Only back_img_sr finishes the screen. Any other view passed in is ignored.
        switch (view.getId()){
            case R.id.back_img_sr:
                finish();
                break;
        }
    }

    public void initLoc(){
        // The application context is used, so the client does not hold a reference to this
        // activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requesting the address is what makes getCity and getDistrict available in the callback.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(8000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }


    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored and changes nothing.
        if (aMapLocation != null) {
            // Error code 0 means success. Only then are city and district stored and the fragments
            // built.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                int locationType = aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果
                double latitude = aMapLocation.getLatitude();// 获取纬度
                double longitude = aMapLocation.getLongitude();// 获取经度
                float accuracy =aMapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                String currentTimes = df.format(date);//定位时间
                String address = aMapLocation.getAddress();
                String country = aMapLocation.getCountry();//国家信息
                String province = aMapLocation.getProvince();//省信息
                String city = aMapLocation.getCity();//城市信息
                currentCity = aMapLocation.getCity();

                locateProcess=2;

                // area must be assigned before initFragmentList, since the nearby fragment
                // receives it at creation.
                area=aMapLocation.getDistrict();//区信息
                initFragmentList();

                String street = aMapLocation.getStreet();//街道信息
                String streetNumber = aMapLocation.getStreetNum();//街道门牌号信息
                String cityCode = aMapLocation.getCityCode();//城市编码
                String adCode = aMapLocation.getAdCode();//地区编码
                //停止定位
                mLocationClient.stopLocation();
            }else{
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError","location Error, ErrCode:" + aMapLocation.getErrorCode()
                        + ", errInfo:"+ aMapLocation.getErrorInfo());
                // On failure fragmentList stays null, so no tab shows any fragment in this
                // activity.
                Toast.makeText(getApplicationContext(), "定位失败,无法搜索当前讲座", Toast.LENGTH_LONG).show();
                mLocationClient.stopLocation();//停止定位
                // The client is destroyed after stopping, and its reference is cleared.
                mLocationClient.onDestroy();//销毁定位客户端。
                mLocationClient = null;
                mLocationClient = null;
            }
        }
    }
}
