/*
 * IDLE reports no fill, LOADING reports loading and LOADED reports success.
 */
package state

/**
 * Where a load cycle is; [issue] is what a show attempt reports while the cycle is in that state.
 */
enum class LoadState(val issue: String) {
    IDLE("no_fill"),
    LOADING("loading"),
    LOADED("success")
}
