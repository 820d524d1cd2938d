package com.jalsalio.watchtrade.fragment.personal.model;

/**
 * 系统消息
 */
public class SystemMsg {
	private String id = "";
	private String msg = "";
	private String datetime = "";
	private String type = "";
	private String url = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
