/*
 * Holds one lecture row whose fields are fixed at construction and read through getters. The
 * nine-value constructor leaves the publisher id at 0. The ten-value constructor delegates to it
 * and then sets that id.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 附近/搜索列表的一个讲座条目
 */
public class ListViewItemBean_Fujin {
    private int jZ_sid;//讲座id
    private String image;
    private String title;
    private String start_time;
    private String address;
    private String number;//浏览人数
    private int totalPage;
    /**
     * Stored but given no getter.
     */
    private int totalResult;
    private String lecturer;
    private int d1AppUserSid;//发布人id

    public ListViewItemBean_Fujin(int jZ_sid, String image, String title, String start_time, String address, String number, int totalPage, int totalResult, String lecturer) {
        this.jZ_sid = jZ_sid;
        this.image = image;
        this.title = title;
        this.start_time = start_time;
        this.address = address;
        this.number = number;
        this.totalPage = totalPage;
        this.totalResult = totalResult;
        this.lecturer = lecturer;
    }

    public ListViewItemBean_Fujin(int jZ_sid, String image, String title, String start_time, String address, String number, int totalPage, int totalResult, String lecturer, int d1AppUserSid) {
        this(jZ_sid, image, title, start_time, address, number, totalPage, totalResult, lecturer);
        // Delegating keeps the nine shared assignments in one place; entries built with the
        // shorter constructor report 0 from getD1AppUserSid.
        this.d1AppUserSid = d1AppUserSid;
    }

    public int getjZ_sid() {
        return jZ_sid;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getLecturer() {
        return lecturer;
    }

    public int getD1AppUserSid() {
        return d1AppUserSid;
    }
}
