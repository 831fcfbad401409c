/*
 * Is the first step of picking a region. It lists the provinces from Region.PROVINCES and, on a
 * tap, opens ChangeCityActivity with that province's index. When the city screen returns
 * RESULT_OK, the "city" it reports is passed back to this screen's caller as "area", and this
 * screen closes too.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.Region_Adapter;
import cn.lorvavo.zhimore.bean.Region;
import cn.lorvavo.zhimore.custom_view.WholeListView;

import java.util.ArrayList;

public class ChangeRegionActivity extends AppCompatActivity implements View.OnClickListener{
    private WholeListView listview;
    //adapter对象
    private Region_Adapter adapter;
    /**
     * Filled by initData in the same order as Region.PROVINCES, so a list position equals an index
     * into that array.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ImageView mChangeregion_title_back;
    //省
    private String province;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_region);
        initView();
    }

    private void initView() {
        listview = (WholeListView) findViewById(R.id.changeregion_listview);
        mChangeregion_title_back = (ImageView) findViewById(R.id.changeregion_title_back);//返回键


        listview.setFocusable(false);
        initData();

        adapter = new Region_Adapter(list, this);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = list.get(position);
                Intent intent = new Intent(ChangeRegionActivity.this, ChangeCityActivity.class);
                // The extra carries the position, not the province name, so the city screen must
                // read it as an index into the same PROVINCES order.
                intent.putExtra("province", position);
                // Request code 10 is not checked when the result comes back.
                startActivityForResult(intent, 10);
            }
        });

        mChangeregion_title_back.setOnClickListener(this);

    }

    //省数据的添加
    private void initData() {
        for (int i = 0; i < Region.PROVINCES.length; i++) {
            list.add(Region.PROVINCES[i]);

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is acted on; a cancel from the city screen leaves this list open for
        // another pick.
        if (resultCode == RESULT_OK) {
            String city = data.getStringExtra("city");//获取市
            ChangeRegionActivity.this.setResult(RESULT_OK,getIntent().putExtra("area", city));//省级数据的传递（包括结束了）
            ChangeRegionActivity.this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.changeregion_title_back:
                // Back returns RESULT_CANCELED, so the caller keeps its old region.
                ChangeRegionActivity.this.setResult(RESULT_CANCELED);
                ChangeRegionActivity.this.finish();
                break;
        }
    }
}
