/*
 * Two host kinds, each carrying a fixed integer code, 0 or 1.
 */
package app.ui2;

public enum HostType {
    ActivityOrService(0),
    GameActivity(1);
    
    public final int code;
    
    private HostType(int code) {
        this.code = code;
    }
}
