package cn.lorvavo.zhimore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.manager.PreferencesManager;
import cn.lorvavo.zhimore.myactivity.AllJiangZuoActivity;
import cn.lorvavo.zhimore.myactivity.MyCollectionActivity;
import cn.lorvavo.zhimore.myactivity.MyFriendsActivity;
import cn.lorvavo.zhimore.myactivity.MyJiFenActivity;
import cn.lorvavo.zhimore.myactivity.MycanyuActivity;
import cn.lorvavo.zhimore.myactivity.MyfabuActivity;
import cn.lorvavo.zhimore.myactivity.PersonalDataActivity;
import cn.lorvavo.zhimore.myactivity.SettingActivity;
import cn.lorvavo.zhimore.myactivity.XiaoxiActivity;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class MyFragment extends Fragment implements View.OnClickListener{
    private CircleImageView touxiang;
    private RelativeLayout rl_alldianzipiao;
    private TextView tv_wodecollection;
    private TextView tv_wodejifen;
    private TextView tv_wodenicehng, qianming_tv;
    private TextView tv_wodesetting;
    private TextView tv_wodefabu;
    private TextView tv_wodecanyu;
    private View view;
    private TextView tv_wodefriends;
    private TextView tv_see_all_my;
    private ImageView xiaoxi;
    private String[] types = {"1", "2", "3", "4", "5"};
    private TextView tv_xiaoxi_count;

    private String str_du;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_layout, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isLogin();
    }

    /**
     * 判断是否登录，已登录则显示用户信息并查询未读消息数，否则显示默认状态
     */
    private void isLogin(){
        tv_xiaoxi_count.setVisibility(View.GONE);
        Log.i("123","MyApplication.acache.getAsString(\"user_phone\")-->"+MyApplication.acache.getAsString("user_phone"));
        if (!"".equals(MyApplication.acache.getAsString("user_phone")) && (MyApplication.acache.getAsString("user_phone")!=null)){
            Log.i("123","我的头像URl: "+App.PICTURE2+MyApplication.acache.getAsString("imageUrl"));
            if (MyApplication.acache.getAsString("imageUrl") != null ){
                Picasso.with(getActivity()).load(App.PICTURE2+MyApplication.acache.getAsString("imageUrl")).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.touxiangzhanwei)
                        .error(R.drawable.touxiangzhanwei)
                        .into(touxiang);
            }
            if (MyApplication.acache.getAsString("nickName") != null){
                tv_wodenicehng.setText(MyApplication.acache.getAsString("nickName"));
            }
            if (MyApplication.acache.getAsString("sign") != null){
                qianming_tv.setVisibility(View.VISIBLE);
                qianming_tv.setText(MyApplication.acache.getAsString("sign"));
            }
            if (MyApplication.acache.getAsString("user_sid") != null){
                if (PreferencesManager.getNewMsg(getActivity())){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alibaba.fastjson.JSONObject json_du = new com.alibaba.fastjson.JSONObject();
                            json_du.put("userId",Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                            json_du.put("types",types);
                            json_du.put("readed",false);
                            str_du = HttpPostUtil.httpPost(App.MESSAGE_COUNT,json_du,false);
                            Log.i("123","str_du-->"+str_du);
                            handler.sendEmptyMessage(1);
                        }
                    }).start();

                }
            }

        }else{
            tv_wodenicehng.setText("请登录/注册");
            qianming_tv.setVisibility(View.GONE);
            touxiang.setImageResource(R.drawable.huisetouxiang);
        }
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (str_du != null && str_du.length() > 0){
                        try {
                            JSONObject object = new JSONObject(str_du);
                            if (object.getString("msg").equals("ok")){
                                if (!object.getString("result").equals("0")){
                                    tv_xiaoxi_count.setText(object.getString("result"));
                                    tv_xiaoxi_count.setVisibility(View.VISIBLE);
                                }

                            }else{
                                tv_xiaoxi_count.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }

        }
    };

    /**
     * 判断是否登录，如果未登录，转向登录，否则转到对应的界面
     * @param intent
     */
    private void judge(Intent intent) {
        Log.i("123","MyApplication.acache.getAsString(\"user_sid\")-->"+MyApplication.acache.getAsString("user_sid"));
        if (!"".equals(MyApplication.acache.getAsString("user_sid")) && (MyApplication.acache.getAsString("user_sid")!=null)){

            startActivity(intent);
        }else{
            Toast.makeText(getActivity(), "你还未登录，请登录", Toast.LENGTH_SHORT).show();
            Intent intents = new Intent(getActivity(), RegisterActivity.class);
            startActivity(intents);
        }
    }
    /**
     * 初始化View
     */
    private void initView() {
        tv_xiaoxi_count = (TextView) view.findViewById(R.id.tv_xiaoxi_count);
        tv_wodenicehng = (TextView) view.findViewById(R.id.wode_nicheng);
        xiaoxi = (ImageView) view.findViewById(R.id.im_xin);
        touxiang = (CircleImageView) view.findViewById(R.id.wode_touxiang);
        qianming_tv = (TextView) view.findViewById(R.id.qianming);
        rl_alldianzipiao = (RelativeLayout) view.findViewById(R.id.wode_dianzipiao_relative);
        tv_wodecanyu = (TextView) view.findViewById(R.id.wode_canyu);
        tv_wodefabu = (TextView) view.findViewById(R.id.wode_fabu);
        tv_wodecollection = (TextView) view.findViewById(R.id.wode_shoucang);
        tv_wodejifen = (TextView) view.findViewById(R.id.wode_jifen);
        tv_wodefriends = (TextView) view.findViewById(R.id.wode_haoyou);
        tv_wodesetting = (TextView) view.findViewById(R.id.wode_shezhi);
        tv_see_all_my = (TextView) view.findViewById(R.id.tv_see_all_my);
        isLogin();
        //监听事件
        tv_wodenicehng.setOnClickListener(this);
        xiaoxi.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        rl_alldianzipiao.setOnClickListener(this);
        tv_wodecanyu.setOnClickListener(this);
        tv_wodefabu.setOnClickListener(this);
        tv_wodecollection.setOnClickListener(this);
        tv_wodejifen.setOnClickListener(this);
        tv_wodefriends.setOnClickListener(this);
        tv_wodesetting.setOnClickListener(this);
        tv_see_all_my.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_xin:
                tv_xiaoxi_count.setVisibility(View.GONE);
                judge(new Intent(getActivity(), XiaoxiActivity.class));
                break;
            //头像点击事件
            case R.id.wode_touxiang:
                judge(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            //昵称点击事件
            case R.id.wode_nicheng:
                judge(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            //点击查看全部讲座
            case R.id.tv_see_all_my:
                judge(new Intent(getActivity(), AllJiangZuoActivity.class));
                break;

            case R.id.wode_canyu:
                judge(new Intent(getActivity(), MycanyuActivity.class));
                break;
            case R.id.wode_fabu:
                judge(new Intent(getActivity(), MyfabuActivity.class));
                break;
            case R.id.wode_shoucang:
                judge(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.wode_jifen:
                judge(new Intent(getActivity(), MyJiFenActivity.class));
                break;
            case R.id.wode_haoyou:
                judge(new Intent(getActivity(),MyFriendsActivity.class));
                break;
            case R.id.wode_shezhi://  点击设置
                judge(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
