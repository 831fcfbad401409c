/*
 * Lets the user pick a city in the province whose index arrives in the intent extra "province",
 * then sends the choice to the server as the user's area. The tap handler builds the JSON body and
 * posts it on a new thread. That thread stores the reply in str and messages the main-thread
 * handler, which shows a toast and, on success, returns the city to the caller with RESULT_OK.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.adapter.Region_Adapter;
import cn.lorvavo.zhimore.bean.Region;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCityActivity extends AppCompatActivity implements View.OnClickListener {

    private String province;
    private ArrayList<String> list = new ArrayList<String>();
    private WholeListView listView;
    private Region_Adapter adapter;
    /**
     * Index into both Region.PROVINCES and Region.CITIES, so the two arrays must use the same
     * index for a province and its cities.
     */
    private int poision;
    /**
     * str holds the raw server reply; the worker thread writes it before sending message 1.
     */
    private String city, str;
    private ImageView mChangeregion_title_back;
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_region);
        poision = this.getIntent().getIntExtra("province", -1);
        province = Region.PROVINCES[poision];
        initData();
        initView();
    }

    private void initData() {
        // Copies the chosen province's city names into the list the adapter displays.
        String[] city = Region.CITIES[poision];
        for (int i = 0; i < city.length; i++) {
            list.add(city[i]);
        }
    }

    private void initView() {
        listView = (WholeListView) findViewById(R.id.changeregion_listview);
        mChangeregion_title_back = (ImageView) findViewById(R.id.changeregion_title_back);
        listView.setFocusable(false);
        Log.e("+++", list.size() + "");
        adapter = new Region_Adapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = list.get(position);
                // A new JSON body for each tap, holding the cached user sid and the tapped city
                // name.
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("sid", MyApplication.acache.getAsString("user_sid"));
                    jsonObject.put("area", city);
                    // The post runs off the main thread because Android forbids network calls
                    // there; its result reaches the UI only through handler.
                    new Thread() {
                        @Override
                        public void run() {
                            str = HttpPostUtil.httpPost1(App.UpdatePersonalInfo, jsonObject, false);
                            Log.e("+++++++++++++",App.UpdatePersonalInfo+ jsonObject + "");
                            Message msg = new Message();
                            msg.what = 1;
                            // 1 is the only what code the handler acts on.
                            handler.sendMessage(msg);
                        }
                    }.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        mChangeregion_title_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeregion_title_back:
                // RESULT_CANCELED tells the caller no city was changed.
                ChangeCityActivity.this.setResult(RESULT_CANCELED);
                finish();
                break;
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reply cases: null or empty means the request failed, the exact string
                    // NetError means no network, and anything else is parsed as JSON with msg
                    // checked for ok in any letter case.
                    if (str == null || "".equals(str)) {
                        Toast.makeText(ChangeCityActivity.this, "网络错误了,请稍后申请", Toast.LENGTH_SHORT).show();
                    } else if (str.equals("NetError")) {
                        Toast.makeText(ChangeCityActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(str);
                            if (object.getString("msg").equalsIgnoreCase("ok")) {
                                Toast.makeText(ChangeCityActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // The starting intent is reused to carry the chosen city back as
                                // the extra "city".
                                ChangeCityActivity.this.setResult(RESULT_OK, ChangeCityActivity.this.getIntent().putExtra("city", city));
                                finish();
                            } else {
                                Toast.makeText(ChangeCityActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks msg is only logged, with no toast,
                            // and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
