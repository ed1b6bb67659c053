/*
 * Stands in for Google datatransport's PriorityMapping: the EventPriority stored under a code.
 */
package priority;

import priorities.EventPriority;

public final class PriorityCodes {
    private PriorityCodes() {
    }

    public static EventPriority fromCode(int code) {
        EventPriority[] priorities = EventPriority.values();
        if (code < 0 || code >= priorities.length) {
            throw new IllegalArgumentException("Unknown priority code " + code);
        }
        return priorities[code];
    }
}
