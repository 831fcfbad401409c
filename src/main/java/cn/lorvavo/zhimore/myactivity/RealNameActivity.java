/*
 * Lets the user enter a real name and submit it. A click on the done view rejects empty input,
 * builds JSON with the cached user_sid and the text under "realName", and posts it on a new
 * thread. The worker keeps the reply in the response field and then signals handler with message
 * 1. handler runs on the main thread and decides between a network toast, a failure toast, or
 * success. On success it returns the name as the "realName" result extra and finishes. Unlike the
 * signature screen, nothing is written to the local cache here.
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

public class RealNameActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mZhenshiname_title_back;
    private TextView mZhenshixingming_wancheng;
    private EditText mEdit_zhenshixingming;
    /**
     * Holds the body of the most recent submit. It is rebuilt on every click and read by the
     * worker thread.
     */
    private JSONObject jsonObject;
    /**
     * Written by the worker thread and read by handler only after message 1 arrives.
     */
    private String response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenshiname);
        initView();
    }

    private void initView() {
        mZhenshiname_title_back = (ImageView) findViewById(R.id.zhenshiname_title_back);
        mZhenshixingming_wancheng = (TextView) findViewById(R.id.zhenshixingming_wancheng);
        mEdit_zhenshixingming = (EditText) findViewById(R.id.edit_zhenshixingming);
        mZhenshiname_title_back.setOnClickListener(this);
        mZhenshixingming_wancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhenshiname_title_back:
                finish();
                break;
            case R.id.zhenshixingming_wancheng:
                // Any non-empty text passes, including spaces. Empty input only shows a toast and
                // sends nothing.
                if(mEdit_zhenshixingming.getText().length()>0){
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sid",MyApplication.acache.getAsString("user_sid"));
                        jsonObject.put("realName",mEdit_zhenshixingming.getText().toString());
                        new Thread(){
                            @Override
                            public void run() {
                                // This is a blocking network call, so it runs on a worker thread.
                                // Its reply is passed on through the response field, not through
                                // the Message.
                                response = HttpPostUtil.httpPost1(App.UpdatePersonalInfo,jsonObject, false);
                                Log.e("+++++++++++++",App.UpdatePersonalInfo+String.valueOf(jsonObject));
                                Message msg = new Message();
                                msg.what = 1;
                                // This message is what makes handler inspect response on the main
                                // thread.
                                handler.sendMessage(msg);
                            }
                        }.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(this,"真实姓名不能为空",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Created without a Looper, so it is tied to the main thread that builds the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    // A null or empty reply and the literal "NetError" each get their own toast.
                    // Only other replies are parsed as JSON.
                    if (response != null && !"".equals(response)) {
                        if(response.equals("NetError")){
                            Toast.makeText(RealNameActivity.this,"请开启网络", Toast.LENGTH_SHORT).show();
                        }else{
                            try {
                                JSONObject result = new JSONObject(response);
                                // The comparison ignores letter case, so "OK" also counts as
                                // success. A missing "msg" key throws into the catch below, which
                                // only logs.
                                if(result.getString("msg").equalsIgnoreCase("ok")){

                                    Toast.makeText(RealNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // The launching Intent is reused as the result, carrying the
                                    // new name under "realName".
                                    RealNameActivity.this.setResult(RESULT_OK, getIntent().putExtra("realName",mEdit_zhenshixingming.getText().toString()));
                                    finish();
                                }else{

                                    Toast.makeText(RealNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(RealNameActivity.this,"网络错误了,请稍后申请", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
