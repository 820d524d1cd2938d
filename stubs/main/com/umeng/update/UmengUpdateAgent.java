/*
 * Stand-in for the Umeng update SDK (not served). Its update server cannot be reached from here,
 * so a check finds no newer version and shows nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.i("UmengUpdate", "update server unreachable, no update offered (wifi only: " + updateOnlyWifi + ")");
	}
}
