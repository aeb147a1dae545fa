/*
 * Combines two readiness flags, giving true only when both are true.
 */
package fairfax.uploader

class ReadinessCombineFunction {
    suspend operator fun invoke(a: Boolean, b: Boolean): Boolean {
        return a && b
    }
}
