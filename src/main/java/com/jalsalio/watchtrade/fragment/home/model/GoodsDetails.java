/*
 * Public mutable GoodsDetail list; goodsDetailInfo adds one entry on success.
 */
package com.jalsalio.watchtrade.fragment.home.model;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetails {
	public List<GoodsDetail> goodsDetailList = new ArrayList<GoodsDetail>();
}
