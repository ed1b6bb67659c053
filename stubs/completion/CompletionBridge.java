/*
 * Stands in for the asListenableFuture completion lambda: passes a Deferred's outcome on to a
 * future's completion (value, cancellation or error). kind is only kept; nothing reads it.
 */
package completion;

import coroutines.DeferredValue;

import futures.FutureCompletion;

public final class CompletionBridge {
    public final FutureCompletion completion;
    public final int kind;
    public final DeferredValue deferred;

    public CompletionBridge(FutureCompletion completion, int kind, DeferredValue deferred) {
        this.completion = completion;
        this.kind = kind;
        this.deferred = deferred;
    }

    public void onComplete(Throwable cause) {
        if (cause == null) {
            completion.set(deferred.getCompleted());
        } else if (DeferredValue.isCancellation(cause)) {
            completion.setCancelled();
        } else {
            completion.setException(cause);
        }
    }
}
