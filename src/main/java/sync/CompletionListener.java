/*
 * Counts down once per finished scan task; the scan waits on it until every task has reported.
 */
package sync;

import java.util.concurrent.CountDownLatch;

public final class CompletionListener {

    public final Object lock = new Object();
    private final CountDownLatch latch;

    public CompletionListener(int count) {
        this.latch = new CountDownLatch(count);
    }

    public void onComplete() {
        latch.countDown();
    }

    public void await() throws InterruptedException {
        latch.await();
    }
}
