package vj

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Navigator of the consent flow that forwards to the consent activity's navigator while one is
 * attached (between onResumeFragments and onPause) and buffers the commands otherwise.
 */
class ProxyBufferedNavigator : Navigator {

    @Volatile
    var navigator: Navigator? = null

    val commands = ConcurrentLinkedQueue<(Navigator) -> Unit>()

    fun execute(command: (Navigator) -> Unit) {
        val target = navigator
        if (target == null) {
            commands.add(command)
        } else {
            command(target)
        }
    }

    override fun openEasyConsent(mode: EasyConsentOpenMode) = execute { it.openEasyConsent(mode) }

    override fun openAdsConsent(mode: AdsConsentOpenMode) = execute { it.openAdsConsent(mode) }

    override fun openOptInConsent() = execute { it.openOptInConsent() }

    override fun openBrowser(title: String, url: String) = execute { it.openBrowser(title, url) }

    override fun openBlockedByAgate() = execute { it.openBlockedByAgate() }
}
