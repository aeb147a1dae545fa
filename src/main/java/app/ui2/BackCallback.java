/*
 * Immutable wrapper holding the Runnable given at construction.
 */
package app.ui2;

public final class BackCallback {
    public final Runnable action;
    
    public BackCallback(Runnable action) {
        this.action = action;
    }
}
