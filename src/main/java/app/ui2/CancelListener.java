/*
 * On dialog cancellation, reads the player's f field and calls a on it when present; a null value
 * means nothing happens.
 */
package app.ui2;

import android.content.DialogInterface;

import com.unity3d.player.D;
import com.unity3d.player.N0;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final D player;
    
    public CancelListener(D player) {
        this.player = player;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        N0 inputListener = this.player.f;
        if (inputListener != null) {
            inputListener.a();
        }
    }
}
