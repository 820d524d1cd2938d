/*
 * Wraps a public OrderInfo list that the constructor creates empty.
 */
package com.jalsalio.watchtrade.model;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoList {
	public List<OrderInfo> orderinfolist ;
	public OrderInfoList(){
		orderinfolist=new ArrayList<OrderInfo>();
	}
}
