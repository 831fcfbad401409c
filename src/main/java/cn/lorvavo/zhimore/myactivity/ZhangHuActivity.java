package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.lorvavo.zhimore.R;

/**
 * 账户资料: opened from settings and from the sign-up phone check.
 */
public class ZhangHuActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_hu);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.zhanghu_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.zhanghu_back:
                finish();
                break;
        }
    }
}
