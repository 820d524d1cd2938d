/*
 * Holds the public, mutable SellImg list read by the grid adapter and the order upload.
 */
package com.jalsalio.watchtrade.fragment.sell.model;

import java.util.ArrayList;
import java.util.List;

public class SellImgs {

	public List<SellImg> sellimgList = new ArrayList<SellImg>();
	
	public SellImgs(){
	}
}
