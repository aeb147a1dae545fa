/*
 * A Function1 whose invoke picks one of three two-argument static calls by b, pairing the stored
 * object c with the incoming argument.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.input.EditCommand;

import com.inmobi.media.Ah;
import com.inmobi.media.vh_2;

import io.bidmachine.BidMachine;
import io.bidmachine.internal.A;

import kotlin.jvm.functions.Function1;

public final class e2 implements Function1 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * First argument of the chosen call. Its type depends on b, so a mismatch throws
     * ClassCastException in invoke.
     */
    public final Object c;

    public e2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (b) {
            case 0:
                return RecordingInputConnection.a((RecordingInputConnection) c, (EditCommand) obj);
            case 1:
                // In this case c is a Boolean, passed first, with the incoming argument cast to A.
                return BidMachine.s((Boolean) c, (A) obj);
            default:
                return Ah.a((Ah) c, (vh_2) obj);
        }
    }
}
