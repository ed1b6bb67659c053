/*
 * The names a device gives in its NetBIOS node status answer.
 */
package model;

public final class NetbiosResponse {
    /** The first unique name registered with suffix 0x00. */
    public String hostname = "";
    /** The first name with suffix 0x00, unique or group. */
    public String workstationName = "";
    /** The first name with suffix 0x20 (file server service). */
    public String serverName = "";
}
