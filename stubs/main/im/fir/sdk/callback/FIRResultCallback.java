/* Stand-in for the FIR crash SDK's request callback type. */
package im.fir.sdk.callback;

public interface FIRResultCallback {
}
