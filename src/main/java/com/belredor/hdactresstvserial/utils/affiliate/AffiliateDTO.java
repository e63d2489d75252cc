/*
 * Plain bean for one affiliate entry, with a getter and setter per field and nothing checked or
 * derived. Two pairs break the usual naming: isView() with setIsView, and getcDate with setcDate.
 */
package com.belredor.hdactresstvserial.utils.affiliate;

/**
 * One affiliate popup and its stored state (viewed flag and reminder date).
 */
public class AffiliateDTO {
	private int id;
	private boolean isView;
	private String title;
	private String desc;
	private String img;
	private String link;
	/**
	 * Kept as text; this class does not parse or check its format.
	 */
	private String cDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isView() {
		return isView;
	}

	public void setIsView(boolean isView) {
		this.isView = isView;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getcDate() {
		return cDate;
	}

	public void setcDate(String cDate) {
		this.cDate = cDate;
	}
}
