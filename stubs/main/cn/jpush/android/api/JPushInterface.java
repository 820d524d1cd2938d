/*
 * Stand-in for the JPush SDK (an .aar with native code, not served). The push service cannot be
 * reached from here, so setting an alias answers with the SDK's timeout code, 6002.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	public static final int TIMEOUT = 6002;
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d("JPush", "init " + context.getPackageName());
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(TIMEOUT, alias, null);
			}
		});
	}
}
