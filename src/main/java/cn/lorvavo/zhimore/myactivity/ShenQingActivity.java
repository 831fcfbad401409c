/*
 * Lets the user apply for a lecture at a school picked on an earlier screen. City, area and school
 * arrive as intent extras, and the user enters a real name and a phone number, requests a
 * verification code, then submits. getVerifyCode posts the phone number on a worker thread, stores
 * the raw reply in str_verify_msg and signals handler, which parses it on the main thread and
 * keeps the returned "msg" in verifyCode. onClick runs apply only after verifyCode has been set,
 * so a code must have been fetched successfully first. On success the city and school are cached
 * and broadcast, and every activity in MyApplication.list_activity is finished along with this
 * one.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.async_task.ShenQingAsyncTask;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;
import cn.lorvavo.zhimore.utils.TimeButton;

import org.json.JSONException;
import org.json.JSONObject;

/*
申请讲座界面
 */
public class ShenQingActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView shenqing_back;

    private TextView tv_city;
    private TextView tv_area;
    private TextView et_school;
    private EditText et_real_name;
    private EditText et_phone_num;
    private EditText et_verify_code;
    private TimeButton   btn_verify_code;
    private Button apply;

    /**
     * Raw response text from the verification-code request; it is written on the worker thread in
     * getVerifyCode and parsed later by handler.
     */
    private String str_verify_msg;  //验证码返回信息
    /**
     * Set only when the code reply has result "ok"; onClick refuses to apply while this is still
     * null.
     */
    private String verifyCode;
    /**
     * Refreshed from the phone field on every click, before the view id is checked, so
     * getVerifyCode posts whatever number was in the field at the last click.
     */
    private String phone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiang_zuo_shen_qing);

        initView();
        //获得大学选择界面的控件信息
        String c = getIntent().getStringExtra("city");
        String cou = getIntent().getStringExtra("country");
        String sch = getIntent().getStringExtra("school");

        //设置控件值
        tv_city.setText(c);
        tv_area.setText(cou);
        et_school.setText(sch);

    }

    /*
    获得界面控件
     */
    public void initView(){
        shenqing_back = (ImageView)findViewById(R.id.shenqing_back);
        tv_city = (TextView)findViewById(R.id.tv_city);
        tv_area = (TextView)findViewById(R.id.tv_area);
        // The school is shown in a TextView and filled only from the intent extra.
        et_school = (TextView)findViewById(R.id.et_school);
        et_real_name = (EditText)findViewById(R.id.et_real_name);
        et_phone_num = (EditText)findViewById(R.id.et_phone_num);
        et_verify_code = (EditText)findViewById(R.id.et_verify_code);
        btn_verify_code = (TimeButton) findViewById(R.id.btn_verify_code);
        apply = (Button)findViewById(R.id.btn_apply);

        //设置监听
        shenqing_back.setOnClickListener(this);
        btn_verify_code.setOnClickListener(this);
        apply.setOnClickListener(this);
    }

    /*
    申请
     */
    public void apply(){
        ShenQingAsyncTask task = new ShenQingAsyncTask(new ShenQingAsyncTask.ShenQingBackData() {
            @Override
            public void getData(Integer result) {
                // Any non-zero task result counts as a submitted application; zero is reported to
                // the user as a wrong verification code.
                if(result != 0){
                    Toast.makeText(getApplicationContext(), "申请已提交成功，等待审核！",Toast.LENGTH_SHORT).show();
                    //发送广播
                    Intent intent = new Intent();
                    // Receivers registered for action "college" get the city and college names,
                    // and the same pair is cached under benxiao_city and benxiao_school so it
                    // outlives these screens.
                    intent.setAction("college");
                    intent.putExtra("city", tv_city.getText().toString());
                    intent.putExtra("college",et_school.getText().toString());
                    //数据存入ACache
                    MyApplication.acache.put("benxiao_city",tv_city.getText().toString());
                    MyApplication.acache.put("benxiao_school",et_school.getText().toString());
                    //发送广播
                    sendBroadcast(intent);
                    //关闭已记录的界面
                    for(int i = 0; i < MyApplication.list_activity.size(); i++){
                        Activity activity = MyApplication.list_activity.get(i);
                        activity.finish();
                    }
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), "验证码错误！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The four strings are passed in the order school, real name, phone, entered code, and are
        // read from the fields again at submit time.
        task.execute(et_school.getText().toString(), et_real_name.getText().toString(),et_phone_num.getText().toString(),et_verify_code.getText().toString());
    }

    /*
    获取验证码
     */
    public void getVerifyCode(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                // Long.parseLong turns the digits into a number for the "mobile" field; onClick
                // calls this only after StringUtils.isPhone accepted the text.
                json.put("mobile",Long.parseLong(phone));
                //发送请求获得验证码
                str_verify_msg = HttpPostUtil.httpPost(App.YANZHEGNMA,json,false);
                // A null or empty reply sends no message, so verifyCode keeps its old value and no
                // error is shown.
                if(str_verify_msg != null && str_verify_msg.length()>0){
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        phone = et_phone_num.getText().toString();
        switch (v.getId()){
            case R.id.shenqing_back:   //返回
                finish();
                break;
            case R.id.btn_verify_code:  //获得验证码
                // The empty check runs before the format check, so an empty field gets the "enter
                // a number" toast rather than the format one.
                if(phone == null || phone.length() <= 0){
                    Toast.makeText(getApplicationContext(), "请输入手机号码！", Toast.LENGTH_SHORT).show();
                }else if(!StringUtils.isPhone(phone)){
                    Toast.makeText(getApplicationContext(), "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
                }else{
                    getVerifyCode();

                }
                break;
            case R.id.btn_apply:    //申请
                String school = et_school.getText().toString();
                String real_name = et_real_name.getText().toString();
                String verify_code = et_verify_code.getText().toString();
                if(school == null || school.length() <= 0){
                    Toast.makeText(getApplicationContext(), "请输入学校名称！",Toast.LENGTH_SHORT).show();
                }else if(real_name == null || real_name.length() <= 0){
                    Toast.makeText(getApplicationContext(), "请输入真实姓名！",Toast.LENGTH_SHORT).show();
                }else if(phone == null || phone.length() <= 0){
                    Toast.makeText(getApplicationContext(), "请输入手机号码！",Toast.LENGTH_SHORT).show();
                }else if(verify_code == null || verify_code.length() <= 0){
                    Toast.makeText(getApplicationContext(), "请输入验证码！",Toast.LENGTH_SHORT).show();
                }else {
                    // verifyCode only records that a code was fetched; the typed code itself goes
                    // to the task in apply, and the task's result decides the outcome.
                    if(verifyCode == null){
                        Toast.makeText(getApplicationContext(), "验证码错误！",Toast.LENGTH_SHORT).show();
                    }else if(!StringUtils.isPhone(phone)){
                        Toast.makeText(getApplicationContext(), "手机号码格式错误！",Toast.LENGTH_SHORT).show();
                    }else{
                        apply();
                    }
                }

                break;

        }
    }

    /*
    Handler
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 comes from getVerifyCode; the handler was created during field setup on
            // the UI thread, so parsing happens on the main thread. A parse failure is only logged
            // and leaves verifyCode unchanged.
            switch (msg.what) {
                case 0:
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str_verify_msg);
                        // get throws JSONException when "result" is missing, which lands in the
                        // catch block with no toast.
                        if(jsonObject.get("result").equals("ok")){

                            // The server's "msg" string is stored; any other result shows the
                            // retry toast instead.
                            verifyCode = jsonObject.getString("msg");
                        }else {
                            Toast.makeText(getApplicationContext(), "验证码获取失败,请重新发送！",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
