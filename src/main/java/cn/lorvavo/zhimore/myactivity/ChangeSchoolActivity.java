/*
 * Edits the user's school and saves it to the server. Tapping done builds a JSON body from the
 * cached session id and the field text and posts it on a background thread. That thread stores the
 * reply in str and sends a message with what=1 to the handler. On an "ok" reply the handler
 * returns the field text as the "school" extra with RESULT_OK and closes the screen; other
 * outcomes show a toast and keep it open.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeSchoolActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mChangeschool_title_back;//返回键
    private TextView mChangeschool_wancheng;//完成按钮
    private EditText mEdit_changeschool;//修改专业高校(获取修改内容)
    /**
     * Request body, built on the UI thread on tap and read by the worker thread.
     */
    private JSONObject jsonObject;
    /**
     * Reply body, written by the worker thread before it sends its message; the handler reads it
     * after.
     */
    private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_school);
        initView();
    }

    private  void initView(){
        mChangeschool_title_back = (ImageView) findViewById(R.id.changeschool_title_back);//返回键
        mChangeschool_wancheng = (TextView) findViewById(R.id.changeschool_wancheng);//完成按钮
        mEdit_changeschool = (EditText) findViewById(R.id.edit_changeschool);//修改专业高校(获取修改内容)
        mChangeschool_title_back.setOnClickListener(this);
        mChangeschool_wancheng.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回键
            case R.id.changeschool_title_back:
                // finish without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
                break;
            //完成按钮
            case R.id.changeschool_wancheng:
                // No emptiness check here, so an empty school text is sent as is.
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("sid", MyApplication.acache.getAsString("user_sid"));
                    jsonObject.put("school",mEdit_changeschool.getText().toString());
                    new Thread(){
                        @Override
                        public void run() {
                            // The blocking post runs off the main thread; the handler does all UI
                            // work.
                            str =  HttpPostUtil.httpPost1(App.UpdatePersonalInfo,jsonObject,false);
                            Log.e("+++++++++++++",App.UpdatePersonalInfo+jsonObject);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }.start();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    //handler接收数据处理信息
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Null or empty means no reply, "NetError" means the network is off, and
                    // anything else is parsed as JSON.
                    if (str != null && !"".equals(str)) {
                        if (str.equals("NetError")){
                            Toast.makeText(ChangeSchoolActivity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                        }else {
                            try {
                                // Matches "ok" in any case; a body that is not JSON or lacks "msg"
                                // throws JSONException, which is only printed, so no toast
                                // appears.
                                if (new JSONObject(str).getString("msg").equalsIgnoreCase("ok")) {
                                    Toast.makeText(ChangeSchoolActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // The launching intent is reused as the result, with the field
                                    // text read at reply time.
                                    ChangeSchoolActivity.this.setResult(RESULT_OK,getIntent().putExtra("school",mEdit_changeschool.getText().toString()));
                                    ChangeSchoolActivity.this.finish();
                                } else {
                                    Toast.makeText(ChangeSchoolActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }else {
                        Toast.makeText(ChangeSchoolActivity.this,"网络错误了,请稍后申请",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
