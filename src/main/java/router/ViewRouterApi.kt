/*
 * One method only; ViewRouter implements it by calling the navigator.
 */
package router

/**
 * What every screen router can do: leave the screen.
 */
internal interface ViewRouterApi {
    fun goBack()
}
