/*
 * Holds the parsed comRecord block: a public, mutable list of ComRecord entries plus the count
 * string.
 */
package com.jalsalio.watchtrade.fragment.home.model;

import java.util.ArrayList;
import java.util.List;

public class ComRecords {
	public List<ComRecord> comRecordList = new ArrayList<ComRecord>();
	private String comCount;
	public String getComCount() {
		return comCount;
	}
	public void setComCount(String comCount) {
		this.comCount = comCount;
	}
}
