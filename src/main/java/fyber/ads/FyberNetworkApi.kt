/*
 * Types the network initializer contract with FyberSettings for the Fyber network.
 */
package fyber.ads

import fyberconfig.FyberSettings
import network.NetworkInitializer

interface FyberNetworkApi : NetworkInitializer<FyberSettings>
