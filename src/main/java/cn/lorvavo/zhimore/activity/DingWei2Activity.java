/*
 * Shows a two-level picker in one ListView by refilling the same list and adapter, first with
 * Region.PROVINCES and then with the picked province's row of Region.CITIES. The province field
 * decides how clicks and back presses are read. A click at the city level reports the city through
 * the static callback and closes the screen. Back at the city level returns to the provinces.
 */
package cn.lorvavo.zhimore.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.Region_Adapter;
import cn.lorvavo.zhimore.bean.Region;

/**
 * 发现页的城市选择：先选省份，再选城市；选中的城市交给发现页登记的回调
 */
public class DingWei2Activity extends AppCompatActivity {
    /**
     * Static, so it can be set before this activity exists; it keeps only the latest registration,
     * and when it is null the picked city is dropped and the screen still finishes.
     */
    private static SelectedCityCallBack3 selectedCityCallBack3;

    /**
     * Backing data shared with the adapter; it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged picks up the new rows.
     */
    private ArrayList<String> list = new ArrayList<>();
    private Region_Adapter adapter;
    private TextView title;
    //选中的省份，-1 表示还在选省份
    private int province = -1;

    /**
     * 登记选中城市后的回调（发现页每次 onResume 时登记）
     */
    public static void getSelectedCityData3(SelectedCityCallBack3 callBack3) {
        selectedCityCallBack3 = callBack3;
    }

    public interface SelectedCityCallBack3 {
        void selectedCityData3(String city);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_wei2);
        title = (TextView) findViewById(R.id.dingwei2_title);
        ListView listView = (ListView) findViewById(R.id.dingwei2_listview);
        adapter = new Region_Adapter(list, this);
        listView.setAdapter(adapter);
        showProvinces();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes Region.CITIES directly, so PROVINCES and CITIES must
                // be in the same order, e.g. clicking row 2 loads CITIES[2].
                if (province < 0) {
                    province = position;
                    title.setText("选择城市");
                    list.clear();
                    list.addAll(Arrays.asList(Region.CITIES[position]));
                    adapter.notifyDataSetChanged();
                } else {
                    if (selectedCityCallBack3 != null) {
                        // list now holds cities, so the position picks the city name itself.
                        selectedCityCallBack3.selectedCityData3(list.get(position));
                    }
                    finish();
                }
            }
        });
        findViewById(R.id.dingwei2_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //城市列表时返回省份列表，否则关闭
    @Override
    public void onBackPressed() {
        if (province < 0) {
            super.onBackPressed();
        } else {
            showProvinces();
        }
    }

    /**
     * Resets province to -1 first so the next click is read as a province choice again.
     */
    private void showProvinces() {
        province = -1;
        title.setText("选择省份");
        list.clear();
        list.addAll(Arrays.asList(Region.PROVINCES));
        adapter.notifyDataSetChanged();
    }
}
