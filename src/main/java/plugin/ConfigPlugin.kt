package plugin

/**
 * Marks the config module in the plug-in registry.
 */
class ConfigPlugin
