/*
 * Shows another user's profile, picked by the "sid" int extra, above two swipeable tabs whose
 * fragments are built from that same sid. onCreate reads the sid before inflating the layout;
 * initView then binds the views, builds the pager and starts worker threads that POST to the
 * profile and follow-status endpoints. Each thread stores its raw reply in a String field and
 * sends an empty message whose what code (1–5) tells the main-thread handler which field to parse.
 * The follow button sends a follow or an unfollow request depending on ifAttention, which only the
 * handler updates. The WeChat button opens a dialog that posts a swap request; both actions need
 * the cached user_sid, and without it they open RegisterActivity.
 */
package cn.lorvavo.zhimore.myactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.adapter.MyFramentPagerAdapter;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.custom_view.HuanWeiXinDialog2;
import cn.lorvavo.zhimore.fragment.ZhuyeCanyuFragment;
import cn.lorvavo.zhimore.fragment.ZhuyeFabuFragment;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 个人信息主页
* */
public class PersonalZhuyeActivity extends AppCompatActivity implements View.OnClickListener{

    /*
    * 频道
    * */
     private ViewPager	viewpager;

    private int offset = 0;// 动画图片偏移量
    /**
     * Written by onPageSelected with the newly selected page index.
     */
    private int currIndex = 0;// 当前页卡编号
    private int position_one;// 单个水平动画位移距离
    private ArrayList<Fragment> list;//fragment集合

    /*
    * 当前主页用户的sid
    * */
    private int d1AppUserReplySid;

    private TextView canyu;
    private TextView fabu;

    private RelativeLayout canyulayout;
    private RelativeLayout fabulayout;

    private ImageView back;//返回键

    /*
    * 个人信息
    * */
    private TextView tv_name;//用户名
    private CircleImageView img_tou;//头像
    private ImageView img_sex;//性别
    private TextView tv_xingzuo;//星座
    private TextView tv_school;//学校
    private TextView tv_guanzhuNum;//关注人数
    private TextView  tv_fensiNum;//粉丝人数
    private ImageView img_attention;//加关注
    private ImageView img_weixin;//换微信
    private TextView tv_jifen;//积分
    /**
     * Raw reply bodies written on worker threads. Each is read in handleMessage only after its
     * thread has sent the matching message code.
     */
    private String str_person;//个人数据
    private String str_guanzhu;//关注数据
    private String str_ifAttention;//是否关注过
    /**
     * Set to false in onCreate before any click can happen, so the == true / == false unboxing
     * checks in judge_guanzhu always see a value.
     */
    private Boolean ifAttention;//判断用户是否关注
    private String str_Cancelguanzhu;//取消关注
    /**
     * Stays null until message 1 parses the profile, so tapping the swap button before then
     * reports that the other user has no WeChat set.
     */
    private String per_wechat;//判断对方有无设置微信号
    private String str_wechat;//交换微信号数据

    private Intent intent;//页面跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ifAttention = false;
        intent = getIntent();
        // A missing extra yields 0, which the follow-status, follow, unfollow and swap guards
        // treat as "no target". The profile query is still sent with 0.
        d1AppUserReplySid = intent.getIntExtra("sid",0);

        setContentView(R.layout.activity_personal_zhuye);
        // Must come after setContentView, because findViewById looks up views in the inflated
        // layout.
        initView();

    }

    private void initView() {
        /*
        * 个人信息
        * */
        tv_name = (TextView) findViewById(R.id.personalzhuye_title_nicheng);
        img_tou = (CircleImageView) findViewById(R.id.personalzhuye_touxiang);
        img_sex = (ImageView) findViewById(R.id.personalzhuye_xingbie);

        tv_xingzuo = (TextView) findViewById(R.id.personalzhuye_xingzuo);
        tv_school = (TextView) findViewById(R.id.personalzhuye_xueyuan);
        tv_guanzhuNum = (TextView) findViewById(R.id.personalzhuye_guanzhushu);
        tv_fensiNum = (TextView) findViewById(R.id.personalzhuye_fensishu);
        img_attention = (ImageView) findViewById(R.id.personalzhuye_jiaguanzhu);
        img_attention.setOnClickListener(this);
        img_weixin = (ImageView) findViewById(R.id.personalzhuye_huanweixin);
        img_weixin.setOnClickListener(this);
        tv_jifen = (TextView) findViewById(R.id.personalzhuye_jifenshu);

        viewpager = (ViewPager) findViewById(R.id.zhuye_viewpager);

        canyu = (TextView) findViewById(R.id.personalzhuye_canyu);
        fabu = (TextView) findViewById(R.id.personalzhuye_fabu);

        back = (ImageView) findViewById(R.id.personalzhuye_title_back);
        canyulayout = (RelativeLayout) findViewById(R.id.personalzhuye_canyu_relative);
        fabulayout = (RelativeLayout) findViewById(R.id.personalzhuye_fabu_relative);
        // Needs viewpager already found and d1AppUserReplySid already read, since both fragments
        // are created with the sid.
        AddFragment();

        back.setOnClickListener(this);
        canyu.setOnClickListener(new DianJiViewPager(0));
        fabu.setOnClickListener(new DianJiViewPager(1));
        /*
        * 查询个人信息
        * */
        new Thread(new Runnable(){
            @Override
            public void run() {
                // HttpPostUtil.httpPost is a blocking network call, so it runs on this worker
                // thread and the UI work is handed to the handler.
                com.alibaba.fastjson.JSONObject json_person = new com.alibaba.fastjson.JSONObject();
                json_person.put("sid",d1AppUserReplySid);
                str_person = HttpPostUtil.httpPost(App.GetPersonalInfo,json_person,false);
                // Sent even when the reply is null; case 1 turns a null or empty reply into a
                // failure toast.
                handler.sendEmptyMessage(1);
            }
        }).start();
        /*
        * 判断用户是否关注过该讲师
        * */
        if(d1AppUserReplySid != 0 && MyApplication.acache.getAsString("user_sid") != null && MyApplication.acache.getAsString("user_sid").length() > 0){
            // Runs only when both the target sid and the cached user_sid are present. The parseInt
            // below requires the cached user_sid to be numeric.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.fastjson.JSONObject json_ifAttention = new com.alibaba.fastjson.JSONObject();
                    json_ifAttention.put("d1AppUserOtherSid",d1AppUserReplySid);
                    json_ifAttention.put("d1AppUserSid",Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                    str_ifAttention = HttpPostUtil.httpPost(App.IFGUANZHU,json_ifAttention,false);
                    // Message 3 is sent only for a non-empty reply. Otherwise ifAttention stays
                    // false and the button keeps its layout image.
                    if(str_ifAttention != null && str_ifAttention.length() > 0){
                        handler.sendEmptyMessage(3);
                    }
                }
            }).start();

        }
    }
    /*
    * handler处理数据
    * */
    private Handler handler = new Handler(){
        // Runs on the main thread, because the Handler is created during activity construction and
        // binds to that thread's looper. Each case parses the field written by the thread that
        // sent that code.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:/*个人信息*/
                {
                    if(str_person != null && str_person.length() > 0){
                        Log.i("123","str_person:-->"+str_person);
                        try {
                            JSONObject ob_person = new JSONObject(str_person);
                            // A reply counts as success only when "msg" is "ok". A missing key
                            // throws JSONException, which is caught and only printed, so the views
                            // keep their layout values.
                            if(ob_person.getString("msg").equals("ok")){
                                JSONObject result = ob_person.getJSONObject("result");
                                String nickName = result.getString("nickName");
                                tv_name.setText(nickName);
                                String imageUrl = result.getString("imageUrl");
                                per_wechat = result.getString("wechat");
                                // The full URL is App.PICTURE2 followed by the relative imageUrl.
                                // The same placeholder drawable shows while loading and on error.
                                Picasso.with(PersonalZhuyeActivity.this).load(App.PICTURE2+imageUrl)
                                        .placeholder(R.drawable.touxiangzhanwei).error(R.drawable.touxiangzhanwei)
                                        .into(img_tou);


                                String school = result.getString("school");
                                tv_school.setText(school);
                                int score = result.getInt("score");
                                // Converting to a String matters: setText(int) would treat the
                                // score as a string resource id.
                                tv_jifen.setText(score+"");
                                // Only the exact string "1" picks the nan icon. Any other value,
                                // "0" or "2" for example, shows nv.
                                if(result.getString("sex").equals("1")){
                                    img_sex.setImageResource(R.drawable.nan);
                                }else {
                                    img_sex.setImageResource(R.drawable.nv);
                                }
                                int attentionNum = result.getInt("attentionNum");
                                tv_guanzhuNum.setText(attentionNum+"");
                                int fansNum = result.getInt("fansNum");
                                tv_fensiNum.setText(fansNum+"");
                                String constellation = result.getString("constellation");
                                tv_xingzuo.setText(constellation);
                            }else {
                                Toast.makeText(PersonalZhuyeActivity.this,"获取个人信息失败!",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(PersonalZhuyeActivity.this,"获取个人信息失败",Toast.LENGTH_SHORT).show();
                    }

                }
                break;
                case 2:/*加关注*/
                {
                    // On success ifAttention becomes true, so the next tap on the button sends a
                    // cancel request. On failure the flag is left as it was.
                    if(str_guanzhu != null && str_guanzhu.length() > 0){
                            try {
                                JSONObject ob_guanzhu = new JSONObject(str_guanzhu);
                                if(ob_guanzhu.getString("msg").equals("ok")){
                                    ifAttention = true;
                                    img_attention.setImageResource(R.drawable.yiguanzhu6);
                                    Toast.makeText(PersonalZhuyeActivity.this,"关注成功",Toast.LENGTH_SHORT).show();


                                }else {
                                    Toast.makeText(PersonalZhuyeActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }else {
                            Toast.makeText(PersonalZhuyeActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3://判断用户是否关注过该讲师
                    try {
                        // str_ifAttention is non-empty here, because message 3 is sent only after
                        // that check. An "ok" reply means the user already follows this profile.
                        JSONObject ob_ifAttention = new JSONObject(str_ifAttention);
                        Log.i("123","str_ifAttention:-->"+str_ifAttention);
                        if(ob_ifAttention.getString("msg").equals("ok")){
                            ifAttention = true;
                            img_attention.setImageResource(R.drawable.yiguanzhu6);
                        }else {
                            ifAttention = false;
                            img_attention.setImageResource(R.drawable.zhuyeguanzhu);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        // Any non-"ok" reply restores the followed state, keeping the button image
                        // and ifAttention consistent.
                        JSONObject ob_CancelGuanZhu = new JSONObject(str_Cancelguanzhu);
                        Log.i("123","str_Cancelguanzhu:-->"+str_Cancelguanzhu);
                        if(ob_CancelGuanZhu.getString("msg").equals("ok")){
                            ifAttention = false;
                            img_attention.setImageResource(R.drawable.zhuyeguanzhu);
                        }else {
                            ifAttention = true;
                            img_attention.setImageResource(R.drawable.yiguanzhu6);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5://发送微信交换申请
                    try {
                        // The dialog is dismissed on both branches. On a non-"ok" reply, the toast
                        // shows the server's "result" text.
                        JSONObject ob_wechat = new JSONObject(str_wechat);
                        if(ob_wechat.getString("msg").equals("ok")){
                            myDialog.dismiss();
                            Toast.makeText(PersonalZhuyeActivity.this,"请求已发送,可去系统消息查询结果!",Toast.LENGTH_SHORT).show();
                        }else {
                            myDialog.dismiss();
                            Toast.makeText(PersonalZhuyeActivity.this,ob_wechat.getString("result"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Only back and the two buttons use this listener; the tab titles have their own
     * DianJiViewPager listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personalzhuye_title_back:
                finish();
                break;
            case R.id.personalzhuye_jiaguanzhu:
                /*
                * 判断是否登录
                * */
                judge_guanzhu();

                break;
            case R.id.personalzhuye_huanweixin:
                // Putting "".equals first makes the null case fall through to the login branch
                // without a NullPointerException. Opening the dialog also requires the user's own
                // cached "wechat" and the target's per_wechat to be non-empty.
                if(!"".equals(MyApplication.acache.getAsString("user_sid")) && MyApplication.acache.getAsString("user_sid") != null){
                    if(MyApplication.acache.getAsString("wechat") != null && MyApplication.acache.getAsString("wechat").length() >= 1){

                        if(per_wechat != null && per_wechat.length() >= 1){
                            //与对方交换微信
                            showDialog();
                        }else {
                            Toast.makeText(this,"对不起,对方还没有设置微信,无法互换!",Toast.LENGTH_SHORT).show();
                        }
                    }else {

                        Toast.makeText(this,"你还没有设置微信哦,点击头像添加吧!",Toast.LENGTH_LONG).show();

                    }
                }else {
                    Toast.makeText(this,"你还未登录，请登录",Toast.LENGTH_SHORT).show();
                    Intent intents = new Intent(this, RegisterActivity.class);
                    startActivity(intents);
                }
                break;
        }
    }
    private HuanWeiXinDialog2 myDialog;
    /**
     * The dialog is sized from the default display. On 1080×1920, for example, width =
     * (int)(1080*0.8) = 864 and height = (int)(1920*0.4) = 768.
     */
    public void showDialog(){
        myDialog = new HuanWeiXinDialog2(this);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();
        // 获取对话框当前的参数值

        p.height = (int) (d.getHeight() * 0.4);
        // 高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.8);
        // 宽度设置为屏幕的0.8
        myDialog.getWindow().setAttributes(p);
        myDialog.setContent("确定与对方交换微信吗");
        // The positive listener only closes the dialog; the swap request is sent from the negative
        // listener below.
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open until message 5 arrives, and that message is sent only for
                // a non-empty reply.
                if(d1AppUserReplySid != 0 && MyApplication.acache.getAsString("user_sid") != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject ob_wechat = new com.alibaba.fastjson.JSONObject();
                            ob_wechat.put("systemManager","交换微信");
                            ob_wechat.put("d1AppUserSid",d1AppUserReplySid);
                            // The applicant sid is sent as the cached String, while d1AppUserSid
                            // is the int from the intent.
                            ob_wechat.put("applicatUserSid",MyApplication.acache.getAsString("user_sid"));
                            str_wechat = HttpPostUtil.httpPost(App.SWOP_WECHAT,ob_wechat,false);
                            if(str_wechat != null && str_wechat.length() > 0){
                                handler.sendEmptyMessage(5);
                            }
                        }
                    }).start();
                }
            }
        });
        myDialog.show();
    }

    /**
     * Page 0 is ZhuyeCanyuFragment and page 1 is ZhuyeFabuFragment. These indexes must match the
     * DianJiViewPager indexes in initView and the cases in onPageSelected.
     */
    private void AddFragment() {
        list = new ArrayList<Fragment>();
        list.add(ZhuyeCanyuFragment.newInstanceZhuyeCanYu(d1AppUserReplySid));
        list.add(ZhuyeFabuFragment.newInstanceZhuyeFaBu(d1AppUserReplySid));

        viewpager.setAdapter(new MyFramentPagerAdapter(getSupportFragmentManager(), list));
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(new MyViewChangeListener());
    }


    private class MyViewChangeListener implements ViewPager.OnPageChangeListener {
        private Animation animation;
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // Page 0 colors canyu #F75A53 and shows canyulayout; page 1 does the reverse for fabu.
            // With only two pages only 0 or 1 arrive, so animation is always assigned before use
            // below.
            switch (position) {
                case 0:
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                    canyu.setTextColor(Color.parseColor("#F75A53"));
                    fabu.setTextColor(Color.parseColor("#333333"));
                    canyulayout.setVisibility(View.VISIBLE);
                    fabulayout.setVisibility(View.GONE);
                    break;
                case 1:
                    animation = new TranslateAnimation(offset, position_one, 0, 0);
                    fabu.setTextColor(Color.parseColor("#F75A53"));
                    canyu.setTextColor(Color.parseColor("#333333"));
                    canyulayout.setVisibility(View.GONE);
                    fabulayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
        }
    }

    /**
     * Tapping a title only moves the pager. The page-change listener then restyles the titles, so
     * swipes and taps share one styling path.
     */
    private class DianJiViewPager implements View.OnClickListener {
        private int index = 0;
        private DianJiViewPager(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }
    /*
    * 点击加关注时判断是否登录
    * */
    private void judge_guanzhu() {
        /*
        * 判断用户是否登录
        * */
        if(!"".equals(MyApplication.acache.getAsString("user_sid")) && MyApplication.acache.getAsString("user_sid") != null) {
            // These two checks are separate ifs, but ifAttention changes only later in the
            // handler, so a single tap runs at most one of the requests.
            if(d1AppUserReplySid != 0 && ifAttention == false){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject obGuanZhu = new com.alibaba.fastjson.JSONObject();
                        obGuanZhu.put("d1AppUserSid",MyApplication.acache.getAsString("user_sid"));
                        obGuanZhu.put("d1AppUserOtherSid",d1AppUserReplySid);
                        str_guanzhu = HttpPostUtil.httpPost(App.GUANZHULECTURER,obGuanZhu,false);
                        // Sent even for a null reply; case 2 turns it into a failure toast.
                        handler.sendEmptyMessage(2);

                    }
                }).start();
            }
            if(d1AppUserReplySid != 0 && ifAttention == true){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject ob_CancelGuanZhu = new com.alibaba.fastjson.JSONObject();
                        ob_CancelGuanZhu.put("d1AppUserSid",MyApplication.acache.getAsString("user_sid"));
                        ob_CancelGuanZhu.put("d1AppUserOtherSid",d1AppUserReplySid);
                        str_Cancelguanzhu = HttpPostUtil.httpPost(App.CancelAttention,ob_CancelGuanZhu,false);
                        // No message on an empty reply, so the button stays as followed.
                        if(str_Cancelguanzhu != null && str_Cancelguanzhu.length() > 0){
                            handler.sendEmptyMessage(4);
                        }
                    }
                }).start();
            }

        }else {
            // Shown when user_sid is null or empty; the user is sent to RegisterActivity to log
            // in.
            Toast.makeText(this,"你还未登录，请登录",Toast.LENGTH_SHORT).show();
            Intent intents = new Intent(this, RegisterActivity.class);
            startActivity(intents);
        }
    }


}
