/*
 * Events go to current subscribers only; an event routed with no subscriber is lost.
 */
package router

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Passes every routed navigation event on to whoever shows the screens.
 */
class NavigationRouter {
    private val subject = PublishSubject.create<NavigationEvent>()

    /**
     * hide() keeps callers from casting back to the subject and emitting.
     */
    val events: Observable<NavigationEvent> get() = subject.hide()

    fun route(event: NavigationEvent) {
        subject.onNext(event)
    }
}
