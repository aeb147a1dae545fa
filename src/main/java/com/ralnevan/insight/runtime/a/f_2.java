/*
 * Lazily created singleton that produces entities by delegating to one collector per CrashType;
 * each collector is built on first request from the shared context and two helper objects, then
 * cached. Callers either ask for a new entity for a type with a callback, or pass an existing
 * entity through that type's collector. A separate method merges several entities and extra data
 * with a context-derived header into one payload. The instance can be created only once e_2.g()
 * returns a non-null context; before that, a() throws.
 */
package com.ralnevan.insight.runtime.a;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class f_2 {

    @SuppressLint("StaticFieldLeak")
    private static volatile f_2 a;

    /**
     * Filled lazily by a(CrashType); each type gets at most one collector per singleton.
     */
    private Map<CrashType, c_2> c = new HashMap<>();

    private Context b;
    private b_2 d;
    private d e;

    private f_2(@NonNull Context context) {
        this.b = context;
        // If creating either helper throws, the error is reported and the remaining fields stay
        // null, so collectors built later receive null for them.
        try {
            d = b_2.d();
            e = new d(context);
        } catch (Throwable t) {
            com.ralnevan.insight.c_2.a();
            com.ralnevan.insight.runtime.j_2.a(t, "NPTH_CATCH");
        }
    }

    public static f_2 a() {
        if (a == null) {
            Context context = com.ralnevan.insight.e_2.g();
            if (context == null) {
                // Nothing is stored when no context is available, so a later call retries
                // creation.
                throw new IllegalArgumentException("NpthBus not init");
            }
            a = new f_2(context);
        }
        return a;
    }

    // Collectors are created on first use and cached per crash type
    @Nullable
    private c_2 a(CrashType type) {
        c_2 collector = c.get(type);
        if (collector != null) {
            return collector;
        }
        // Every case passes the same context and helpers; an unlisted type falls to default,
        // leaves collector null and is not cached, so it is looked up again on each call.
        switch (type) {
            case JAVA:
                collector = new j_2(b, d, e);
                break;
            case LAUNCH:
                collector = new k(b, d, e);
                break;
            case NATIVE:
                collector = new l(b, d, e);
                break;
            case ANR:
                collector = new a_2(b, d, e);
                break;
            case DART:
                collector = new h(b, d, e);
                break;
            case CUSTOM_JAVA:
                collector = new g(b, d, e);
                break;
            case BLOCK:
                collector = new e_2(b, d, e);
                break;
            case ENSURE:
                collector = new i(b, d, e);
                break;
            default:
                break;
        }
        if (collector != null) {
            c.put(type, collector);
        }

        return collector;
    }

    public final com.ralnevan.insight.entity.a_2 a(CrashType type,
                                              @Nullable c_2.a_2 callback) {
        // A null type, or a type with no collector, yields null rather than an entity.
        if (type == null) {
            return null;
        }
        c_2 collector = a(type);
        com.ralnevan.insight.entity.a_2 entity = null;
        if (collector != null) {
            // This path passes no entity, the callback and true, while the overload below passes
            // the given entity, no callback and false.
            entity = collector.a(null, callback, true);
        }
        return entity;
    }

    public final com.ralnevan.insight.entity.a_2 a(
            CrashType type,
            com.ralnevan.insight.entity.a_2 entity
    ) {
        if (type == null) {
            // Unlike the overload above, a null type or a missing collector returns the input
            // entity unchanged instead of null.
            return entity;
        }
        c_2 collector = a(type);
        if (collector != null) {
            entity = collector.a(entity, null, false);
        }
        return entity;
    }

    public final com.ralnevan.insight.entity.a_2 a(List<com.ralnevan.insight.entity.a_2> entities, JSONArray allData) {
        // An empty list yields null; a null list throws NullPointerException here.
        if (entities.isEmpty()) {
            return null;
        }
        com.ralnevan.insight.entity.a_2 payload = new com.ralnevan.insight.entity.a_2();
        JSONArray dataArray = new JSONArray();
        for (com.ralnevan.insight.entity.a_2 entity : entities) {
            // Each entity adds the value of its c() method as one element of "data", in list
            // order.
            dataArray.put(entity.c());
        }
        payload.a("data", dataArray);
        payload.a("all_data", allData);
        // The header is built from the context and passed through these calls in this order before
        // it is attached; allData goes into the payload as given.
        Header header = Header.a(b);
        Header.a(header);
        header.c();
        header.d();
        header.e();
        Header.b(header);
        payload.a(header);
        return payload;
    }
}
