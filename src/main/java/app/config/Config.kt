package app.config

/**
 * What the consent browser shows: the page's address and the toolbar title.
 */
class Config(val url: String, val title: String)
