package androidx.media3.common;

import androidx.media3.common.util.ListenerSet;

import net.pubnative.lite.sdk.db.OnDatabaseResetListener;
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs;

/* Shared callback; the target is a player state or impression prefs, depending on which callback is used. */
public final class l1 implements ListenerSet.Event, OnDatabaseResetListener {
    /**
     * Holds either a player state or impression prefs; the callback invoked decides which cast
     * applies.
     */
    public final Object b;

    public l1(Object target) {
        this.b = target;
    }

    /**
     * Casts the target to a player state, so only use this instance as a listener event when it
     * holds one.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        SimpleBasePlayer.S((SimpleBasePlayer.State) this.b, (Player.Listener) listener);
    }

    /**
     * Clears the impression prefs, so only use this instance as the reset listener when it holds
     * them.
     */
    @Override // net.pubnative.lite.sdk.db.OnDatabaseResetListener
    public final void onDatabaseReset() {
        ((SessionImpressionPrefs) this.b).nukePrefs();
    }
}
