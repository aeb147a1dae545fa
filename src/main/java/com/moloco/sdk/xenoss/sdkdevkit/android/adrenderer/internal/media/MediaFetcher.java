/*
 * Declares fetching media for an ad id into a target file. The MediaDownload.Result is delivered
 * through the continuation, and the method may throw MediaFetchException.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaFetcher {
    @Nullable
    Object downloadMedia(@NotNull String adId, @NotNull File targetFile, @NotNull my.e_2<? super MediaDownload.Result> continuation) throws MediaFetchException;
}
