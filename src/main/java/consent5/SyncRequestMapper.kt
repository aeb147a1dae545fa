/*
 * Adapts SyncRequestFunction to the f_2 interface. An input that is not a RequestDto, or a result
 * that is not a g, throws ClassCastException.
 */
package consent5

import common.RequestDto
import ix.g
import mx.f_2

class SyncRequestMapper(val mapper: SyncRequestFunction) : f_2<Any, g> {

    override fun apply(value: Any): g {
        return mapper.invoke(value as RequestDto) as g
    }
}
