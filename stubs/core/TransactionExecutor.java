/*
 * Stands in for AndroidX Room's TransactionExecutor: runs the tasks given to it one at a time, in
 * order, on another executor. Each task runs wrapped in BackgroundTaskRunner kind 4, which calls
 * scheduleNext when it ends to start the next one.
 */
package core;

import app.ui.resources.BackgroundTaskRunner;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TransactionExecutor implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public TransactionExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new BackgroundTaskRunner(this, 4, command));
        if (active == null) {
            scheduleNext();
        }
    }

    /** Starts the next waiting task, if any. */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
