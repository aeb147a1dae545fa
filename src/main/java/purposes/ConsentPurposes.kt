package purposes

/**
 * The consent purpose ids (IAB TCF numbering) each analytics partner is listed under.
 */
object ConsentPurposes {
    /** Store/access on a device, measure ad and content performance, audience statistics, improve services. */
    val analyticsPurposes: Set<Int> = setOf(1, 7, 8, 9, 10)

    /** In-house analytics: measurement and service improvement only. */
    val etsPurposes: Set<Int> = setOf(8, 9, 10)
}
