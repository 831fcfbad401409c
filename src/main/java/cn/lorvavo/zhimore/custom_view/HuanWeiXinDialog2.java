package cn.lorvavo.zhimore.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;

/**
 * The dialog that asks to swap WeChat with another user: a message, a 确定 button (the negative
 * listener, which sends the request) and a 取消 button (the positive listener). The buttons don't
 * close it; the caller does.
 */
public class HuanWeiXinDialog2 extends Dialog {

    private final TextView content;
    private final Button negative;
    private final Button positive;

    public HuanWeiXinDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_huanweixin2);
        content = (TextView) findViewById(R.id.huanweixin2_content);
        negative = (Button) findViewById(R.id.huanweixin2_negative);
        positive = (Button) findViewById(R.id.huanweixin2_positive);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }
}
