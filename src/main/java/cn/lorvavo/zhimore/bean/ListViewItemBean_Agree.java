/*
 * Holds one agreement message whose six values are fixed by the constructor and only read back;
 * the nickname is read through getName. ListViewAdapter_Agree scales createTime to milliseconds
 * for display.
 */
package cn.lorvavo.zhimore.bean;

/**
 * 同意我加微信的消息条目
 */
public class ListViewItemBean_Agree {
    private long createTime;//秒
    private String nickName;
    private String wechat;
    private int petitionerId;//对方用户id
    private int totalPage;
    private int sid;//消息id

    public ListViewItemBean_Agree(long createTime, String nickName, String wechat, int petitionerId, int totalPage, int sid) {
        this.createTime = createTime;
        this.nickName = nickName;
        this.wechat = wechat;
        this.petitionerId = petitionerId;
        this.totalPage = totalPage;
        this.sid = sid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return nickName;
    }

    public String getWechat() {
        return wechat;
    }

    public int getPetitionerId() {
        return petitionerId;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getSid() {
        return sid;
    }
}
