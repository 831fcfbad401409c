/*
 * Holds a video album's image URL, its sid and sort values and its video list, all set once by the
 * constructor; the class has no getters or setters.
 */
package cn.lorvavo.zhimore.bean;

import java.util.List;

/**
 * 视频专辑详情：封面和其中的视频（没有视频时为 null）
 */
public class ShiPinXiangQingBean {
    private String imageUrl;
    private int sid;
    private int sort;
    private List<ListViewItemBean_Shipin> vedios;

    public ShiPinXiangQingBean(String imageUrl, int sid, int sort, List<ListViewItemBean_Shipin> vedios) {
        this.imageUrl = imageUrl;
        this.sid = sid;
        this.sort = sort;
        this.vedios = vedios;
    }
}
