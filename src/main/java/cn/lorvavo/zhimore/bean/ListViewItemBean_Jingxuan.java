/*
 * Holds one featured-list entry as a plain data object, keeping its time, address and people count
 * as display strings rather than numbers. Four constructors fill different subsets of the fields.
 * The two longest also carry totalPage and totalResult, and only the one taking d1AppUserSid sets
 * that field.
 */
package cn.lorvavo.zhimore.bean;

//这个类就是数据实体类 是封装一个条目的实体对象
//即一个条目就是一个对象

public class ListViewItemBean_Jingxuan {
    private int d1AppUserSid;//用户Id

    public int getD1AppUserSid() {
        return d1AppUserSid;
    }

    public void setD1AppUserSid(int d1AppUserSid) {
        this.d1AppUserSid = d1AppUserSid;
    }

    private String imageId;
    private String titleText;
    /**
     * A String, so any formatting of the start time happens before construction.
     */
    private String timeText;
    private String addressText;
    private String peopleText;
    private int sid;
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }

    /**
     * Set only by the two constructors that also take totalPage; otherwise 0.
     */
    private int totalResult;

    /**
     * Nine-argument form, identical to the eight-argument one apart from the leading d1AppUserSid.
     */
    public ListViewItemBean_Jingxuan(int d1AppUserSid,String imageId, String titleText, String timeText, String addressText, String peopleText, int sid, int totalPage, int totalResult) {
        this.d1AppUserSid=d1AppUserSid;
        this.imageId = imageId;
        this.titleText = titleText;
        this.timeText = timeText;
        this.addressText = addressText;
        this.peopleText = peopleText;
        this.sid=sid;
        this.totalPage = totalPage;
        this.totalResult = totalResult;
    }

    public ListViewItemBean_Jingxuan(String imageId, String titleText, String timeText, String addressText, String peopleText, int sid, int totalPage, int totalResult) {
        this.imageId = imageId;
        this.titleText = titleText;
        this.timeText = timeText;
        this.addressText = addressText;
        this.peopleText = peopleText;
        this.sid = sid;
        this.totalPage = totalPage;
        this.totalResult = totalResult;
    }

    /**
     * Used with the setters; all fields start null or 0.
     */
    public ListViewItemBean_Jingxuan() {
    }

        /**
         * Maps its arguments onto the fields: imageUrl to imageId, startTime to timeText, location
         * to addressText and browseNum to peopleText. totalPage, totalResult and d1AppUserSid stay
         * 0.
         */
        public ListViewItemBean_Jingxuan(String imageUrl, String title, String startTime,
                                         String location, String browseNum, int sid) {
        this.imageId =imageUrl;
        this.titleText=title;
        this.timeText=startTime;
        this.addressText=location;
        this.peopleText=browseNum;
        this.sid=sid;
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

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getPeopleText() {
        return peopleText;
    }

    public void setPeopleText(String peopleText) {
        this.peopleText = peopleText;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
