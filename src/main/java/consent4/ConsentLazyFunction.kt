package consent4

import app.option.DtoRef
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import io.bidmachine.internal.Q
import io.bidmachine.internal.S
import io.bidmachine.utils.lazy.LazyValue
import io.reactivex.functions.Function

/**
 * Shared adapter: maps consent options through [ConsentStateMapper] or lazily resolves a value from [S].
 */
internal class ConsentLazyFunction(
    private val target: Any,
) : Function<Any, ConsentStatus>, LazyValue {
    /**
     * The target must be a ConsentStateMapper and the input a DtoRef of an analytics map, or the
     * casts throw ClassCastException.
     */
    override fun apply(o: Any): ConsentStatus {
        return (target as ConsentStateMapper).invoke(o as DtoRef<Map<AnalyticsData, Boolean>>)
    }

    /**
     * The lazy path requires the target to be an S instead.
     */
    override fun get(): Any {
        return Q.d(target as S)
    }
}
