/*
 * Shows five notification switches, sets their on or off images from stored preferences, and lets
 * a tap flip each one, saving the new value at once. The first switch (jieshuoxiaoxi) acts as a
 * master. Turning it off saves false through saveAll, shows all five as off and disables the other
 * four. Turning it back on only re-enables them. Each switch keeps an int click state that onClick
 * reads to pick the direction, so the image, the state and the preference are changed together.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.manager.PreferencesManager;

public class XiaoXiSettingActivity extends Activity implements View.OnClickListener {

    /**
     * One image per switch plus the back button. A switch shows the kai image when on and the guan
     * image when off.
     */
    private ImageView iv_back, iv_jieshuoxiaoxi, iv_xitongxiaoxi, iv_pinglun_zan, iv_tixing, iv_tongzhi;
    /**
     * Click states: 1 while the switch is on. initData() sets them from the stored preferences.
     */
    private int xiaoxi = 0;
    private int xitong = 0;
    private int pinglun_zan = 0;
    private int tixing = 0;
    private int tongzhi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xiao_xi_setting);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.xiaoxi_setting_title_back);
        iv_jieshuoxiaoxi = (ImageView) findViewById(R.id.xiaoxi_setting_jishoutixing);
        iv_xitongxiaoxi = (ImageView) findViewById(R.id.xiaoxi_setting_xitongtongzhi);
        iv_pinglun_zan = (ImageView) findViewById(R.id.xiaoxi_setting_pinlun_zan);
        iv_tixing = (ImageView) findViewById(R.id.xiaoxi_setting_tixing);
        iv_tongzhi = (ImageView) findViewById(R.id.xiaoxi_setting_tongzhi);
        iv_back.setOnClickListener(this);
        iv_jieshuoxiaoxi.setOnClickListener(this);
        iv_xitongxiaoxi.setOnClickListener(this);
        iv_pinglun_zan.setOnClickListener(this);
        iv_tixing.setOnClickListener(this);
        iv_tongzhi.setOnClickListener(this);
        // initData runs only after every view is found, since guan() touches all five images and
        // the four dependent switches.
        initData();
    }

    /**
     * Sets the images, click states and enabled flags from the stored preferences.
     */
    public void initData() {
        // When the master switch is stored as off, guan() shows all five switches as off and
        // disables the four dependent ones.
        if (PreferencesManager.getNewMsg(this)) {
            iv_jieshuoxiaoxi.setImageResource(R.drawable.kai);
            xiaoxi = 1;
        } else {
            guan();
        }
        if (PreferencesManager.getSysMsg(this)) {
            iv_xitongxiaoxi.setImageResource(R.drawable.kai);
            xitong = 1;
        } else {
            iv_xitongxiaoxi.setImageResource(R.drawable.guan);
        }
        if (PreferencesManager.getPinglunZanMsg(this)) {
            iv_pinglun_zan.setImageResource(R.drawable.kai);
            pinglun_zan = 1;
        } else {
            iv_pinglun_zan.setImageResource(R.drawable.guan);
        }
        if (PreferencesManager.getTixingMsg(this)) {
            iv_tixing.setImageResource(R.drawable.kai);
            tixing = 1;
        } else {
            iv_tixing.setImageResource(R.drawable.guan);
        }
        if (PreferencesManager.getTongzhiMsg(this)) {
            iv_tongzhi.setImageResource(R.drawable.kai);
            tongzhi = 1;
        } else {
            iv_tongzhi.setImageResource(R.drawable.guan);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case flips one switch. The state int picks the direction, then the image, the saved
        // preference and the state are updated together.
        switch (v.getId()) {
            case R.id.xiaoxi_setting_title_back:
                finish();
                break;
            case R.id.xiaoxi_setting_jishoutixing:
                if (xiaoxi == 0) {
                    iv_jieshuoxiaoxi.setImageResource(R.drawable.kai);
                    // Turning the master on re-enables the others but doesn't restore their images
                    // or states, which guan() left as off.
                    setUsable();
                    PreferencesManager.saveNewMsg(this, true);
                    xiaoxi = 1;
                } else {
                    // Turning it off saves false through saveAll before guan() updates the screen.
                    PreferencesManager.saveAll(this, false);
                    guan();
                    // xiaoxi is reset here because guan() leaves it alone.
                    xiaoxi = 0;
                }
                break;
            // The four dependent cases work alike and only receive clicks while enabled.
            case R.id.xiaoxi_setting_xitongtongzhi:
                if (xitong == 0) {
                    iv_xitongxiaoxi.setImageResource(R.drawable.kai);
                    PreferencesManager.saveSysMsg(this, true);
                    xitong = 1;
                } else {
                    iv_xitongxiaoxi.setImageResource(R.drawable.guan);
                    PreferencesManager.saveSysMsg(this, false);
                    xitong = 0;
                }
                break;
            case R.id.xiaoxi_setting_pinlun_zan:
                if (pinglun_zan == 0) {
                    iv_pinglun_zan.setImageResource(R.drawable.kai);
                    PreferencesManager.savePinglunZanMsg(this, true);
                    pinglun_zan = 1;
                } else {
                    iv_pinglun_zan.setImageResource(R.drawable.guan);
                    PreferencesManager.savePinglunZanMsg(this, false);
                    pinglun_zan = 0;
                }
                break;
            case R.id.xiaoxi_setting_tixing:
                if (tixing == 0) {
                    iv_tixing.setImageResource(R.drawable.kai);
                    PreferencesManager.saveTixingMsg(this, true);
                    tixing = 1;
                } else {
                    iv_tixing.setImageResource(R.drawable.guan);
                    PreferencesManager.saveTixingMsg(this, false);
                    tixing = 0;
                }
                break;
            case R.id.xiaoxi_setting_tongzhi:
                if (tongzhi == 0) {
                    iv_tongzhi.setImageResource(R.drawable.kai);
                    PreferencesManager.saveTongzhiMsg(this, true);
                    tongzhi = 1;
                } else {
                    iv_tongzhi.setImageResource(R.drawable.guan);
                    PreferencesManager.saveTongzhiMsg(this, false);
                    tongzhi = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-enables the four dependent switches without changing their images, states or preferences.
     */
    public void setUsable() {
        iv_xitongxiaoxi.setEnabled(true);
        iv_pinglun_zan.setEnabled(true);
        iv_tixing.setEnabled(true);
        iv_tongzhi.setEnabled(true);
    }

    /**
     * Shows every switch as off, resets the four dependent ones' click states and disables them,
     * so they stop delivering clicks. Saving the values is left to the caller.
     */
    public void guan() {
        iv_jieshuoxiaoxi.setImageResource(R.drawable.guan);
        iv_xitongxiaoxi.setImageResource(R.drawable.guan);
        iv_pinglun_zan.setImageResource(R.drawable.guan);
        iv_tixing.setImageResource(R.drawable.guan);
        iv_tongzhi.setImageResource(R.drawable.guan);
        iv_xitongxiaoxi.setEnabled(false);
        iv_pinglun_zan.setEnabled(false);
        iv_tixing.setEnabled(false);
        iv_tongzhi.setEnabled(false);
        xitong = 0;
        pinglun_zan = 0;
        tixing = 0;
        tongzhi = 0;
    }
}
