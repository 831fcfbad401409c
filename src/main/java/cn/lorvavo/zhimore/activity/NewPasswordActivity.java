/*
 * Final step of password recovery. It reads the phone and code passed in the launching Intent,
 * takes a new password, and posts all three to the find-password endpoint. The request runs on a
 * plain thread that stores the reply in str_find and then signals handler, which parses it on the
 * UI thread and closes the screen.
 */
package cn.lorvavo.zhimore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edit_newPassw;
    private TextView tv_login;
    private String phone;
    private String str_find;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        // phone comes from the Intent extra; when it is missing, the submit button sends nothing.
        phone = getIntent().getStringExtra("phone");

        edit_newPassw = (EditText) findViewById(R.id.edit_new_password);
        tv_login = (TextView) findViewById(R.id.login_register_find);
        tv_login.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_find:
                final String newPass = edit_newPassw.getText().toString();
                // A request is made only if isPassword accepts the text and a phone was passed in.
                if (StringUtils.isPassword(NewPasswordActivity.this, newPass) && phone != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject ob_find = new com.alibaba.fastjson.JSONObject();
                            ob_find.put("mobile", phone);
                            ob_find.put("newPassword", newPass);
                            // The code extra is read on the worker thread straight from the Intent
                            // rather than from a field.
                            ob_find.put("code", getIntent().getStringExtra("code"));
                            str_find = HttpPostUtil.httpPost(App.FINDPASSWORD, ob_find, false);
                            // Message 1 is sent only after str_find is assigned, so the handler
                            // reads the finished reply.
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
                break;
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null or empty reply, or JSON without msg, leaves the screen open with no
                    // message shown.
                    if (str_find != null && str_find.length() > 0) {
                        try {
                            JSONObject object = new JSONObject(str_find);
                            String msg_string = object.getString("msg");
                            // Both outcomes close the screen; only the toast text differs.
                            if (msg_string.equals("ok")) {
                                Toast.makeText(NewPasswordActivity.this, "密码找回成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(NewPasswordActivity.this, "密码找回失败,请重新找回", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;

            }
        }
    };
}
