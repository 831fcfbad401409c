/*
 * Sets or changes the login password, with the cached "login" flag choosing the mode. When the
 * flag is exactly "1", the old password and both new entries must pass StringUtils.isPassword; any
 * other value checks only the two new entries. Only "0" hides the old-password field. Once the
 * checks pass and the two new entries match, an AsyncTask posts the phone number, new password and
 * old password. A "result" of "ok" sets the flag to "1", so later visits show and require the old
 * password.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 修改 设置 密码
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mChange_passwore_back;
    private EditText mChange_passwore_old, mChange_passwore_new, mChange_passwore_newagain;
    private TextView mChange_passwore_wancheng;
    /**
     * Snapshot of the three fields taken on tap; doInBackground reads newpas and oldpas from here,
     * so they must be set before execute is called.
     */
    private String oldpas, newpas, pasagain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initView();
    }

    private void initView() {
        mChange_passwore_back = (ImageView) findViewById(R.id.change_passwore_back);
        mChange_passwore_old = (EditText) findViewById(R.id.change_passwore_old);
        mChange_passwore_new = (EditText) findViewById(R.id.change_passwore_new);
        mChange_passwore_newagain = (EditText) findViewById(R.id.change_passwore_newagain);
        mChange_passwore_wancheng = (TextView) findViewById(R.id.change_passwore_wancheng);

        Log.e("login++++++", "" + MyApplication.acache.getAsString("login"));
        // Only exact "0" hides the field; null or any other value leaves it visible.
        if ("0".equals(MyApplication.acache.getAsString("login"))) {
            mChange_passwore_old.setVisibility(View.GONE);
        }

        mChange_passwore_back.setOnClickListener(this);
        mChange_passwore_wancheng.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_passwore_back:
                finish();
                break;
            case R.id.change_passwore_wancheng:
                oldpas = mChange_passwore_old.getText().toString();
                newpas = mChange_passwore_new.getText().toString();
                pasagain = mChange_passwore_newagain.getText().toString();
                // Any value other than "1", including null, takes the branch that skips the old
                // password.
                if ("1".equals(MyApplication.acache.getAsString("login"))) {
                    // The && chain stops at the first field that fails isPassword, so later fields
                    // are not checked in that tap.
                    if (StringUtils.isPassword(ChangePasswordActivity.this, oldpas) && StringUtils.isPassword(ChangePasswordActivity.this, newpas) && StringUtils.isPassword(ChangePasswordActivity.this, pasagain)) {
                        // The mismatch toast is reached only after every format check has passed.
                        if (StringUtils.compare(newpas, pasagain)) {
                            // A new task is created on each tap because an AsyncTask instance can
                            // execute only once.
                            Changepas changepas = new Changepas();
                            changepas.execute();
                        } else {
                            StringUtils.showToast(ChangePasswordActivity.this, "密码不一致,请重新输入!", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    if (StringUtils.isPassword(ChangePasswordActivity.this, newpas) && StringUtils.isPassword(ChangePasswordActivity.this, pasagain)) {
                        if (StringUtils.compare(newpas, pasagain)) {
                            Changepas changepas = new Changepas();
                            changepas.execute();
                        } else {
                            StringUtils.showToast(ChangePasswordActivity.this, "密码不一致,请重新输入!", Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
        }

    }

    class Changepas extends AsyncTask<Integer, Integer, String> {

        /**
         * 这里的Integer参数对应AsyncTask中的第一个参数
         * 这里的String返回值对应AsyncTask的第三个参数
         * 该方法并不运行在UI线程当中，主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改
         * 但是可以调用publishProgress方法触发onProgressUpdate对UI进行操作
         */
        @Override
        protected String doInBackground(Integer... params) {
            JSONObject json = new JSONObject();
            json.put("mobile", MyApplication.acache.getAsString("user_phone"));
            json.put("newPassword", newpas);
            // In the mode that hides the old field, this sends whatever the hidden field holds,
            // normally its empty text.
            json.put("loginPwd", oldpas);
            Log.e("修改密码数据提交", App.UpdateLoginPassword);
            return HttpPostUtil.httpPost(App.UpdateLoginPassword, json, false);
        }

        /**
         * 这个方法中的String参数对应AsyncTask中的第三个参数（也就是接收doInBackground的返回值）
         * 在doInBackground方法执行结束之后在运行，并且运行在UI线程当中可以对UI空间进行设置
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The body is parsed only when request_Judge accepts the result, so a rejected result
            // causes no parsing here.
            if (StringUtils.request_Judge(result, ChangePasswordActivity.this)) {
                JSONObject json = JSONObject.parseObject(result);
                Log.e("修改密码数据返回", result);

                // Comparison with "ok" is case-sensitive; any other value is shown to the user as
                // the toast text.
                String msg = json.getString("result");
                if ("ok".equals(msg)) {
                    // Marks the account as having a password, which switches this screen to the
                    // change mode on later visits.
                    MyApplication.acache.put("login", "1");
                    Toast.makeText(ChangePasswordActivity.this, "设置密码成功!", Toast.LENGTH_SHORT).show();
                    ChangePasswordActivity.this.finish();
                } else {
                    Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


}
