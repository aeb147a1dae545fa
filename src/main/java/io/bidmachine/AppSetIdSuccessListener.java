/*
 * Receives the App Set id lookup result and passes it to the owning AppSetIdProvider.
 */
package io.bidmachine;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

class AppSetIdSuccessListener implements OnSuccessListener<AppSetIdInfo> {

    private final AppSetIdProvider provider;

    public AppSetIdSuccessListener(AppSetIdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(AppSetIdInfo appSetIdInfo) {
        handleIdInfo(appSetIdInfo);
    }

    public void handleIdInfo(AppSetIdInfo idInfo) {
        // Ids with any other scope are dropped, so the provider keeps its earlier value, which is
        // null if nothing was stored.
        if (idInfo.getScope() == AppSetIdInfo.SCOPE_DEVELOPER) {
            // The current AppSet Id is scoped to the developer.
            provider.storeAppSetId(idInfo.getId());
        }
    }

}
