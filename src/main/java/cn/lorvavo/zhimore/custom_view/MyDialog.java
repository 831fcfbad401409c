package cn.lorvavo.zhimore.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;

/**
 * A confirm dialog: a message, a 确定 button (the negative listener) and a 取消 button (the
 * positive listener). The buttons don't close it; their listeners do.
 */
public class MyDialog extends Dialog {

    private final TextView content;
    private final Button negative;
    private final Button positive;

    public MyDialog(Context context) {
        this(context, R.layout.dialog_mydialog);
    }

    /** The same dialog over another layout with the same ids. */
    protected MyDialog(Context context, int layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        content = (TextView) findViewById(R.id.mydialog_content);
        negative = (Button) findViewById(R.id.mydialog_negative);
        positive = (Button) findViewById(R.id.mydialog_positive);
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
