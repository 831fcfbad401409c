/*
 * Holds one reply shown under a comment as a plain data object whose names and content are plain
 * Strings.
 */
package cn.lorvavo.zhimore.bean;

public class ListViewItemBean_ReplyComment {
    private  int sid;//回复的的编号
    private  String name_Comment;//评论的人
    private  String name_Reply;//评论的评论的人 如果没有就是空
    private  String reviewContent;//评论原本文的内容 如果没有就是空

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    /**
     * Used with the setters; every field starts null or 0.
     */
    public ListViewItemBean_ReplyComment(){

    }

    /**
     * Does not set sid, which stays 0 until setSid is called.
     */
    public ListViewItemBean_ReplyComment(String name_Comment, String name_Reply, String reviewContent) {
        this.name_Comment = name_Comment;
        this.name_Reply = name_Reply;
        this.reviewContent = reviewContent;
    }

    public String getName_Comment() {
        return name_Comment;
    }

    public void setName_Comment(String name_Comment) {
        this.name_Comment = name_Comment;
    }

    public String getName_Reply() {
        return name_Reply;
    }

    public void setName_Reply(String name_Reply) {
        this.name_Reply = name_Reply;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }
}
