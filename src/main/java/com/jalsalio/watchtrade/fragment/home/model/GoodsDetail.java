package com.jalsalio.watchtrade.fragment.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetail {
	private String id = "";
	private String name = "";
	private String start_time = "";
	private String end_time = "";
	private String price = "";
	private String myPrice = "";
	private String psychologicalPrice = "";
	private String status = "";
	private String vistoerCount = "";
	private String joinCount = "";
	public List<String> goodsTopImg = new ArrayList<String>();
	public List<String> goodsShowImg = new ArrayList<String>();
	public List<String> goodsParm = new ArrayList<String>();
	public ComRecords comRecords = new ComRecords();

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMyPrice() {
		return myPrice;
	}

	public void setMyPrice(String myPrice) {
		this.myPrice = myPrice;
	}

	public String getPsychologicalPrice() {
		return psychologicalPrice;
	}

	public void setPsychologicalPrice(String psychologicalPrice) {
		this.psychologicalPrice = psychologicalPrice;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVistoerCount() {
		return vistoerCount;
	}

	public void setVistoerCount(String vistoerCount) {
		this.vistoerCount = vistoerCount;
	}

	public String getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(String joinCount) {
		this.joinCount = joinCount;
	}
}
