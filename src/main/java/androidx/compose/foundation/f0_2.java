/*
 * A Function1 that uses selector b to choose among three actions on the captured object c. It
 * builds a border cache result from a CacheDrawScope, or passes a statement to RoomRawQuery.b with
 * the captured function, or refreshes a consent holder.
 */
package androidx.compose.foundation;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

import app.consent3.BaseConsentHolder;

import consentstate.ConsentStateHolder;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class f0_2 implements Function1 {
    public final int b;
    public final Object c;

    public f0_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        Object objB;
        int i = this.b;
        Object obj2 = this.c;
        switch (i) {
            case 0:
                objB = BorderModifierNode.b((BorderModifierNode) obj2, (CacheDrawScope) obj);
                break;
            case 1:
                objB = RoomRawQuery.b((Function1) obj2, (SQLiteStatement) obj);
                break;
            default:
                // The default branch returns Unit directly after calling update on the holder,
                // instead of passing through the shared objB return.
                BaseConsentHolder holder = (ConsentStateHolder) obj2;
                String str = (String) obj;
                holder.update();
                return Unit.INSTANCE;
        }
        return objB;
    }
}
