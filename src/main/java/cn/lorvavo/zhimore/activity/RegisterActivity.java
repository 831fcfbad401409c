/*
 * Signs a user in, either with a phone number plus SMS code or through QQ, WeChat or Weibo
 * authorization via ShareSDK, and saves the profile the server returns into the shared ACache.
 * Click handlers start worker threads that post to the server and keep the raw reply in a field.
 * They then send message 1 (code request) or 2 (code login) to the handler field, which parses the
 * reply on the main thread. A code login is only sent after a code request succeeded, which sets
 * msg_code and fixes the number in phone_first. Social logins run from showUser to onComplete,
 * which fills userId and token and starts ThirdTask to exchange them with the server.
 */
package cn.lorvavo.zhimore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import cn.lorvavo.zhimore.utils.ACache;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;
import cn.lorvavo.zhimore.utils.TimeButton;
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
 * 类名 : 登陆界面
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener,PlatformActionListener, Handler.Callback{
    private TextView tv_login;
    private TextView tv_zhangHaoLogin;
    private EditText editText_phone;
    private EditText editText_yanZhengMa;
    private TimeButton btn_yanZhengMa;
    private ImageView qq_login;
    private ImageView weixin_login;
    private ImageView weibo_login;

    /**
     * Filled from the platform database in onComplete and read by ThirdTask on its background
     * thread, so they must be set before the task is executed.
     */
    private String userId;
    private String token;
    /**
     * Codes sent through UIHandler back to this activity's handleMessage callback; they are
     * separate from the 1 and 2 used by the handler field.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Raw server replies written by the worker threads and read by the handler only after the
     * matching message arrives; null, empty or "NetError" mean the request failed.
     */
    String yanzhengmaStr;
    String login_Str;
    /**
     * The number the code was requested for; the login is refused if the phone field no longer
     * matches it.
     */
    private String phone_first;
    /**
     * Stays null until a code request reply has result "ok"; the login button checks it to know
     * that a code was requested.
     */
    private String msg_code;


    /****
     * 授权结果提示
     */
    @Override
	public boolean handleMessage(Message msg) {
        // Turns an authorization status code into a short toast; any unknown code returns before a
        // toast is shown.
        String text = "";
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                text ="取消授权";
            } break;
            case MSG_AUTH_ERROR:{
                text = "授权错误";
            }break;
            case MSG_AUTH_COMPLETE: {
                text = "授权成功";
            }break;
            case MSG_USERID_FOUND:{
                text = "授权成功";
            }
            break;
            case MSG_LOGIN: {
                text = "";
            }
            break;
            default:{
                return false;
            }
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
        // ShareSDK must be initialized before any ShareSDK.getPlatform call in onClick.
        ShareSDK.initSDK(this);
        initView();
        // Registers this screen so that a successful code login can finish every login-related
        // activity at once.
        MyApplication.list_login_activity.add(this);

    }

	/*****
	 * 初始化视图
	 */
	private void initView(){
		editText_phone = (EditText)findViewById(R.id.edit_denglu_phone_register);
		editText_yanZhengMa = (EditText)findViewById(R.id.edit_denglu_yanzhengma_register);
		btn_yanZhengMa = (TimeButton)findViewById(R.id.btn_yanzhengma);
		btn_yanZhengMa.setOnClickListener(this);
		tv_login = (TextView)findViewById(R.id.btn_loginAndRegister);
		tv_login.setOnClickListener(this);
		tv_zhangHaoLogin = (TextView)findViewById(R.id.btn_zhangHaoMiMa_denglu);
		tv_zhangHaoLogin.setOnClickListener(this);
        qq_login = (ImageView)findViewById(R.id.icon_qq_register);
        qq_login.setOnClickListener(this);
        weixin_login = (ImageView)findViewById(R.id.icon_weixin_register);
        weixin_login.setOnClickListener(this);
        weibo_login = (ImageView)findViewById(R.id.icon_weibo_register);
        weibo_login.setOnClickListener(this);
	}

	/***
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		Platform platform;
		switch (v.getId()) {
		case R.id.btn_yanzhengma:
			// Only a number accepted by StringUtils.isPhone is sent; it is copied to phone_first
			// at this moment, so later edits are caught at login.
			if (StringUtils.isPhone(editText_phone.getText().toString())) {
				phone_first = editText_phone.getText().toString();
				final com.alibaba.fastjson.JSONObject yanzhengmaJson_1 = new com.alibaba.fastjson.JSONObject();
				yanzhengmaJson_1.put("mobile", phone_first);
				// The HTTP post runs off the main thread, and the result goes back through the
				// handler because views may only be touched on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						yanzhengmaStr = HttpPostUtil.httpPost(App.YANZHEGNMA,yanzhengmaJson_1,false);
						Message msg = new  Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}).start();
			}else {
				Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_loginAndRegister:
			// 1登陆.
			Log.i("123", "editText_yanZhengMa.getText().toString():-->"+ editText_yanZhengMa.getText().toString());
			// Checks run in order: phone format, a code of at least 6 characters, then a prior
			// successful code request, so each toast names the first problem found.
			if(!StringUtils.isPhone(editText_phone.getText().toString())){
				StringUtils.showToast(getApplication(), "请输入正确的手机号码!",1000);
			}else if(editText_yanZhengMa.getText().toString().length()<6){
				StringUtils.showToast(getApplication(), "请输入验证码!",1000);
			}else if((msg_code!=null)&&(msg_code.length()>=1)) {
				// Example: a code is requested for 13800000000 and the field is then changed to
				// 13900000000; the strings differ, so the mismatch toast is shown and nothing is
				// sent.
				if(!editText_phone.getText().toString().equals(phone_first)){
					Toast.makeText(this, "手机号码前后输入不一致!", Toast.LENGTH_SHORT).show();
				}else {
					// 验证码由服务器核对
					final com.alibaba.fastjson.JSONObject yanzhengmaJson_2 = new com.alibaba.fastjson.JSONObject();
					yanzhengmaJson_2.put("mobile", phone_first);
					yanzhengmaJson_2.put("code", editText_yanZhengMa.getText().toString());
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The server checks the code; the app only forwards what was typed,
							// together with phone_first.
							login_Str = HttpPostUtil.httpPost(App.FAST_LOGIN,yanzhengmaJson_2,false);
							Message msg = new  Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}).start();
				}
			}else {
				Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_zhangHaoMiMa_denglu:
			startActivity(new Intent(RegisterActivity.this,LoginRegisterActivity.class));
			this.finish();
			break;

        case R.id.icon_qq_register:
            platform = ShareSDK.getPlatform(QQ.NAME);
            // SSO is turned off, and an existing valid authorization is removed so that each tap
            // starts a fresh authorization before showUser asks for the user profile.
            platform.SSOSetting(false);
            platform.setPlatformActionListener(this);
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.showUser(null);
            break;
        case R.id.icon_weixin_register:
            platform = ShareSDK.getPlatform(Wechat.NAME);
            platform.SSOSetting(false);
            platform.setPlatformActionListener(this);
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.showUser(null);
            break;
        case R.id.icon_weibo_register:
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            platform.SSOSetting(false);
            platform.setPlatformActionListener(this);
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.showUser(null);
            break;
		default:
			break;
		}

	}

	/**
	 * 快速登陆的handler
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that built this handler, the main thread, because it is created
			// as a field while the activity is constructed.
			switch (msg.what) {
			case 1:
				Log.i("123", "yanzhengmaStr received");
				// An empty or null reply and the literal "NetError" are handled apart, giving a
				// server failure toast or a network toast.
				if (yanzhengmaStr==null||"".equals(yanzhengmaStr)) {
					Toast.makeText(RegisterActivity.this, "发送验证码时连接服务器失败,请稍后重试", Toast.LENGTH_SHORT).show();
				}else {
					if (yanzhengmaStr.equals("NetError")) {
						Toast.makeText(RegisterActivity.this,"请开启网络",Toast.LENGTH_SHORT).show();
					}else {
						Log.i("123", "yanzhengmaStr received");
						try {
							JSONObject ob_yzm = new JSONObject(yanzhengmaStr);
							// The code request reply keeps its status in "result" and the value in
							// "msg", the reverse of the login reply handled below.
							if (ob_yzm.getString("result").equals("ok")) {
								msg_code = ob_yzm.getString("msg");
								Log.e("msg_code++++", "msg_code received");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 2:
				if (login_Str==null||"".equals(login_Str)) {
					Toast.makeText(RegisterActivity.this, "快速登录时连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}else {
					if (login_Str.equals("NetError")) {
						Toast.makeText(RegisterActivity.this,"请开启网络",Toast.LENGTH_SHORT).show();
					}else{
						Log.i("123", "Login_Str:-->"+login_Str);
						try {
							JSONObject ob_back = new JSONObject(login_Str);
							// Success is judged by "msg" equal to "ok"; any other value is treated
							// as a wrong code. A missing key throws JSONException and is only
							// printed.
							if (ob_back.getString("msg").equals("ok")) {
								// 登录成功.
								JSONObject result = ob_back.getJSONObject("result");
								// mobile and sid are read as numbers and turned into strings for
								// the cache, e.g. 13800000000 becomes "13800000000".
								String loginPhoneNumber = result.getLong("mobile")+"";
								String user_imgUrl = result.getString("imageUrl");
								String nickName = result.getString("nickName");
								String sid = result.getLong("sid")+"";
								String sign = result.getString("sign");
								String wechat = result.getString("wechat");
								Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
								ACache aCache = MyApplication.acache;
								aCache.put("user_phone", loginPhoneNumber);
								aCache.put("imageUrl", user_imgUrl);
								aCache.put("nickName", nickName);
								aCache.put("user_sid", sid);
								Log.i("123", "登录之后的user_sid:-->"+MyApplication.acache.getAsString("user_sid"));
								aCache.put("sign", sign);
								aCache.put("wechat", wechat);
								// "0" marks a phone-code login, where ThirdTask writes "2";
								// isFirst is set so that StartActivity skips the guide next time.
								aCache.put("login", "0");
								aCache.put("isFirst", "false");
								Log.i("123", "登录之后的mobile:-->"+MyApplication.acache.getAsString("user_phone"));
								// Closes every activity in the login list, this one included,
								// instead of opening a new screen.
								for (Activity activity : MyApplication.list_login_activity) {
									activity.finish();
								}
							}else {
								Toast.makeText(RegisterActivity.this, "验证码不正确!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

    /***
     * 第三方登录Task
     */
    class ThirdTask extends AsyncTask<String, Integer, String>{
        private String thirdString;
        @Override
        protected String doInBackground(String... params) {
            // With no URL argument nothing is posted and null is returned, which onPostExecute
            // skips.
            if (params!=null&&params.length>0) {
                JSONObject json_ThirdLogin = new JSONObject();
                try {
                    json_ThirdLogin.put("openId", userId);
                    json_ThirdLogin.put("token", token);
                    thirdString = HttpPostUtil.httpPost1(params[0], json_ThirdLogin, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return thirdString;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("123", "第三方登录: -->"+s);
            // A null or empty reply is ignored without a toast; only a parsed reply whose msg is
            // not "ok" shows the failure toast.
            if (s!=null&&s.length()>0){
                try {
                    JSONObject thirdOb = new JSONObject(s);
                    String msg = thirdOb.getString("msg");
                    Log.i("123", "第三方msg: -->"+msg);
                    if (msg.equals("ok")){
                        JSONObject result = thirdOb.getJSONObject("result");
                        long mobile = result.getLong("mobile");
                        int sid = result.getInt("sid");
                        String imageUrl = result.getString("imageUrl");
                        String sign = result.getString("sign");
                        String wechat = result.getString("wechat");
                        String nickName = result.getString("nickName");
                        MyApplication.acache.put("nickName", nickName);
                        MyApplication.acache.put("sign", sign);
                        MyApplication.acache.put("wechat", wechat);
                        Log.i("123", "imageUrl: -->"+imageUrl);
                        MyApplication.acache.put("imageUrl", imageUrl);
                        MyApplication.acache.put("user_sid", ""+sid);
                        MyApplication.acache.put("user_phone", ""+mobile);
                        // Unlike the code login, this path opens MainActivity and finishes only
                        // this activity.
                        MyApplication.acache.put("login", "2");
                        MyApplication.acache.put("isFirst", "false");
                        Log.i("777", "user_sid+user_phone: -->"+MyApplication.acache.getAsString("user_sid")+"////"
                                +MyApplication.acache.getAsString("user_phone"));
                        startActivity(new Intent(RegisterActivity.this,MainActivity.class));
                        finish();
                    }else {
                        Toast.makeText(RegisterActivity.this,"第三方登录失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action leads to a server login; the status toast is routed through
        // UIHandler to handleMessage.
        if (action == Platform.ACTION_USER_INFOR) {
            Log.i("123", "第三方1 : -->");
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            Log.i("123", "第三方2 : -->");
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            //通过DB获取各种数据
            token = platDB.getToken();
            // Gender, icon and name are read but not kept; only the token and the user id are sent
            // to the server.
            platDB.getUserGender();
            platDB.getUserIcon();
            userId = platDB.getUserId();
            platDB.getUserName();
            Log.i("123", "第三方userId : -->"+userId);
            new ThirdTask().execute(App.ThirdLogin);//第三方登录
        }
        String type = platform.getDb().getPlatformNname();
        if("QQ".equals(type)){
        }else if("Wechat".equals(type)){
        }else if("SinaWeibo".equals(type)){
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Errors from other actions are only printed, with no toast.
        if (action == Platform.ACTION_USER_INFOR) {
            Log.i("123", "Throwable222:-->");
            Log.i("123", "Throwable22:-->"+t.toString());
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }
}
