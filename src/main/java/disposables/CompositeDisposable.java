/*
 * Holds disposables and disposes them together, using a volatile disposed flag for a quick check
 * and synchronized(this) for the actual change. The backing open-addressing set is created on the
 * first add and is null again after dispose. dispose detaches the set under the lock, then
 * disposes its entries outside the lock and gathers any errors so every entry gets its turn.
 * delete is remove followed by dispose, but only when the entry was actually found.
 */
package disposables;

import java.util.ArrayList;
import java.util.List;

import exceptions.CompositeException;
import exceptions.Exceptions;
import helpers.ObjectHelper;
import internal.DisposableContainer;
import util.ExceptionHelper;
import util.OpenHashSet;

/**
 * A disposable container that can hold onto multiple other disposables.
 * <p>
 * Disposing a {@code CompositeDisposable} will dispose and remove all
 * containing disposable inside it while future containing disposables
 * will get immediately disposed on add.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Volatile so the checks outside the lock see a dispose made by another thread; nothing shown
     * here sets it back to false.
     */
    public volatile boolean disposed;
    /**
     * Null both before the first add and after dispose, so readers must handle a missing set.
     */
    public OpenHashSet<Disposable> disposables;
    @Override
    public final boolean remove(Disposable disposable) {
        // A null argument is rejected before any state is read.
        ObjectHelper.requireNonNull(disposable, "disposables is null");

        // Quick check without the lock; it is repeated inside the lock because another thread may
        // dispose in the meantime.
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            if (set == null) {
                return false;
            }

            // open-addressing lookup of the entry, then removal in place
            Object[] keys = set.keys;
            int mask = set.mask;
            // Multiplies the hash, then folds the high half into the low bits and masks it to a
            // slot; lookups find entries only if add placed them with this same hash and probe
            // order.
            int hash = disposable.hashCode() * -1640531527;
            int pos = (hash ^ hash >>> 16) & mask;
            Object current = keys[pos];
            // An empty home slot means the disposable was never added.
            if (current == null) {
                return false;
            }
            if (!current.equals(disposable)) {
                do {
                    // Linear probing: the mask wraps the position back to 0 past the end, and the
                    // first empty slot ends the search.
                    pos = pos + 1 & mask;
                    current = keys[pos];
                    if (current == null) {
                        return false;
                    }
                } while (!current.equals(disposable));
            }
            // Removes the entry at the slot the probe found.
            set.removeEntry(pos, mask, keys);
            return true;
        }
    }

    @Override
    public final boolean delete(Disposable disposable) {
        // A disposable that was not in the container is neither disposed nor removed, and false is
        // returned.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final boolean add(Disposable disposable) {
        // The argument is checked for null before anything else.
        ObjectHelper.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<>();
                        // numberOfLeadingZeros(15) is 28, so capacity is 1 << 4 = 16, the mask is
                        // 15 and maxSize is 12.
                        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
                        set.mask = capacity - 1;
                        set.maxSize = (int) (0.75F * capacity);
                        set.keys = new Object[capacity];
                        disposables = set;
                    }
                    // Adding happens under the same lock that dispose takes, so a disposable
                    // cannot slip in after the set has been detached.
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the argument is disposed
        // immediately and false tells the caller it was not kept.
        disposable.dispose();
        return false;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Setting the flag and detaching the set together under the lock makes later add calls
            // dispose their argument instead of storing it.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Runs outside the lock so entry dispose calls never hold this container's monitor.
        disposeAll(set);
    }

    public static void disposeAll(OpenHashSet<Disposable> disposables) {
        if (disposables == null) {
            return;
        }
        List<Throwable> errors = null;
        // Walks the raw key array; the instanceof test skips empty slots.
        Object[] array = disposables.keys;
        for (Object o : array) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // throwIfFatal runs before the error is stored; if it throws, the entries
                    // after this one are left undisposed.
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            // After every entry has been tried, one error is rethrown through
            // ExceptionHelper.wrapOrThrow and several are gathered into one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
