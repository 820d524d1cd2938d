package com.jalsalio.watchtrade.fragment.home.imageLoader.bean;

/**
 * 相册中的一张图片
 */
public class PhotoInfo {
	private String path_absolute = "";

	public String getPath_absolute() {
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}
}
