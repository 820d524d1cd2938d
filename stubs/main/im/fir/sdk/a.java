/* Stand-in for the FIR crash SDK's activation result callback (the SDK is not served). */
package im.fir.sdk;

import android.content.Context;

class a implements im.fir.sdk.callback.FIRResultCallback {
	a(Context context) {
	}
}
