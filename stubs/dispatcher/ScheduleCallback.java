/*
 * Stands in for Google datatransport's TransportScheduleCallback: told whether storing an event
 * failed (null when it did not).
 */
package dispatcher;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
