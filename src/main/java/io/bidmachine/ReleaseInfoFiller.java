/*
 * Builds an adcom App.Release from the app's BuildInfo and sets it on either the adcom App builder
 * or the SDK App builder, using the two applyRelease overloads. Each call obtains BuildInfo again
 * and builds a new Release.
 */
package io.bidmachine;

import android.content.Context;
import android.text.TextUtils;

import io.bidmachine.protobuf.sdk.App;

final class ReleaseInfoFiller {

    public void applyRelease(Context context,
                             com.explorestack.protobuf.adcom.Context.App.Builder builder) {
        builder.setRelease(buildRelease(context));
    }

    public void applyRelease(Context context,
                             App.Builder builder) {
        // The SDK App builder accepts the same adcom Release message that the adcom builder does.
        builder.setRelease(buildRelease(context));
    }

    private com.explorestack.protobuf.adcom.Context.App.Release buildRelease(Context context) {
        BuildInfo buildInfo = BuildInfo.obtain(context);
        com.explorestack.protobuf.adcom.Context.App.Release.Builder release =
                com.explorestack.protobuf.adcom.Context.App.Release.newBuilder();
        release.setType(getBuildType(buildInfo));
        String sha1Signature = buildInfo.getSha1Signature(context);
        // Null or empty signatures are left unset rather than written as empty strings; the same
        // applies to SHA-256 below.
        if (!TextUtils.isEmpty(sha1Signature)) {
            release.setSignatureSHA1(sha1Signature);
        }
        String sha256Signature = buildInfo.getSha256Signature(context);
        if (!TextUtils.isEmpty(sha256Signature)) {
            release.setSignatureSHA256(sha256Signature);
        }
        return release.build();
    }

    private String getBuildType(BuildInfo buildInfo) {
        // A debuggable build reports the type "debug"; any other build reports "release".
        return buildInfo.isDebuggable() ? "debug" : "release";
    }

}
