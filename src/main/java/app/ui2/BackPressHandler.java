package app.ui2;

/**
 * Holds a back-press action and creates its BackCallback on demand; unregistering clears the
 * callback so the next registration builds a fresh one.
 */
public class BackPressHandler {
    public BackCallback callback;
    public boolean enabled;
    public final Runnable onBackPressAction;
    
    public BackPressHandler(Runnable onBackPressAction) {
        this.onBackPressAction = onBackPressAction;
        callback = null;
        enabled = true;
    }
    
    public void registerOnBackPressedCallback() {
        // An existing callback is kept, so repeated registration never replaces it.
        if (callback != null) {
            return;
        }
        this.callback = new BackCallback(this.onBackPressAction);
    }
    
    public void unregisterOnBackPressedCallback() {
        this.callback = null;
    }
}
