/*
 * Appends s to the caller's builder in place, then logs the builder's full text.
 */
package com.applovin.mediation.adapters;

public final class i {
    public static void a(StringBuilder sb, String s, ByteDanceMediationAdapter adapter) {
        sb.append(s);
        adapter.log(sb.toString());
    }
}
