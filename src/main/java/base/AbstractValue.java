/*
 * Base of the value classes that keep their fields in a fixed order and compare by them
 * (PreferenceStore, NetworkRepository, NetworkInfoProvider, ProbeResultBuilder, ScanRequest), with
 * the string join those classes use.
 */
package base;

public abstract class AbstractValue {

    public static String concat(String first, String second) {
        return first + second;
    }
}
