package com.jalsalio.watchtrade.fragment.home.model;

/**
 * 首页分类，imgUrl 为图片资源 id
 */
public class HomeItem {
	private String id = "";
	private String title = "";
	private int imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(int imgUrl) {
		this.imgUrl = imgUrl;
	}
}
