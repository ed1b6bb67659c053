/*
 * Stands in for AndroidX concurrent-futures' CallbackToFutureAdapter.Completer: completes the
 * future handed out by getFuture with a value, an error or a cancellation.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public final class FutureCompletion {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    /**
     * A future that source completes; an exception from source fails it.
     */
    public static CompletableFuture<Object> getFuture(FutureSource source) {
        FutureCompletion completion = new FutureCompletion();
        try {
            source.attach(completion);
        } catch (Exception e) {
            completion.setException(e);
        }
        return completion.future;
    }

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }

    public boolean setCancelled() {
        return future.cancel(false);
    }
}
