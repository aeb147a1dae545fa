/*
 * Closed set of three singleton item kinds: header, footer and divider.
 */
package consent.adprefs

internal sealed class ItemKind {
    object HeaderKind : ItemKind()
    object FooterKind : ItemKind()
    object DividerKind : ItemKind()
}
