package com.jalsalio.watchtrade.fragment.sell.model;

/**
 * 待上传图片
 */
public class SellImg {
	private String imageUrl = "";
	public boolean isSelect = false;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
