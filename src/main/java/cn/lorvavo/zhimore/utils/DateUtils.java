/*
 * Formats a millisecond timestamp given as text, using the default time zone. Non-numeric text
 * throws NumberFormatException.
 */
package cn.lorvavo.zhimore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 毫秒时间戳（文本）转为 yyyy-MM-dd HH:mm
     */
    public static String timeStampToDateStr(String timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(timeStamp)));
    }
}
