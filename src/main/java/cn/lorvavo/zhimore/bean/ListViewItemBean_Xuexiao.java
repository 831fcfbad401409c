/*
 * Holds one school as given to the constructor. country, icon and sid are stored without getters.
 * areaName, city, name and the opened flag are read back when a school row is picked in
 * DingWeiActivity.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 学校列表的一个条目
 */
public class ListViewItemBean_Xuexiao {
    private String areaName;
    private String city;
    private String country;
    private String icon;
    private String name;
    private boolean opened;//是否已开通
    private Integer sid;

    public ListViewItemBean_Xuexiao(String areaName, String city, String country, String icon, String name, boolean opened, Integer sid) {
        this.areaName = areaName;
        this.city = city;
        this.country = country;
        this.icon = icon;
        this.name = name;
        this.opened = opened;
        this.sid = sid;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public boolean isOpened() {
        return opened;
    }
}
