/*
 * Lists the reasons for a missing ad; only one exists.
 */
package errors

/** Why a provider gave no ad. */
enum class ErrorCode {
    INTERNAL_ERROR
}
