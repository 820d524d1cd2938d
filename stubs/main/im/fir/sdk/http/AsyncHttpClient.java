/*
 * Stand-in for the FIR crash SDK's HTTP client. Its collector cannot be reached from here, so a
 * request is logged and dropped.
 */
package im.fir.sdk.http;

import android.content.Context;
import android.util.Log;

import im.fir.sdk.callback.FIRResultCallback;

import org.apache.http.entity.StringEntity;

public class AsyncHttpClient {
	public void setTimeout(int timeout) {
	}

	public void addHeader(String name, String value) {
	}

	public void setURLEncodingEnabled(boolean enabled) {
	}

	public void post(Context context, String url, StringEntity entity, String contentType, FIRResultCallback callback) {
		Log.w("FIR", "collector unreachable: " + url);
	}

	public void get(String url, Object params, FIRResultCallback callback) {
		Log.w("FIR", "collector unreachable: " + url);
	}
}
