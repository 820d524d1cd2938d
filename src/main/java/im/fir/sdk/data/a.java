/*
 * Lazily created singleton holding one AsyncHttpClient set up with a 10-second timeout, an SDK
 * version header and URL encoding turned off. Two methods post JSON entities to fixed collector
 * endpoints through one private helper, and one issues a GET whose URL depends on a type code.
 */
package im.fir.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import im.fir.sdk.FIR;
import im.fir.sdk.callback.FIRResultCallback;
import im.fir.sdk.http.AsyncHttpClient;

import org.apache.http.entity.StringEntity;

public final class a {

	private static a b;

	AsyncHttpClient a = new AsyncHttpClient();

	private a() {
		a.setTimeout(10000);
		a.addHeader("HTTP_FIR_SDK_VERSION", FIR.SDK_VERSION);
		a.setURLEncodingEnabled(false);
	}

	/**
	 * Built on the first call and reused afterward, so every request shares the same client and
	 * its settings.
	 */
	public static a a() {
		if(b == null) {
			b = new a();
		}
		return b;
	}

	private void a(Context context, String url, StringEntity entity, FIRResultCallback callback) {
		// Each POST is sent with content type "application/json".
		a.post(context, url, entity, "application/json", callback);
	}

	public final void a(Context context, StringEntity entity, FIRResultCallback callback) {
		String URL = "https://collector.bughd.com/crashes";
		a(context, URL, entity, callback);
	}

	//type 0 fir, type 1 wandoujoa
	public final void a(FIRResultCallback callback, String app, String token, int type) {
		String url = "";
		switch(type) {

		case 0:
			if(!TextUtils.isEmpty(token)) {
				// "%1s" only sets a minimum width of one, so a non-empty app id is inserted
				// unchanged; e.g. app "x" with token "t" ends in "/version/x?token=t".
				url = String.format("https://fir.im/api/v2/app/version/%1s", app) + "?token=" + token;
			} else {
				url = String.format("https://fir.im/api/v2/app/version/%1s", app);
			}
			break;
		case 1:
			url = String.format("https://www.wandoujia.com/apps/%s?json", app);
			break;
		}
		// Any type other than 0 or 1 leaves url as "" and still passes it to get.
		a.get(url, null, callback);
	}

	public final void b(Context context, StringEntity entity, FIRResultCallback callback) {
		String URL = "https://collector.bughd.com/actived";
		a(context, URL, entity, callback);
	}
}
