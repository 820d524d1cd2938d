/* Stand-in for the FIR crash SDK's crash description; no crash is recorded here. */
package im.fir.sdk.module;

import org.json.JSONObject;

public class b {
	public static JSONObject a() {
		return new JSONObject();
	}
}
