package com.jalsalio.watchtrade.fragment.personal.model;

/**
 * 支付凭据
 */
public class Charge {
	private String object = "";

	public void setObject(String object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return object;
	}
}
