/*
 * Kind 0 passes a PreloadMediaSource and a Timeline to PreloadMediaSource.e. Kind 1 passes a
 * String and an i to i.a. Any other kind rebuilds an adapter's diff-callback map from item ids to
 * hash codes.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.Timeline;

import com.mbridge.msdk.setting.i;

import consent.adprefs.BaseItemAdapter;
import consent.adprefs.ItemDiffCallback;
import consent.adprefs.ListItem;

import iy.m0;
import iy.u;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* Runs one of several unrelated tasks, chosen by the kind index given at construction. */
public final class h implements Runnable {
    public final int b;
    public final Object c;
    /**
     * Second argument, whose type must match the branch kind selects, like c.
     */
    public final Object d;

    public h(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                PreloadMediaSource.e((PreloadMediaSource) this.c, (Timeline) this.d);
                return;
            case 1: {
                i item = (i) this.c;
                i.a((String) this.d, item);
                return;
            }
            default:
                BaseItemAdapter adapter = (BaseItemAdapter) this.c;
                List items = (List) this.d;
                ItemDiffCallback callback = adapter.diffCallback;
                Iterable iterable = (Iterable) items;
                int size = m0.b(u.p(iterable, 10));
                // The capacity is never below 16: a size of 5 becomes 16, while 40 stays 40.
                int mapCapacity = size < 16 ? 16 : size;
                // LinkedHashMap keeps list order; for a duplicate id the later item's hash code
                // replaces the earlier one, while the key keeps its first position.
                Map map = new LinkedHashMap(mapCapacity);
                for (ListItem item : (Iterable<ListItem>) iterable) {
                    map.put(item.getId(), item.hashCode());
                }
                // Throws NullPointerException when the adapter has no diff callback, before any
                // map is assigned.
                callback.getClass();
                // The new map replaces the callback's previous map wholesale.
                callback.itemMap = map;
                return;
        }
    }
}
