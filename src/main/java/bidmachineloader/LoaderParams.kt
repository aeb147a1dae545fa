/*
 * Bundles a BidMachine loader's network config with a Services wrapper around the app
 * dependencies.
 */
package bidmachineloader

import app.di.Dependencies
import bidmachine.ads.BidMachineNetworkConfig

/** What a BidMachine loader is made with: its network config and the services its ads report through. */
class LoaderParams(val config: BidMachineNetworkConfig, val services: Services) {
    class Services(val dependencies: Dependencies)
}
