package com.jalsalio.watchtrade.fragment.home.model;

/**
 * 报价排名条目
 */
public class ComRecord {
	private String order = "";
	private String price = "";
	private String useNo = "";
	private String userName = "";

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUseNo() {
		return useNo;
	}

	public void setUseNo(String useNo) {
		this.useNo = useNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
