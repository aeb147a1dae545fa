/*
 * Contract for a suspending handler that takes no input data.
 */
package attribution.requests

interface ConfigHandler {
    suspend fun handle()
}
