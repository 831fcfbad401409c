/*
 * Resets a cell's text to its day number. When the cell's date is a key in the map, it wraps the
 * whole number in a TextSpan built from that key's value.
 */
package cn.lorvavo.zhimore.ril;

import android.text.SpannableString;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 给日期在 map 中（"yyyy-MM-dd" → 模式）的日子加 TextSpan 标记
 */
public class TextDecorator {

    private HashMap<String, Integer> map;

    public TextDecorator(HashMap<String, Integer> map) {
        this.map = map;
    }

    public void decorate(DayView view) {
        // Keys use a two-digit month and day, unlike the unpadded form of CalendarDay.toString.
        String key = new SimpleDateFormat("yyyy-MM-dd").format(view.getDate().getDate());
        SpannableString text = new SpannableString(String.valueOf(view.getDate().getDay()));
        if (map.containsKey(key)) {
            text.setSpan(new TextSpan(map.get(key)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }
}
