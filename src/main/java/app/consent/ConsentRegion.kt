/*
 * Maps the applies server's integer codes to regions, and offers alias names that point at the
 * same constants, so GDPR == EU holds.
 */
package app.consent

/**
 * Privacy region of the user, as the applies server codes it (X-Easy-Applies: -1 unknown, 0 not EU,
 * 1 EU, 2 California, 3 opt-in). The declaration order matters: ConsentInfoImpl branches on the
 * ordinal. Callers name the same regions after their laws or places too (companion aliases): US is
 * the opt-in region, whose force flag (X-Easy-Optin-Force) the applies response carries and whose
 * privacy settings open the opt-in screen; California is US_CA (CCPA, CA).
 */
enum class ConsentRegion(val code: Int) {
    UNKNOWN(-1),
    EU(1),
    US_CA(2),
    /**
     * OTHER is declared after US_CA, so its ordinal is 3 while its code is 0; ordinal and code
     * must not be mixed.
     */
    OTHER(0),
    OPT_IN(3),
    LGPD(4),
    COPPA(5);

    companion object {
        @JvmField val GDPR = EU
        @JvmField val EEA = EU
        @JvmField val CCPA = US_CA
        @JvmField val CA = US_CA
        @JvmField val US = OPT_IN
        @JvmField val NON_EU = OTHER

        /** Unknown or missing codes give UNKNOWN. */
        @JvmStatic
        fun fromCode(code: Int?): ConsentRegion = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
