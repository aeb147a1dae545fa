package extensions

/**
 * Marks the extension module in the plug-in registry.
 */
class ExtensionPlugin
