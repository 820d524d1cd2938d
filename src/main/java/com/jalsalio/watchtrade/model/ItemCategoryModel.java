package com.jalsalio.watchtrade.model;

/**
 * 侧滑菜单条目：图标和名称
 */
public class ItemCategoryModel {
	private Integer imgId;
	private String name;

	public ItemCategoryModel(Integer imgId, String name) {
		this.imgId = imgId;
		this.name = name;
	}

	public Integer getImgId() {
		return imgId;
	}

	public String getName() {
		return name;
	}
}
