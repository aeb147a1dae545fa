/*
 * Each source's stored code equals its ordinal, from 0 for MANUAL to 2.
 */
package app.consent

/**
 * Where the stored region came from; code is the stored id.
 */
enum class ConsentSource(val code: Int) {
    MANUAL(0),
    SERVER(1),
    NO_RESPONSE(2),
}
