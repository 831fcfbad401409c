/*
 * Holds one points-record row as plain properties set one at a time. The time arrives already
 * formatted, the points are kept as text, and scoreType is the only numeric field.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 积分记录的一个条目
 */
public class DowloadBean {
    private String title;//讲座标题
    private String time;//已格式化的时间
    private String number;//积分
    private int scoreType;//积分类型

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }
}
