/* Stand-in for ShareSDK (not served): the share platforms' service cannot be reached from here. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
