/*
 * Serializable wrapper for the BiddRecord list, which biddingList fills in response order and
 * returns as DataResult.object.
 */
package com.jalsalio.watchtrade.fragment.personal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞拍纪录
 */
public class BiddRecords implements Serializable
{
	public List<BiddRecord> biddRecordList = new ArrayList<BiddRecord>();
}
