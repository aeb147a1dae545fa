/*
 * As a fun interface it can be supplied as a lambda returning the factory.
 */
package app.consent.lambda

import androidx.lifecycle.ViewModelProvider

/**
 * What the app-block screen is built with: the factory of its view model.
 */
internal fun interface ConsentStateLambda {
    fun blockAppViewModelFactory(): ViewModelProvider.Factory
}
