/*
 * Shows an about screen whose rows each start a different outside action: composing an email
 * through a chooser, opening web pages, copying an account name to the clipboard and launching a
 * messaging app, opening the dialer, or starting the service-statement screen. initView binds
 * every row and the back icon to this activity as the one click listener, and onClick dispatches
 * on the view id.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;

/**
 * 关于讲座的界面
 *
 */
public class AboutJiangzuoActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    /**
     * Despite the tv_ prefix these five are LinearLayout rows; only tv_fwsm is a TextView.
     */
    private LinearLayout tv_lianxi, tv_dainnaoban, tv_weixin, tv_xinlang, tv_kefu;
    private TextView tv_fwsm;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_jiangzuo);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) this.findViewById(R.id.aboutjiangzuo_title_back);
        tv_lianxi = (LinearLayout) this.findViewById(R.id.aboutjiangzuo_lianxi);
        tv_dainnaoban = (LinearLayout) this.findViewById(R.id.aboutjiangzuo_diannaoban);
        tv_weixin = (LinearLayout) this.findViewById(R.id.aboutjiangzuo_weixin);
        tv_xinlang = (LinearLayout) this.findViewById(R.id.aboutjiangzuo_xinlangweibo);
        tv_kefu = (LinearLayout) this.findViewById(R.id.aboutjiangzuo_kefu);
        tv_fwsm = (TextView) this.findViewById(R.id.fuwushengming);

        iv_back.setOnClickListener(this);
        tv_lianxi.setOnClickListener(this);
        tv_dainnaoban.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_xinlang.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        // Every listener is this activity, so a new clickable row needs both a binding here and a
        // case in onClick.
        tv_fwsm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutjiangzuo_title_back:
                finish();
                break;
            // 联系我们
            case R.id.aboutjiangzuo_lianxi:
                Uri uri = Uri.parse("mailto:contact@mail.example");
                String[] email = {"contact@mail.example"};
                // ACTION_SENDTO with a mailto URI limits matching apps to email handlers; the
                // recipient comes from the URI, and the same address is also passed as CC.
                Intent intent_lxwm = new Intent(Intent.ACTION_SENDTO, uri);
                // 设置CC
                intent_lxwm.putExtra(Intent.EXTRA_CC, email);
                // 设置邮件标题
                intent_lxwm.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分");
                // 设置邮件正文
                intent_lxwm.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分");

                // The chooser makes the user pick an app each time instead of using a saved
                // default.
                startActivity(Intent.createChooser(intent_lxwm, "请选择邮件类应用"));
                break;
            // 点击跳入电脑版网页
            case R.id.aboutjiangzuo_diannaoban:

                Uri uri_dianban = Uri.parse("http://www.site.example/");
                Intent intent_dianban = new Intent(Intent.ACTION_VIEW, uri_dianban);
                startActivity(intent_dianban);
                break;
            // 微信公众号（复制）
            case R.id.aboutjiangzuo_weixin:

                // setText puts plain text on the clipboard before the other app is launched, so
                // the user can paste it there.
                android.content.ClipboardManager cmb_wx = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb_wx.setText("示例讲座");// 将公众号复制到剪贴板
                Toast.makeText(AboutJiangzuoActivity.this, "公众号已复制，请在微信中查找公众号并添加", Toast.LENGTH_LONG).show();

                // 打开微信
                Intent intent_wxgzh = new Intent();
                // An explicit component given by package and activity name, so only that one app
                // is targeted.
                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent_wxgzh.setAction(Intent.ACTION_MAIN);
                intent_wxgzh.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK opens the target app in its own task rather than on top of this
                // screen's task.
                intent_wxgzh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_wxgzh.setComponent(cmp);
                startActivity(intent_wxgzh);

                break;
            // 打开新浪微博
            case R.id.aboutjiangzuo_xinlangweibo:

                Uri uri_xinlangweibo = Uri.parse("http://weibo.example/u/1000000000");
                Intent intent_xinlangweibo = new Intent(Intent.ACTION_VIEW, uri_xinlangweibo);
                startActivity(intent_xinlangweibo);
                break;
            // 拨打客服电话
            case R.id.aboutjiangzuo_kefu:
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call, so no call permission is needed.
                Intent phoneInt = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:02100000000"));
                startActivity(phoneInt);
                break;
            // 服务说明
            case R.id.fuwushengming:
                // An explicit intent to another screen of this app, which opens on this task's
                // back stack.
                Intent intent_fwsm = new Intent(this, FuWuShengMingActivity.class);
                startActivity(intent_fwsm);
                break;

            default:
                break;
        }

    }

}
