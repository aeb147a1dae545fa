/*
 * Turns LiveData into one-shot event delivery. Each observer is wrapped in an ObserverWrapper, and
 * setValue raises every wrapper's pending flag. A wrapper forwards a value only while its flag is
 * set, and clears the flag as it forwards. A value set while no wrapper is registered is also kept
 * in bufferedEventValue, so the next observe call re-arms the flag and the value LiveData
 * dispatches to the new observer gets through once.
 */
package com.lorrafen.consent2.ui.base

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

internal class SingleEventLiveData<Event> : MediatorLiveData<Event>() {

    private var bufferedEventValue: Event? = null
    private val observers = ArraySet<ObserverWrapper<Event>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in Event>) {
        ObserverWrapper(observer).also {
            observers.add(it)
            super.observe(owner, it)
        }

        // Deliver an event that was set while nobody was observing
        if (bufferedEventValue != null) {
            observers.forEach { wrapper ->
                wrapper.pending.set(true)
            }
            bufferedEventValue = null
        }
    }

    @MainThread
    override fun removeObserver(observer: Observer<in Event>) {
        if (observers.remove(observer as? ObserverWrapper<Event>)) {
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(value: Event) {
        observers.forEach { wrapper ->
            wrapper.pending.set(true)
        }
        // Checked after flagging, so only a value that reached no observer is buffered.
        if (observers.isEmpty()) {
            bufferedEventValue = value
        }
        super.setValue(value)
    }

    class ObserverWrapper<Event>(
        val observer: Observer<in Event>,
    ) : Observer<Event> {

        var pending: AtomicBoolean = AtomicBoolean(false)

        override fun onChanged(value: Event) {
            // compareAndSet allows at most one delivery per setValue, even when LiveData
            // re-dispatches the same value after a lifecycle restart.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }
}
