/*
 * Carries one lecture for the nearby map and is built in one call from all thirty-nine values of a
 * lecture record. Only eight fields are readable afterwards: the map position, image, title,
 * lecturer, view and comment counts, and location. The rest are stored with no accessor here.
 * Numbers use boxed types, so any of them can be null.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 附近地图上的一个讲座（课程），字段与服务器返回的讲座一致
 */
public class FujinKechengBean {
    /**
     * Times are held as strings and are not parsed, so any formatting is left to the reader.
     */
    private String area, city, createIp, createTime, currentTime, detail, endTime, handoutsUrl, imageUrl, keyword,
            lecturer, lecturerUnit, location, phone, school, startTime, title, updateTime;
    private Integer browseNum, canSignup, collectionNum, commentNum, d1AppUserSid, d3LectureCategorySid, flag,
            handoutsDownNum, isRead, isStatus, newOrhotStatus, shareNum, sid, signupNum, signupNumMax, sort, status,
            ticketType, type;
    /**
     * Boxed Double: reading getLat or getLng into a double unboxes it and throws
     * NullPointerException when the value is null.
     */
    private Double lat, lng;

    /**
     * Parameters follow the alphabetical order of their names, with lat and lng appended last, not
     * the field order. Neighbours often share a type, so a swapped argument still compiles, e.g.
     * browseNum and canSignup are both Integer.
     */
    public FujinKechengBean(String area, Integer browseNum, Integer canSignup, String city, Integer collectionNum,
                            Integer commentNum, String createIp, String createTime, String currentTime,
                            Integer d1AppUserSid, Integer d3LectureCategorySid, String detail, String endTime,
                            Integer flag, Integer handoutsDownNum, String handoutsUrl, String imageUrl, Integer isRead,
                            Integer isStatus, String keyword, String lecturer, String lecturerUnit, String location,
                            Integer newOrhotStatus, String phone, String school, Integer shareNum, Integer sid,
                            Integer signupNum, Integer signupNumMax, Integer sort, String startTime, Integer status,
                            Integer ticketType, String title, Integer type, String updateTime, Double lat, Double lng) {
        this.area = area;
        this.browseNum = browseNum;
        this.canSignup = canSignup;
        this.city = city;
        this.collectionNum = collectionNum;
        this.commentNum = commentNum;
        this.createIp = createIp;
        this.createTime = createTime;
        this.currentTime = currentTime;
        this.d1AppUserSid = d1AppUserSid;
        this.d3LectureCategorySid = d3LectureCategorySid;
        this.detail = detail;
        this.endTime = endTime;
        this.flag = flag;
        this.handoutsDownNum = handoutsDownNum;
        this.handoutsUrl = handoutsUrl;
        this.imageUrl = imageUrl;
        this.isRead = isRead;
        this.isStatus = isStatus;
        this.keyword = keyword;
        this.lecturer = lecturer;
        this.lecturerUnit = lecturerUnit;
        this.location = location;
        this.newOrhotStatus = newOrhotStatus;
        this.phone = phone;
        this.school = school;
        this.shareNum = shareNum;
        this.sid = sid;
        this.signupNum = signupNum;
        this.signupNumMax = signupNumMax;
        this.sort = sort;
        this.startTime = startTime;
        this.status = status;
        this.ticketType = ticketType;
        this.title = title;
        this.type = type;
        this.updateTime = updateTime;
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLecturer() {
        return lecturer;
    }

    public Integer getBrowseNum() {
        return browseNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public String getLocation() {
        return location;
    }
}
