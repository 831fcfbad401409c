/*
 * Holds one entry of a followed-lectures list as a plain data object. It carries the poster's icon
 * and name, the lecture's image, title, start time, address and counts, plus paging and user ids.
 * Three constructors fill different subsets, and anything left out keeps its default of 0 or null.
 * Times are primitive longs, so an unset time is 0 rather than null.
 */
package cn.lorvavo.zhimore.bean;

//这个类就是数据实体类 是封装一个条目的实体对象
//即一个条目就是一个对象

public class ListViewItemBean_Guanzhu {
    private String circleIcon;
    private String name;
    private long create_Time;
    private String imageId;
    private String titleText;
    private long start_time;
    private String addressText;
    /**
     * Held as an int, so callers format it themselves for display.
     */
    private int peopleText;
    private int totalPage;
    /**
     * Identifier of the entry; every constructor except the empty one sets it.
     */
    private int sid;

    private int collectNum;//讲座的收藏数

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    private int d1AppUserSid;//用户Id

    public int getD1AppUserSid() {
        return d1AppUserSid;
    }

    public void setD1AppUserSid(int d1AppUserSid) {
        this.d1AppUserSid = d1AppUserSid;
    }

    /**
     * Set only by the thirteen-argument constructor or by setTy; the twelve-argument form leaves
     * it 0.
     */
    private int ty;

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    /**
     * Short form: stores title in titleText, startTime in start_time and location in addressText.
     * circleIcon, name, create_Time, peopleText, collectNum and ty keep their defaults.
     */
    public ListViewItemBean_Guanzhu(String imageId, String title, long startTime, String location, int totalPage, int sid, int d1AppUserSid) {
        this.imageId = imageId;
        this.titleText = title;
        this.start_time = startTime;
        this.addressText = location;
        this.totalPage = totalPage;
        this.sid=sid;
        this.d1AppUserSid=d1AppUserSid;
    }

    public ListViewItemBean_Guanzhu() {
    }

    /**
     * Full form; it differs from the twelve-argument one only by the trailing ty.
     */
    public ListViewItemBean_Guanzhu(String circleIcon, String name, long create_Time, String imageId, String titleText, long start_time, String addressText, int peopleText, int totalPage, int sid, int collectNum, int d1AppUserSid, int ty) {
        this.circleIcon = circleIcon;
        this.name = name;
        this.create_Time = create_Time;
        this.imageId = imageId;
        this.titleText = titleText;
        this.start_time = start_time;
        this.addressText = addressText;
        this.peopleText = peopleText;
        this.totalPage = totalPage;
        this.sid = sid;
        this.collectNum = collectNum;
        this.d1AppUserSid = d1AppUserSid;
        this.ty = ty;
    }

    /**
     * Fills everything except ty, which stays 0.
     */
    public ListViewItemBean_Guanzhu(String circleIcon, String name, long create_Time, String imageId, String titleText, long start_time, String addressText, int peopleText, int totalPage, int sid, int collectNum, int d1AppUserSid) {
        this.circleIcon = circleIcon;
        this.name = name;
        this.create_Time = create_Time;
        this.imageId = imageId;
        this.titleText = titleText;
        this.start_time = start_time;
        this.addressText = addressText;
        this.peopleText = peopleText;
        this.totalPage = totalPage;
        this.sid = sid;
        this.collectNum = collectNum;
        this.d1AppUserSid = d1AppUserSid;
    }

    public String getCircleIcon() {
        return circleIcon;
    }

    public void setCircleIcon(String circleIcon) {
        this.circleIcon = circleIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreate_Time() {
        return create_Time;
    }

    public void setCreate_Time(long create_Time) {
        this.create_Time = create_Time;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public int getPeopleText() {
        return peopleText;
    }

    public void setPeopleText(int peopleText) {
        this.peopleText = peopleText;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
