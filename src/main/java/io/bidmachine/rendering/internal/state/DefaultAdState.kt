/*
 * Keeps an ad's lifecycle flags and turns each first change into an AdEvent sent to registered
 * observers. Each flag is an AtomicBoolean, and most mark methods flip theirs with compareAndSet.
 * Only the first caller gets true and triggers the event; repeat calls return false. destroy
 * resets all flags, sends Destroyed and drops every observer, and later registrations are ignored.
 */
package io.bidmachine.rendering.internal.state

import io.bidmachine.rendering.internal.ErrorLogger
import io.bidmachine.rendering.internal.state.AdState.AdEvent
import io.bidmachine.util.Tag
import java.util.concurrent.atomic.AtomicBoolean

internal open class DefaultAdState(parent: String) : AdState {

    private val tag: Tag = Tag("DefaultAdState ($parent)")
    private val loaded: AtomicBoolean = AtomicBoolean(false)
    private val loading: AtomicBoolean = AtomicBoolean(false)
    private val showInitiated: AtomicBoolean = AtomicBoolean(false)
    private val destroyed: AtomicBoolean = AtomicBoolean(false)
    private val loadFinished: AtomicBoolean = AtomicBoolean(false)

    private val viewabilityShown: AtomicBoolean = AtomicBoolean(false)

    private val shown: AtomicBoolean = AtomicBoolean(false)
    private val failedToShow: AtomicBoolean = AtomicBoolean(false)
    private val clicked: AtomicBoolean = AtomicBoolean(false)
    private val finished: AtomicBoolean = AtomicBoolean(false)
    private val appeared: AtomicBoolean = AtomicBoolean(false)
    private val expired: AtomicBoolean = AtomicBoolean(false)
    private val completed: AtomicBoolean = AtomicBoolean(false)

    /**
     * Guarded by synchronizing on the set itself; an observer added twice is kept once.
     */
    private val observers: MutableSet<AdState.AdStateObserver> = mutableSetOf()

    init {
        // Every instance starts with one logging observer, so each dispatched event is written to
        // ErrorLogger under this state's tag.
        addObserver(object : AdState.AdStateObserver {
            override fun onAdStateChanged(source: AdState, event: AdState.AdEvent) {
                ErrorLogger.log(tag, "Event: $event")
            }
        })
    }

    override fun isDestroyed(): Boolean {
        return destroyed.get()
    }

    override fun isShown(): Boolean {
        return shown.get()
    }

    override fun isFinished(): Boolean {
        return finished.get()
    }

    final override fun addObserver(observer: AdState.AdStateObserver) {
        if (isDestroyed()) return
        synchronized(observers) { observers.add(observer) }
    }

    final override fun removeObserver(observer: AdState.AdStateObserver) {
        synchronized(observers) { observers.remove(observer) }
    }

    override fun destroy() {
        destroyed.set(true)
        loaded.set(false)
        loading.set(false)
        showInitiated.set(false)
        loadFinished.set(false)
        viewabilityShown.set(false)
        shown.set(false)
        failedToShow.set(false)
        clicked.set(false)
        finished.set(false)
        appeared.set(false)
        expired.set(false)
        completed.set(false)
        // Destroyed is sent before the set is cleared so current observers still receive it.
        dispatchEvent(AdEvent.Destroyed)
        synchronized(observers) { observers.clear() }
    }

    override fun markViewabilityShown() = viewabilityShown.compareAndSet(false, true)
        .apply { if (this) dispatchEvent(AdEvent.ViewabilityShow) }

    override fun isViewabilityShown(): Boolean = viewabilityShown.get()

    override fun markShown() = shown.compareAndSet(false, true)
        .apply { if (this) dispatchEvent(AdEvent.Shown) }

    override fun markFailedToShow() = failedToShow.compareAndSet(false, true)
        .apply { if (this) dispatchEvent(AdEvent.FailedToShow) }

    override fun markClicked() = clicked.compareAndSet(false, true)
        .apply { if (this) dispatchEvent(AdEvent.Clicked) }

    override fun markFinished() = finished.compareAndSet(false, true)
        .apply { if (this) dispatchEvent(AdEvent.Finished) }

    override fun isAppeared(): Boolean = appeared.get()

    /**
     * compareAndSet(!visible, visible) succeeds only on a real change. For example,
     * updateAppeared(true) while hidden sends Appeared, and a second true returns false with no
     * event.
     */
    override fun updateAppeared(visible: Boolean) = appeared.compareAndSet(!visible, visible)
        .apply { if (this) dispatchEvent(if (visible) AdEvent.Appeared else AdEvent.Disappeared) }

    override fun markExpired() = expired.compareAndSet(false, true)
        .apply { if (this) dispatchEvent(AdEvent.Expired) }

    override fun isCompleted(): Boolean = completed.get()

    /**
     * Plain set, so this sends no event and returns nothing.
     */
    override fun markCompleted() = completed.set(true)

    override fun markLoadingStarted() = loading.compareAndSet(false, true)
        .apply { if (this) dispatchEvent(AdEvent.LoadingStarted) }

    /**
     * The apply attaches to isDestroyed().not(), which && evaluates only once compareAndSet wins,
     * so the event fires on the first finish while not destroyed. Example: onLoadFinished(true)
     * then onLoadFinished(false) leaves loaded false, but the second call returns false and sends
     * nothing.
     */
    override fun onLoadFinished(success: Boolean): Boolean {
        loading.set(false)
        loaded.set(success)
        return loadFinished.compareAndSet(false, true) && isDestroyed().not()
            .apply { if (this) dispatchEvent(if (success) AdEvent.Loaded else AdEvent.FailedToLoad) }
    }

    override fun isAvailable(): Boolean = loaded.get() && isDestroyed().not()

    override fun initiateShow() {
        // Not guarded by compareAndSet, so every call sends ShowInitiated again.
        showInitiated.set(true)
        dispatchEvent(AdEvent.ShowInitiated)
    }

    override fun isShowInitiated(): Boolean = showInitiated.get()

    private fun dispatchEvent(event: AdEvent) {
        // Observers run under the lock on the caller's thread, so a slow observer blocks other
        // threads adding or removing observers.
        synchronized(observers) {
            observers.forEach { it.onAdStateChanged(this, event) }
        }
    }
}
