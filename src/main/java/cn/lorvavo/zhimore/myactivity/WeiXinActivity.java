/*
 * Edits the user's WeChat id. The done button builds an org.json body from the cached "user_sid"
 * and the typed text, posts it with HttpPostUtil.httpPost1 on a worker thread, keeps the reply in
 * str and sends message 1 to handler. On the main thread, handler treats a null or empty reply as
 * a network error and "NetError" as no network. A "msg" of "ok" in any letter case is success: the
 * new id is cached under "wechat", returned as the "weixin" extra with RESULT_OK, and the screen
 * closes.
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

//修改我的微信号界面
public class WeiXinActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView weiXin_title_back;
    private TextView weiXin_wancheng;
    private EditText mEdit_weiXin;

    /**
     * Built on the main thread before the worker starts, then only read by the worker.
     */
    private JSONObject jsonObject;

    /**
     * Raw reply set by the worker thread and read by handler after message 1 arrives.
     */
    private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin);
        initView();
    }

    private void initView() {

        weiXin_title_back = (ImageView) findViewById(R.id.weiXin_title_back);
        weiXin_wancheng = (TextView) findViewById(R.id.weiXin_wancheng);
        mEdit_weiXin = (EditText) findViewById(R.id.edit_weiXin);

        weiXin_title_back.setOnClickListener(this);
        weiXin_wancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weiXin_title_back:
                finish();
                break;
            case R.id.weiXin_wancheng:
                // An empty field shows a toast and sends nothing; text made only of spaces still
                // counts as non-empty.
                if(mEdit_weiXin.getText().length()>0){
                    jsonObject = new JSONObject();
                    try{
                        // The sid is put as the cached string, not as a number; org.json's put
                        // with a null value removes the key.
                        jsonObject.put("sid", MyApplication.acache.getAsString("user_sid"));
                        jsonObject.put("wechat", mEdit_weiXin.getText().toString());
                        new Thread(){
                            @Override
                            public void run() {
                                str = HttpPostUtil.httpPost1(App.UpdatePersonalInfo, jsonObject, false);
                                Log.e("+++++++++++++",App.UpdatePersonalInfo+ String.valueOf(jsonObject));
                                Message msg = new Message();
                                // Message 1 is sent whatever the reply, so handler decides every
                                // outcome.
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }.start();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(WeiXinActivity.this, "微信不能为空", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Checks run in order: empty reply, then the "NetError" marker, then the JSON
                    // "msg" field.
                    if(str != null && !"".equals(str)){
                        if (str.equals("NetError")) {
                            Toast.makeText(WeiXinActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                JSONObject j = new JSONObject(str);
                                // getString throws JSONException when "msg" is absent; that case,
                                // like malformed JSON, is only logged and shows no toast.
                                if (j.getString("msg").equalsIgnoreCase("ok")) {
                                    Log.e("+++++++++++++", str);
                                    // The value is read from the field again when the reply
                                    // arrives, so that text is what gets cached and returned.
                                    MyApplication.acache.put("wechat",mEdit_weiXin.getText().toString());
                                    Toast.makeText(WeiXinActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // The launching intent is reused to carry the new value back
                                    // to the caller.
                                    setResult(RESULT_OK,getIntent().putExtra("weixin",mEdit_weiXin.getText().toString()));
                                    finish();
                                } else {
                                    Toast.makeText(WeiXinActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        Toast.makeText(WeiXinActivity.this,"网络错误了,请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
