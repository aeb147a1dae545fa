/*
 * Chooses by kind. For 0 it returns NativeAdFactory.computeLazyValue for the held factory. For any
 * other kind it returns an HTTP client derived from the held request manager's network config.
 */
package com.moloco.sdk.internal.publisher.nativead;

import lanvitec.web.LanviTecRequestManager;

import kotlin.jvm.functions.Function0;

public final class NativeHttpClientProvider implements Function0 {
    public final int kind;
    public final Object value;

    public NativeHttpClientProvider(Object lanviTecRequestManager, int kind) {
        this.kind = kind;
        this.value = lanviTecRequestManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind){
            case 0:
                return NativeAdFactory.computeLazyValue((NativeAdFactory) value);
        }
        // newBuilder starts from the settings of the client returned by networkConfig.b(), then
        // turns off redirect following, both plain and across HTTP and HTTPS, so callers get 3xx
        // responses directly.
        return ((LanviTecRequestManager) value).networkConfig.b().newBuilder()
                .followSslRedirects(false)
                .followRedirects(false)
                .build();
    }
}
