/* Stand-in for the FIR crash SDK's version check; its servers cannot be reached, so no check runs. */
package im.fir.sdk.version;

import android.content.Context;

import im.fir.sdk.callback.VersionCheckCallback;

public class AppVersion {
	public static void checkStoreVersion(Context context, String packageName, VersionCheckCallback callback) {
	}

	public static void checkFIRVersion(Context context, String packageName, String token, VersionCheckCallback callback) {
	}
}
