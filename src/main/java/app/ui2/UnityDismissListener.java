/*
 * Dialog dismiss listener that calls the player's invokeOnClose whatever caused the dismissal.
 */
package app.ui2;

import android.content.DialogInterface;

import com.unity3d.player.D;

public final class UnityDismissListener implements DialogInterface.OnDismissListener {
    public final D player;
    
    public UnityDismissListener(D player) {
        this.player = player;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.player.invokeOnClose();
    }
}
