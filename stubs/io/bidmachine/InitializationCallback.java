// Stand-in for the BidMachine SDK's io.bidmachine.InitializationCallback (not served).
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
