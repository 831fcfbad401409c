/*
 * Login screen that signs the user in with a phone number and password, or with a QQ, Weibo or
 * WeChat account authorized through ShareSDK. On success it saves the returned profile in the
 * shared MyApplication.acache and opens MainActivity. For phone login, onClick validates the
 * input, then Request_DengLu posts the credentials on a background thread and parses the JSON
 * reply on the UI thread. For third-party login, onComplete copies the platform's user id and
 * token into fields, and ThirdTask then posts them to the server, so those fields must be set
 * before the task starts. Authorization status toasts go through UIHandler messages to
 * handleMessage.
 */
package cn.lorvavo.zhimore.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.utils.ACache;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, ShareSDK action listener and UIHandler callback, so every login
 * path below runs on this one instance and shares its fields.
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    private Button butt_denglu;
    private TextView text_denglu_fastDenglu;
    private EditText edit_denglu_phone;
    private EditText edit_denglu_mima;
    private TextView forget_password;
    private ImageView imag_denglu_qq;
    private ImageView imag_denglu_weibo;
    private ImageView imag_denglu_weixin;
    /**
     * Copied from the input boxes when the login button is pressed, and read later by
     * Request_DengLu on its worker thread.
     */
    private String password;
    private String phone;

    /**
     * Filled from the platform database in onComplete, then sent as openId and token by ThirdTask.
     */
    private String userId;
    private String token;
    /**
     * Message codes passed to UIHandler.sendEmptyMessage and switched on in handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // ShareSDK is initialized before init_view wires the third-party icons, so the platforms
        // are ready by the first click.
        ShareSDK.initSDK(this);
        init_view();
        MyApplication.list_login_activity.add(this);

    }

    private void init_view() {
        butt_denglu = (Button) findViewById(R.id.butt_denglu);
        text_denglu_fastDenglu = (TextView) findViewById(R.id.text_fastDenglu);
        edit_denglu_phone = (EditText) findViewById(R.id.edit_denglu_zhanghu);
        edit_denglu_mima = (EditText) findViewById(R.id.edit_denglu_mima);
        forget_password = (TextView) findViewById(R.id.text_findword);
        butt_denglu.setOnClickListener(this);
        text_denglu_fastDenglu.setOnClickListener(this);
        forget_password.setOnClickListener(this);

        // 回填缓存中的登录手机号
        ACache aCache = MyApplication.acache;
        // acache stays null until MyApplication.onCreate has run. The phone number saved by an
        // earlier successful login is filled in here, so the user only has to type the password.
        if (aCache != null) {
            String loginPhoneNumber = aCache.getAsString("user_phone");
            edit_denglu_phone.setText(loginPhoneNumber);
        }

        // 初始化第三方登录imageview 并绑定监听事件
        imag_denglu_qq = (ImageView) findViewById(R.id.imag_denglu_qq);
        imag_denglu_weibo = (ImageView) findViewById(R.id.imag_denglu_weibo);
        imag_denglu_weixin = (ImageView) findViewById(R.id.imag_denglu_weixin);
        imag_denglu_qq.setOnClickListener(this);
        imag_denglu_weibo.setOnClickListener(this);
        imag_denglu_weixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Platform platform;
        // Each third-party branch removes any still-valid authorization before showUser(null), so
        // the user authorizes again every time. The outcome arrives in onComplete, onError or
        // onCancel.
        if (v.getId() == R.id.imag_denglu_weibo) {
            // 调用登录第三方授权引导方法
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            platform.SSOSetting(false);  //设置false表示使用SSO授权方式
            // 授权回调监听，监听oncomplete, onerror, oncancel三种授权状态，授权完成后可以收到对应的回调
            platform.setPlatformActionListener(this);
            // 如果用户之前授权过，调用这句会取消用户授权
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            // 授权并获取用户信息
            platform.showUser(null);
        } else if (v.getId() == R.id.imag_denglu_qq) {
            // QQ keeps the platform's default SSO setting, unlike the Weibo and WeChat branches.
            platform = ShareSDK.getPlatform(QQ.NAME);
            platform.setPlatformActionListener(this); //  授权回调监听，监听oncomplete, onerror, oncancel三种授权状态，授权完成后可以收到对应的回调
            // 如果用户之前授权过，调用这句会取消用户授权
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            // 授权并获取用户信息
            platform.showUser(null);
        } else if (v.getId() == R.id.imag_denglu_weixin) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            platform.SSOSetting(false);  //设置false表示使用SSO授权方式
            platform.setPlatformActionListener(this); //  授权回调监听，监听oncomplete, onerror, oncancel三种授权状态，授权完成后可以收到对应的回调
            // 如果用户之前授权过，调用这句会取消用户授权
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            // 授权并获取用户信息
            platform.showUser(null);
        }
        // 原来的点击方法和第三方登录分界线
        switch (v.getId()) {
            case R.id.butt_denglu:
                phone = edit_denglu_phone.getText().toString();
                password = edit_denglu_mima.getText().toString();
                //判断手机号
                if (StringUtils.isPhone(phone) != true) {
                    StringUtils.showToast(this.getApplication(), "请输入正确的手机号码!", 1000);
                    break;
                }
                //判断密码长度
                if (password.length() < 6 || password.length() > 26) {
                    StringUtils.showToast(this.getApplication(), "请输入正确的密码位数!", 1000);
                    break;
                }
                //登陆方法
                Request_DengLu request_DengLu = new Request_DengLu();
                // The argument 100 is not read by doInBackground, which takes the credentials from
                // the phone and password fields instead.
                request_DengLu.execute(100);
                break;

            case R.id.text_findword:
                //找回密码
                Intent intent2 = new Intent(this, FindPasswordActivity.class);
                startActivity(intent2);
                break;

            case R.id.text_fastDenglu:
                //跳转到注册页面
                Intent intent1 = new Intent(this, RegisterActivity.class);
                startActivity(intent1);
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Receives the codes that the ShareSDK callbacks send with UIHandler.sendEmptyMessage and
        // shows one toast per code; unknown codes fall through the switch untouched.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();

            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                Toast.makeText(this, "授权错误", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_USERID_FOUND: {
                // 成功得到用户信息
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }

    // 第三方登录成功回调函数
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {  //  当用户登录成功，且授权成功信息数据获取成功时为ACTION_USER_INFOR
            // Only the user-info action reads the platform database and starts the server login.
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            //通过DB获取各种数据
            token = platDB.getToken();
            String gender = platDB.getUserGender();
            String icon = platDB.getUserIcon();
            userId = platDB.getUserId();
            String name = platDB.getUserName();
            // userId and token are assigned just above because doInBackground reads these fields
            // rather than taking them as task arguments.
            new ThirdTask().execute(App.ThirdLogin);
        }
        String type = platform.getDb().getPlatformNname();
        if ("QQ".equals(type)) {
        } else if ("Wechat".equals(type)) {
        } else if ("SinaWeibo".equals(type)) {

        }
    }

    /**
     * Posts the third-party openId and token to the URL given as the first parameter. On an ok
     * reply it stores the returned profile and opens MainActivity.
     */
    class ThirdTask extends AsyncTask<String, Integer, String> {
        private String thirdString;

        @Override
        protected String doInBackground(String... params) {
            // With no URL, thirdString keeps its initial null, and onPostExecute then does
            // nothing.
            if (params != null && params.length > 0) {
                JSONObject json_ThirdLogin = new JSONObject();
                try {
                    json_ThirdLogin.put("openId", userId);
                    json_ThirdLogin.put("token", token);
                    thirdString = HttpPostUtil.httpPost1(params[0], json_ThirdLogin, false);
                    Log.i("123", "第三方请求后台返回的数据:thirdString-->" + thirdString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return thirdString;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("123", "第三方登录: -->" + s);
            // Null or empty replies are ignored without a message, and only a msg equal to ok
            // counts as success.
            if (s != null && s.length() > 0) {
                try {
                    JSONObject thirdOb = new JSONObject(s);
                    String msg = thirdOb.getString("msg");
                    if (msg.equals("ok")) {
                        JSONObject result = thirdOb.getJSONObject("result");
                        // getLong and getInt throw JSONException if a field is missing or not
                        // numeric. The catch below handles that, and the user stays on this
                        // screen.
                        long mobile = result.getLong("mobile");
                        int sid = result.getInt("sid");
                        String imageUrl = result.getString("imageUrl");
                        String sign = result.getString("sign");
                        String nickName = result.getString("nickName");
                        String wechat = result.getString("wechat");
                        MyApplication.acache.put("nickName",nickName);
                        MyApplication.acache.put("wechat",wechat);
                        MyApplication.acache.put("sign",sign);
                        Log.i("123", "imageUrl: -->" + imageUrl);
                        MyApplication.acache.put("imageUrl", imageUrl);
                        // sid and mobile are stored as strings, e.g. sid 42 becomes "42".
                        MyApplication.acache.put("user_sid", sid + "");
                        MyApplication.acache.put("user_phone", mobile + "");
                        // login is set to 2 for third-party sign-in, versus 1 for phone login in
                        // Request_DengLu; isFirst is cleared the same way on both paths.
                        MyApplication.acache.put("login","2");
                        MyApplication.acache.put("isFirst", "false");
                        Log.i("123","user_sid+user_phone: -->" +MyApplication.acache.getAsString("user_sid") +"////"+ MyApplication.acache.getAsString("user_phone") + "");
                        // finish removes the login screen, so pressing back in MainActivity does
                        // not return here.
                        startActivity(new Intent(LoginRegisterActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginRegisterActivity.this, "第三方登录失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // 操作失败的处理代码
        if (action == Platform.ACTION_USER_INFOR) {
            // The error text is shown through runOnUiThread, and MSG_AUTH_ERROR then adds a second
            // toast via handleMessage.
            final String error = t.toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LoginRegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
            Log.i("123","Throwable1111:-->" );
            Log.i("123","Throwable:-->" + t.toString());
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // The stack trace is printed for every failed action, not only the user-info one.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // 操作取消的处理代码
        if (action == Platform.ACTION_USER_INFOR) {
            // Cancellations of other actions produce no message.
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    // 登陆
    class Request_DengLu extends AsyncTask<Integer, Integer, String> {


        @Override
        protected String doInBackground(Integer... params) {

            // The body carries the mobile and password captured in onClick. A JSONException here
            // is only printed, and the request is still sent.
            JSONObject json_login = new JSONObject();
            try {
                json_login.put("mobile", phone);
                json_login.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return HttpPostUtil.sendPost(App.Login, json_login);
        }

        @Override
        protected void onPreExecute() {
            // The progress shown here is hidden first thing in onPostExecute, whatever the reply.
            showSimpleProgress();
        }

        @Override
        protected void onPostExecute(String result) {
            hideSimpleProgress();
            // request_Judge decides whether the raw reply is usable; when it returns false,
            // nothing further happens here.
            Boolean bb = StringUtils.request_Judge(result, LoginRegisterActivity.this.getApplicationContext());
            if (bb == true) {
                try {
                    Log.i("123", "result........" + result);
                    JSONObject ob = new JSONObject(result);
                    String msg = ob.getString("msg");
                    if (msg.equals("ok")) {
                        JSONObject result1 = ob.getJSONObject("result");
                        // mobile and sid are read as numbers and turned into strings for the
                        // cache, e.g. sid 7 becomes "7". A missing or non-numeric value throws and
                        // is caught below.
                        String loginPhoneNumber = result1.getLong("mobile") + "";
                        String imageUrl = result1.getString("imageUrl");
                        String nickName = result1.getString("nickName");
                        String sid = result1.getLong("sid") + "";
                        String wechat = result1.getString("wechat");
                        String sign = result1.getString("sign");
                        Toast.makeText(LoginRegisterActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        //保存登录用户信息
                        ACache aCache = MyApplication.acache;
                        aCache.put("user_phone", loginPhoneNumber);
                        aCache.put("imageUrl", imageUrl);
                        aCache.put("nickName", nickName);
                        aCache.put("user_sid", sid);
                        aCache.put("wechat", wechat);
                        aCache.put("sign", sign);
                        aCache.put("login","1");
                        aCache.put("isFirst", "false");
                        Intent into = new Intent(LoginRegisterActivity.this, MainActivity.class);
                        startActivity(into);
                        finish();
                    } else {
                        // On failure, the server's result field is shown as the error text.
                        String errorMsg = ob.getString("result");
                        Toast.makeText(LoginRegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (bb == false) {
                return;
            }
        }
    }
}
