/*
 * Pairs a context, read by PixelCopyListener, with an initially null placeholder view.
 */
package app.ui2;

import android.content.Context;

public final class ContextHolder {
    public final Context context;
    public PlaceholderView view;
    
    public ContextHolder(Context context) {
        this.context = context;
        this.view = null;
    }
}
