/*
 * A settings menu where each row click either closes the screen, opens another activity, shows a
 * share dialog, or logs out. ShareSDK is set up in onCreate so that the invite row can open an
 * OnekeyShare dialog with fixed title, text and links. When a share completes, a new thread posts
 * a score record for the cached user to App.SHARE_APP and ignores the reply. Logout empties
 * MyApplication.acache, writes back isFirst as "false", shows a toast and finishes.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

//设置页面
public class SettingActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_zhanghu,tv_xiaoxi,tv_yijian,tv_yaoqing,tv_about,tv_tuichulogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // The SDK is initialised in onCreate, before any click can reach showShare.
        ShareSDK.initSDK(this, "sharesdk的appkey");
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.setting_title_back);
        tv_zhanghu = (TextView) findViewById(R.id.setting_zhanghuziliao);
        tv_xiaoxi = (TextView) findViewById(R.id.setting_xiaoxitongzhi);
        tv_yijian = (TextView) findViewById(R.id.setting_yijianfankui);
        tv_yaoqing = (TextView) findViewById(R.id.setting_yaoqinghaoyou);
        tv_about = (TextView) findViewById(R.id.setting_guanyujiangzuo);
        tv_tuichulogin = (TextView) findViewById(R.id.setting_tuichu);

        iv_back.setOnClickListener(this);
        tv_zhanghu.setOnClickListener(this);
        tv_xiaoxi.setOnClickListener(this);
        tv_yijian.setOnClickListener(this);
        tv_yaoqing.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_tuichulogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_title_back:
                finish();
                break;
            case R.id.setting_zhanghuziliao:
                startActivity(new Intent(this,ZhangHuActivity.class));
                break;
            case R.id.setting_xiaoxitongzhi:
                startActivity(new Intent(this,XiaoXiSettingActivity.class));
                break;
            case R.id.setting_yijianfankui:
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            case R.id.setting_yaoqinghaoyou:
                showShare();
                break;
            case R.id.setting_guanyujiangzuo:
                startActivity(new Intent(this,AboutJiangzuoActivity.class));
                break;
            case R.id.setting_tuichu:
                // The order matters here. isFirst is written after clear(), otherwise it would be
                // wiped along with the rest of the cache.
                MyApplication.acache.clear();//清空缓存
                MyApplication.acache.put("isFirst","false");
                Toast.makeText(this,"退出登录",Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("悦听课堂");
        // 标题的网络链接
        oks.setTitleUrl("http://www.lecture-demo.example/");
        // 分享文本
        oks.setText("我在使用悦听课堂App,你也赶快来用!http://www.lecture-demo.example/");
        // 分享链接
        oks.setUrl("http://www.lecture-demo.example/");
        // 对这条分享的评论
        oks.setComment("悦听课堂");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl("http://www.lecture-demo.example/");

        // 分享完成之后才加分
        oks.setCallback(new PlatformActionListener() {
            // The score is posted only when a share completes. The network post runs on its own
            // new thread.
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = new JSONObject();
                        json.put("d2LectureSid",0);
                        // If user_sid is missing or not numeric, Integer.parseInt throws
                        // NumberFormatException, which ends this thread without posting.
                        json.put("d1AppUserSid",Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                        // The score is sent as a signed string. d2LectureSid and scoreType are
                        // fixed ints.
                        json.put("score","+20");
                        json.put("scoreType",4);
                        // The reply is discarded, so the user gets no feedback on whether the
                        // score was recorded.
                        HttpPostUtil.httpPost(App.SHARE_APP, json, false);
                    }
                }).start();
            }

            // Errors and cancellations post nothing.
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
}
