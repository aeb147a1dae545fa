package agap

/**
 * A Google additional-consent (AGAP) partner: its id in the AGAP list, its name and its privacy
 * policy link.
 */
data class AgapPartner(
    val id: Int,
    val name: String,
    val url: String,
)
