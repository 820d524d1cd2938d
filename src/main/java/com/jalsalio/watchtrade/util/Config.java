/*
 * Holds the server addresses and endpoint paths used to build request URLs. Most paths are
 * relative and end in '?', so callers write Config.baseUrlStr + path + "key=value&...", as
 * SettingHttpHandler does.
 */
package com.jalsalio.watchtrade.util;

public class Config {
	
	public static final String baseUrlStr="http://api.auction-shop.example/";
	
	
	public static final String webUrl="http://img.auction-shop.example/wtms/upload/wap/";
	
	/**
	 * Prefix for image paths; login puts it in front of the relative headPicture path from the
	 * reply.
	 */
	public static final String imgUrl="http://img.auction-shop.example/wtms/upload/image/";
	
	
	/**
	 * Unlike validateCode, valCode already includes baseUrlStr and ends with randNum=, so only a
	 * value is appended.
	 */
	public static final String valCode = baseUrlStr+"checkcode.do?randNum=";

	public static final String validateCode = "checkcode.do?";
	
	public static final String validateMsgCode = "api/login!get_code.do?";
	public static final String login = "api/login!login.do?";

	public static final String loginOut = "api/login!loginOut.do?";
	/**
	 * law, merchantsDeal, authent and about are complete page addresses and are used as they are,
	 * without baseUrlStr.
	 */
	public static final String law = "http://api.auction-shop.example/html/user_deals.html";
	
	public static final String register = "api/login!register.do?";
	
	public static final String resetPass = "api/login!reset_pwd.do?";

	public static final String topImg = "api/info_mation!getTopInfoMationList.do?";

	public static final String InfoList = "api/info_mation!getInfoMationList.do?";

	public static final String systemList = "api/notify!getNotifyList.do?";

	public static final String endTimeList = "api/goods!up_coming.do?";

	public static final String varietiesList = "api/goods!getGoodsList.do?";
	
	public static final String goodsDetail = "api/goods!goods_detail.do?";
	public static final String biddingList = "api/user!myCompetitiveList.do?";
	
	public static final String record = "api/user!myCompetitiveStatics.do?";

	public static final String charge = "api/order!createOrder.do?";
	
	/**
	 * sellInfo ends without '?', so a query cannot be appended to it directly.
	 */
	public static final String sellInfo = "api/user!orderSale.do";
	
	public static final String sellRecordList = "api/user!saleRecorde.do?";
	public static final String takeIn = "api/user!joinCompetitive.do?";
	
	public static final String merchantsDeal = "http://api.auction-shop.example/html/merchant_deal.html";
	
	public static final String authent = "http://img.auction-shop.example/wtms/upload/wap/deal.html";
	
	public static final String about = "http://api.auction-shop.example/html/about.html";
	
	
	
	

}
