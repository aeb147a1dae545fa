/*
 * Receives the PixelCopy result: it releases the semaphore the copying thread waits on, then, on
 * success and only when the owner's context is an Activity, posts a CopyFinishedRunnable to the UI
 * thread.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.PixelCopy;

import java.util.concurrent.Semaphore;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final PlaceholderView owner;
    public final Semaphore semaphore;
    
    public PixelCopyListener(PlaceholderView owner, Semaphore semaphore) {
        this.owner = owner;
        this.semaphore = semaphore;
    }
    
    @Override
    public final void onPixelCopyFinished(int result) {
        // Releasing before the result check wakes the waiter on failures too, instead of leaving
        // it to run into its timeout.
        this.semaphore.release();
        if (result == PixelCopy.SUCCESS) {
            ContextHolder target = this.owner.owner;
            Context context = target.context;
            boolean isActivity = context instanceof Activity;
            if (isActivity) {
                ((Activity) context).runOnUiThread(new CopyFinishedRunnable(this));
            }
        }
    }
}
