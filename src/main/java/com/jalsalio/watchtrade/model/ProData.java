/*
 * Holds one product's fields, all kept as plain strings.
 */
package com.jalsalio.watchtrade.model;

public class ProData {
	public String proPrice;
	public String proId;
	public String proUrl;
	public String proName;
	public String counts;
	public String norms;
}
