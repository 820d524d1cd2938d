package com.jalsalio.watchtrade.fragment.info.adpter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 焦点图画廊
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
