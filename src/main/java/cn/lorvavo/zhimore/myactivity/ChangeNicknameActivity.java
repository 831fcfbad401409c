/*
 * Lets the user edit a nickname and save it to the server. Tapping save with a non-empty field
 * builds a JSON body from the cached session id and the field text, then posts it on a background
 * thread. That thread stores the reply in the shared field str and sends a message with what=1 to
 * the handler, which reads str on the handler's thread. On an "ok" reply the handler caches the
 * new nickname, returns it to the caller as the "nickName" extra with RESULT_OK, and closes the
 * screen. A text watcher shows the clear button only while the field holds text.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名称：ChangeNicknameActivity
 * 类描述：    设置昵称
 */
public class ChangeNicknameActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView back;
    private EditText et_nickname_nickname;
    private ImageView iv_nickname_clear;
    private TextView tv_nickname_baocun;
    /**
     * Reply body, written by the worker thread before it sends its message and read by the handler
     * afterwards; null or empty means no usable reply came back.
     */
    private String str;
    /**
     * Toast duration shared by every toast the handler shows.
     */
    private int lon = Toast.LENGTH_LONG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initView();

    }

    private void initView(){
        back = (ImageView) findViewById(R.id.change_nickname_back);
        et_nickname_nickname = (EditText) findViewById(R.id.change_nickname_nickname);
        iv_nickname_clear = (ImageView) findViewById(R.id.change_nickname_clear);
        tv_nickname_baocun = (TextView) findViewById(R.id.change_nickname_baocun);

        back.setOnClickListener(this);
        iv_nickname_clear.setOnClickListener(this);
        tv_nickname_baocun.setOnClickListener(this);

        // Registered after all views are looked up, because the watcher changes the clear button
        // on each edit; it runs only on changes, so the button's first state comes from the
        // layout.
        et_nickname_nickname.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //返回
            case R.id.change_nickname_back:
                // The caller receives RESULT_CANCELED and no extra, so it keeps its old nickname.
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
            //清除昵称
            case R.id.change_nickname_clear:
                // Setting empty text fires the watcher, which then hides the clear button.
                et_nickname_nickname.setText("");
                break;
            //保存
            case R.id.change_nickname_baocun:
                // Only the length is checked, so a nickname of spaces passes and is sent.
                if (et_nickname_nickname.getText().length()>0){
                    nameThread();
                }else {
                    Toast.makeText(this,"昵称不能为空", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    //修改昵称的线程
    private void nameThread(){
        // The body is built on the UI thread, so the text sent is fixed at tap time; the handler
        // later reads the field again for the cache and the result.
        JSONObject json = new JSONObject();
        try {
            json.put("sid", MyApplication.acache.getAsString("user_sid"));
            json.put("nickName",et_nickname_nickname.getText().toString());
            new Thread(){
                @Override
                public void run() {
                    // The blocking post runs off the main thread; its reply is only read once the
                    // message arrives.
                    str = HttpPostUtil.httpPost1(App.UpdatePersonalInfo, json, false);
                    Message msg = new Message();
                    msg.what = 1;
                    // No UI work happens here; the message moves control to the handler.
                    handler.sendMessage(msg);
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //handler接收数据处理信息
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                //修改昵称
                case 1:
                    // Three outcomes: null or empty gives the generic network toast, the
                    // "NetError" marker asks the user to turn on the network, and anything else is
                    // parsed as JSON.
                    if (str != null && !"".equals(str)) {
                        if (str.equals("NetError")){
                            Toast.makeText(ChangeNicknameActivity.this,"请开启网络",lon).show();
                        }else {
                            try {
                                // Succeeds when "msg" equals "ok" in any case, so "OK" counts too;
                                // a body that is not JSON or lacks "msg" throws JSONException,
                                // which is only printed, so no toast appears.
                                if (new JSONObject(str).getString("msg").equalsIgnoreCase("ok")) {
                                    // Cached under "nickName" so other screens that read the cache
                                    // see the new value.
                                    MyApplication.acache.put("nickName",et_nickname_nickname.getText().toString());
                                    Toast.makeText(ChangeNicknameActivity.this, "修改成功", lon).show();
                                    // The launching intent is reused as the result and carries the
                                    // field's current text, which is what was sent unless the user
                                    // edited it during the request.
                                    ChangeNicknameActivity.this.setResult(RESULT_OK,getIntent().putExtra("nickName",et_nickname_nickname.getText().toString()));
                                    ChangeNicknameActivity.this.finish();
                                } else {
                                    Toast.makeText(ChangeNicknameActivity.this, "修改失败", lon).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        Toast.makeText(ChangeNicknameActivity.this,"网络错误了,请稍后申请",lon).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //监听被修改的数据
    TextWatcher watcher = new TextWatcher() {
        private String text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the field itself rather than the editable parameter; both hold the same text.
            text = et_nickname_nickname.getText().toString();
            if (text.length() > 0) {
                iv_nickname_clear.setVisibility(View.VISIBLE);
            } else {
                iv_nickname_clear.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
