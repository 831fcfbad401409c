/*
 * Splash screen that waits two seconds, then opens GuideActivity if the cached "isFirst" key has
 * never been written, or MainActivity otherwise. Both login paths in RegisterActivity set that
 * key. onDestroy removes the pending message, so leaving before the delay launches nothing.
 */
package cn.lorvavo.zhimore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.lorvavo.zhimore.R;

public class StartActivity extends AppCompatActivity {
    /***
     * 启动页Handler.实现两秒之后进入App界面
     */
    private Handler sHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    String isFirst = MyApplication.acache.getAsString("isFirst");
                    Log.i("555", "isFirst:-->"+isFirst);
                    // Only a missing key counts as a first launch; any stored value, whatever it
                    // is, goes straight to MainActivity.
                    if(isFirst==null){
                        startActivity(new Intent(StartActivity.this,GuideActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(StartActivity.this,MainActivity.class));
                        finish();
                    }
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Message 1 after 2000 ms triggers the branch above.
        sHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void onDestroy() {
        sHandler.removeMessages(1);
        super.onDestroy();
    }
}
