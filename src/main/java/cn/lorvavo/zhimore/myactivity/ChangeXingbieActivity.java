/*
 * Lets the user pick a gender and saves it to the server. Each of the two choices stores a text
 * label in the field sex, then posts the cached session id and a numeric code on a background
 * thread. That thread stores the reply in str and sends a message with what=1 to the handler. On
 * an "ok" reply the handler returns the label as the "sex" extra with RESULT_OK and closes the
 * screen; other outcomes only show a toast.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名称：修改性别
 */
public class ChangeXingbieActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mZhenshiname_title_back;
    private TextView mChange_xingbie_nan,mChange_xingbie_nv;
    private JSONObject jsonObject;
    /**
     * str holds the reply written by the worker thread; sex holds the label the handler returns on
     * success.
     */
    private String str,sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_xingbie);
        initView();
    }

    private  void initView(){
        mZhenshiname_title_back = (ImageView) findViewById(R.id.zhenshiname_title_back);//返回键
        mChange_xingbie_nan = (TextView) findViewById(R.id.change_xingbie_nan);
        mChange_xingbie_nv = (TextView) findViewById(R.id.change_xingbie_nv);

        mZhenshiname_title_back.setOnClickListener(this);
        mChange_xingbie_nan.setOnClickListener(this);
        mChange_xingbie_nv.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回键
            case R.id.zhenshiname_title_back:
                // finish without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
                break;
            case R.id.change_xingbie_nan:
                // The label is set before the request so the handler can return it when the reply
                // arrives.
                sex = "男";
                newThread(1);
                break;
            case R.id.change_xingbie_nv:
                sex = "女";
                newThread(2);
                break;
        }

    }


    /**
     * The int parameter shares the field's name and hides it here: the server gets the number (1
     * or 2), while the result extra uses the field's text label.
     */
    private void newThread(int sex){
        jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", MyApplication.acache.getAsString("user_sid"));
            // Stored as a JSON number, not a string.
            jsonObject.put("sex",sex);
            new Thread(){
                @Override
                public void run() {
                    // The blocking post runs off the main thread; the handler does all UI work.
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
                            Toast.makeText(ChangeXingbieActivity.this,"请开启网络", Toast.LENGTH_SHORT).show();
                        }else {
                            try {
                                // Matches "ok" in any case; a body that is not JSON or lacks "msg"
                                // throws JSONException, which is only printed, so no toast
                                // appears.
                                if (new JSONObject(str).getString("msg").equalsIgnoreCase("ok")) {
                                    Toast.makeText(ChangeXingbieActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // Returns the label from the last tap, so a second tap before
                                    // the first reply arrives changes what is returned.
                                    ChangeXingbieActivity.this.setResult(RESULT_OK,getIntent().putExtra("sex",sex));
                                    ChangeXingbieActivity.this.finish();
                                } else {
                                    Toast.makeText(ChangeXingbieActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }else {
                        Toast.makeText(ChangeXingbieActivity.this,"网络错误了,请稍后申请",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }


    };
}
