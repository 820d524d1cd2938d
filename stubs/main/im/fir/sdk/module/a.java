/* Stand-in for the FIR crash SDK's app description. */
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
	public static String b;
	public static String c;
	public static String d_3;

	public static JSONObject a() throws JSONException {
		return new JSONObject().put("package", d_3).put("version_code", b).put("version_name", c);
	}
}
