package com.jalsalio.watchtrade.fragment.set.model;

/**
 * 登录用户信息
 */
public class UserInfo {
	private String userNo = "";
	private String mobile = "";
	private String nick = "";
	private String name = "";
	private String sex = "";
	private String email = "";
	private String address = "";
	private String cityId = "";
	private String proviceID = "";
	private String headPicture = "";
	private String feature = "";
	private String type = "";
	private String poundage = "";
	private String auctioningCount = "";
	private String winCount = "";
	private String notWinCount = "";
	private String tradedCount = "";

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setProviceID(String proviceID) {
		this.proviceID = proviceID;
	}

	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPoundage() {
		return poundage;
	}

	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}

	public String getAuctioningCount() {
		return auctioningCount;
	}

	public void setAuctioningCount(String auctioningCount) {
		this.auctioningCount = auctioningCount;
	}

	public String getWinCount() {
		return winCount;
	}

	public void setWinCount(String winCount) {
		this.winCount = winCount;
	}

	public String getNotWinCount() {
		return notWinCount;
	}

	public void setNotWinCount(String notWinCount) {
		this.notWinCount = notWinCount;
	}

	public String getTradedCount() {
		return tradedCount;
	}

	public void setTradedCount(String tradedCount) {
		this.tradedCount = tradedCount;
	}
}
