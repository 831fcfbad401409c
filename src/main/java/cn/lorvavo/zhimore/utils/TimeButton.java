/*
 * Wraps whatever click listener is set. Each click runs that listener, then disables the button
 * for a 60-second countdown that relabels it every second and restores the saved label at the end.
 */
package cn.lorvavo.zhimore.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取短信验证码的按钮：点击时先交给调用者的监听，然后倒计时60秒，倒计时中不能再点。
 */
public class TimeButton extends Button {
    private static final long LENGTH = 60 * 1000;
    private CharSequence text;
    private CountDownTimer timer;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                start();
            }
        });
    }

    private void start() {
        // Saves the label before the countdown replaces it, so onFinish can put it back.
        text = getText();
        setEnabled(false);
        timer = new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds up to whole seconds: 59,990 ms left shows 60, and 1 ms left shows 1.
                setText((left + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further ticks once the view leaves the window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
