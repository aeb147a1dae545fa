/*
 * A one-argument function that casts its input to f_2 and passes it to
 * HttpClientFactory.configure.
 */
package com.moloco.sdk.acm.http;

import kotlin.jvm.functions.Function1;

public final class HttpResponseMapper implements Function1 {
  @Override
  public final Object invoke(Object p0) {
    return HttpClientFactory.configure((hw.f_2) p0);
  }
}
