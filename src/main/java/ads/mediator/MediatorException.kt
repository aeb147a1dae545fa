/*
 * Sealed family of mediator errors, so a when over MediatorException can cover every subtype.
 */
package ads.mediator

internal sealed class MediatorException(message: String) : Exception(message) {

    class NotReadyException(message: String) : MediatorException(message)

    class LoadFailedException(message: String) : MediatorException(message)
}
