/* Stand-in for the JPush SDK's alias callback (the SDK is an .aar with native code, not served). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
