/*
 * Branch step: a subclass maps the input to a branch name, that name's interceptor list from a()
 * runs through a chain built by c_2, and an unknown name throws IllegalArgumentException.
 */
package com.bykv.vk.openvk.preload.a;

import java.util.List;

public abstract class a_2<IN, OUT> extends l<IN, OUT> {

    public abstract String a(IN input);

    @Override
    public final Object a(com.bykv.vk.openvk.preload.a.b_2<OUT> callback, IN input) throws Throwable {
        new m<>(callback);
        final String branchName = a(input);

        l.a_2 spec = a().get(branchName);
        if (spec == null) {
            throw new IllegalArgumentException("can not found branch, branch name is\uff1a" + branchName);
        }
        List<h> chain = spec.a;
        Object result = c_2.a(chain, ((i) callback).a, this).a(input);

        // When l.a accepts the chain, the result goes through callback.a instead of being returned
        // directly.
        if (l.a(chain)) {
            return callback.a((OUT) result);
        }
        return result;
    }
}
