/*
 * A calendar cell that paints a blue background with white text while selected. It keeps the
 * CalendarDay it shows, and its setSelected(DayCallBack) overload selects the cell and reports
 * that day's local midnight in Unix seconds.
 */
package cn.lorvavo.zhimore.ril;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 日历中的一格，显示日期数字，TextDecorator 在数字下加标记
 */
public class DayView extends TextView {

    private CalendarDay date;

    public DayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Density is truncated to a whole number, so at 2.75 the padding is 8 px on top and 28 px
        // below. The larger bottom padding leaves room for the decorator's mark.
        int dp = (int) getResources().getDisplayMetrics().density;
        setPadding(0, 4 * dp, 0, 14 * dp);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFF1E88E5));
        setBackground(background);
        // State sets are tried in order and the empty set matches any state, so the selected entry
        // must come first.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, 0xFF333333}));
    }

    public void setDate(CalendarDay date) {
        this.date = date;
    }

    public CalendarDay getDate() {
        return date;
    }

    /** 选中这一天，并把当天零点（秒）交给回调 */
    public void setSelected(DayCallBack callBack) {
        setSelected(true);
        // Needs setDate to have been called first. The milliseconds are divided down to whole
        // seconds.
        callBack.getDay(date.getDate().getTime() / 1000);
    }

    public interface DayCallBack {
        void getDay(long long_day);
    }
}
