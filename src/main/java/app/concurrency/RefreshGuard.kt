/*
 * Combines an atomic in-progress flag with a subject that announces each release.
 */
package app.concurrency

import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One refresh at a time: a refresh claims [inProgress] and calls [release] when it ends, on success
 * or failure; [awaitRelease] completes once no refresh holds the guard.
 */
class RefreshGuard {

    val inProgress = AtomicBoolean(false)
    private val busy = BehaviorSubject.createDefault(false)

    fun release() {
        inProgress.set(false)
        busy.onNext(false)
    }

    /**
     * The BehaviorSubject replays its last value, so a caller subscribing while no refresh holds
     * the guard completes at once; otherwise it waits for the next release.
     */
    fun awaitRelease(): Completable =
        busy.map { inProgress.get() }.filter { !it }.firstElement().ignoreElement()
}
