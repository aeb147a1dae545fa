/*
 * Builds the starting element of an interceptor chain: rejects a null list, uses a default e_2.a_2
 * when config is null, and starts at index 0 with the optional outer context.
 */
package com.bykv.vk.openvk.preload.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拦截器链
 */
public final class c_2 {

    public static <IN> b_2<IN> a(List<h> interceptors, e_2 config) {
        return a(interceptors, config, null);
    }
    public static <IN> b_2<IN> a(List<h> interceptors, e_2 config, d outerContext) {
        if (interceptors == null) {
            throw new IllegalArgumentException("interceptors == null !");
        }

        if (config == null) {
            config = new e_2.a_2();
        }
        // The copy is wrapped as unmodifiable, so later changes to the caller's list never reach a
        // chain that is already built.
        List<h> interceptorList = new ArrayList<>(interceptors);
        @SuppressWarnings("unchecked")
        final b_2<IN> curOp = new i(Collections.unmodifiableList(interceptorList), 0, config, outerContext);

        return curOp;
    }
}
