/*
 * An empty View subclass that only passes the context to View.
 */
package com.jalsalio.watchtrade.util.garlary;

import android.content.Context;
import android.view.View;

/**
 * 圆点页码指示器
 */
public class CirclePageIndicator extends View {

	public CirclePageIndicator(Context context) {
		super(context);
	}
}
