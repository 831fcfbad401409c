/*
 * Builds a month grid as a vertical stack of rows: a bar with previous/next buttons, a
 * Sunday-first weekday header, then six rows of seven DayView cells that are created once and
 * reused. The field month holds the 1st of the shown month. The turn buttons move it, call
 * showMonth to re-date, deselect and relabel every cell, and then report the new month to
 * MyCallBack. A click on a cell clears all selection and passes the cell to
 * OnDateSelectedListener. The listener and the callback may both be unset.
 */
package cn.lorvavo.zhimore.ril;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：上个月/下个月翻页，用 TextDecorator 标记日子，点击某天交给 OnDateSelectedListener，
 * 翻到的月份交给 MyCallBack
 */
public class CalendarViewGAC extends LinearLayout {

    /**
     * Kept on day 1, which the constructor sets and adding months never changes, because showMonth
     * finds the grid's first Sunday from this date's weekday.
     */
    private final Calendar month = Calendar.getInstance();
    private final List<DayView> days = new ArrayList<>();
    private TextDecorator decorator;
    private OnDateSelectedListener listener;
    private MyCallBack myCallBack;

    public CalendarViewGAC(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout bar = row();
        bar.addView(cell(turn("上个月", -1)));
        bar.addView(cell(turn("下个月", 1)));
        LinearLayout week = row();
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            week.addView(cell(text));
        }
        for (int i = 0; i < 42; i++) {
            // Every seventh cell opens a new row. The others go into the last child added, which
            // is that row because row() appends to this layout.
            LinearLayout line = i % 7 == 0 ? row() : (LinearLayout) getChildAt(getChildCount() - 1);
            final DayView day = new DayView(context);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears selection on all cells. The clicked cell is not selected here;
                    // DayView.setSelected(DayCallBack) is what selects and reports a day.
                    for (DayView d : days) {
                        d.setSelected(false);
                    }
                    if (listener != null) {
                        listener.onDateSelected(day);
                    }
                }
            });
            days.add(day);
            line.addView(cell(day));
        }
        showMonth();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View cell(View view) {
        // Width 0 with weight 1 gives every cell in a row an equal share of its width.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private TextView turn(String label, final int step) {
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 16, 0, 16);
        text.setTextColor(0xFF1E88E5);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, step);
                showMonth();
                if (myCallBack != null) {
                    // Reports the 1st of the month now shown.
                    myCallBack.getCalendarDayForText(new CalendarDay(month));
                }
            }
        });
        return text;
    }

    /** 从本月1日所在那周的周日排起，6周42格，只显示本月的日子 */
    private void showMonth() {
        Calendar c = (Calendar) month.clone();
        // Calendar numbers weekdays from Sunday=1 to Saturday=7, so this steps back DAY_OF_WEEK -
        // 1 days to that week's Sunday. A 1st on Wednesday (4) steps back 3 days; a 1st on Sunday
        // steps back 0. At most 6 leading days plus 31 days fit in 42 cells.
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        for (DayView day : days) {
            day.setDate(new CalendarDay(c));
            day.setSelected(false);
            // Days from the neighbouring months are INVISIBLE, so they keep their space and the
            // grid's shape stays fixed.
            day.setVisibility(c.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? VISIBLE : INVISIBLE);
            if (decorator != null) {
                decorator.decorate(day);
            } else {
                day.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setDecorator(TextDecorator decorator) {
        this.decorator = decorator;
        // Applies the decorator to the cells already shown, since showMonth only uses it on the
        // next refresh.
        for (DayView day : days) {
            decorator.decorate(day);
        }
    }

    public void setOnDateSelectedLintener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.myCallBack = myCallBack;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(DayView view);
    }

    public interface MyCallBack {
        void getCalendarDayForText(CalendarDay day);
    }
}
