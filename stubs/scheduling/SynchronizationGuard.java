/*
 * Stands in for Google datatransport's SynchronizationGuard: runs a critical section while the
 * event store is held, in one database transaction, and returns its result.
 */
package scheduling;

import sync.GuardedTask;

public interface SynchronizationGuard {
    Object schedule(GuardedTask task);
}
