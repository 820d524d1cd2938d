package com.jalsalio.watchtrade.fragment.info.model;

/**
 * 资讯焦点图
 */
public class InfoImg {
	private String id = "";
	private String title = "";
	private String pic = "";
	private String des = "";
	private String isTop = "";
	private String url = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
