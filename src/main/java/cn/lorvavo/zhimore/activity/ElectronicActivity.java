/*
 * Shows one event ticket whose sign-up id arrives in the "sid" intent extra. onCreate posts
 * {"sid": id} to App.DIANZIPIAO on a worker thread, keeps the raw reply in str_piao and sends
 * message 1. The handler then parses the reply on the UI thread, fills the views and stores sid,
 * d1AppUserSid, title, location, startTime and imageUrl. The view-details and share buttons read
 * those fields and do nothing while sid or d1AppUserSid is still 0, so they only act after a
 * parsed reply. Save writes a screenshot to external storage, and a completed share posts a score
 * request from another thread.
 */
package cn.lorvavo.zhimore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.custom_view.ScreenShot;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicActivity extends Activity implements View.OnClickListener {
    /**
     * Raw reply text, written by the request thread before it sends message 1 and read only by the
     * handler after that message arrives.
     */
    private String str_piao;
    private ImageView mElectronic_back;
    private TextView mElectronic_neirong;
    private TextView mElectronic_shuzima;
    private ImageView mElectronic_erweima;
    private TextView mElectronic_zhubanfang;
    private TextView mElectronic_starttime;
    private TextView mElectronic_adress;
    private TextView mElectronic_suoyouren;
    private TextView mElectronic_phone;
    private TextView mElectronic_baocun;
    private TextView mElectronic_chakan;
    private TextView mElectronic_fenxiang;
    private String startTime;
    private int d1AppUserSid;
    private String location;
    private Intent intent;
    private int signUpId;
    private String title;
    private String imageUrl;
    private int sid;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread,
     * where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null or empty reply shows nothing and leaves every field at its default,
                    // which keeps the details and share buttons inactive.
                    if (str_piao != null && str_piao.length() > 0) {
                        try {
                            JSONObject ob_piao = new JSONObject(str_piao);
                            String msg_s = ob_piao.getString("msg");
                            // Any other msg value is ignored silently; the reply must look like
                            // {"msg":"ok","result":{...,"lecture":{...}}}.
                            if (msg_s.equals("ok")) {
                                JSONObject result = ob_piao.getJSONObject("result");
                                String couponCode = result.getString("couponCode");
                                mElectronic_shuzima.setText(couponCode);
                                String couponUrl = result.getString("couponUrl");
                                Picasso.with(ElectronicActivity.this)
                                        .load(App.PICTURE3 + couponUrl)
                                        .placeholder(R.drawable.zhanweitu)
                                        .error(R.drawable.zhanweitu)
                                        .into(mElectronic_erweima);
                                Log.i("123", "二维码:-->" + App.PICTURE3 + couponUrl);
                                String name = result.getString("name");
                                mElectronic_suoyouren.setText(name);
                                long phone = result.getLong("phone");
                                mElectronic_phone.setText(phone + "");
                                JSONObject lecture = result.getJSONObject("lecture");
                                String lecturerUnit = lecture.getString("lecturerUnit");
                                mElectronic_zhubanfang.setText(lecturerUnit);
                                location = lecture.getString("location");
                                mElectronic_adress.setText(location);
                                long startTime_long = lecture.getLong("startTime");
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                // The server time is in seconds; appending "000" to its digits
                                // multiplies it by 1000, e.g. 1500000000 becomes 1500000000000
                                // milliseconds for Date.
                                Date d1 = new Date(Long.valueOf(startTime_long+"000"));
                                startTime = simpleDateFormat.format(d1);
                                mElectronic_starttime.setText(startTime+" 开始");
                                // sid and d1AppUserSid are read after the other lecture keys, so
                                // they stay 0 if an earlier key such as "lecture" or "location" is
                                // missing.
                                sid = lecture.getInt("sid");
                                d1AppUserSid = lecture.getInt("d1AppUserSid");
                                title = lecture.getString("title");
                                mElectronic_neirong.setText(title);
                                imageUrl = lecture.getString("imageUrl");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_electronic);
        // The share SDK is set up here so that showShare can open its dialog later.
        ShareSDK.initSDK(this, "sharesdk的appkey");
        intent = getIntent();
        // 0 means no extra was passed; then no request is made and the screen shows only the
        // layout's own content.
        signUpId = intent.getIntExtra("sid", 0);
        initView();
        if (signUpId != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                    object.put("sid", signUpId);
                    Log.i("123", "生成的报名sid-->" + signUpId);
                    // The network call runs off the UI thread because Android rejects network
                    // access on the main thread.
                    str_piao = HttpPostUtil.httpPost(App.DIANZIPIAO, object, false);
                    Log.i("123", "str_piao:-->" + str_piao);
                    // Sending the message only after the assignment makes the handler see the
                    // finished reply.
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    //分享
    private void showShare() {
        // Builds the share dialog from the fields the handler stored, so it must only run after a
        // successful parse; the caller checks sid and d1AppUserSid first. Title link, url and site
        // url all point to App.SHARE followed by the lecture sid, and the text joins startTime and
        // location with no separator.
        OnekeyShare oks = new OnekeyShare();


        oks.disableSSOWhenAuthorize();

        // title 标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(App.SHARE+sid);
        // text是分享文本
        oks.setText(startTime+location+" 开始");
        // imageUrl是图片的网络路径
        if(imageUrl!=null&&imageUrl.length()>0){
            // The poster image uses the App.PICTURE2 prefix, while the ticket's QR image uses
            // App.PICTURE3; with no imageUrl, no image is set.
            oks.setImageUrl(App.PICTURE2 + imageUrl);
        }
        // url是分享的链接
        oks.setUrl(App.SHARE + sid);

        // comment是我对这条分享的评论
        oks.setComment("我的评论:");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.site));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(App.SHARE + sid);

        // 分享完成之后才加分
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Points are requested only for a known lecture and when the cache holds a
                // non-empty "user_sid"; the user id sent is this cached value, not the
                // d1AppUserSid from the ticket reply.
                if(sid!=0&&MyApplication.acache.getAsString("user_sid")!=null&&MyApplication.acache.getAsString("user_sid").length()>0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                            json.put("d2LectureSid", sid);
                            json.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                            json.put("score", "+10");
                            json.put("scoreType", 13);//分享加分
                            // The reply is only logged; a failed request changes nothing on
                            // screen.
                            String str = HttpPostUtil.httpPost(App.SHARE_APP, json, false);
                            Log.i("123", "分享加分啊----》:" + str);
                        }
                    }).start();
                }
            }

            // Errors and cancels send no request, so the score stays unchanged.
            @Override
            public void onError(Platform platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Looks up the views and routes the back, save, view-details and share clicks to onClick.
     */
    private void initView() {
        //初始化控件
        mElectronic_back = (ImageView) findViewById(R.id.electronic_back);
        mElectronic_neirong = (TextView) findViewById(R.id.electronic_neirong);
        mElectronic_shuzima = (TextView) findViewById(R.id.electronic_shuzima);
        mElectronic_erweima = (ImageView) findViewById(R.id.erweima);
        mElectronic_zhubanfang = (TextView) findViewById(R.id.electronic_zhubanfang);
        mElectronic_starttime = (TextView) findViewById(R.id.electronic_starttime);
        mElectronic_adress = (TextView) findViewById(R.id.electronic_adress);
        mElectronic_suoyouren = (TextView) findViewById(R.id.electronic_suoyouren);
        mElectronic_phone = (TextView) findViewById(R.id.phone);
        mElectronic_baocun = (TextView) findViewById(R.id.electronic_baocun);
        mElectronic_chakan = (TextView) findViewById(R.id.electronic_chakan);
        mElectronic_fenxiang = (TextView) findViewById(R.id.electronic_fenxiang);
        //设置点击事件
        mElectronic_baocun.setOnClickListener(this);
        mElectronic_back.setOnClickListener(this);
        mElectronic_chakan.setOnClickListener(this);
        mElectronic_fenxiang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electronic_back:
                finish();
                break;
            //截屏保存电子票
            case R.id.electronic_baocun:
                // Skips saving entirely, with no toast, when external storage is not mounted.
                if (getSDCardPath() != null && getSDCardPath().length() > 0 & getCurTime() != null && getCurTime().length() > 0) {
                    // The file lands at <external storage>/JiangZuoPiao/<yyyyMMddHHmmss>.png;
                    // getCurTime is called again here, so the name uses the time at this line.
                    String SavePath = getSDCardPath() + File.separator + "JiangZuoPiao";
                    File path = new File(SavePath);
                    String filepath = SavePath + File.separator + getCurTime() + ".png";
                    File file = new File(filepath);
                    // The folder must exist before createNewFile, which cannot create missing
                    // parent directories.
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    if (!file.exists()) {
                        // A failure to create the file is only logged; the screenshot call still
                        // runs with the same file.
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ScreenShot.shoot(ElectronicActivity.this, file);
                    // The toast names the folder, not the single file.
                    Toast.makeText(this, "截屏文件已保存至:" + path.toString(), Toast.LENGTH_LONG).show();
                }

                break;
            //跳转到查看讲座详情的页面
            case R.id.electronic_chakan:
                // Opens the lecture details with the lecture sid and owner id from the reply; the
                // local intent here hides the field of the same name.
                if(sid!=0&&d1AppUserSid!=0){
                    Intent intent = new Intent(this,XiangQingActivity.class);
                    intent.putExtra("sid", sid);
                    intent.putExtra("d1AppUserSid", d1AppUserSid);
                    startActivity(intent);
                }
                break;
            //分享
            case R.id.electronic_fenxiang:
                if(sid!=0&&d1AppUserSid!=0){
                    showShare();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Returns a 14-digit timestamp with second resolution, so two saves within the same second get
     * the same file name.
     */
    private String getCurTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Returns the external storage root, or null when its state is anything other than
     * MEDIA_MOUNTED.
     */
    private String getSDCardPath() {
        File sdcardDir = null;
        // 判断sdcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir == null ? null : sdcardDir.toString();
    }


}
