/*
 * Displays the activity_lianxi layout with no logic of its own. back_OnClick calls finish, closing
 * the screen and returning to the previous activity on the back stack.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.lorvavo.zhimore.R;

public class LianxiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi);
    }

    public void back_OnClick(View view) {
        finish();
    }

}
