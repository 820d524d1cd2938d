/*
 * Serializable bean holding one auction record row, filled field by field by the handler's
 * biddingList from the server JSON. Every field is a String that starts as "", so unset values
 * read as empty rather than null.
 */
package com.jalsalio.watchtrade.fragment.personal.model;

import java.io.Serializable;

/**
 * 竞拍记录
 */
public class BiddRecord implements Serializable
{
	/**
	 * 产品编号
	 */
	private String goodsNo = "";
	/**
	 * 产品标题
	 */
	private String title = "";
	
	/**
	 * 图片地址
	 */
	private String imageUrl = "";
	/**
	 * 日期
	 */
	private String datetime = "";
	/**
	 * 我的价格
	 */
	private String myPrice = "";
	/**
	 * 最终价格
	 */
	private String finalPrice = "";
	/**
	 * 是否拍中
	 */
	private String isWin = "";
	/**
	 * 拍卖状态
	 */
	private String competionStatus = "";
	/**
	 * 支付状态
	 */
	private String payStatus = "";
	/**
	 * 成交状态
	 */
	private String deal = "";
	
	public String getGoodsNo()
	{
		return goodsNo;
	}
	public void setGoodsNo(String goodsNo)
	{
		this.goodsNo = goodsNo;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
	/**
	 * This gets either an empty string or the full image URL built by the handler, so checking for
	 * empty tells whether there is a picture to load.
	 */
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	public String getDatetime()
	{
		return datetime;
	}
	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}
	public String getMyPrice()
	{
		return myPrice;
	}
	public void setMyPrice(String myPrice)
	{
		this.myPrice = myPrice;
	}
	public String getFinalPrice()
	{
		return finalPrice;
	}
	public void setFinalPrice(String finalPrice)
	{
		this.finalPrice = finalPrice;
	}
	public String getIsWin()
	{
		return isWin;
	}
	/**
	 * The server's win value is kept as text exactly as received, with no conversion to a boolean.
	 */
	public void setIsWin(String isWin)
	{
		this.isWin = isWin;
	}
	public String getCompetionStatus()
	{
		return competionStatus;
	}
	public void setCompetionStatus(String competionStatus)
	{
		this.competionStatus = competionStatus;
	}
	public String getPayStatus()
	{
		return payStatus;
	}
	public void setPayStatus(String payStatus)
	{
		this.payStatus = payStatus;
	}
	public String getDeal()
	{
		return deal;
	}
	public void setDeal(String deal)
	{
		this.deal = deal;
	}	
}
