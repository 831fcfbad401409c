/*
 * Application subclass that holds process-wide state in static fields: the ACache named ZhiMore,
 * two activity lists and the search history. It also configures the Youku player at startup.
 * acache and search_history stay null until onCreate runs.
 */
package cn.lorvavo.zhimore.activity;

import android.app.Activity;
import android.app.Application;

import cn.lorvavo.zhimore.utils.ACache;

import com.youku.player.YoukuPlayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局项目 application
 */
public class MyApplication extends Application {

    public static ACache acache = null;   //定义一个值，用于application 全局调用
    public static List<Activity> list_activity = new ArrayList<>();  //构建一个activity数组，用于删除之前的activity
    public static List<Activity> list_login_activity = new ArrayList<>();  //构建一个activity数组，用于删除之前的activity
    public static List<String> search_history;  // 搜索历史
    @Override
    public void onCreate() {
        super.onCreate();
        acache = ACache.get(getApplicationContext(), "ZhiMore");
        search_history = new ArrayList<>();
        // 初始话优酷播放器基础方法
        YoukuPlayerConfig.setLog(true);
        // The client id and secret passed here are the constants declared at the end of this
        // class.
        YoukuPlayerConfig.setClientIdAndSecret(CLIENT_ID_WITH_AD, CLIENT_SECRET_WITH_AD);
        YoukuPlayerConfig.onInitial(getApplicationContext(), "");
    }


    private static final String IS_FISTLOGIN = "isfirstlogin";

    public static final String CLIENT_ID_WITH_AD = "YOUR_CLIENT_ID";      //带广告版本的ID
    public static final String CLIENT_SECRET_WITH_AD = "YOUR_CLIENT_SECRET";          //带广告版本的密钥
}
