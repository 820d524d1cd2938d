/*
 * Holds the parsed information entries of one page, starting with an empty list.
 */
package com.jalsalio.watchtrade.fragment.info.model;

import java.util.ArrayList;
import java.util.List;

public class InfoDatas {
	public List<InfoData> infoList = new ArrayList<InfoData>();
}
