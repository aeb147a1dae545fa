/*
 * Base class for one pipeline step. The five-argument a stores the input, parent and listener and
 * gives the step a pipeline ID. A step started under a parent shares the parent's ID, and a root
 * step draws a new ID from a process-wide counter. The notification methods c, d, e and their
 * Throwable forms forward to the listener and return at once when none was set.
 */
package com.bykv.vk.openvk.preload.a;

import java.util.concurrent.atomic.AtomicLong;

public abstract class d<IN, OUT> {

    private static AtomicLong d_3 = new AtomicLong();

    /**
     * Pipeline ID
     */
    private long g_3;

    d a;

    /**
     * 输入数据
     */
    IN b;
    /**
     * 输出数据
     */
    OUT c;

    private com.bykv.vk.openvk.preload.a.b.a_2 e;
    private b_2 f;


    public abstract Object a(b_2<OUT> callback, IN input) throws Throwable;

    public final long b() {
        return g_3;
    }

    public void a(Object... args) {
    }

    public final void c() {
        if (e == null) {
            return;
        }
        e.a(f, this);
    }

    public final void d() {
        if (e == null) {
            return;
        }
        e.c(f, this);
    }

    public final void e() {
        if (e == null) {
            return;
        }
        e.b(f, this);
    }

    public final OUT f() {
        return c;
    }

    public final void a(b_2 callback, final d parent, IN input, com.bykv.vk.openvk.preload.a.b.a_2 listener, final Object[] args) {
        this.f = new m<>(callback);
        this.a = parent;
        this.b = input;
        this.e = listener;

        if (null != parent) {
            g_3 = parent.g_3;
        } else {
            // getAndIncrement yields 0, 1, 2 and so on; after Long.MAX_VALUE it wraps to
            // Long.MIN_VALUE, and that negative ID makes the step refuse to start.
            g_3 = d_3.getAndIncrement();
            if (g_3 < 0) {
                throw new RuntimeException("Pipeline ID use up!");
            }
        }
        // The subclass hook runs last, so it already sees the input, parent and ID.
        a(args);
    }

    public final void b(Throwable error) {
        if (e == null) {
            return;
        }
        e.a(f, this, error);
    }

    public final void c(Throwable error) {
        if (e == null) {
            return;
        }
        e.b(f, this, error);
    }

    public final void d(Throwable error) {
        if (e == null) {
            return;
        }
        e.c(f, this, error);
    }


}
