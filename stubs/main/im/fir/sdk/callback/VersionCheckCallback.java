/* Stand-in for the FIR crash SDK's version check callback type. */
package im.fir.sdk.callback;

public interface VersionCheckCallback {
}
