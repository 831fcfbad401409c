/*
 * Draws a short label on each line a span covers, in the span's own color. The mode constructor
 * picks red 一 for EXCEPTION or black 正常 for NORMAL, and the two-argument one takes any color and
 * text.
 */
package cn.lorvavo.zhimore.ril;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class TextSpan implements LineBackgroundSpan {

    private int color;
    private int mode = -1;
    public static int EXCEPTION = 1;
    public static int NORMAL = 0;
    private String mText;

    public TextSpan() {
        this.color = Color.RED;
        mText = "正常";
    }

    public TextSpan(int mode) {
        this.mode = mode;
        if (this.mode == EXCEPTION) {
            this.color = Color.RED;
            this.mText = "一";
        } else if (this.mode == NORMAL) {
            this.color = Color.BLACK;
            this.mText = "正常";
        }

    }

    public TextSpan(int color, String text) {
        this.color = color;
        this.mText = text;
    }


    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        // The paint is also used to draw the text itself, so its color is saved here and restored
        // after drawing.
        int color = paint.getColor();
        float textSize = paint.getTextSize();
        paint.setColor(this.color);
        // 文字水平居中于行的中点
        float x = (right + left) / 2;
        // Half the label width, estimated as one textSize per character: 正常 at textSize 40 gives
        // 40, so the label starts 40 pixels left of the center.
        float y = mText.length() * textSize / 2;

        canvas.drawText(mText,x - y, bottom + baseline - 15, paint);
        paint.setColor(color);

    }
}
