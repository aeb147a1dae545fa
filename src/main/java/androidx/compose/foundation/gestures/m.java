/*
 * Casts a bound target by kind and builds or fetches a value from it. Kinds 0 and 1 use static
 * helpers, 2 makes an update manager from the target's context, and others make a Handler.
 */
package androidx.compose.foundation.gestures;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;

import anr.AnrKiller;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import kotlin.jvm.functions.Function0;

import update.AppUpdate;

public final class m implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public final Object c;

  public m(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return AnchoredDraggableState.a((AnchoredDraggableState) c);
      }

      case 1: {
        return SelectionManager_androidKt.i((SelectionManager) c);
      }

      case 2: {
        return AppUpdateManagerFactory.create(((AppUpdate) c).context);
      }

      default:
        // Takes the HandlerThread from the target's handlerThread holder and binds the Handler to
        // its Looper. A new Handler is made on each call.
        return new Handler(((HandlerThread) ((AnrKiller) c).handlerThread.getValue()).getLooper());
    }
  }
}
