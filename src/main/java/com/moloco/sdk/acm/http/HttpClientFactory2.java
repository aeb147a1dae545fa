/*
 * A zero-argument function that runs HttpClientFactory.createClient() on every invoke.
 */
package com.moloco.sdk.acm.http;

import kotlin.jvm.functions.Function0;

public final class HttpClientFactory2 implements Function0 {
  @Override
  public final Object invoke() {
    return HttpClientFactory.createClient();
  }
}
