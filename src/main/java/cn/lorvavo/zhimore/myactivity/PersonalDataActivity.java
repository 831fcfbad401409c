/*
 * Shows the signed-in user's profile and lets each field be edited. On creation it binds the
 * views, then the Follow task posts the session id to the profile endpoint and fills the text
 * views, putting a placeholder in any empty field. Tapping a row opens an editor screen with
 * request codes 1–9, and onActivityResult copies the returned extra into the matching view. The
 * avatar goes from a bottom dialog to the camera or gallery, then to a crop step that writes
 * temp.png, and is then shown and uploaded as Base64 PNG on a worker thread. The birthday comes
 * from a date picker and is posted on a worker thread; each worker stores its reply in a field and
 * signals the handler with what 1 or 7.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.AppBase64EncryTool;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;

/**
 * Serves as the click listener for every profile row and for the three buttons of the photo
 * dialog, and onClick tells them apart by view id.
 */
public class PersonalDataActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mPersonaldata_title_back;
    private RelativeLayout mPersonaldata_touxiang_relative;
    private CircleImageView mPersonaldata_touxiang;
    private TextView mPersonaldata_nicheng;
    private TextView mPersonaldata_qianming;
    private TextView mPersonaldata_weixin;
    private RelativeLayout mPersonaldata_zhenshi_relative;
    private TextView mPersonaldata_zhenshi;
    private RelativeLayout mPersonaldata_xingbie_relative;
    private TextView mPersonaldata_xingbie;
    private RelativeLayout mPersonaldata_chusheng_relative;
    private TextView mPersonaldata_chusheng;
    private RelativeLayout mPersonaldata_xingzuo_relative;
    private TextView mPersonaldata_xingzuo;
    private RelativeLayout mPersonaldata_diqu_relative;
    private TextView mPersonaldata_diqu;
    private RelativeLayout mPersonaldata_xuexiao_relative;
    private TextView mPersonaldata_xuexiao;
    private JSONObject geRenXinXi_jsonObject;
    private RelativeLayout niCheng_relative;
    private RelativeLayout qianMiang_relative;
    private RelativeLayout weiXin_relative;
    /**
     * Last date chosen in the picker, as "year-month-day"; the handler's case 7 writes it to the
     * birth-date view when the server accepts it.
     */
    private String birthday = null;
    /**
     * Raw reply of the birthday update; a worker thread writes it before sending what 7, and the
     * handler reads it on the main thread.
     */
    private String str_shengRi = null;
    /**
     * The "msg" field parsed from str_shengRi; "ok" means the server stored the birthday.
     */
    private String str_birthday = null;
    /**
     * Raw reply of the avatar upload, written by the upload thread before it sends what 1 to the
     * handler.
     */
    private String touStr=null;
    private String msg_touxiang=null;
    /**
     * Bottom photo chooser created by showPhotoDialog; the cancel, camera and gallery branches
     * dismiss it, and those branches are reached only from its own buttons.
     */
    private Dialog dialog;
    private TextView sure_tv;
    private TextView cancel_tv;
    private DatePicker datePicker;
    /**
     * Base64 text of the last cropped avatar, compressed as PNG, which is sent as "imgData".
     */
    private String imgData;


    /**
     * These codes lie above the 1–9 used for editor screens, so the switch in onActivityResult can
     * tell the photo steps apart from field edits.
     */
    public static final int REQUEST_CODE_OPENPICS = 11;
    public static final int REQUEST_CODE_CAMERA = 12;

    public static final int REQUEST_CODE_ZOOM = 13; //图片缩放
    /**
     * Built during construction on the main thread, so handleMessage runs where Toasts and setText
     * are allowed; what 1 is the avatar reply and what 7 the birthday reply, and the reply text
     * travels in fields, not in the Message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    // A null or empty reply is read as a server failure, and the exact string
                    // "NetError" as no network; only other replies are parsed as JSON.
                    if (touStr == null || "".equals(touStr)) {
                        Toast.makeText(PersonalDataActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        if (touStr.equals("NetError")) {
                            Toast.makeText(PersonalDataActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                        if (touStr != null) {
                            Log.e("123","头像: -->"+touStr);
                               // On msg "ok" the "result" field holds the new image path, which is
                               // cached under "imageUrl" in MyApplication.acache; any other msg
                               // shows the failure toast.
                               JSONObject touxiangJson = JSONObject.parseObject(touStr);
                               String msg_touxiang = touxiangJson.getString("msg");
                                if ("ok".equals(msg_touxiang)) {
                                    String resultimage = touxiangJson.getString("result");
                                    //更新acache中的 imageUrl
                                    MyApplication.acache.put("imageUrl",resultimage);
                                    Toast.makeText(PersonalDataActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(PersonalDataActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    break;
                case 7:
                    Log.e("123+++++++++++++", "修改生日返回的数据:-->" + str_shengRi);
                    try {
                        // Parsing only runs for a real body; if the body is not valid JSON, the
                        // JSONException lands in the catch below and no toast is shown.
                        if (str_shengRi != null && !"".equals(str_shengRi) && !str_shengRi.equals("NetError")) {
                            org.json.JSONObject shengRi = new org.json.JSONObject(str_shengRi);
                            str_birthday = shengRi.getString("msg");
                        }
                        if (str_shengRi == null || "".equals(str_shengRi)) {
                            Toast.makeText(PersonalDataActivity.this, "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            if (str_shengRi.equals("NetError")) {
                                Toast.makeText(PersonalDataActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                            } else {
                                // A missing, "error" or empty msg counts as failure; any other msg
                                // besides "ok" shows nothing at all.
                                if (str_birthday == null || str_birthday.equals("error") || str_birthday.equals("")) {
                                    Toast.makeText(PersonalDataActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (str_birthday.equals("ok")) {
                                        Toast.makeText(PersonalDataActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        // onDateSet has already shown the date; this sets it again
                                        // from birthday, which holds the newest pick if the user
                                        // chose again before this reply came back.
                                        mPersonaldata_chusheng.setText(birthday);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // initView must run first so that the views exist when Follow's onPostExecute fills them.
        initView();
        // Loads the profile off the main thread; the reply is handled in onPostExecute on the UI
        // thread.
        Follow follow = new Follow();
        follow.execute();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        mPersonaldata_title_back = (ImageView) findViewById(R.id.personaldata_title_back);
        mPersonaldata_touxiang_relative = (RelativeLayout) findViewById(R.id.personaldata_touxiang_relative);
        mPersonaldata_touxiang = (CircleImageView) findViewById(R.id.personaldata_touxiang);
        niCheng_relative = (RelativeLayout) findViewById(R.id.nicheng);
        mPersonaldata_nicheng = (TextView) findViewById(R.id.personaldata_nicheng);
        qianMiang_relative = (RelativeLayout) findViewById(R.id.qianMiang);
        mPersonaldata_qianming = (TextView) findViewById(R.id.personaldata_qianming);
        weiXin_relative = (RelativeLayout) findViewById(R.id.weiXin);
        mPersonaldata_weixin = (TextView) findViewById(R.id.personaldata_weixin);
        mPersonaldata_zhenshi_relative = (RelativeLayout) findViewById(R.id.personaldata_zhenshi_relative);
        mPersonaldata_zhenshi = (TextView) findViewById(R.id.personaldata_zhenshi);
        mPersonaldata_xingbie_relative = (RelativeLayout) findViewById(R.id.personaldata_xingbie_relative);
        mPersonaldata_xingbie = (TextView) findViewById(R.id.personaldata_xingbie);
        mPersonaldata_chusheng_relative = (RelativeLayout) findViewById(R.id.personaldata_chusheng_relative);
        mPersonaldata_chusheng = (TextView) findViewById(R.id.personaldata_chusheng);
        mPersonaldata_xingzuo_relative = (RelativeLayout) findViewById(R.id.personaldata_xingzuo_relative);
        mPersonaldata_xingzuo = (TextView) findViewById(R.id.personaldata_xingzuo);
        mPersonaldata_diqu_relative = (RelativeLayout) findViewById(R.id.personaldata_diqu_relative);
        mPersonaldata_diqu = (TextView) findViewById(R.id.personaldata_diqu);
        mPersonaldata_xuexiao_relative = (RelativeLayout) findViewById(R.id.personaldata_xuexiao_relative);
        mPersonaldata_xuexiao = (TextView) findViewById(R.id.personaldata_xuexiao);

        // Every editable row and the back button route to onClick.
        niCheng_relative.setOnClickListener(this);
        qianMiang_relative.setOnClickListener(this);
        weiXin_relative.setOnClickListener(this);
        mPersonaldata_title_back.setOnClickListener(this);
        mPersonaldata_touxiang_relative.setOnClickListener(this);
        mPersonaldata_zhenshi_relative.setOnClickListener(this);
        mPersonaldata_xingbie_relative.setOnClickListener(this);
        mPersonaldata_chusheng_relative.setOnClickListener(this);
        mPersonaldata_xingzuo_relative.setOnClickListener(this);
        mPersonaldata_diqu_relative.setOnClickListener(this);
        mPersonaldata_xuexiao_relative.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The last three cases are buttons inside the photo dialog, which showPhotoDialog wired to
        // this activity.
        switch (v.getId()) {
            //返回
            case R.id.personaldata_title_back:
                finish();
                break;
            //头像修改
            case R.id.personaldata_touxiang_relative:
                    showPhotoDialog();

                break;
            //昵称修改
            case R.id.nicheng:
                // The request code given here picks the case in onActivityResult that reads the
                // edited value back; code 6 is not used, because the birth date is edited in place
                // through a dialog.
                Intent intent1 = new Intent(this, ChangeNicknameActivity.class);
                startActivityForResult(intent1, 1);

                break;
            //签名
            case R.id.qianMiang:
                Intent intent2 = new Intent(this, QiangMingActivity.class);
                startActivityForResult(intent2, 2);
                break;
            //微信
            case R.id.weiXin:
                Intent intent3 = new Intent(this, WeiXinActivity.class);
                startActivityForResult(intent3, 3);
                break;
            //真实姓名
            case R.id.personaldata_zhenshi_relative:
                Intent intent4 = new Intent(this, RealNameActivity.class);
                startActivityForResult(intent4, 4);
                break;
            //性别
            case R.id.personaldata_xingbie_relative:
                Intent intent5 = new Intent(this, ChangeXingbieActivity.class);
                startActivityForResult(intent5, 5);
                break;
            //出生日期
            case R.id.personaldata_chusheng_relative:
                    showShengRiDialog();
                break;
            //星座
            case R.id.personaldata_xingzuo_relative:
                Intent intent7 = new Intent(this, ChangeXingzuoActivity.class);
                startActivityForResult(intent7, 7);
                break;
            //地区
            case R.id.personaldata_diqu_relative:
                Intent intent8 = new Intent(this, ChangeRegionActivity.class);
                startActivityForResult(intent8, 8);
                break;
            //学校
            case R.id.personaldata_xuexiao_relative:
                Intent intent9 = new Intent(this, ChangeSchoolActivity.class);
                startActivityForResult(intent9, 9);
                break;
            //头像取消照片
            case R.id.cancel:
                dialog.dismiss();
                break;
            
            //打开本地相册
            case R.id.openPhones:
                openPhones();
                break;
            //打开相机
            case R.id.openCamera:
                openCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked for the editor codes 1–9: any returned Intent updates its
        // view, and a missing extra gives null, which the TextView shows as empty text.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String str_nicheng = data.getStringExtra("nickName");
                    mPersonaldata_nicheng.setText(str_nicheng);
                }

                break;
            case 2:
                if (data != null) {
                    String str_sign = data.getStringExtra("sign");
                    mPersonaldata_qianming.setText(str_sign);
                }
                break;
            case 3:
                if (data != null) {
                    String str_weixin = data.getStringExtra("weixin");
                    mPersonaldata_weixin.setText(str_weixin);
                }

                break;
            case 4:
                if (data != null) {
                    String str_realName = data.getStringExtra("realName");
                    mPersonaldata_zhenshi.setText(str_realName);
                }
                break;
            case 5:
                if (data != null) {
                    String str_sex = data.getStringExtra("sex");
                    mPersonaldata_xingbie.setText(str_sex);
                }

                break;

            case 7:
                if (data != null) {
                    String str_xingzuo = data.getStringExtra("constellation");
                    mPersonaldata_xingzuo.setText(str_xingzuo);
                }
                break;
            case 8:
                if (data != null) {
                    String str_diqu = data.getStringExtra("area");
                    mPersonaldata_diqu.setText(str_diqu);
                }

                break;
            case 9:
                if (data != null) {
                    String str_xuexiao = data.getStringExtra("school");
                    mPersonaldata_xuexiao.setText(str_xuexiao);
                }
                break;
            //打开本地相册返回数据
            case REQUEST_CODE_OPENPICS:
                // A gallery pick returns the image URI in data.getData(), and it is sent straight
                // to the crop step.
                if (data!=null){
                    startPhotoZoom(data.getData());//图片缩放处理
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote the photo to the path that openCamera passed as
                    // EXTRA_OUTPUT, so the file is read back from there and not from data.
                    File file = new File(getExternalCacheDir(), "temp_photo.png");//将保存在本地的图片取出并缩小后显示在界面上
                    startPhotoZoom(Uri.fromFile(file));//图片缩放处理
                }
                break;
            case REQUEST_CODE_ZOOM:
                if (resultCode == RESULT_OK) {
                    // The crop step wrote its output to temp.png, the path startPhotoZoom passed
                    // as EXTRA_OUTPUT.
                    Uri uri = Uri.fromFile(new File(getExternalCacheDir(), "temp.png"));
                    //1、把图片添加在布局上
                    Bitmap bitmap = getBitmapFromUri(uri, this);
                    // Nothing to show or send when the cropped file can't be read.
                    if (bitmap == null) {
                        break;
                    }
                    mPersonaldata_touxiang.setImageBitmap(bitmap);
                    //2、上传服务器
                    int i = bitmap.getWidth() * bitmap.getHeight() * 4;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(i);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    imgData = AppBase64EncryTool.encode(bytes);
                    // Request body: the Base64 image, a fixed file name, and the phone number and
                    // session id read from the app cache.
                    final JSONObject touXiang_json = new JSONObject();
                    touXiang_json.put("imgData",imgData);
                    touXiang_json.put("imgName","touxiang.jpg");
                    touXiang_json.put("mobile",MyApplication.acache.getAsString("user_phone"));
                    touXiang_json.put("sid",MyApplication.acache.getAsString("user_sid"));
                    // The HTTP call must stay off the main thread; the worker stores the reply in
                    // touStr, then sends what 1 so the handler reads it on the UI thread.
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            touStr = HttpPostUtil.httpPost(App.UpdateTouXiangInfo,touXiang_json,false);
                            Log.e("touxiang",App.UpdateTouXiangInfo);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    };
                    thread.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 利用date动态监听
     */
    public void showShengRiDialog() {
        // The listener builds the date string, posts it to the server and shows it at once,
        // without waiting for the reply.
        DatePickerDialog datePicker=new DatePickerDialog(this, R.style.mydialog2, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at zero, hence the +1; no zero padding is added, so
                // monthOfYear 0 and day 5 give "<year>-1-5".
                birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                Log.e("birthday++++++++++", birthday);
                //访问网络上传数据birthday
                final JSONObject shengRiJson = new JSONObject();
                shengRiJson.put("sid", MyApplication.acache.getAsString("user_sid"));
                shengRiJson.put("birthday", birthday);
                // Posts the session id and date; the worker stores the reply in str_shengRi and
                // sends what 7 so the handler can judge it on the UI thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        str_shengRi = HttpPostUtil.httpPost(App.UpdatePersonalInfo, shengRiJson, false);
                        Message msg = new Message();
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                };
                thread.start();
                // Shows the chosen date at once; the handler's case 7 reports whether the server
                // accepted it.
                mPersonaldata_chusheng.setText(birthday);
            }
        },

                2016, 8, 7);
        datePicker.show();
    }
    /**
     * 显示提示框
     */
    private void showPhotoDialog() {
        // Inflated with no parent view; each button reports its click to this activity's onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);

        view.findViewById(R.id.openCamera).setOnClickListener(this);
        view.findViewById(R.id.openPhones).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With width set to match parent, a y offset equal to the display height moves the dialog
        // to the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 调用摄像头拍照
     */
    private void openCamera() {
        // Closes the chooser first so it is not left open when the user returns from the camera.
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), "temp_photo.png")
        ));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 打开外部相册
     */
    private void openPhones() {
        dialog.dismiss();
        // Picks from the images in external media storage; the chosen item's URI returns in
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_OPENPICS);
    }

    /**
     * 对图片进行缩放裁剪
     *
     * @param uri 图片路径
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a square crop with a 500×500 output, written to temp.png in the external cache,
        // which the REQUEST_CODE_ZOOM branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(getExternalCacheDir(), "temp.png")));
        startActivityForResult(intent, REQUEST_CODE_ZOOM);
    }

    /**
     * 根据图片路径获取bitmap
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        // Returns null when the URI can't be decoded for any reason, since every exception is
        // caught; the caller checks for null before using the result.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 个人信息数据返回
     */
    class Follow extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            JSONObject json = new JSONObject();
            json.put("sid", MyApplication.acache.getAsString("user_sid"));
            Log.e("个人资料数据返回", App.GetPersonalInfo);
            return HttpPostUtil.httpPost(App.GetPersonalInfo, json, false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Parsing goes ahead only when StringUtils.request_Judge accepts the reply; it is
            // handed the activity as a Context.
            if (StringUtils.request_Judge(result, PersonalDataActivity.this)) {
                JSONObject json = JSONObject.parseObject(result);
                Log.i("123", "个人数据--》" + result);
                String msg = json.getString("msg");
                if ("ok".equals(msg)) {
                    // Each profile value is read as a string from the "result" object; an empty
                    // value is replaced by a placeholder text below.
                    JSONObject object = json.getJSONObject("result");
                    String imageUrl = object.getString("imageUrl");
                    String sign = object.getString("sign");
                    String nickName = object.getString("nickName");
                    String weixin = object.getString("wechat");
                    String realName = object.getString("realName");
                    String sex = object.getString("sex");
                    String birthday = object.getString("birthday");
                    String constellation = object.getString("constellation");
                    String area = object.getString("area");
                    String school = object.getString("school");
                    //为控件赋值
                    //头像
                     Picasso.with(PersonalDataActivity.this).load(App.PICTURE2+imageUrl).memoryPolicy(MemoryPolicy
                     .NO_CACHE,MemoryPolicy.NO_STORE).error(R.drawable.touxiangzhanwei).placeholder(R.drawable
                     .touxiangzhanwei).into(mPersonaldata_touxiang);
                    //昵称
                    if (nickName.length() > 0) {
                        mPersonaldata_nicheng.setText(nickName);
                    } else {
                        mPersonaldata_nicheng.setText("知猫");
                    }
                    //签名
                    if (sign.length() > 0) {
                        mPersonaldata_qianming.setText(sign);
                    } else {
                        mPersonaldata_qianming.setText("无");
                    }
                    //微信
                    if (weixin.length() > 0) {
                        mPersonaldata_weixin.setText(weixin);
                    } else {
                        mPersonaldata_weixin.setText("绑定微信号可与他人互换微信");
                    }
                    //真实姓名
                    if (realName.length() > 0) {
                        mPersonaldata_zhenshi.setText(realName);
                    } else {
                        mPersonaldata_zhenshi.setText("无");
                    }
                    //性别
                    if ("1".equals(sex)) {
                        mPersonaldata_xingbie.setText("男");
                    }else
                    {
                        mPersonaldata_xingbie.setText("女");
                    }
                    //出生日期
                    if (birthday.length() > 0) {
                        mPersonaldata_chusheng.setText(birthday);
                    } else {
                        mPersonaldata_chusheng.setText("无");
                    }
                    //星座
                    if (constellation.length() > 0) {
                        mPersonaldata_xingzuo.setText(constellation);
                    } else {
                        mPersonaldata_xingzuo.setText("无");
                    }
                    //地区
                    if (area.length() > 0) {
                        mPersonaldata_diqu.setText(area);
                    } else {
                        mPersonaldata_diqu.setText("无");
                    }
                    //学校
                    if (school.length() > 0) {
                        mPersonaldata_xuexiao.setText(school);
                    } else {
                        mPersonaldata_xuexiao.setText("无");
                    }
                }
            }
        }
    }
}
