/*
 * Runnable that fetches the owner's current view from its view provider each time it runs and
 * requests pointer capture on it.
 */
package app.ui2;

import android.view.View;

public final class PointerCaptureRunnable implements java.lang.Runnable {
    public final ViewOwner owner;
    
    public PointerCaptureRunnable(ViewOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        View view = this.owner.viewProvider.getView();
        view.requestPointerCapture();
    }
}
