/* Stand-in for the FIR crash SDK's logger. */
package im.fir.sdk.utils;

import android.util.Log;

public class c {
	public static boolean a;

	public static void c(String message) {
		Log.e("FIR", message);
	}
}
