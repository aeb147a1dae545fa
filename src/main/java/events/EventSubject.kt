/*
 * Wraps a PublishSubject and hands observers to it on subscribe, so each one gets only values
 * emitted afterwards; a value emitted with no observer is dropped.
 */
package events

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * A stream of one-off events: what is emitted goes to the current observers only.
 */
class EventSubject<T : Any> : Observable<T>() {
    private val subject = PublishSubject.create<T>()

    fun emit(value: T) {
        subject.onNext(value)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }
}
