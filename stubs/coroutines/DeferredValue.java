/*
 * Stands in for kotlinx-coroutines' Deferred: a value computed later, which completes with the
 * value, fails or is cancelled, and tells completion handlers the cause (null on success).
 */
package coroutines;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

public final class DeferredValue {
    private final CompletableFuture<Object> result = new CompletableFuture<>();

    public boolean complete(Object value) {
        return result.complete(value);
    }

    public boolean completeExceptionally(Throwable error) {
        return result.completeExceptionally(error);
    }

    public boolean cancel() {
        return result.cancel(false);
    }

    /** The value; only after a completion without cause. */
    public Object getCompleted() {
        return result.getNow(null);
    }

    /**
     * Calls handler once the value completes, fails or is cancelled (at once when it already
     * has). onCancelling is kept for the caller's form: cancellation is final here at once.
     */
    public void onCompletion(boolean onCancelling, CompletionCallback handler) {
        result.whenComplete((value, error) -> {
            Throwable cause = error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
            handler.invoke(cause);
        });
    }

    /** Whether cause means cancellation. */
    public static boolean isCancellation(Throwable cause) {
        return cause instanceof CancellationException;
    }
}
