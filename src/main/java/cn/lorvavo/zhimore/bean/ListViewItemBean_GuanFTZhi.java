/*
 * Holds one official notice, its creation time and the page count of the list it belongs to, as a
 * plain data object.
 */
package cn.lorvavo.zhimore.bean;

public class ListViewItemBean_GuanFTZhi {
//    更新时间
    private long createTime;
    //    更显内容
    private String officialInform;

    /**
     * Leaves officialInform null and totalPage at 0 until the setters run.
     */
    public ListViewItemBean_GuanFTZhi() {
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    private int totalPage;

    //    有totalPage
    public ListViewItemBean_GuanFTZhi(long createTime, String officialInform, int totalPage) {
        this.createTime = createTime;
        this.officialInform = officialInform;
        this.totalPage = totalPage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOfficialInform() {
        return officialInform;
    }

    public void setOfficialInform(String officialInform) {
        this.officialInform = officialInform;
    }
}
