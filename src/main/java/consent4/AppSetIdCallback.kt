package consent4

import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.vungle.ads.internal.platform.c_2

// Shared callback: as a predicate it delegates to a boolean function,
// as a success listener it hands the app set id to the platform object.
class AppSetIdCallback(private val f: Any) : mx.g<Any>, OnSuccessListener<Any> {
    /**
     * The same f is cast to a function here and to c_2 in onSuccess, so each instance serves only
     * one of the two roles.
     */
    @Suppress("UNCHECKED_CAST")
    override fun test(o: Any) = (f as (Boolean) -> Boolean)(o as Boolean)
    override fun onSuccess(p0: Any) {
        c_2.a(f as c_2, p0 as AppSetIdInfo)
    }
}
