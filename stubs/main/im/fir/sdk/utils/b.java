/* Stand-in for the FIR crash SDK's request signature: the MD5 of timestamp and key. */
package im.fir.sdk.utils;

public class b {
	public static String a(String timestamp, String key) {
		return e.a(timestamp + key);
	}
}
