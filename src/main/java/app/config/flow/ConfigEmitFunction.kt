/*
 * Adapts a config emitter's emit into a two-argument function that takes the config and its
 * continuation explicitly.
 */
package app.config.flow

import app.config.ConfigDto
import app.coroutines2.ConfigEmitter
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the emitter's emit, called with an explicit continuation.
class ConfigEmitFunction(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<ConfigDto, Continuation<Unit>, Any?> {

    /**
     * The bound receiver is cast here, so a receiver that is not a ConfigEmitter fails only when
     * invoked.
     */
    override fun invoke(p1: ConfigDto, p2: Continuation<Unit>): Any? {
        return (receiver as ConfigEmitter).emit(p1, p2)
    }
}
