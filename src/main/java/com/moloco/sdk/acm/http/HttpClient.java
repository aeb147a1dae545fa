/*
 * Declares one suspend HTTP call: execute takes a request and a callback on m, and completes with
 * a Result holding a String.
 */
package com.moloco.sdk.acm.http;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import uw.m;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

public interface HttpClient {
    /**
     * Seen from Java, the Object returned is either the Result or the coroutine suspension marker,
     * as with any Kotlin suspend function.
     */
    @Nullable
    Object execute(@NotNull HttpRequest request, @NotNull Function1<? super m, Unit> block, @NotNull Continuation<? super Result<String>> continuation);
}
