/*
 * Holds one comment on a lecture, together with the replies shown beneath it, as a plain data
 * object. The fourteen-argument constructor fills every field at once, while the no-argument one
 * leaves them at their defaults for the setters. Fields that are never set stay 0, false or null.
 * Nested replies are held as a list of ListViewItemBean_ReplyComment, so readers check that list
 * for null before iterating.
 */
package cn.lorvavo.zhimore.bean;

import java.util.List;

//这个类就是数据实体类 是封装一个条目的实体对象
//即一个条目就是一个对象

public class ListViewItemBean_Comment {
    /**
     * Package-private, as are d1AppUserReplySid and signUpUserId, so other classes in the bean
     * package can reach them without the accessors.
     */
    boolean zanType;//是否点赞过该内容
    int d1AppUserReplySid;

    private String img_tou;//发表评论的人的头像
    private String name;//发表评论的人的名字
    /**
     * Boxed Long, so getCreateTime returns null on an instance built with the no-argument
     * constructor; unboxing it without a check would throw.
     */
    private Long createTime;//发表评论的人的时间
    private String school;//发表评论的人的学校
    private String reviewContent;//评论的内容
    private int likeNum;//评论的点赞人数
    /**
     * Page count of the list this comment came from, repeated on every item.
     */
    private int totalPage;
    /**
     * Stored apart from list_reply, so it need not match that list's size.
     */
    private int replyNum;//评论的回复数
    /**
     * The setter and constructor store the given list reference, so later changes through the
     * caller's reference show up here too.
     */
    private List<ListViewItemBean_ReplyComment> list_reply;//评论下的评论（回复）的对象 可能有 可能null
    private int d15ReviewSid;//评论对象的编号
    private int d2LectureSid;//讲座的sid
    int signUpUserId;

    public int getSignUpUserId() {
        return signUpUserId;
    }

    public void setSignUpUserId(int signUpUserId) {
        this.signUpUserId = signUpUserId;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getD1AppUserReplySid() {
        return d1AppUserReplySid;
    }

    public void setD1AppUserReplySid(int d1AppUserReplySid) {
        this.d1AppUserReplySid = d1AppUserReplySid;
    }

    public boolean isZanType() {
        return zanType;
    }

    public void setZanType(boolean zanType) {
        this.zanType = zanType;
    }

    public int getD15ReviewSid() {
        return d15ReviewSid;
    }

    public void setD15ReviewSid(int d15ReviewSid) {
        this.d15ReviewSid = d15ReviewSid;
    }

    public List<ListViewItemBean_ReplyComment> getList_reply() {
        return list_reply;
    }

    public void setList_reply(List<ListViewItemBean_ReplyComment> list_reply) {
        this.list_reply = list_reply;
    }

    public int getD2LectureSid() {
        return d2LectureSid;
    }

    public void setD2LectureSid(int d2LectureSid) {
        this.d2LectureSid = d2LectureSid;
    }

    public ListViewItemBean_Comment() {
    }

    /**
     * The argument order differs from the field order: d2LectureSid comes before list_reply, and
     * zanType before d1AppUserReplySid. Swapping two of the int arguments still compiles.
     */
    public ListViewItemBean_Comment(String img_tou, String name, Long createTime, String school,
                                    String reviewContent, int likeNum, int totalPage, int d2LectureSid, List<ListViewItemBean_ReplyComment>
                                            list_reply, int d15ReviewSid, boolean zanType, int d1AppUserReplySid,int replyNum,int signUpUserId) {
        this.img_tou = img_tou;
        this.name = name;
        this.createTime = createTime;
        this.school = school;
        this.reviewContent = reviewContent;
        this.likeNum = likeNum;
        this.totalPage = totalPage;
        this.d2LectureSid = d2LectureSid;
        this.list_reply = list_reply;
        this.d15ReviewSid = d15ReviewSid;
        this.zanType = zanType;
        this.d1AppUserReplySid = d1AppUserReplySid;
        this.replyNum = replyNum;
        this.signUpUserId = signUpUserId;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getImg_tou() {
        return img_tou;
    }

    public void setImg_tou(String img_tou) {
        this.img_tou = img_tou;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
