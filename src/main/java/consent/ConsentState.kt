/*
 * Because it is an enum, a stored or compared state is always one of exactly these four values.
 */
package consent

/**
 * Where the user's consent to the FairFax analytics stands.
 */
enum class ConsentState {
    PENDING,
    GRANTED,
    DENIED,
    AUTO_CONSENT_REGION
}
