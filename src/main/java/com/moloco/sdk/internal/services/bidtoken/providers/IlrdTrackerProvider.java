/*
 * A zero-argument function that fetches the tracker through
 * BidTokenProviders.Factory.getIlrdTracker on each invocation.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import kotlin.jvm.functions.Function0;

public final class IlrdTrackerProvider implements Function0 {
  @Override
  public final Object invoke() {
    return BidTokenProviders.Factory.getIlrdTracker();
  }
}
