/*
 * Drives a four-level location picker through one ListView whose adapter is swapped as step moves
 * from provinces to cities, districts and schools. Provinces and cities come from Region.
 * Districts come from DaXueAsyncTask, and schools come from XueXiaoAsyncTask or the search task;
 * each replies through a callback that calls showNames or showSchools. A picked city is reported
 * at once to both static callbacks, before its districts load, and it is kept in a field for the
 * later requests. The activity stays registered in MyApplication.list_activity from onCreate until
 * onDestroy.
 */
package cn.lorvavo.zhimore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Xuexiao;
import cn.lorvavo.zhimore.adapter.Region_Adapter;
import cn.lorvavo.zhimore.async_task.DaXueAsyncTask;
import cn.lorvavo.zhimore.async_task.XueXiaoAsyncTask;
import cn.lorvavo.zhimore.async_task.XueXiaoAsyncTaskForSearch;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Xuexiao;
import cn.lorvavo.zhimore.bean.Region;
import cn.lorvavo.zhimore.myactivity.ShenQingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 定位：先选省份、城市（Region），再选区县、学校，或在搜索框按名称搜学校。
 * 选中的城市交给精选（回调2）和发现（回调3）；已开通的学校存为本校并广播 "college"，未开通的去申请开通。
 */
public class DingWeiActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface SelectedCityCallBack2 {
        void selectedCityData2(String city);
    }

    public interface SelectedCityCallBack3 {
        void selectedCityData3(String city);
    }

    /**
     * Static holders keep only the latest registration of each kind; a null holder is skipped when
     * a city is picked.
     */
    private static SelectedCityCallBack2 selectedCityCallBack2;
    private static SelectedCityCallBack3 selectedCityCallBack3;

    private TextView tv_title;
    private ListView listView;
    //省、市、区县的名称
    private ArrayList<String> names = new ArrayList<>();
    private Region_Adapter adapter_name;
    //学校
    private List<ListViewItemBean_Xuexiao> schools = new ArrayList<>();
    private ListViewAdapter_Xuexiao adapter_school;
    //列表当前显示：0 省份，1 城市，2 区县，3 学校
    private int step;
    /**
     * Set when a city row is clicked and reused by the district, school and search requests that
     * follow.
     */
    private String city;

    /** 精选登记：选中城市时回调 */
    public static void getSelectedCityData2(SelectedCityCallBack2 callBack) {
        selectedCityCallBack2 = callBack;
    }

    /** 发现登记：选中城市时回调 */
    public static void getSelectedCityData3(SelectedCityCallBack3 callBack) {
        selectedCityCallBack3 = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_wei);
        //申请开通成功后由申请界面关闭
        MyApplication.list_activity.add(this);
        tv_title = (TextView) findViewById(R.id.dingwei_title);
        listView = (ListView) findViewById(R.id.dingwei_listview);
        adapter_name = new Region_Adapter(names, this);
        adapter_school = new ListViewAdapter_Xuexiao(this, schools);
        listView.setOnItemClickListener(this);
        findViewById(R.id.dingwei_back).setOnClickListener(this);
        ((EditText) findViewById(R.id.dingwei_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //在已选城市内按名称搜索学校
                    new XueXiaoAsyncTaskForSearch(new XueXiaoAsyncTaskForSearch.XueXiaoBackData() {
                        @Override
                        public void getData(List<ListViewItemBean_Xuexiao> list) {
                            showSchools(list);
                        }
                    }).execute(city, v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        showNames(0, "选择省份", Arrays.asList(Region.PROVINCES));
    }

    /**
     * Each call refills the shared names list in place and reassigns the adapter, which makes the
     * ListView reload; the step written here decides how the next click is read.
     */
    private void showNames(int step, String title, List<String> list) {
        this.step = step;
        tv_title.setText(title);
        names.clear();
        names.addAll(list);
        listView.setAdapter(adapter_name);
    }

    private void showSchools(List<ListViewItemBean_Xuexiao> list) {
        // A null reply only shows a toast and leaves the current list and step untouched; an empty
        // list still switches to an empty school step.
        if (list == null) {
            Toast.makeText(this, "没有找到学校", Toast.LENGTH_SHORT).show();
            return;
        }
        step = 3;
        tv_title.setText("选择学校");
        schools.clear();
        schools.addAll(list);
        listView.setAdapter(adapter_school);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (step) {
            case 0:
                // The position indexes Region.CITIES, so this relies on CITIES following the order
                // of PROVINCES.
                showNames(1, "选择城市", Arrays.asList(Region.CITIES[position]));
                break;
            case 1:
                // names still holds the city rows here, because the district list replaces them
                // only later, from the task's callback.
                city = names.get(position);
                if (selectedCityCallBack2 != null) {
                    selectedCityCallBack2.selectedCityData2(city);
                }
                if (selectedCityCallBack3 != null) {
                    selectedCityCallBack3.selectedCityData3(city);
                }
                new DaXueAsyncTask(new DaXueAsyncTask.GetCollegeCallBack() {
                    @Override
                    public void getData(List<String> districts) {
                        // Null and empty replies are treated alike: the city list stays on screen
                        // with step 1, so another city can be picked, although both callbacks have
                        // already been given this city.
                        if (districts == null || districts.size() == 0) {
                            Toast.makeText(DingWeiActivity.this, city + "还没有可选的学校", Toast.LENGTH_SHORT).show();
                        } else {
                            showNames(2, "选择区县", districts);
                        }
                    }
                }).execute(city);
                break;
            case 2:
                new XueXiaoAsyncTask(new XueXiaoAsyncTask.XueXiaoBackData() {
                    @Override
                    public void getData(List<ListViewItemBean_Xuexiao> list) {
                        showSchools(list);
                    }
                }).execute(city, names.get(position));
                break;
            default:
                // Any step above 2 lands here, and the position indexes schools, which showSchools
                // keeps in line with the adapter's rows.
                ListViewItemBean_Xuexiao school = schools.get(position);
                if (school.isOpened()) {
                    //已开通：记为本校，本校页收到广播后加载
                    MyApplication.acache.put("benxiao_city", school.getCity());
                    MyApplication.acache.put("benxiao_school", school.getName());
                    sendBroadcast(new Intent("college").putExtra("city", school.getCity()).putExtra("college", school.getName()));
                    finish();
                } else {
                    //未开通：申请开通
                    Intent intent = new Intent(this, ShenQingActivity.class);
                    intent.putExtra("city", school.getCity());
                    intent.putExtra("country", school.getAreaName());
                    intent.putExtra("school", school.getName());
                    // This screen stays open under the request screen instead of finishing.
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the whole picker at once, whatever the current step.
        if (v.getId() == R.id.dingwei_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate so the shared list no longer holds this
        // activity.
        MyApplication.list_activity.remove(this);
        super.onDestroy();
    }
}
