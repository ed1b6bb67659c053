/*
 * Stands in for Google datatransport's Priority: how urgently a context's events are uploaded.
 * The ordinal is the code stored in the event store (see priority.PriorityCodes).
 */
package priorities;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
