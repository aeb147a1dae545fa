/*
 * Only isEnabled is exposed; implementers supply the stage's on or off state.
 */
package bidding

/** A bid stage's config as an auction reads it: whether the stage is on. */
interface Limits {
    val isEnabled: Boolean
}
