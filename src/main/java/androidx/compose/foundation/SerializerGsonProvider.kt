/*
 * Supplies a value with no argument, chosen by kind. Kind 0 forwards to a magnifier helper, and
 * kind 1 builds a Gson whose BidAttemptRecord adapter depends on the serializer's type. Any other
 * kind returns the fragment of a captured URL string.
 */
package androidx.compose.foundation

import bid.BidAttemptRecord
import com.lorrafen.ads.postbid.analytics.data.serializer.AuctionBidAttemptDataSerializer
import com.lorrafen.ads.postbid.analytics.data.serializer.PostBidAttemptDataSerializer
import com.lorrafen.ads.postbid.analytics.data.serializer.PreBidAttemptDataSerializer
import com.google.gson.GsonBuilder
import uw.p0_2

class SerializerGsonProvider(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> MagnifierNode.a(captured as MagnifierNode)
        1 -> {
            val serializer = captured as AuctionBidAttemptDataSerializer
            val builder = GsonBuilder()
            // The adapter depends on the kind of bid attempt being serialized.
            val adapter: Any = when (serializer.type.ordinal) {
                // Ordinal 0 selects the pre-bid adapter and ordinal 1 the post-bid one; a fresh
                // Gson is built on every call.
                0 -> PreBidAttemptDataSerializer()
                1 -> PostBidAttemptDataSerializer()
                else -> throw NoWhenBranchMatchedException()
            }
            builder.registerTypeAdapter(BidAttemptRecord::class.java, adapter).create()
        }
        else -> {
            val url = (captured as p0_2).g
            // For "a/b#frag", indexOf gives 3 and fragmentStart 4, so "frag" is returned; with no
            // '#', -1 + 1 gives 0 and an empty string is returned, as it is for a trailing '#'.
            val fragmentStart = url.indexOf('#') + 1
            if (fragmentStart == 0) "" else url.substring(fragmentStart)
        }
    }
}
