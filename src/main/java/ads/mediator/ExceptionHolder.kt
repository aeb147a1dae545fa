/*
 * Exposes an exception stored by the implementing type.
 */
package ads.mediator

/**
 * Holds exception.
 */
internal interface ExceptionHolder {
    val exception: Exception
}
