/*
 * Exposes a stream whose emissions mean consent data should be read again.
 */
package updates

import io.reactivex.Observable

/**
 * Signals that consent data changed elsewhere (vendor list, config).
 */
interface ConsentUpdateSource {
    val updates: Observable<*>
}
