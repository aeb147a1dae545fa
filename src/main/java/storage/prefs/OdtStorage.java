/*
 * Holds an OdtHelper and the SharedPreferences file named odt_storage.
 */
package storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import storage.odt.OdtHelper;

public final class OdtStorage {
    public final OdtHelper helper;
    public final SharedPreferences prefs;

    public OdtStorage(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        this.prefs = context.getSharedPreferences("odt_storage", 0);
        this.helper = new OdtHelper();
    }
}
