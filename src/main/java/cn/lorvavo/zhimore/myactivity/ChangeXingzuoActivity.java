/*
 * Lists the xingzuo string array and sends the tapped value, together with the cached user_sid, to
 * the personal-info update endpoint. The request runs on a plain thread that stores the raw reply
 * in str and then sends message 1. The handler, created on the main thread, reads str and shows a
 * toast for a network or server failure. On an ok reply it returns the chosen value to the caller
 * and finishes.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名称：修改星座
 */
public class ChangeXingzuoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mXingzuo_title_back;
    private ListView mXingzuo_listview;
    /**
     * Filled from the resource array, and indexed directly by the tapped row's position.
     */
    private String[] xingzuo;
    /**
     * str is written by the worker thread before message 1 is sent, and read by the handler after
     * it arrives. constellation keeps the last tapped value, so it can be returned once the server
     * agrees.
     */
    private String str, constellation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_xingzuo);
        initView();
    }

    private void initView() {
        mXingzuo_title_back = (ImageView) findViewById(R.id.xingzuo_title_back);//返回键
        mXingzuo_listview = (ListView) findViewById(R.id.xingzuo_listview);
        xingzuo = getResources().getStringArray(R.array.xingzuo);
        mXingzuo_listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, xingzuo));
        mXingzuo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field rather than passed along, because the handler reads it again to
                // put it into the result intent.
                constellation = xingzuo[position];
                newThread();
            }
        });
        mXingzuo_title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键：不带数据返回
            case R.id.xingzuo_title_back:
                finish();
                break;
        }
    }

    private void newThread() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // If building the JSON throws, the exception is only printed and no request starts.
            jsonObject.put("sid", MyApplication.acache.getAsString("user_sid"));
            jsonObject.put("constellation", constellation);
            new Thread() {
                @Override
                public void run() {
                    // Runs off the main thread. The reply waits in str, and what 1 tells the
                    // handler to read it, so all toasts and finish() happen on the main thread.
                    str = HttpPostUtil.httpPost1(App.UpdatePersonalInfo, jsonObject, false);
                    handler.sendEmptyMessage(1);
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //handler接收数据处理信息
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null or empty reply and the literal "NetError" get different toasts. Only
                    // other text is parsed as JSON.
                    if (str != null && !"".equals(str)) {
                        if (str.equals("NetError")) {
                            Toast.makeText(ChangeXingzuoActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Success is a msg field equal to "ok", ignoring case. A reply
                                // without msg, or one that is not JSON, throws JSONException,
                                // which is only printed, so no toast appears.
                                if (new JSONObject(str).getString("msg").equalsIgnoreCase("ok")) {
                                    Toast.makeText(ChangeXingzuoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // Puts the chosen value under the key constellation into the
                                    // launching intent and returns it with RESULT_OK.
                                    ChangeXingzuoActivity.this.setResult(RESULT_OK, getIntent().putExtra("constellation", constellation));
                                    ChangeXingzuoActivity.this.finish();
                                } else {
                                    Toast.makeText(ChangeXingzuoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(ChangeXingzuoActivity.this, "网络错误了,请稍后申请", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
