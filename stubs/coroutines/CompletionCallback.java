/*
 * Stands in for kotlinx-coroutines' completion handler lambda: hands the cause (null on success)
 * to the bridge. kind is only kept; nothing reads it.
 */
package coroutines;

import completion.CompletionBridge;

public final class CompletionCallback {
    public final int kind;
    public final CompletionBridge bridge;

    public CompletionCallback(int kind, CompletionBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    public void invoke(Throwable cause) {
        bridge.onComplete(cause);
    }
}
