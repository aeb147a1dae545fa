package app.config

/**
 * What the consent browser shows: the page's address and the toolbar title.
 */
open class Config(open val url: String, open val title: String)
