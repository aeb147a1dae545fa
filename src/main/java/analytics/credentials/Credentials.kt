package analytics.credentials

/**
 * The FairFax keys the app declares in its manifest.
 */
data class Credentials(
    val apiKey: String,
    val hmacKey: String
)
