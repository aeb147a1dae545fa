/*
 * Wraps a Boolean flow and forwards only true values to the collector, dropping false ones;
 * completion and errors otherwise pass straight through from upstream.
 */
package app.lifecycle.adjust

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConsentFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {

	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect(ConsentFilterCollector(collector))
	}

	private class ConsentFilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

		override suspend fun emit(value: T) {
			if (value as Boolean) downstream.emit(value)
		}
	}
}
