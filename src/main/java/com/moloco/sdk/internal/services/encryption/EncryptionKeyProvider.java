/*
 * A zero-argument function returning EncryptionComponents.createKeyProvider() on each invocation.
 */
package com.moloco.sdk.internal.services.encryption;

import kotlin.jvm.functions.Function0;

public final class EncryptionKeyProvider implements Function0 {
  @Override
  public final Object invoke() {
    return EncryptionComponents.createKeyProvider();
  }
}
