/*
 * Bridges Kotlin channels to Java callers. cancelConsumer cancels a channel after its consumer
 * ends, with or without an error. consumeValue tries a non-blocking send first and falls back to a
 * blocking send run under runBlocking only when that attempt reports failure. Any throwable from
 * either path is rethrown as it is, with no wrapper.
 */
package channels;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import coroutines.CancellationFactory;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelsKt {
   public static final void cancelConsumer(@NotNull ReceiveChannel<?> channel, @Nullable Throwable e) {
      // An existing CancellationException is passed through as the cancel cause; any other
      // throwable, or null, leads to a new one built with the message below and e.
      Object cancellation = e instanceof CancellationException ? (CancellationException)e : null;
      channel.cancel((CancellationException)(cancellation != null ? cancellation : CancellationFactory.create("Channel was consumed, consumer had failed", e)));
   }

   @NotNull
   public static final void consumeValue(@NotNull SendChannel channel, Object value) {
      try {
         Object result = channel.trySend(value);
         // A non-failed result means trySend delivered the value immediately, so no blocking is
         // needed.
         if (!(result instanceof ChannelResult.Failed)) {
            Unit sent = (Unit)result;
            Unit unit = Unit.INSTANCE;
         } else {
            // The blocking send runs on the caller's thread under runBlocking with an empty
            // coroutine context, so the caller waits until the lambda completes.
            Object holder = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new SendBlockingLambda(channel, value, null)).holder;
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable leaves unchanged, whatever
      // its type.
      throw (T) thrown;
   }
}
