/*
 * Stands in for Google datatransport's reasons for dropping log events. The ordinal is the code
 * stored in log_event_dropped.reason.
 */
package reasons;

public enum DropReason {
    UNKNOWN,
    MESSAGE_TOO_OLD,
    INVALID_PAYLOD
}
