/*
 * Wraps the ExecutorProvider executor once in an RxJava Scheduler; every single() call returns
 * that same instance.
 */
package com.lorrafen.consent2.unity

import hp.ExecutorProvider
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

internal object UnitySchedulers {

    private val schedulerSingle = Schedulers.from(ExecutorProvider.executor)

    /**
     * Scheduler backed by [ExecutorProvider.executor].
     */
    fun single(): Scheduler = schedulerSingle
}
