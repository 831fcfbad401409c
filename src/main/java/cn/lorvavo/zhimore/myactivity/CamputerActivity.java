/*
 * Shows a fixed layout; back_OnClick_pc takes a View so the layout can name it as a click handler,
 * and it only finishes the screen.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.lorvavo.zhimore.R;

public class CamputerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camputer);
    }

    public void back_OnClick_pc(View view) {
        finish();
    }
}
