/*
 * Shows a static screen from its layout; back_OnClick_weixin closes it whichever view is passed
 * in.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.lorvavo.zhimore.R;

public class WeiXinGongZhongHaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin_gong_zhong_hao);
    }

    public void back_OnClick_weixin(View v){
        finish();
    }
}
