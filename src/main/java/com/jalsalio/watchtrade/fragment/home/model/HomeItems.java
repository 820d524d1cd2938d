/*
 * Holds a public, mutable HomeItem list for callers to fill.
 */
package com.jalsalio.watchtrade.fragment.home.model;

import java.util.ArrayList;
import java.util.List;

public class HomeItems {

	public List<HomeItem> homeItemList = new  ArrayList<HomeItem>();
}
