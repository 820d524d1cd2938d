/* Stand-in for the FIR crash SDK's crash handler; made only after a keyed init, which never happens here. */
package im.fir.sdk.crash;

import android.content.Context;

public class a {
	public a(Context context) {
	}
}
