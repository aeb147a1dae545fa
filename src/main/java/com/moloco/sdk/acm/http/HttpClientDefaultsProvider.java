/*
 * A zero-argument function that returns HttpRequesterFactory.createRequester() each time it is
 * invoked.
 */
package com.moloco.sdk.acm.http;

import kotlin.jvm.functions.Function0;

public final class HttpClientDefaultsProvider implements Function0 {
  @Override
  public final Object invoke() {
    return HttpRequesterFactory.createRequester();
  }
}
