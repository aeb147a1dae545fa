/*
 * Serializes calls made to an Observer from several threads, so the wrapped observer sees them one
 * at a time. The first caller to find emitting false delivers directly. Callers that arrive while
 * another thread is delivering add their event to queue under the object lock and return, and the
 * emitting thread drains queue after each onNext. done is volatile so that quick checks outside
 * the lock see termination. Once done is set, onNext and onComplete calls are dropped and errors
 * go to RxJavaPlugins.onError.
 */
package rx.observers;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.plugins.RxJavaPlugins;

import rxutil.AppendOnlyLinkedArrayList;
import rxutil.NotificationLite;

public final class SerializedObserver<T> implements Observer<T>, Disposable {
    /**
     * Every event that is forwarded, whether directly or from the queue, goes to this observer.
     */
    public final Observer<? super T> actual;

    /**
     * Kept from the first valid onSubscribe; used by dispose and by the null-value path in onNext.
     */
    public Disposable s;

    /**
     * True while a thread is calling into actual; it is read and written under this object's lock.
     */
    public boolean emitting;
    /**
     * Created lazily when a second thread arrives, and set back to null each time the emitting
     * thread takes it to drain.
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    public volatile boolean done;

    public SerializedObserver(Observer<? super T> actual) {
        this.actual = actual;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // DisposableHelper.validate rejects a second subscription, so only the first Disposable is
        // kept and actual.onSubscribe runs at most once.
        if (DisposableHelper.validate(this.s, s)) {
            this.s = s;

            // Downstream receives this wrapper rather than s, so its dispose calls go through the
            // dispose method below.
            actual.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        s.dispose();
    }

    @Override
    public void onComplete() {
        // Checked once without the lock to skip locking after termination, and again inside the
        // lock because another thread may have terminated in between.
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>();
                    queue = q;
                }
                // done stays false here, so an onNext that comes later is still queued but lands
                // behind COMPLETE, and the drain returns before reaching it.
                q.add(NotificationLite.COMPLETE);
                return;
            }

            // Setting done makes every later call return early, and setting emitting keeps a drain
            // from starting alongside this delivery.
            done = true;
            emitting = true;
        }

        actual.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // After termination there is no downstream left to receive an error, so it goes to the
            // global handler instead of being dropped.
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    // Unlike onComplete, done is set while the error is still queued, so every
                    // later call sees termination at once.
                    done = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>();
                        queue = q;
                    }
                    Object err = new NotificationLite.ErrorNotification(t);
                    // The error takes the first slot so it is delivered before anything else queued.
                    q.head[0] = err;
                    return;
                }

                done = true;
                emitting = true;
                reportError = false;
            }
        }

        // Both calls run outside the lock, so neither handler runs while the lock is held.
        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            actual.onError(t);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null value is turned into a failure: the upstream is disposed and a
        // NullPointerException is delivered through onError.
        if (t == null) {
            s.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>();
                    queue = q;
                }
                q.add(t);
                return;
            }

            emitting = true;
        }

        // Delivered outside the lock so other threads can queue events while actual.onNext runs.
        actual.onNext(t);

        // Each pass takes the whole queue under the lock and delivers it outside the lock, so
        // events queued during delivery are picked up on the next pass. emitting is cleared in the
        // same locked block that finds queue null, so no event can be queued without a thread left
        // to deliver it.
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            Observer<? super T> observer = actual;

            // Each chunk holds four items and links to the next chunk in its last slot.
            for (Object[] array = q.head; array != null; array = (Object[]) array[4]) {
                for (int i = 0; i < 4; i++) {
                    Object v = array[i];
                    // A null slot ends the filled part of this chunk; the outer loop then follows
                    // the chunk's link, which is null after the last chunk.
                    if (v == null) {
                        break;
                    } else if (v == NotificationLite.COMPLETE) {
                        // After a terminal event the drain returns with emitting still true, so
                        // later events are only queued and never reach actual.
                        observer.onComplete();
                        return;
                    } else if (v instanceof NotificationLite.ErrorNotification) {
                        observer.onError(((NotificationLite.ErrorNotification) v).error);
                        return;
                    } else if (v instanceof NotificationLite.DisposableNotification) {
                        observer.onSubscribe(null);
                    } else {
                        observer.onNext((T)v);
                    }
                }
            }
        }
    }
}
