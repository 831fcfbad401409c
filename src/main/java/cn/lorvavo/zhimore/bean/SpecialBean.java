/*
 * Holds two parallel sets of the same four values, a count, an image URL, a nick name and a sid,
 * with the second set marked by the suffix 2 and a getter and setter for each.
 */
package cn.lorvavo.zhimore.bean;

public class SpecialBean {
	
	private int count;
	private String imageUrl;
	private String nickName;
	private int sid;
	private int count2;
	private String imageUrl2;
	private String nickName2;
	private int sid2;
	
	

	/**
	 * Leaves the ints at 0 and the strings null, so a zero count or sid can't be told apart from
	 * one that was never set.
	 */
	public SpecialBean() {
		super();
	}

	/**
	 * Takes the first set in field order, then the second set in the same order.
	 */
	public SpecialBean(int count, String imageUrl, String nickName, int sid,
			int count2, String imageUrl2, String nickName2, int sid2) {
		super();
		this.count = count;
		this.imageUrl = imageUrl;
		this.nickName = nickName;
		this.sid = sid;
		this.count2 = count2;
		this.imageUrl2 = imageUrl2;
		this.nickName2 = nickName2;
		this.sid2 = sid2;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getNickName2() {
		return nickName2;
	}

	public void setNickName2(String nickName2) {
		this.nickName2 = nickName2;
	}

	public int getSid2() {
		return sid2;
	}

	public void setSid2(int sid2) {
		this.sid2 = sid2;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}
	
	
}
