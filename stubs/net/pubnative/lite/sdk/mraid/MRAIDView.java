// Stand-in for Verve HyBid's MRAID view (net.pubnative:hybid.sdk, not served): only the member
// com.lorrafen.edm.EdmTaskRunnable calls. The placeholder view has no MRAID state to report.
package net.pubnative.lite.sdk.mraid;

public class MRAIDView {
    public void fireStateChangeEvent() {
    }
}
