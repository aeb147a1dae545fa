package consent4

import app.consent.ConsentRegion
import javax.net.ssl.HttpsURLConnection

// No-op consumer: kind 0 accepts a region, any other kind a connection.
class SwitchConsumer(private val kind: Int) : (Any) -> Unit {
    /**
     * Casts only; a mismatched argument throws ClassCastException, nothing else happens.
     */
    override fun invoke(o: Any) {
        when (kind) {
            0 -> o as ConsentRegion
            else -> o as HttpsURLConnection
        }
    }
}
