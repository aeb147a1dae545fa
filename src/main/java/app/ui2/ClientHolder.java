/*
 * Pairs a context with an orientation observer field that starts null and may be assigned later.
 */
package app.ui2;

import android.content.Context;

public final class ClientHolder {
    public final Context context;
    public OrientationObserver viewHolder;
    
    public ClientHolder(Context context) {
        this.context = context;
        this.viewHolder = null;
    }
}
