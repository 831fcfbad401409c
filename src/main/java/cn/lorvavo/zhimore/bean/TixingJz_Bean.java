/*
 * Holds one lecture reminder: creation and start times, image URL, title, address, lecture id and
 * publisher id, set once by the constructor and then only read. The sign-up id is the one field
 * that can change later.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 讲座提醒的一个条目
 */
public class TixingJz_Bean {
    private long createTime;//秒
    private String imageUrl;
    private String title;
    private long startTime;//秒
    private String adress;
    private int id;//讲座id
    private int d1AppUserSid;//发布人id
    private int signUpSid;//报名id

    /**
     * Takes every field except signUpSid, so getSignUpSid returns 0 until setSignUpSid is called.
     */
    public TixingJz_Bean(long createTime, String imageUrl, String title, long startTime, String adress, int id, int d1AppUserSid) {
        this.createTime = createTime;
        this.imageUrl = imageUrl;
        this.title = title;
        this.startTime = startTime;
        this.adress = adress;
        this.id = id;
        this.d1AppUserSid = d1AppUserSid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAdress() {
        return adress;
    }

    public int getId() {
        return id;
    }

    public int getD1AppUserSid() {
        return d1AppUserSid;
    }

    public int getSignUpSid() {
        return signUpSid;
    }

    public void setSignUpSid(int signUpSid) {
        this.signUpSid = signUpSid;
    }
}
