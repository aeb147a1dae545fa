/*
 * Content observer that, on any change, reads the system accelerometer_rotation setting through
 * the content resolver of the listener's b and passes it to the listener's native orientation-lock
 * update.
 */
package app.ui2;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.unity3d.player.OrientationLockListener;

public final class OrientationObserver extends ContentObserver {
    public final OrientationLockListener listener;
    
    public OrientationObserver(Handler handler, OrientationLockListener listener) {
        super(handler);
        this.listener = listener;
    }
    
    @Override
    public final void onChange(boolean selfChange) {
        OrientationLockListener target = this.listener;
        if (target != null) {
            ContentResolver resolver = target.b.getContentResolver();
            // Defaults to 0 when the setting is absent; the selfChange flag is ignored, so every
            // notification re-reads the value.
            int currentSetting = Settings.System.getInt(resolver, "accelerometer_rotation", 0);
            target.nativeUpdateOrientationLockState(currentSetting);
        }
    }
}
