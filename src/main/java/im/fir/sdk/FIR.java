/*
 * Entry point whose init validates a key of at least 32 characters and, only on success, creates
 * the crash handler and the custom-value map. Validation takes the key from GENERAL_KEY or a
 * context lookup and compares its second 16 characters with part of e.a applied to its first 16
 * plus "block". On a match, sendRequest posts the JSON from buildCrashData through the shared
 * data.a client unless a stored boolean flag is already true. The custom-value methods all share
 * globalMap, which stays null until init succeeds.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.module.b;
import im.fir.sdk.utils.c;
import im.fir.sdk.utils.e;
import im.fir.sdk.utils.g;
import im.fir.sdk.version.AppVersion;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FIR {
	/**
	 * A value assigned before init is kept and skips the context lookup; it must hold at least 32
	 * characters or initSdk's substring calls throw.
	 */
	public static String GENERAL_KEY;
	/**
	 * Sent as a request header by every request of the data.a client.
	 */
	public static String SDK_VERSION = "1.2.2";

	public static String OID;

	/**
	 * Raw map of custom string pairs, created only by a successful init; removeAllCustomizeValue
	 * and removeCustomizeValue dereference it, so they need init first.
	 */
	private static Map globalMap;

	private static im.fir.sdk.crash.a handler;

	public static void addCustomizeValue(String key, String value) {
		try {
			// A null value is stored as the four-character string "null", so it is never held as a
			// real null.
			if(value==null)
				value="null";
			globalMap.put(key, value);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private static String buildCrashData(Context context) {
		try {
			JSONObject deviceInfo = g.b(context);

			// These static fields are written before module.a.a() is called to build appInfo;
			// versionCode is turned into a string by concatenation.
			im.fir.sdk.module.a.d_3 = context.getPackageName();
			im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
			im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

			JSONObject appInfo = im.fir.sdk.module.a.a();
			JSONObject crashInfo = b.a();

			// Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000; the same
			// string is used for both "ts" and "sign".
			long timestamp = System.currentTimeMillis() / 1000;

			JSONObject crashData = new JSONObject();
			crashData.put("app", appInfo);
			crashData.put("crash", crashInfo);
			crashData.put("device", deviceInfo);
			crashData.put("ts", String.valueOf(timestamp));
			crashData.put("key", GENERAL_KEY);
			crashData.put("request_id", UUID.randomUUID().toString());
			crashData.put("sign", im.fir.sdk.utils.b.a(String.valueOf(timestamp), GENERAL_KEY));

			return crashData.toString();
		} catch(JSONException e) {
			e.printStackTrace();
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when JSON building or the package lookup fails.
		return null;
	}

	public static void checkForUpdateInAppStore(final Context context, final VersionCheckCallback callback) {
		// Both update checks take the package name from the "package_Name" entry returned by
		// g.a(context).
		AppVersion.checkStoreVersion(context, g.a(context).getString("package_Name"), callback);
	}

	public static void checkForUpdateInFIR(final Context context, final String token, final VersionCheckCallback callback) {
		AppVersion.checkFIRVersion(context, g.a(context).getString("package_Name"), token, callback);
	}

	public static Map getCustomizeValue() {
		return globalMap;
	}

	public static void init(Context context) {
		// On failure only c.c is called with a message, leaving handler and globalMap unset.
		if(!initSdk(context)) {
			c.c("init sdk error");
		} else {
			handler = new im.fir.sdk.crash.a(context);
			globalMap = new HashMap();
		}
	}

	private static boolean initSdk(Context context) {
		boolean result = false;

		if(GENERAL_KEY == null) {
			GENERAL_KEY = g.a(context, "BUG_HD_SDK_GENERAL_KEY");
		}

		// Rejects null, empty and the literal placeholder "YOUR_GENERAL_KEY" before any substring
		// is taken.
		if(GENERAL_KEY == null || GENERAL_KEY.equals("") || GENERAL_KEY.equals("YOUR_GENERAL_KEY")) {
			c.c("Please enter your general_key,init error!");
		} else {
			String appKey = GENERAL_KEY;
			// For a 32-character key, prefix is characters 0 to 15 and suffix is characters 16 to
			// 31; characters past 31 are ignored, and the key passes only if suffix equals
			// characters 16 to 31 of e.a(prefix + "block").
			String prefix = appKey.substring(0, 16);
			String suffix = appKey.substring(16, 32);
			String _suffix = e.a(prefix + "block").substring(16, 32);

			if(GENERAL_KEY == null) {
				c.c("Please enter your general_key,init error!");
			} else if(!suffix.equals(_suffix)) {
				c.c("invaild general_key,init error!");
			} else {
				// result becomes true once sendRequest returns, whatever later happens to the
				// request it starts.
				sendRequest(context, GENERAL_KEY);

				result = true;
			}
		}

		return result;
	}

	public static void removeAllCustomizeValue() {
		FIR.getCustomizeValue().clear();
	}

	public static void removeCustomizeValue(String key) {
		if(key != null && FIR.globalMap.keySet().contains(key)) {
			FIR.getCustomizeValue().remove(key);
		}
	}

	private static void sendRequest(Context context, String key) {
		// The preference key is e.a of the general key, not the raw key.
		key = e.a(key);
		Boolean defValue = false;
		// defValue is a Boolean, so type is "Boolean" and only the getBoolean branch runs, reading
		// the flag with false as default.
		String type = defValue.getClass().getSimpleName();
		SharedPreferences settings=context.getSharedPreferences("FIR_SDK", Context.MODE_PRIVATE);
		Object result = null;
		if ("String".equals(type)) {        
			result = settings.getString(key, (String)(Object)defValue);        
		} else if ("Integer".equals(type)) {        
			result = settings.getInt(key, (Integer)(Object)defValue);        
		}  else if ("Boolean".equals(type)) {        
			result = settings.getBoolean(key, (Boolean)defValue);        
		} else if ("Float".equals(type)) {        
			result = settings.getFloat(key, (Float)(Object)defValue);        
		} else if ("Long".equals(type)) {        
			result = settings.getLong(key, (Long)(Object)defValue);        
		}
		// report activation only while the stored flag for this key is not set
		if(!(Boolean) result) {
			im.fir.sdk.data.a collector = im.fir.sdk.data.a.a();
			try {
				String params = buildCrashData(context);
				// The StringEntity constructor declares UnsupportedEncodingException, caught
				// below; the payload goes to the client's b method.
				collector.b(context, new StringEntity(params), new a(context));
			} catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setDebug(boolean mode) {
		c.a = mode;
	}
}
