/*
 * Holds one calendar date copied from a Calendar, keeping the month 0-based as Calendar does.
 */
package cn.lorvavo.zhimore.ril;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历中的一天：年、月（从0开始）、日
 */
public class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** 当天零点（本机时区） */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields, so the result is midnight in the default time zone, not
        // the current time.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        // The month is shifted to 1-based and nothing is padded: year 2000, month 0, day 5 prints
        // "2000-1-5".
        return year + "-" + (month + 1) + "-" + day;
    }
}
