/*
 * Chooses by type. For 0 it returns EncryptionComponents.createEncryptionService(). For any other
 * value it returns AdConfigManager.o.a() cast to AdConfigManager.
 */
package com.moloco.sdk.internal.services.encryption;

import identification.AdConfigManager;

import kotlin.jvm.functions.Function0;

public final class EncryptionProvider implements Function0 {
    public final int type;

    public EncryptionProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return EncryptionComponents.createEncryptionService();
        }
        return (AdConfigManager) AdConfigManager.o.a();
    }
}
