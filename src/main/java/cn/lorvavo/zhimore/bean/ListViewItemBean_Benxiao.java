/*
 * Adds nothing to ListViewItemBean_Fujin; its one constructor forwards all ten values, so every
 * entry also carries the publisher id.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 本校列表的讲座条目，与附近的条目相同
 */
public class ListViewItemBean_Benxiao extends ListViewItemBean_Fujin {

    public ListViewItemBean_Benxiao(int jZ_sid, String image, String title, String start_time, String address, String number, int totalPage, int totalResult, String lecturer, int d1AppUserSid) {
        super(jZ_sid, image, title, start_time, address, number, totalPage, totalResult, lecturer, d1AppUserSid);
    }
}
