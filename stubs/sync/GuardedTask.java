/*
 * Stands in for Google datatransport's SynchronizationGuard.CriticalSection: work that runs while
 * the event store is held (see scheduling.SynchronizationGuard).
 */
package sync;

public interface GuardedTask {
    Object execute();
}
