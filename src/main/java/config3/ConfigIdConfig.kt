/*
 * Carries the optional config id taken from a config response.
 */
package config3

data class ConfigIdConfig(

    val configId: String?
)
