/*
 * Holds one entry of a comments-and-likes list as a plain data object. With only the implicit
 * no-argument constructor, every field is filled through its setter, and any field never set stays
 * null or 0. Display values such as the time are Strings, while the integer fields identify the
 * users, comment and reply involved.
 */
package cn.lorvavo.zhimore.bean;

public class ListViewItemBean_PingLunHeZan {

    private String url_touXiang;
    private String name;
    /**
     * Kept as a String, so formatting happens before setTime is called.
     */
    private String time;
    private String context_huiFu;
    private String zan_pinglun;
    private String title_context;
    /**
     * Unlike the int ids below, this is a String, so callers parse it when they need a number.
     */
    private String sid;
    private int d1AppUserSid;//用户Id
    private int replyUserId;//点赞人的Id
    private int clicker; //点赞人的Id
    private int reviewSid;//被点赞的评论ID
    private int replySid;//被点赞的回复ID

    public int getReplySid() {
        return replySid;
    }

    public void setReplySid(int replySid) {
        this.replySid = replySid;
    }

    public int getReviewSid() {
        return reviewSid;
    }

    public void setReviewSid(int reviewSid) {
        this.reviewSid = reviewSid;
    }

    public int getClicker() {
        return clicker;
    }

    public void setClicker(int clicker) {
        this.clicker = clicker;
    }

    public int getD1AppUserSid() {
        return d1AppUserSid;
    }

    public void setD1AppUserSid(int d1AppUserSid) {
        this.d1AppUserSid = d1AppUserSid;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getUrl_touXiang() {
        return url_touXiang;
    }

    public void setUrl_touXiang(String url_touXiang) {
        this.url_touXiang = url_touXiang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext_huiFu() {
        return context_huiFu;
    }

    public void setContext_huiFu(String context_huiFu) {
        this.context_huiFu = context_huiFu;
    }

    public String getZan_pinglun() {
        return zan_pinglun;
    }

    public void setZan_pinglun(String zan_pinglun) {
        this.zan_pinglun = zan_pinglun;
    }

    public String getTitle_context() {
        return title_context;
    }

    public void setTitle_context(String title_context) {
        this.title_context = title_context;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
