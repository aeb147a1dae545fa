/*
 * Base for branch steps that keep a map from branch name to interceptor list. b_2 collects named
 * specs, rejects a repeated name, and passes the map and its listener to a builder from h.a_2
 * along with the host class. The map reaches the step through the one-argument hook a(Object...),
 * and a_2 and j_2 read it back through a().
 */
package com.bykv.vk.openvk.preload.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class l<IN, OUT> extends d<IN, OUT> {
    private Map<String, a_2> d_4;

    public static final class a_2 {
        List<h> a = new ArrayList<>();

        public final a_2 a(h interceptor) {
            a.add(interceptor);
            return this;
        }

        public final a_2 a(List<h> interceptors) {
            a.addAll(interceptors);
            return this;
        }
    }

    public static final class b_2 {
        private Map<String, a_2> a = new HashMap<>();
        private com.bykv.vk.openvk.preload.a.b.a_2 b;

        public final a_2 a(String name) {
            if (a.containsKey(name)) {
                throw new IllegalArgumentException("duplicated branch name");
            }
            a_2 spec = new a_2();
            a.put(name, spec);
            return spec;
        }

        public final h a(Class<? extends l> host) {
            return h.a_2.a().a(host).a(a).a(b).b();
        }
    }

    public final Map<String, a_2> a() {
        return d_4;
    }

    public static boolean a(List<h> interceptors) {
        // An empty list gives false; otherwise the element returned by the helper must have a
        // equal to f_2.class.
        if (interceptors.isEmpty()) {
            return false;
        } else {
            h last = (h) androidx.appcompat.view.menu.a_2.b(1, interceptors);
            return last.a == f_2.class;
        }
    }

    @Override
    public final void a(Object... args) {
        super.a(args);

        // Exactly one non-null argument is required; no arguments, two arguments or a null
        // argument throw IllegalStateException.
        if (args == null || args.length != 1 || args[0] == null) {
            throw new IllegalStateException("args error");
        }
        try {
            // An argument that is not a Map fails this cast and is rethrown as
            // IllegalArgumentException.
            d_4 = (Map<String, a_2>) args[0];
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
