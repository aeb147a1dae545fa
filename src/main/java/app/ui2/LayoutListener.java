/*
 * On every global layout pass of the observed view tree, asks the player to report its soft input
 * area.
 */
package app.ui2;

import android.view.ViewTreeObserver;

import com.unity3d.player.D;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final D player;
    
    public LayoutListener(D player) {
        this.player = player;
    }
    
    @Override
    public final void onGlobalLayout() {
        player.reportSoftInputArea();
    }
}
