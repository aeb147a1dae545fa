/*
 * Casts a bound target by kind and acts on it. Kinds 0 to 2 call static helpers, 3 builds a bid
 * adapter loader, 4 builds an update state listener, and any other kind shows a banner.
 */
package androidx.compose.foundation.gestures;

import android.view.View;

import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;

import ads.banner.BannerContainer2;

import ads.bid.cache.BidAdaptersLoaderImpl;

import bidding.BiddingModule;

import ccprotection.CCProtectionEvent;

import com.applovin.mediation.adapters.MintegralMediationAdapterS;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import update.AppUpdate;
import app.update.UpdateStateListener;

public final class n implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public final Object c;

  public n(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return AnchoredDraggableState.d((AnchoredDraggableState) c);
      }

      case 1: {
        return SelectionManager_androidKt.g((SelectionManager) c);
      }

      case 2: {
        return MintegralMediationAdapterS.y((MintegralMediationAdapterS) c);
      }

      case 3: {
        // Reads adapters, scope, context, a value from the config provider and the logger from the
        // same module. configProvider.get() runs again on every call.
        return new BidAdaptersLoaderImpl<>(((BiddingModule) c).adapters(), ((BiddingModule) c).scope, ((BiddingModule) c).context, ((BiddingModule) c).configProvider.get(), ((BiddingModule) c).logger);
      }

      case 4: {
        return new UpdateStateListener((AppUpdate) c);
      }

      default: {
        BannerContainer2 container = (BannerContainer2) c;
        // The view is made visible before the controller is told, and the event carries true to
        // match that state.
        container.bannerView.setVisibility(View.VISIBLE);
        container.controller.onEvent(new CCProtectionEvent.ChangeBannerVisibilityEvent(true));
        // Returns Unit because this branch does its work through side effects.
        return Unit.INSTANCE;
      }
    }
  }
}
