/*
 * Lazily creates one ModelStore, one EventQueue and one FilterGate per instance, each built on
 * first access.
 */
package io.bidmachine.analytics.internal.container

import io.bidmachine.analytics.internal.gate.FilterGate
import io.bidmachine.analytics.internal.model.ModelStore
import io.bidmachine.analytics.internal.queue.EventQueue

class ServiceLocator {

    val model by lazy { ModelStore() }
    val queue by lazy { EventQueue() }
    val gate by lazy { FilterGate() }
}
