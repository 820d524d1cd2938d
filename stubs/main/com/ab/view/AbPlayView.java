/* Stand-in for AndBase's slide-show view; the app only declares a field of it. */
package com.ab.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AbPlayView extends FrameLayout {
	public AbPlayView(Context context) {
		super(context);
	}
}
