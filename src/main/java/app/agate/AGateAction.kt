/*
 * Maps Agate's numeric group codes to actions; an unmatched code such as 7 gives BASIC.
 */
package app.agate

/**
 * What Agate does for a user group. code is the number the applies server sends in its range
 * header; code 2 (the parser's fallback) is BASIC, and a code it does not know reads as BASIC too.
 */
enum class AGateAction(val code: Int) {
    BLOCKED(0),
    NPA(1),
    BASIC(2);

    companion object {
        fun fromCode(code: Int): AGateAction = entries.firstOrNull { it.code == code } ?: BASIC
    }
}
