package com.jalsalio.watchtrade.fragment.personal.model;

/**
 * 记录对应的个数
 */
public class RecordInfo
{
	/**
	 * 正在拍卖
	 */
	public String bidding;
	/**
	 * 拍中
	 */
	public String bidded;
	/**
	 * 未拍中
	 */
	public String unbidde;
	/**
	 * 已成交
	 */
	public String win;
}
