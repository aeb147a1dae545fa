/*
 * Forwards each ExtensionWindowAreaStatus the Consumer2 receives, together with the controller and
 * producer scope captured at construction, to a static handler; both captured references are final
 * and stay fixed.
 */
package androidx.window.area;

import androidx.window.extensions.area.ExtensionWindowAreaStatus;
import androidx.window.reflection.Consumer2;

import kotlinx.coroutines.channels.ProducerScope;

public final class h implements Consumer2 {
    public final WindowAreaControllerImpl b;
    public final ProducerScope c;

    public h(WindowAreaControllerImpl windowAreaControllerImpl, ProducerScope scope) {
        this.b = windowAreaControllerImpl;
        this.c = scope;
    }

    @Override
    public final void accept(Object obj) {
        WindowAreaControllerImpl$windowAreaInfos$1.c(this.b, this.c, (ExtensionWindowAreaStatus) obj);
    }
}
