/*
 * View that snapshots a SurfaceView into a bitmap: copySurface starts a PixelCopy whose callback
 * runs on a HandlerThread's looper, then blocks the caller until the listener releases a semaphore
 * or two seconds pass.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class PlaceholderView extends View {
    public Bitmap bitmap;
    public final ContextHolder owner;
    
    public PlaceholderView(ContextHolder owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public final void copySurface(SurfaceView surface) {
        // The bitmap matches the surface's current size; a zero width or height makes createBitmap
        // throw.
        this.bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        HandlerThread thread = androidx.media3.exoplayer.offline.l.c("PlaceHolderView");
        // Zero permits, so tryAcquire succeeds only after the listener's release.
        Semaphore semaphore = new Semaphore(0);
        // The callback gets a separate looper, since the calling thread is blocked in tryAcquire
        // and could not run it until the wait ends.
        PixelCopy.request(surface, this.bitmap, new PixelCopyListener(this, semaphore), new Handler(thread.getLooper()));
        // Waits up to two seconds for the copy callback before giving up.
        try {
            boolean acquired = semaphore.tryAcquire(2000L, TimeUnit.MILLISECONDS);
            if (!acquired) {
                PlayerLog.log(5, "Timeout while copying surface view.");
            }
        } catch (InterruptedException exception) {
            PlayerLog.log(6, exception.getMessage());
        }
        // quitSafely lets already-queued messages run before the looper stops; it is reached after
        // success, timeout and interrupt alike.
        thread.quitSafely();
    }
}
