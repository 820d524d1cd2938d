package com.jalsalio.watchtrade.fragment.personal.model;

/**
 * 出售记录
 */
public class SellRecord {
	private String id = "";
	private String goodsNo = "";
	private String title = "";
	private String imageUrl = "";
	private String datetime = "";
	private String personCount = "";
	private String competionStatus = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getCompetionStatus() {
		return competionStatus;
	}

	public void setCompetionStatus(String competionStatus) {
		this.competionStatus = competionStatus;
	}
}
