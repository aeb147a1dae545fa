/*
 * Declares a media download contract. downloadMedia writes a URL's content to a target file,
 * reports through an optional stream listener, and delivers a MediaDownload.Result through the
 * continuation. isComplete and isCached answer questions about such a file. DefaultImpls supplies
 * the default-argument entry point, which forwards to downloadMedia.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamListener;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaDownloader {
    @Nullable
    Object downloadMedia(@NotNull String url, @NotNull File targetFile, @NotNull String partnerLabel,
            @Nullable MediaStreamListener mediaDownloadListener,
            @NotNull my.e_2<? super MediaDownload.Result> continuation);

    boolean isComplete(@NotNull File file);

    boolean isCached(@NotNull File file);

    final class DefaultImpls {
        // Bit 8 of the mask means the listener was not passed and defaults to null.
        public static Object downloadMedia$default(MediaDownloader downloader, String url, File targetFile,
                String partnerLabel, MediaStreamListener mediaDownloadListener, my.e_2 continuation, int mask,
                Object superCall) {
            // A non-null superCall is rejected at once, so this entry point only serves direct
            // calls.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadMedia");
            }
            // Only bit 8 is checked. Mask 8 passes null even when a listener was given, mask 0
            // passes the given listener, and bits 1, 2 and 4 have no effect.
            return downloader.downloadMedia(url, targetFile, partnerLabel,
                    (mask & 8) != 0 ? null : mediaDownloadListener, continuation);
        }
    }
}
