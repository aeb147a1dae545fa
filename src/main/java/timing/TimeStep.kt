/*
 * Only a one-second step exists; millis is the divisor that timeBetween uses.
 */
package timing

/** The unit a time span is counted in, in milliseconds. */
enum class TimeStep(val millis: Long) {
    STEP_1S(1000L)
}
