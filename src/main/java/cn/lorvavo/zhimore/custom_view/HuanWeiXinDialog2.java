package cn.lorvavo.zhimore.custom_view;

import android.content.Context;

import cn.lorvavo.zhimore.R;

/**
 * The dialog that asks to swap WeChat with another user: a message, a 确定 button (the negative
 * listener, which sends the request) and a 取消 button (the positive listener). The buttons don't
 * close it; the caller does.
 */
public class HuanWeiXinDialog2 extends MyDialog {

    public HuanWeiXinDialog2(Context context) {
        super(context, R.layout.dialog_huanweixin2);
    }
}
