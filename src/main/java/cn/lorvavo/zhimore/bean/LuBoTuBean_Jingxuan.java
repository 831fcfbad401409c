/*
 * Holds one carousel image; the constructor fills five values and leaves the publisher id at 0
 * until setD1AppUserSid sets it. sort is stored without a getter, and sid is boxed from an int
 * argument, so it is never null here.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 精选页轮播图的一张图：type 为 1 时指向讲座 lectureId
 */
public class LuBoTuBean_Jingxuan {
    private String imageUrl;
    private Integer sid;
    private int sort;
    private int type;
    private int lectureId;
    private int d1AppUserSid;//讲座发布人id

    public LuBoTuBean_Jingxuan(String imageUrl, int sid, int sort, int type, int lectureId) {
        this.imageUrl = imageUrl;
        this.sid = sid;
        this.sort = sort;
        this.type = type;
        this.lectureId = lectureId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }

    public int getLectureId() {
        return lectureId;
    }

    public int getD1AppUserSid() {
        return d1AppUserSid;
    }

    public void setD1AppUserSid(int d1AppUserSid) {
        this.d1AppUserSid = d1AppUserSid;
    }
}
