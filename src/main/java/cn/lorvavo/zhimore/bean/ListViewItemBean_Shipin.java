/*
 * Carries the fields of one video list entry as a plain holder: counts, creator, URLs, title and
 * description, with a getter and setter per field and a constructor that fills them all at once.
 * The numeric fields are boxed Integer values, so any of them can be null. It implements
 * Serializable, so instances can go through standard Java object serialization.
 */
package cn.lorvavo.zhimore.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value and makes earlier serialized forms unreadable.
 */
public class ListViewItemBean_Shipin implements Serializable {
	
	private Integer auther_Shipin;
	//评论的次数
	private Integer commentCount_Shipin;
	//制作时间
	private String createTime_Shipin;
	//喜欢使用的次数
	private Integer  favs_Shipin;
	//制作人
	private String  autherName_Shipin;
	//视频路径
	private String  commonUrl_Shipin;
	private String dr_Shipin;
	//分享地址
	private String htmlUrl_Shipin;
	//图片地址
	private String imagePath_Shipin;
	//描述内容
	private String memo;
	//播放次数
	private Integer plays_Shipin;
	private  Integer sid_Shipin;
	//标题
    private String  title_Shipin;
	
	/**
	 * Integer getters return null for a field never set. Assigning that result to an int unboxes
	 * it and throws NullPointerException.
	 */
	public Integer getAuther_Shipin() {
		return auther_Shipin;
	}

	public void setAuther_Shipin(Integer auther_Shipin) {
		this.auther_Shipin = auther_Shipin;
	}

	public Integer getCommentCount_Shipin() {
		return commentCount_Shipin;
	}

	public void setCommentCount_Shipin(Integer commentCount_Shipin) {
		this.commentCount_Shipin = commentCount_Shipin;
	}

	public String getCreateTime_Shipin() {
		return createTime_Shipin;
	}

	public void setCreateTime_Shipin(String createTime_Shipin) {
		this.createTime_Shipin = createTime_Shipin;
	}

	public Integer getFavs_Shipin() {
		return favs_Shipin;
	}

	public void setFavs_Shipin(Integer favs_Shipin) {
		this.favs_Shipin = favs_Shipin;
	}

	public String getAutherName_Shipin() {
		return autherName_Shipin;
	}

	public void setAutherName_Shipin(String autherName_Shipin) {
		this.autherName_Shipin = autherName_Shipin;
	}

	public String getCommonUrl_Shipin() {
		return commonUrl_Shipin;
	}

	public void setCommonUrl_Shipin(String commonUrl_Shipin) {
		this.commonUrl_Shipin = commonUrl_Shipin;
	}

	public String getDr_Shipin() {
		return dr_Shipin;
	}

	public void setDr_Shipin(String dr_Shipin) {
		this.dr_Shipin = dr_Shipin;
	}

	public String getHtmlUrl_Shipin() {
		return htmlUrl_Shipin;
	}

	public void setHtmlUrl_Shipin(String htmlUrl_Shipin) {
		this.htmlUrl_Shipin = htmlUrl_Shipin;
	}

	public String getImagePath_Shipin() {
		return imagePath_Shipin;
	}

	public void setImagePath_Shipin(String imagePath_Shipin) {
		this.imagePath_Shipin = imagePath_Shipin;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getPlays_Shipin() {
		return plays_Shipin;
	}

	public void setPlays_Shipin(Integer plays_Shipin) {
		this.plays_Shipin = plays_Shipin;
	}

	public Integer getSid_Shipin() {
		return sid_Shipin;
	}

	public void setSid_Shipin(Integer sid_Shipin) {
		this.sid_Shipin = sid_Shipin;
	}

	public String getTitle_Shipin() {
		return title_Shipin;
	}

	public void setTitle_Shipin(String title_Shipin) {
		this.title_Shipin = title_Shipin;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public ListViewItemBean_Shipin() {
		super();
	}

	/**
	 * Parameters follow this order, not the field declaration order: for example, the second
	 * argument is autherName_Shipin and the third is commentCount_Shipin. Several neighbouring
	 * parameters share the type String or Integer, so swapped arguments still compile and land in
	 * the wrong fields.
	 */
	public ListViewItemBean_Shipin(Integer auther_Shipin,
			String autherName_Shipin, Integer commentCount_Shipin,
			String commonUrl_Shipin, String createTime_Shipin,
			String dr_Shipin, Integer favs_Shipin, String htmlUrl_Shipin,
			String imagePath_Shipin, String memo, Integer plays_Shipin,
			Integer sid_Shipin, String title_Shipin) {
		super();
		this.auther_Shipin = auther_Shipin;
		this.autherName_Shipin = autherName_Shipin;
		this.commentCount_Shipin = commentCount_Shipin;
		this.commonUrl_Shipin = commonUrl_Shipin;
		this.createTime_Shipin = createTime_Shipin;
		this.dr_Shipin = dr_Shipin;
		this.favs_Shipin = favs_Shipin;
		this.htmlUrl_Shipin = htmlUrl_Shipin;
		this.imagePath_Shipin = imagePath_Shipin;
		this.memo = memo;
		this.plays_Shipin = plays_Shipin;
		this.sid_Shipin = sid_Shipin;
		this.title_Shipin = title_Shipin;
	}
}
