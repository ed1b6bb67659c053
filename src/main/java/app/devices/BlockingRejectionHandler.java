/*
 * Handles a rejected task by blocking until the executor's queue accepts it, then runs the stored
 * task.
 */
package app.devices;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public record BlockingRejectionHandler(Runnable task) implements
        RejectedExecutionHandler {

    // Waits until the queue takes the rejected task, then runs the callback.
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        try {
            threadPoolExecutor.getQueue().put(runnable);
        } catch (InterruptedException e) {
            // The task was not queued: the caller keeps its interrupt and no callback runs.
            Thread.currentThread().interrupt();
            return;
        }
        if (task != null)
            task.run();
    }
}
