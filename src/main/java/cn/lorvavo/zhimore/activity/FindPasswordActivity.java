/*
 * Checks a phone number before opening the new-password screen. The code button validates the
 * number, keeps it in phone_first and posts {"mobile": number} to App.YANZHEGNMA from a worker
 * thread. Message 1 brings the reply to the handler, which sets msg_code from "msg" when "result"
 * is "ok". The confirm text then requires a valid number, at least six typed characters, a
 * non-null msg_code and the same number as when the code was requested. It then passes the number
 * and the typed code on to NewPasswordActivity.
 */
package cn.lorvavo.zhimore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;
import cn.lorvavo.zhimore.utils.TimeButton;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the number the last code request was sent for; confirm compares the current input
     * against it, so a changed number is refused.
     */
    private String phone_first;
    /**
     * Stays null until a reply with result "ok" arrives; confirm uses it only as a sign that a
     * request succeeded and does not compare it with the typed code.
     */
    private String msg_code;
    private EditText edit_phone;
    private EditText edit_yanzhengma;
    private TimeButton btn_yanzhengma;
    private TextView textView;
    /**
     * Written by the request thread before it sends message 1.
     */
    private String yanzhengmaStr;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("123", "yanzhengmaStr:-->" + yanzhengmaStr);
                    // A null or empty reply means no usable answer and shows a server error toast;
                    // the literal "NetError" gets its own network toast.
                    if (yanzhengmaStr != null && !"".equals(yanzhengmaStr)) {
                        if (yanzhengmaStr.equals("NetError")) {
                            Toast.makeText(FindPasswordActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("123", "yanzhengmaStr:-->" + yanzhengmaStr);
                            try {
                                JSONObject ob_yzm = new JSONObject(yanzhengmaStr);
                                String result_yzm = ob_yzm.getString("result");
                                if (result_yzm.equals("ok")) {
                                    msg_code = ob_yzm.getString("msg");
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks "result" or "msg", is
                                // only logged and leaves msg_code as it was.
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Toast.makeText(FindPasswordActivity.this, "发送验证码时连接服务器失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();

    }

    //初始化控件
    private void initView() {
        edit_phone = (EditText) findViewById(R.id.edit_denglu_zhanghu_find);
        edit_yanzhengma = (EditText) findViewById(R.id.edit_denglu_mima_find);
        btn_yanzhengma = (TimeButton) findViewById(R.id.btn_yanzhengma_find);
        btn_yanzhengma.setOnClickListener(this);
        textView = (TextView) findViewById(R.id.tv_login_findw);
        textView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yanzhengma_find:
                //判断手机号码格式
                if (StringUtils.isPhone(edit_phone.getText().toString())) {
                    phone_first = edit_phone.getText().toString();
                    // Built here and made final so the worker thread can read it.
                    final com.alibaba.fastjson.JSONObject yanzhengmaJson_1 = new com.alibaba.fastjson.JSONObject();
                    yanzhengmaJson_1.put("mobile", phone_first);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            yanzhengmaStr = HttpPostUtil.httpPost(App.YANZHEGNMA, yanzhengmaJson_1, false);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();

                } else {
                    Toast.makeText(FindPasswordActivity.this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_login_findw:
                Log.i("944", "点击找回密码的确认按钮: ");
                if (!StringUtils.isPhone(edit_phone.getText().toString())) {
                    StringUtils.showToast(getApplication(), "请输入正确的手机号码!!", 1000);
                    return;
                }
                // Only the length is checked; six or more characters pass.
                if (edit_yanzhengma.getText().toString().length() < 6) {
                    StringUtils.showToast(getApplication(), "请输入验证码!", 1000);
                    return;
                }
                if (msg_code == null) {
                    Toast.makeText(FindPasswordActivity.this, "验证码不正确!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!edit_phone.getText().toString().equals(phone_first)) {
                    Toast.makeText(FindPasswordActivity.this, "手机号码前后输入不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edit_phone.getText().toString().equals(phone_first)) {
                    Intent intent = new Intent(FindPasswordActivity.this, NewPasswordActivity.class);
                    intent.putExtra("phone", edit_phone.getText().toString());
                    intent.putExtra("code", edit_yanzhengma.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen from the back stack once the new-password
                    // screen starts.
                    finish();
                }
                break;
        }
    }



}
