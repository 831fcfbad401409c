package cn.lorvavo.zhimore.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 首页的城市/学校选择。这里只有发现页登记的回调（选城市的界面随首页一起加入）
 */
public class DingWeiActivity extends AppCompatActivity {
    private static SelectedCityCallBack3 selectedCityCallBack3;

    public static void getSelectedCityData3(SelectedCityCallBack3 callBack3) {
        selectedCityCallBack3 = callBack3;
    }

    public interface SelectedCityCallBack3 {
        void selectedCityData3(String city);
    }
}
