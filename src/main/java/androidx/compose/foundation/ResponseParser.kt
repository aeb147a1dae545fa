/*
 * Kind 0 passes an Int to a ScrollState helper; kind 1 parses an OkHttp Response with
 * ApiContext.parse.
 */
package androidx.compose.foundation

import app.consent.ApiContext
import okhttp3.Response

class ResponseParser private constructor(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    constructor() : this(0)

    /**
     * The ApiContext argument is not stored; it only selects kind 1.
     */
    constructor(
        gzip: ApiContext,
    ) : this(1)

    /**
     * use closes the response after parsing, even if parse throws.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> ScrollState.d(p0 as Int)
        else -> (p0 as Response).use { response -> ApiContext.parse(response) }
    }
}
