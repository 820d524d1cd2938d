/*
 * Stand-in for the Ping++ payment SDK (billing, not served). It takes the charge it is started
 * with and, as no payment channel can be reached, always answers unpaid.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent result = new Intent();
		result.putExtra("pay_result", "fail");
		result.putExtra("error_msg", charge == null ? "invalid_charge" : "unpaid");
		setResult(RESULT_OK, result);
		finish();
	}
}
