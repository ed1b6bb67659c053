/*
 * Patterns that find an IPv4 address and a MAC address in a line of a neighbour table.
 */
package app.devices;

import java.util.regex.Pattern;

public final class ArpPatterns {

    public static final Pattern ipPattern = Pattern.compile("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");
    public static final Pattern macPattern = Pattern.compile("(?:[0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");

    private ArpPatterns() {
    }
}
