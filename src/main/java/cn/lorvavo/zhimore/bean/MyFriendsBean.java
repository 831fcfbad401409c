/*
 * Holds one entry of a friends list as mutable strings (an id, an image, the nicheng and qianming
 * texts and a type flag), each read and written through a plain getter and setter pair.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 我的好友（关注/粉丝）列表的一个条目
 */
public class MyFriendsBean {
    private String id;
    private String image;
    private String nicheng;
    private String qianming;
    /**
     * Kept as text, so a check must compare strings, as in "0".equals(getType()), rather than
     * numbers.
     */
    private String type;//"0" 未相互关注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public String getQianming() {
        return qianming;
    }

    public void setQianming(String qianming) {
        this.qianming = qianming;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
