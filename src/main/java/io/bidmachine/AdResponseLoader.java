/*
 * Runs an auction request and routes its outcome to one listener. Each load disables the previous
 * callback, builds a new b_3 that serves as both result and cancel callback on the
 * ApiRequest.Builder, and submits the built request to z_2 under the loader's request id. The b_3
 * holds its listener weakly and reports at most once through c(), which yields the listener only
 * before any report and before b() disables the callback. The cancel method a() disables the
 * current callback, so a later result reaches no listener.
 */
package io.bidmachine;

import com.explorestack.protobuf.openrtb.Response;

import io.bidmachine.core.Logger;
import io.bidmachine.core.NetworkRequest;
import io.bidmachine.utils.BMError;
import io.bidmachine.utils.Tag;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

class AdResponseLoader {
    private b_3 d_3;
    private final Tag a = new Tag("AdResponseLoader");
    private a_2 c;
    private final String b;

    /**
     * Outcome listener: a() after cancellation, a(AdResponse) with a response, a(BMError) on
     * failure.
     */
    public interface a_2 {
        void a();

        void a(AdResponse adResponse);

        void a(BMError error);
    }

    public AdResponseLoader(String requestId) {
        this.b = requestId;
    }

    /**
     * Cancels the load: after b() the pending callback hands out no listener, so a response that
     * arrives later is marked Idle instead of delivered.
     */
    public void a() {
        Logger.d(this.a, "cancel");
        this.c = null;
        b_3 responseCallback = this.d_3;
        if (responseCallback != null) {
            responseCallback.b();
            this.d_3 = null;
        }
    }

    /**
     * A load while another is pending disables the older callback first, so only the newest
     * request can reach a listener.
     */
    public void a(AdRequestParameters adRequestParameters, NetworkAdUnitManager networkAdUnitManager, ApiRequest.Builder builder, a_2 responseListener) {
        Logger.d(this.a, "load");
        b_3 responseCallback = this.d_3;
        if (responseCallback != null) {
            responseCallback.b();
        }
        this.c = responseListener;
        b_3 responseCallback2 = new b_3(this.b, builder.getUrl(), adRequestParameters, networkAdUnitManager, responseListener);
        this.d_3 = responseCallback2;
        builder.setCallback(responseCallback2);
        builder.setCancelCallback(this.d_3);
        z_2.a().a(this.b, builder.request());
    }

    public static class b_3 implements NetworkRequest.Callback, NetworkRequest.CancelCallback {
        private final String b;
        private final NetworkAdUnitManager d_3;
        /**
         * Held weakly, so this callback does not keep the listener alive; once the listener is
         * collected, a() reports the request as finished.
         */
        private final WeakReference<a_2> e;
        private final AdRequestParameters c;
        private final String a;
        private final AtomicBoolean g;
        private final AtomicBoolean f;

        public b_3(String requestId, String auctionUrl, AdRequestParameters adRequestParameters, NetworkAdUnitManager networkAdUnitManager, a_2 responseListener) {
            this.a = requestId;
            this.b = auctionUrl;
            this.c = adRequestParameters;
            this.d_3 = networkAdUnitManager;
            this.e = new WeakReference<>(responseListener);
            this.f = new AtomicBoolean(false);
            this.g = new AtomicBoolean(false);
        }

        private void d() {
            a_2 listener = c();
            if (listener != null) {
                listener.a();
            }
            b();
        }

        private void a(BMError error) {
            a_2 listener = c();
            if (listener != null) {
                listener.a(error);
            }
            b();
        }

        private void a(AdResponse adResponse) {
            a_2 listener = c();
            if (listener == null) {
                // No listener will take this response, so it is marked Idle.
                adResponse.setStatus(d.Idle);
            } else {
                listener.a(adResponse);
            }
            b();
        }

        /**
         * True once the callback is disabled (g), once a result has been handed out (f), or when
         * the listener is gone.
         */
        private boolean a() {
            return this.g.get() || this.f.get() || this.e.get() == null;
        }

        private a_2 c() {
            if (a()) {
                return null;
            }
            this.f.set(true);
            return this.e.get();
        }

        @Override // io.bidmachine.core.NetworkRequest.CancelCallback
        public void onCanceled() {
            z_2.a().a(this.a);
            this.d_3.notifyNetworkClearAuction();
            d();
        }

        @Override
        public void onFail(Object error) {
            onFail((BMError) error);
        }

        @Override
        public void onSuccess(Object response) {
            onSuccess((Response) response);
        }

        /**
         * On failure the manager is told of a null result and a cleared auction. A non-null result
         * of c_2.a().f with the request parameters is then delivered as a response, and only when
         * there is none does the listener get the error.
         */
        public void onFail(BMError error) {
            z_2.a().a(this.a);
            this.d_3.notifyNetworkAuctionResult(null);
            this.d_3.notifyNetworkClearAuction();
            AdResponse cachedResponse = c_2.a().f(this.c);
            if (cachedResponse != null) {
                a(cachedResponse);
            } else {
                a(error);
            }
        }

        public void onSuccess(Response response) {
            z_2.a().a(this.a);
            UrlProvider.setAuctionUrlFromSuccessRequest(this.b);
            B.a(this.c, this.d_3, response, new B.a_2() { // from class: io.bidmachine.AdResponseLoader.b_3.1
                public void a(AdResponse adResponse) {
                    // If the listener went away while B.a was processing, the response is made
                    // Idle and released instead of delivered. Otherwise it is Busy, the winning ad
                    // unit is reported and the listener receives the response.
                    boolean isFinished = b_3.this.a();
                    adResponse.setStatus(isFinished ? d.Idle : d.Busy);
                    c_2.a().f(adResponse);
                    if (isFinished) {
                        adResponse.release();
                        return;
                    }
                    b_3.this.d_3.notifyNetworkAuctionResult(adResponse.getWinnerNetworkAdUnit());
                    b_3.this.a(adResponse);
                }

                @Override // io.bidmachine.B.a_2
                public void onSuccess(Object adResponse) {
                    a((AdResponse) adResponse);
                }

                @Override // io.bidmachine.B.a_2
                public void a(BMError error) {
                    b_3.this.d_3.notifyNetworkAuctionResult(null);
                    b_3.this.d_3.notifyNetworkClearAuction();
                    b_3.this.a(error);
                }
            });
        }

        /**
         * Disables the callback and drops the listener reference; it also runs after every report,
         * so each callback reports once.
         */
        public void b() {
            this.g.set(true);
            this.e.clear();
        }
    }
}
