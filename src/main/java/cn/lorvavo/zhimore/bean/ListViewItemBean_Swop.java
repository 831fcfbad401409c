/*
 * Reuses every field of the agreement entry and adds type, the only field in either class that can
 * change after construction, so a row's status can be updated in place.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 请求加我微信的消息条目：同意消息的条目加上状态 type（0 未同意，1 已同意）
 */
public class ListViewItemBean_Swop extends ListViewItemBean_Agree {
    private int type;

    public ListViewItemBean_Swop(long createTime, String nickName, String wechat, int petitionerId, int type, int totalPage, int sid) {
        super(createTime, nickName, wechat, petitionerId, totalPage, sid);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
