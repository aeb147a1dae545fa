package consent.encoding

import androidx.annotation.WorkerThread

interface ConsentEncoder {
    val version: Int

    /**
     * Encodes consent map into string according to specified version.
     *
     * @param consentMap Consent map with vendor ids and corresponding consents.
     *
     * @return Encoded consent string.
     */
    @WorkerThread
    fun encode(consentMap: Map<Int, Boolean>): String
}
