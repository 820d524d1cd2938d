/*
 * Holds the SellRecord list that sellRecordList fills in response order.
 */
package com.jalsalio.watchtrade.fragment.personal.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄售记录列表
 */
public class SellRecords
{
	public List<SellRecord> sellRecordList = new ArrayList<SellRecord>();
}
