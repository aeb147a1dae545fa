/*
 * Actions the protection feature sends to its analytics dispatcher: banner refresh and click, a
 * click on each overlay zone, and typed container clicks.
 */
package app.ads.ccprotection

internal sealed class CCProtectionAction {
    data object BannerRefreshed : CCProtectionAction()
    data object BannerClicked : CCProtectionAction()

    data object DelayClickZoneClicked : CCProtectionAction()
    data object HideZoneClicked : CCProtectionAction()
    data object StopClickZoneClicked : CCProtectionAction()

    data class ContainerClick(val clickType: ClickType) : CCProtectionAction()
}
