/*
 * Fills the phone and login-kind labels from cached values, then binds a phone in two steps.
 * First, a valid number sends a code request, and an ok reply stores the returned msg in msg_code.
 * Second, binding is allowed only once msg_code is set and the number field still matches
 * phone_code. Both requests run on plain threads that leave the raw reply in a field and send
 * message 1 or 2. The main-thread handler picks the reply by message number and reports network
 * failures. After a successful bind it updates the cache and the label.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;
import cn.lorvavo.zhimore.utils.TimeButton;

import com.alibaba.fastjson.JSONObject;

/**
 * 账户资料: opened from settings and from the sign-up phone check.
 * Shows the bound phone and the login kind, binds a phone with an SMS code and opens the password screen.
 */
public class ZhangHuActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tv_phone;//绑定的手机号
    private TextView tv_login;//登录方式
    private EditText et_phone;//新手机号
    private EditText et_code;//验证码
    private TimeButton btn_code;//获取验证码
    private TextView tv_bind;//绑定
    private TextView tv_password;//设置/修改密码
    /**
     * Raw reply to the code request, written by the worker thread and read by the handler for
     * message 1.
     */
    private String str_code;//验证码数据
    /**
     * Set only from an ok code reply, and used just as a gate for binding. The code actually sent
     * is whatever the user typed into et_code.
     */
    private String msg_code;//验证码
    /**
     * The number the last code request was made for. Binding compares the current field against
     * it, so an edit after the request is caught.
     */
    private String phone_code;//获取验证码的手机号
    private String str_bind;//绑定数据
    /**
     * The toast length used for every message the handler shows.
     */
    private int lon = Toast.LENGTH_LONG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_hu);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.zhanghu_back);
        back.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.zhanghu_phone);
        tv_login = (TextView) findViewById(R.id.zhanghu_login);
        et_phone = (EditText) findViewById(R.id.zhanghu_new_phone);
        et_code = (EditText) findViewById(R.id.zhanghu_code);
        btn_code = (TimeButton) findViewById(R.id.zhanghu_get_code);
        btn_code.setOnClickListener(this);
        tv_bind = (TextView) findViewById(R.id.zhanghu_bind);
        tv_bind.setOnClickListener(this);
        tv_password = (TextView) findViewById(R.id.zhanghu_password);
        tv_password.setOnClickListener(this);

        // 第三方登录还没有手机号时缓存的是"0"
        String phone = MyApplication.acache.getAsString("user_phone");
        // Any value of length 1 or less counts as no phone, so both the single-character
        // placeholder and an empty value show 未绑定.
        tv_phone.setText(phone == null || phone.length() <= 1 ? "未绑定" : phone);
        String login = MyApplication.acache.getAsString("login");
        // A login value of "0" or "1" selects one of the two named kinds. Any other value, null
        // included, shows 第三方登录.
        tv_login.setText("0".equals(login) ? "手机验证码登录" : "1".equals(login) ? "账号密码登录" : "第三方登录");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.zhanghu_back:
                finish();
                break;
            //获取验证码
            case R.id.zhanghu_get_code:
                // The number is saved in phone_code only after it passes StringUtils.isPhone, and
                // before the request starts.
                if (StringUtils.isPhone(et_phone.getText().toString())) {
                    phone_code = et_phone.getText().toString();
                    final JSONObject json = new JSONObject();
                    json.put("mobile", phone_code);
                    new Thread() {
                        @Override
                        public void run() {
                            str_code = HttpPostUtil.httpPost(App.YANZHEGNMA, json, false);
                            // Message 1 tells the handler to read str_code, not str_bind.
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                } else {
                    Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                }
                break;
            //绑定手机号
            case R.id.zhanghu_bind:
                // phone_code is never null here, because it is assigned before the only request
                // whose reply can set msg_code.
                if (msg_code == null) {
                    Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                } else if (!phone_code.equals(et_phone.getText().toString())) {
                    Toast.makeText(this, "手机号码前后输入不一致!", Toast.LENGTH_SHORT).show();
                } else {
                    bindThread();
                }
                break;
            //设置/修改密码
            case R.id.zhanghu_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }

    //绑定手机号的线程
    private void bindThread() {
        final JSONObject json = new JSONObject();
        json.put("sid", MyApplication.acache.getAsString("user_sid"));
        json.put("mobile", phone_code);
        // The code is sent exactly as typed. An empty field is still sent, and the server decides.
        json.put("code", et_code.getText().toString());
        new Thread() {
            @Override
            public void run() {
                str_bind = HttpPostUtil.httpPost(App.UpdateMobile, json, false);
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    //handler接收数据处理信息
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // what 1 selects the code reply and any other value the bind reply, so both share the
            // null, empty and NetError checks below.
            String str = msg.what == 1 ? str_code : str_bind;
            if (str == null || "".equals(str)) {
                Toast.makeText(ZhangHuActivity.this, "网络错误了,请稍后重试", lon).show();
            } else if (str.equals("NetError")) {
                Toast.makeText(ZhangHuActivity.this, "请开启网络", lon).show();
            } else if (msg.what == 1) {
                //验证码
                JSONObject ob_code = JSONObject.parseObject(str);
                // For the code request, success is read from result and the code from msg. A reply
                // that is not ok is dropped without a toast, and msg_code keeps its earlier value.
                if ("ok".equals(ob_code.getString("result"))) {
                    msg_code = ob_code.getString("msg");
                }
            } else {
                //绑定手机号
                JSONObject ob_bind = JSONObject.parseObject(str);
                // For binding, the two fields swap roles: msg carries ok, and result carries the
                // text shown on failure.
                if ("ok".equals(ob_bind.getString("msg"))) {
                    // The cached user_phone and the label are both set to the new number, so they
                    // agree with each other.
                    MyApplication.acache.put("user_phone", phone_code);
                    tv_phone.setText(phone_code);
                    Toast.makeText(ZhangHuActivity.this, "绑定成功", lon).show();
                } else {
                    Toast.makeText(ZhangHuActivity.this, ob_bind.getString("result"), lon).show();
                }
            }
            super.handleMessage(msg);
        }
    };
}
