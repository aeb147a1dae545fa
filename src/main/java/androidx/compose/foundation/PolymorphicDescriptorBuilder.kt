/*
 * Kinds 0 and 1 forward the captured value and argument to helpers. The remaining kind fills a
 * descriptor builder with a "type" element and a "value" element. The value's descriptor is named
 * after the captured serializer's class, and the builder's b field is then copied from the
 * serializer.
 */
package androidx.compose.foundation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.flow.BaseRevenueLastArrMetric
import serialization.descriptors.s2_2
import kotlinx.serialization.descriptors.SerialDescriptor
import xz.f_2
import zz.a_2
import zz.j_2
import zz.k

class PolymorphicDescriptorBuilder(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> BasicTooltipKt.e(captured as String, p0 as SemanticsPropertyReceiver)
        1 -> (captured as BaseRevenueLastArrMetric).update(p0 as MutableList<Any?>)
        else -> {
            val serializer = captured as f_2<*>
            val builder = p0 as a_2
            a_2.a(builder, "type", s2_2.b)
            // If serializer.a.simpleName is "Shape", the value descriptor is named
            // "kotlinx.serialization.Polymorphic<Shape>" and has no element descriptors.
            a_2.a(
                builder,
                "value",
                j_2.f(
                    "kotlinx.serialization.Polymorphic<" + serializer.a.simpleName + ">",
                    k.a_2.a,
                    arrayOf<SerialDescriptor>(),
                ),
            )
            builder.b = serializer.b
            Unit
        }
    }
}
