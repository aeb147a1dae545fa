/*
 * Three states in show order, and nothing here enforces the transitions.
 */
package base

/**
 * Where one shown ad is: idle until shown, showing on screen, closed once the user leaves it.
 */
enum class AdState {
    IDLE,
    SHOWING,
    CLOSED
}
