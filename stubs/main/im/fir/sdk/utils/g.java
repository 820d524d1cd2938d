/* Stand-in for the FIR crash SDK's app and device facts; the key is read from the manifest's meta-data. */
package im.fir.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class g {
	public static String a(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}

	public static Bundle a(Context context) {
		Bundle facts = new Bundle();
		facts.putString("package_Name", context.getPackageName());
		return facts;
	}

	public static JSONObject b(Context context) throws JSONException {
		return new JSONObject().put("model", Build.MODEL).put("os", Build.VERSION.RELEASE);
	}
}
