/*
 * Shows the activity_xiazai layout; neither onCreate nor onDestroy adds anything beyond the base
 * class.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.lorvavo.zhimore.R;

public class XiaZaiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiazai);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
